/*
 * Exercises Crisp's data cache and image cache against real files in the app's cache directory.
 * Each data test takes a fresh DataCache from reopen(), writes through it, then reopens and checks
 * what was kept on disk. The image tests depend on serve() running first: it starts a local HTTPS
 * server using the lazily built TLS context, points avatar downloads at that server and resets the
 * ImageCache singleton. The server answers from the files map and logs every requested path in
 * requests, so each test can assert exactly which downloads happened. stop() shuts the server and
 * restores the default socket factory.
 */
package com.github.kr328.main.crisp

import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.view.View.MeasureSpec
import android.widget.ImageView.ScaleType
import androidx.appcompat.widget.AppCompatImageView
import com.github.kr328.main.TestKit
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import im.crisp.client.Crisp
import im.crisp.client.internal.content.FileMessage
import im.crisp.client.internal.data.Message
import im.crisp.client.internal.data.Operator
import im.crisp.client.internal.data.Sender
import im.crisp.client.internal.imagecache.DataCache
import im.crisp.client.internal.imagecache.ImageCache
import im.crisp.client.internal.loader.BitmapLoader
import im.crisp.client.internal.message.ImageSource
import im.crisp.client.internal.model.*
import im.crisp.client.internal.ui.*
import im.crisp.client.internal.upload.Upload
import im.crisp.client.internal.viewer.BitmapImageView
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.*
import java.security.KeyStore
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList
import javax.net.ssl.*

// Crisp's caches through their public calls on the app's cache directory. DataCache: reopen() is a new process
// on the same directory. ImageCache: avatars, GIFs and GIF previews shown from disk and downloaded when missing from an
// image host stand-in on this machine (HTTPS, as the GIF downloads require, with a certificate made here).
@RunWith(RobolectricTestRunner::class)
class CrispCacheTest {
    // A fixed local time that all message timestamps are offset from, so the grouping by sender
    // and by day is the same on every run.
    private val t0 = Date(124, 4, 1, 10, 0).time
    private val day = 24 * 3600_000L

    // Clears the private singleton field before calling getInstance, so the next instance loads
    // everything from disk as a new process would. It returns null when the cache cannot be set
    // up.
    private fun reopen() = DataCache::class.java.getDeclaredField("instance").run {
        isAccessible = true; set(null, null)
        DataCache.getInstance(RuntimeEnvironment.getApplication())
    }

    private fun msg(id: Long, at: Long, operator: String?, content: java.io.Serializable = "text $id") =
        Message(id, Date(at), operator?.let { Sender(it) }, if (operator == null) "user" else "operator", false, content)

    // Reads a private boolean field of the message by reflection, because the test has no other
    // way to see the grouping and delivery flags.
    private fun Message.flag(name: String) = Message::class.java.getDeclaredField(name).run { isAccessible = true; getBoolean(this@flag) }
    private fun ids(list: List<Message>) = list.map { it.fingerprint }
    // Lists this process's open file descriptors with their links resolved, keeping the data-cache
    // entry files (names ending in ".0"). An empty result means no entry file was left open.
    private fun openEntries() = File("/proc/self/fd").listFiles()!!.map { it.canonicalPath }.filter { "cache/data/" in it && it.endsWith(".0") }

    @Test
    fun savesAndReloadsSettingsSessionOperatorAndMessages() {
        val cache = reopen()
        assertTrue(cache.saveSettings(Settings()) && cache.saveSession(Session()))
        assertTrue(cache.addMessage(msg(1, t0, "op-1")) && cache.addMessage(msg(2, t0 + 60_000, null)))
        val back = reopen()
        // Reopening must not leave any entry file open, even though the first instance wrote four
        // entries.
        assertEquals(listOf<String>(), openEntries())
        assertTrue(back.settings != null && back.session != null)
        assertEquals("op-1", back.operator.userId)
        assertEquals(listOf(1L, 2L), ids(back.messageList))
        // Only the message without an operator (the user's) counts as pending.
        assertEquals(listOf(2L), ids(back.pendingMessages))
        assertEquals("text 2", back.getMessage(2).content)
    }

