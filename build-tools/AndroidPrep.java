// Build step run by Maven (exec-maven-plugin) in place of the Android Gradle plugin: unpacks the AARs that
// dependency:copy put in <out>/aars, makes their resources acceptable to Debian's aapt (API 29 framework-res),
// runs aapt once for R.java of every package and the resources apk Robolectric reads, compiles R, and puts the
// R classes and the AARs' classes into target/classes.
// Args: <out> <manifest> <res dirs, ':'-separated> <classes dir> <extra R packages, ':'-separated>
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All tools run in one static pass. PUBLIC is filled from the aapt dump in main before any fixRes
 * call, so fixRes must not be run on its own.
 */
public class AndroidPrep {
    /**
     * The framework resources apk. aapt dumps it to learn which framework names are public, and
     * the packaging step links against it with -I.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Keys have the form "type/name", such as "attr/foo". They come from dump spec lines whose
     * flags equal exactly the value matched by the spec pattern.
     */
    static final Set<String> PUBLIC = new HashSet<>();
    static final Pattern REF = Pattern.compile("@android:(\\w+)/([\\w.]+)");
    /**
     * The leading whitespace is part of the match, so deleting a match leaves no doubled space
     * inside the tag.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("\\s+android:([\\w]+)=\"[^\"]*\"");

    /**
     * Arguments are used by index, so fewer than five makes this throw. Steps run in a fixed
     * order: hash the inputs and stop if nothing changed, read the public framework names, unpack
     * the AARs and fix their res, run aapt, compile R, write the stamp.
     */
    public static void main(String[] a) throws Exception {
        Path out = Paths.get(a[0]), manifest = Paths.get(a[1]), classes = Paths.get(a[3]);
        // Res dirs that do not exist are dropped without notice, so the list may name optional
        // directories.
        List<Path> resDirs = Arrays.stream(a[2].split(":")).map(Paths::get).filter(Files::isDirectory).collect(Collectors.toList());
        List<Path> aars;
        // Sorting fixes the AAR order. That order decides the -S order, which jar entry wins on
        // overwrite, and the hash. A missing aars directory throws.
        try (Stream<Path> s = Files.list(out.resolve("aars"))) { aars = s.sorted().collect(Collectors.toList()); }

        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // All arguments are hashed, joined by newlines, so changing any argument forces a full
        // rerun.
        md.update(String.join("\n", a).getBytes(StandardCharsets.UTF_8));
        List<Path> inputs = new ArrayList<>(aars);
        inputs.add(manifest);
        // The script's own source is found three levels above the manifest. For
        // src/main/AndroidManifest.xml the parents are src/main, src and then the project root,
        // giving root/build-tools/AndroidPrep.java. Editing this file therefore invalidates the
        // stamp.
        inputs.add(manifest.toAbsolutePath().getParent().getParent().getParent().resolve("build-tools/AndroidPrep.java"));
        for (Path d : resDirs) try (Stream<Path> s = Files.walk(d)) { s.filter(Files::isRegularFile).sorted().forEach(inputs::add); }
        // Each input adds its path and then its bytes. Paths that are not regular files add
        // nothing, so a missing script file is skipped silently.
        for (Path p : inputs) if (Files.isRegularFile(p)) { md.update(p.toString().getBytes()); md.update(Files.readAllBytes(p)); }
        String hash = HexFormat.of().formatHex(md.digest());
        Path stamp = out.resolve("prep.sha256");
        // The step is skipped only when the stamp matches and a generated R class is present.
        // Wiping the classes dir forces a rerun even though the stamp in out survives.
        if (Files.exists(stamp) && Files.readString(stamp).equals(hash) && Files.exists(classes.resolve("com/github/kr328/main/R.class"))) {
            System.out.println("[android-prep] up to date");
            return;
        }

        // Stderr is merged into stdout so that one reader drains both streams. The dump's exit
        // status is not checked.
        Process dump = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Pattern spec = Pattern.compile("spec resource 0x\\w+ android:(\\w+/[\\w.]+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(dump.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) { Matcher m = spec.matcher(l); if (m.find()) PUBLIC.add(m.group(1)); }
        }
        // Waiting comes after reading to the end, so the child cannot block on a full pipe.
        dump.waitFor();

        // These packages come from the last argument. Each AAR with resources appends its own
        // package later, and aapt writes one R.java for each package listed under
        // --extra-packages.
        List<String> packages = new ArrayList<>(Arrays.asList(a[4].split(":")));
        // -m writes R.java into package directories under -J. --auto-add-overlay lets later -S
        // dirs add resources, not only override them. The app's own res dirs are added ahead of
        // every AAR's res.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        // The classes dir must exist before the AAR jars are unpacked into it.
        Files.createDirectories(classes);
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = out.resolve("aar").resolve(name);
            // unzip only adds or replaces files, so files left from an earlier unpack of this AAR
            // would otherwise remain.
            deleteTree(dir);
            unzip(Files.newInputStream(aar), dir, e -> true);
            // Everything outside META-INF is kept. Inside META-INF only .kotlin_module files and
            // services entries survive, so jar manifests and signature files are dropped. A later
            // jar's entry replaces an earlier one with the same name.
            for (Path jar : jars(dir)) unzip(Files.newInputStream(jar), classes,
                    e -> !e.startsWith("META-INF/") || e.endsWith(".kotlin_module") || e.startsWith("META-INF/services/"));
            Path res = dir.resolve("res");
            // Only a non-empty res dir is fixed, passed to aapt and allowed to add a package. An
            // AAR without resources gets no R class.
            if (Files.isDirectory(res) && res.toFile().list().length > 0) {
                fixRes(res);
                cmd.add("-S");
                cmd.add(res.toString());
                // The package is read with a regex from the unpacked manifest. If nothing matches,
                // the res dir is still passed with -S but no R is generated for that package. A
                // missing manifest throws.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        Path rSrc = out.resolve("r-src");
        // Clearing r-src stops R sources of packages from an earlier run from being compiled
        // again.
        deleteTree(rSrc);
        Files.createDirectories(rSrc);
        cmd.addAll(List.of("-J", rSrc.toString(), "-F", out.resolve("resources.ap_").toString(),
                "--extra-packages", String.join(":", packages)));
        // Writes the exact aapt command line, joined with spaces, beside the outputs.
        Files.writeString(out.resolve("aapt-command.txt"), String.join(" ", cmd));
        // aapt's output goes straight to the build log. A nonzero exit throws before the stamp is
        // written, so the next run tries again.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // R is compiled straight into the classes dir, beside the AAR classes, with annotation
        // processing off and the Java 17 release target.
        List<String> javac = new ArrayList<>(List.of("-nowarn", "-proc:none", "--release", "17", "-d", classes.toString()));
        try (Stream<Path> s = Files.walk(rSrc)) { s.filter(f -> f.toString().endsWith(".java")).forEach(f -> javac.add(f.toString())); }
        // This needs a JDK, because getSystemJavaCompiler returns null on a plain runtime. A
        // failed compile throws and leaves the stamp unwritten.
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0)
            throw new IllegalStateException("javac of R failed");
        // The stamp is written last and only after aapt and javac both succeed.
        Files.writeString(stamp, hash);
        // The package count includes the packages passed in the last argument, not only those read
        // from AARs.
        System.out.println("[android-prep] " + aars.size() + " AARs, " + packages.size() + " R packages");
    }

