// Stand-in for the Clash core's config loading: a line-based reader of a Clash YAML's proxies, proxy-providers and proxy-groups.
package com.github.kr328.clash.util

class ProxyGroup(val name: String, val type: String, val proxies: List<String>)

class ClashConfig(val proxies: List<String>, val groups: List<ProxyGroup>, val hasProviders: Boolean)

private val builtins = setOf("DIRECT", "REJECT", "REJECT-DROP", "PASS", "COMPATIBLE")

fun parseClashConfig(text: String): ClashConfig {
    if (text.isBlank()) throw Exception("Configuration is empty")
    val sections = HashMap<String, MutableList<String>>()
    var section = ArrayList<String>()
    /**
     * A line-based reader, not a YAML parser: anchors, multi-line scalars and trailing comments
     * are not understood, though Clash reads full YAML.
     */
    text.lines().filter { it.isNotBlank() && !it.trim().startsWith("#") }.forEach {
        if (it[0].isWhitespace() || it[0] == '-') section.add(it)
        else section = ArrayList<String>().also { s -> sections[unquote(it.substringBefore(':'))] = s }
    }
    val config = ClashConfig(items(sections["proxies"]).map { it.name }, items(sections["proxy-groups"]), !sections["proxy-providers"].isNullOrEmpty())
    if (config.proxies.isEmpty() && !config.hasProviders) throw Exception("Configuration has no proxies or proxy-providers")
    val known = builtins + config.proxies + config.groups.map { it.name }
    /**
     * Clash also rejects duplicate group names and a group with neither proxies nor use; this stub
     * checks neither, and ignores use.
     */
    config.groups.forEachIndexed { i, g ->
        if (g.name.isEmpty() || g.type.isEmpty()) throw Exception("proxy group $i: missing name or type")
        g.proxies.firstOrNull { it !in known }?.let { throw Exception("proxy group ${g.name}: '$it' not found") }
    }
    return config
}

private fun indent(line: String) = line.indexOfFirst { !it.isWhitespace() }

// Splits a section into its "- " items (at the first item's indentation) and reads each one
private fun items(lines: List<String>?): List<ProxyGroup> {
    if (lines.isNullOrEmpty()) return emptyList()
    val itemIndent = indent(lines[0])
    val items = ArrayList<MutableList<String>>()
    lines.forEach {
        if (indent(it) == itemIndent && it.trim().startsWith("-")) items.add(mutableListOf(it.replaceFirst('-', ' ')))
        else items.lastOrNull()?.add(it)
    }
    return items.map(::item)
}

// One item, as a flow map "{name: a, proxies: [b, c]}" or a block map with a block or flow "proxies" list
private fun item(lines: List<String>): ProxyGroup {
    val values = HashMap<String, String>()
    val proxies = ArrayList<String>()
    if (lines[0].trim().startsWith("{")) {
        split(lines.joinToString(" ") { it.trim() }.removeSurrounding("{", "}")).forEach { entry(it, values, proxies) }
    } else {
        val keyIndent = indent(lines[0])
        var inList = false
        lines.forEach {
            val t = it.trim()
            if (inList && t.startsWith("-")) proxies.add(unquote(t.substring(1)))
            else if (indent(it) == keyIndent) inList = entry(t, values, proxies)
        }
    }
    return ProxyGroup(values["name"].orEmpty(), values["type"].orEmpty(), proxies)
}

// Reads "key: value"; returns true when it opens a block "proxies" list
private fun entry(text: String, values: MutableMap<String, String>, proxies: MutableList<String>): Boolean {
    val colon = text.indices.firstOrNull { text[it] == ':' && (it + 1 == text.length || text[it + 1] == ' ') } ?: return false
    val key = unquote(text.substring(0, colon))
    val value = text.substring(colon + 1).trim()
    if (key != "proxies") values[key] = unquote(value)
    else if (value.startsWith("[")) proxies.addAll(split(value.removeSurrounding("[", "]")).map(::unquote))
    return key == "proxies" && value.isEmpty()
}

// Splits flow content at the commas outside quotes and brackets
private fun split(text: String): List<String> {
    val parts = ArrayList<String>()
    var depth = 0
    var quote: Char? = null
    var start = 0
    text.forEachIndexed { i, c ->
        when {
            quote != null -> if (c == quote) quote = null
            c == '"' || c == '\'' -> quote = c
            c == '[' || c == '{' -> depth++
            c == ']' || c == '}' -> depth--
            c == ',' && depth == 0 -> parts.add(text.substring(start, i)).also { start = i + 1 }
        }
    }
    return (parts + text.substring(start)).map { it.trim() }.filter { it.isNotEmpty() }
}

private fun unquote(text: String): String {
    val t = text.trim()
    return if (t.length >= 2 && (t[0] == '"' || t[0] == '\'') && t.last() == t[0]) t.substring(1, t.length - 1) else t
}