    @Test
    fun groupsMessagesBySenderAndDayInTimeOrder() {
        val cache = reopen()
        listOf(msg(3, t0 + day, null), msg(1, t0, "op-1"), msg(2, t0 + 60_000, "op-1")).forEach { assertTrue(cache.addMessage(it)) }
        // Id 2 already exists, so adding it again is refused even though its sender and time
        // differ.
        assertFalse(cache.addMessage(msg(2, t0, null)))
        val back = reopen()
        assertEquals(listOf(1L, 2L, 3L), ids(back.messageList))
        // Pairs of (firstOfGroup, lastOfGroup) for messages 1, 2 and 3. Messages 1 and 2 share
        // op-1 and the same day, giving (true,false) and (false,true). Message 3 is the user's on
        // the next day, so it forms a group of one: (true,true).
        assertEquals(listOf(true, false, false, true, true, true), back.messageList.flatMap { listOf(it.flag("firstOfGroup"), it.flag("lastOfGroup")) })
        val byDay = back.groupMessagesByDate()
        assertEquals(listOf(Date(t0), Date(t0 + day)), byDay.keys.toList())
        assertEquals(listOf(listOf(1L, 2L), listOf(3L)), byDay.values.map { ids(it) })
        // The second removal of the same id reports false.
        assertTrue(back.removeMessage(2) && !back.removeMessage(2))
        assertEquals(listOf(1L, 3L), ids(reopen().messageList))
    }

    @Test
    fun pendingMessagesAreConfirmedDeliveredAndMarkedRead() {
        val cache = reopen()
        cache.addMessage(msg(1, t0, "op-1"))
        assertTrue(cache.hasUnread())
        cache.addMessage(msg(2, t0 + 1000, null)); cache.addMessage(msg(3, t0 + 2000, null))
        assertTrue(cache.isPending(2) && cache.isPending(3) && !cache.isPending(1))
        // Confirming with false clears sending but keeps the message pending. Confirming with true
        // then drops it from the pending list.
        val kept = cache.confirmMessage(cache.getMessage(2), false)
        assertTrue(kept.flag("pending") && !kept.flag("sending") && cache.isPending(2))
        assertFalse(cache.confirmMessage(cache.getMessage(2), true).flag("pending") || cache.isPending(2))
        // A message the cache never held is not confirmed, and the call returns null.
        assertNull(cache.confirmMessage(msg(9, t0, null), true))
        val back = reopen()
        assertEquals(listOf(3L), ids(back.pendingMessages))
        // delivery status shows on the newest of the user's consecutive messages only
        assertTrue(back.sendPendingMessages(listOf(2L)))
        assertTrue(back.getMessage(2).flag("read") && back.getMessage(2).isStatusVisible)
        assertTrue(back.sendPendingMessages(listOf(1L, 3L, 9L)))
        // Messages 2 and 3 are consecutive user messages, so only 3 shows its status. Message 1 is
        // the operator's and shows none. The unknown id 9 does not make the call fail.
        assertEquals(listOf(false, false, true), (1L..3L).map { back.getMessage(it).isStatusVisible })
        assertFalse(back.hasUnread())
        assertTrue(back.removeMessage(3) && !back.isPending(3) && back.pendingMessages.isEmpty())
    }

    @Test
    fun keepsFileMessagesOneUploadAndClearsTheSession() {
        val cache = reopen()
        val url = URL("https://files.example/a.png")
        cache.saveSession(Session())
        cache.addMessage(msg(1, t0, "op-1")); cache.addMessage(msg(2, t0 + 1000, null, FileMessage("a.png", url)))
        assertEquals(listOf(url), cache.fileMessages.map { it.url })
        // Only one upload is held at a time. A second start is refused while up-1 is active.
        assertTrue(cache.startUpload(Upload("up-1")) && !cache.startUpload(Upload("up-2")))
        // A URL is attached only to the upload whose id is active.
        assertFalse(cache.attachUploadUrl(Upload("up-2"), url))
        assertTrue(cache.attachUploadUrl(Upload("up-1"), url))
        assertEquals(url, cache.upload.url)
        assertTrue(cache.clearUpload() && cache.upload == null)
        assertTrue(cache.clearSession())
        val back = reopen()
        // Both session and operator must be null after clearSession and a reopen.
        assertNull(back.session ?: back.operator)
        assertTrue(back.messageList.isEmpty() && back.pendingMessages.isEmpty())
    }