    /**
     * classes.jar comes first, then each .jar under libs in listing order. Later jars overwrite
     * earlier entries with the same name.
     */
    static List<Path> jars(Path dir) throws IOException {
        List<Path> l = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) l.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
            s.filter(f -> f.toString().endsWith(".jar")).forEach(l::add);
        }
        return l;
    }

    /**
     * Receives each zip entry's name and decides whether unzip writes it.
     */
    interface Filter { boolean keep(String entry); }

    /**
     * Directory entries are skipped and parent directories are made for each file. Entries the
     * filter rejects, and every module-info.class, are never written. Closing the ZipInputStream
     * also closes the stream passed in.
     */
    static void unzip(InputStream in, Path to, Filter f) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (e.isDirectory() || !f.keep(e.getName()) || e.getName().endsWith("module-info.class")) continue;
                Path t = to.resolve(e.getName()).normalize();
                Files.createDirectories(t.getParent());
                // Files.copy reads from the ZipInputStream only up to the end of the current
                // entry. REPLACE_EXISTING lets a later jar or AAR overwrite a file already there.
                Files.copy(z, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * A missing path is a no-op.
     */
    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        // Reverse path order puts every child before its parent, for example a/b/c before a/b
        // before a, so each directory is empty when it is deleted.
        try (Stream<Path> s = Files.walk(d)) { for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p); }
    }

    // Textual rewrites of AndroidX/Material resources that aapt1 and API 29 framework-res can't take.
    static void fixRes(Path res) throws IOException {
        List<Path> files;
        // Every .xml under res is read twice. The first pass gathers macros from all files,
        // because a macro may be defined in one file and used in another.
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        // The value cannot contain '<'. Trailing whitespace is matched too, so removing a
        // definition leaves no blank line.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        // If two files define the same macro name, the one read later in walk order wins.
        for (Path f : files) { Matcher m = macro.matcher(Files.readString(f)); while (m.find()) macros.put(m.group(1), m.group(2)); }
        for (Path f : files) {
            String s = Files.readString(f), o = s;
            // True for any directory whose name starts with values, such as res/values-v21.
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            s = macro.matcher(s).replaceAll("");
            // Inlines a reference used as element text, where '<' follows, or as a quoted
            // attribute value. If m maps to V, then >@macro/m</item> becomes >V</item> and
            // "@macro/m" becomes "V".
            for (Map.Entry<String, String> e : macros.entrySet()) s = s.replace("@macro/" + e.getKey() + "<", e.getValue() + "<").replace("\"@macro/" + e.getKey() + "\"", "\"" + e.getValue() + "\"");
            // Framework references that are public, or that are not colors, stay unchanged. A
            // non-public color reference is replaced by one fixed opaque color literal.
            s = replace(s, REF, m -> PUBLIC.contains(m.group(1) + "/" + m.group(2)) || !m.group(1).equals("color") ? m.group() : "#FF808080");
            if (values) {
                // Self-closing and empty <id> tags become id items. A percent dimen such as
                // "-12.5%" becomes a fraction-format item.
                s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                     .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                     .replaceAll("<dimen name=\"([^\"]+)\">([-\\d.]+%)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                // Declaring a public android attr keeps only the bare reference, dropping its
                // format and children. A non-public one is renamed android_<name> and given a
                // broad format. DOTALL with a lazy match lets a body span lines and stop at the
                // first </attr>.
                s = replace(s, Pattern.compile("<attr [^>]*?name=\"android:(\\w+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL),
                        m -> PUBLIC.contains("attr/" + m.group(1)) ? "<attr name=\"android:" + m.group(1) + "\"/>"
                                : "<attr name=\"android_" + m.group(1) + "\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>");
                // A style item setting a non-public android attr is deleted together with its
                // value. Public ones stay unchanged.
                s = replace(s, Pattern.compile("<item name=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL),
                        m -> PUBLIC.contains("attr/" + m.group(1)) ? m.group() : "");
            } else {
                // In layouts and other non-values XML, any android: attribute whose name is not
                // public is removed.
                s = replace(s, ANDROID_ATTR, m -> PUBLIC.contains("attr/" + m.group(1)) ? m.group() : "");
                // Turns each @id/ reference into @+id/, so aapt creates an id that is not declared
                // anywhere else.
                s = s.replace("=\"@id/", "=\"@+id/");
            }
            // Only files whose text changed are rewritten.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    interface Fn { String apply(Matcher m); }

    /**
     * Each match is replaced by fn's result. quoteReplacement makes a '$' or '\' in that result
     * literal, so "$1" is not read as a group reference. appendTail copies the text after the last
     * match.
     */
    static String replace(String s, Pattern p, Fn fn) {
        Matcher m = p.matcher(s);
        StringBuilder b = new StringBuilder();
        while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(fn.apply(m)));
        return m.appendTail(b).toString();
    }
}