    @Test
    fun handsOutNoCacheWhenItsDirectoryCannotBeMade() {
        // Puts a plain file where the data directory belongs, so the directory cannot be created.
        val dir = File(app.cacheDir, "im.crisp.client/cache/data").apply { deleteRecursively(); parentFile!!.mkdirs(); createNewFile() }
        assertNull(reopen())
        // Removes the blocking file so later tests can create the directory again.
        dir.delete()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val files = HashMap<String, ByteArray>()
    private val requests = CopyOnWriteArrayList<String>()
    // Port 0 lets the system pick a free port. url() reads the chosen port back from
    // server.address.
    private val server = HttpsServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    // Kept so stop() can put back the default factory that serve() replaces.
    private val factory = HttpsURLConnection.getDefaultSSLSocketFactory()
    private lateinit var images: ImageCache

    companion object {
        val tls: SSLContext by lazy {
            // The temporary file is deleted right away so keytool writes a new keystore at that
            // path.
            val file = File.createTempFile("host", ".p12").apply { delete(); deleteOnExit() }
            val pass = "secret".toCharArray()
            ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", file.path,
                "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1").start().waitFor()
            val keys = KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, pass) } }
            SSLContext.getInstance("TLS").apply {
                init(KeyManagerFactory.getInstance("SunX509").apply { init(keys, pass) }.keyManagers,
                    TrustManagerFactory.getInstance("PKIX").apply { init(keys) }.trustManagers, null)
            }
        }
    }

    @Before
    fun serve() {
        // Connections opened through HttpsURLConnection with the default factory now trust the
        // server's self-signed certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.socketFactory)
        server.httpsConfigurator = HttpsConfigurator(tls)
        server.createContext("/") { ex ->
            requests += ex.requestURI.path
            val body = files[ex.requestURI.path]
            // A length of -1 sends no body, which is the 404 case. Otherwise the exact byte count
            // precedes the body.
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            ex.responseBody.use { if (body != null) it.write(body) }
        }
        server.start()
        // Avatar URLs resolve under /avatar/ on the local server. The tests serve avatars at
        // operator/<id> and website/<websiteId> paths.
        BitmapLoader.baseUrl = url("/avatar/").toString()
        Crisp.websiteId = "site"
        // Clears the image cache singleton so this test's instance is the one bound to this
        // server.
        ImageCache::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        images = ImageCache.getInstance(app)
    }

    @After
    fun stop() {
        server.stop(0)
        HttpsURLConnection.setDefaultSSLSocketFactory(factory)
    }

    private fun url(path: String) = URL("https://127.0.0.1:${server.address.port}$path")
    // Encodes a blank bitmap of the given size as PNG bytes. The size is what decides whether an
    // avatar is kept.
    private fun png(w: Int, h: Int) = ByteArrayOutputStream().also {
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
    }.toByteArray()
    // True when the image cache holds a finished disk entry under that key.
    private fun cached(name: String) = File(app.cacheDir, "im.crisp.client/cache/img/$name.0").isFile

    /** Shows [operator]'s avatar in a new view; true once the placeholder circle gave way to the square image. */
    private fun avatar(operator: String?, size: Int = 48) = AppCompatImageView(app).apply {
        // Returns the check rather than its result, because the avatar loads asynchronously and
        // the caller waits on the check.
        images.showOperatorAvatar(app, this, size, Operator(operator))
    }.let { { it.background is ColorDrawable && it.drawable is ScaledBitmapDrawable && it.drawable.intrinsicWidth == size } }

    @Test
    fun showsAnOperatorAvatarDownloadingItOnceThenFromDisk() {
        files["/avatar/operator/op-1"] = png(64, 64)
        val first = avatar("op-1")
        TestKit.until { first() && cached("avatar_operator_op-1") }
        // A second view at size 32 must be served from disk: the request list still holds only the
        // first download.
        val again = avatar("op-1", 32)
        TestKit.idle()
        assertTrue(again())
        assertEquals(listOf("/avatar/operator/op-1"), requests)
    }

    @Test
    fun fallsBackToTheWebsiteAvatarAndKeepsThePlaceholderForTinyImages() {
        files["/avatar/website/site"] = png(64, 64)
        files["/avatar/operator/op-tiny"] = png(1, 1)
        // op-gone has no file on the server, so its 404 falls back to the website avatar, which is
        // then cached as avatar_website.
        val gone = avatar("op-gone")
        TestKit.until { gone() && cached("avatar_website") }
        val website = avatar(null)
        TestKit.idle()
        assertTrue(website())
        // removeWebsiteAvatar reports success and deletes the disk entry.
        assertTrue(images.removeWebsiteAvatar() && !cached("avatar_website"))
        val tiny = avatar("op-tiny")
        TestKit.until { requests.size == 3 }
        // Gives the 1×1 download time to finish, so the assertion that nothing changed is not made
        // too early.
        Thread.sleep(200); TestKit.idle()
        assertFalse(tiny() || cached("avatar_operator_op-tiny"))
        // The website avatar was fetched once, even though a second view later showed it.
        assertEquals(listOf("/avatar/operator/op-gone", "/avatar/website/site", "/avatar/operator/op-tiny"), requests)
    }

    // Turns the callback into a value: the decoded width on success, "failed" otherwise. It then
    // waits until one of them arrives.
    private fun fetch(path: String?): Any? {
        var result: Any? = null
        images.fetchGif(ImageSource(path?.let { url(it) }), object : ImageCache.ImageCallback {
            override fun onLoaded(decoder: GifDecoder) { result = decoder.width }
            override fun onFailed() { result = "failed" }
        })
        TestKit.until { result != null }
        return result
    }

    @Test
    fun downloadsValidGifsOnceDropsBrokenOnesAndRetriesMissingOnes() {
        // The bytes after the signature must decode to a width of 40, as the test expects.
        files["/a.gif"] = "GIF89a".toByteArray() + byteArrayOf(40, 0, 30, 0, 0)
        files["/tiny.gif"] = "GIF89a".toByteArray() + byteArrayOf(1, 0, 1, 0, 0)
        files["/text.gif"] = "<html></html>".toByteArray()
        // Expected results in order: the second /a.gif comes from disk; a null path fails without
        // a request; a 404 fails; /tiny.gif fails and is downloaded again each time; HTML bytes
        // fail.
        assertEquals(listOf(40, 40, "failed", "failed", "failed", "failed", "failed"),
            listOf("/a.gif", "/a.gif", null, "/missing.gif", "/tiny.gif", "/tiny.gif", "/text.gif").map { fetch(it) })
        // Once the server has the file, a path that failed before is downloaded again and
        // succeeds.
        files["/missing.gif"] = files["/a.gif"]!!
        assertEquals(40, fetch("/missing.gif"))
        assertEquals(listOf("/a.gif", "/missing.gif", "/tiny.gif", "/tiny.gif", "/text.gif", "/missing.gif"), requests)
    }

    private fun <T : ResizableImageView> preview(view: T) = view.apply {
        // The view is measured at 300×150 first, so the preview has a size to crop to when it is
        // shown.
        measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(150, MeasureSpec.EXACTLY))
        images.showPreview(this, url("/p.gif"))
    }

    @Test
    fun showsGifPreviewsCroppedAfterDownloadThenFromDiskRetryingAMissingOne() {
        // /p.gif is not served yet, so this preview's download gets a 404.
        preview(ResizableImageView(app))
        TestKit.until { requests.size == 1 }
        Thread.sleep(500); TestKit.idle() // the failed download has let go of its entry
        // Served as PNG bytes under a .gif path; the preview decodes it as a bitmap regardless of
        // the extension.
        files["/p.gif"] = png(600, 600)
        val cropped = preview(ResizableImageView(app))
        TestKit.until { cropped.drawable != null }
        // The 600×600 image is cropped to the view's 300 width and the fixed preview height.
        assertEquals(listOf(300, ScaledBitmapDrawable.PREVIEW_HEIGHT), cropped.drawable.run { listOf(intrinsicWidth, intrinsicHeight) })
        val viewer = preview(BitmapImageView(app))
        TestKit.idle()
        assertEquals(ScaleType.MATRIX, viewer.scaleType)
        // The viewer gets the full-size bitmap from disk rather than the crop, and the request
        // list shows no third download.
        assertEquals(600, viewer.drawable.intrinsicWidth)
        assertEquals(listOf("/p.gif", "/p.gif"), requests)
    }
}
