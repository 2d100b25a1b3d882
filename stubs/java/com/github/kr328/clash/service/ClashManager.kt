// Stand-in for Clash for Android's clash manager: overrides per slot and selector choices over the active profile's config.
package com.github.kr328.clash.service

import com.alibaba.fastjson.JSON
import com.github.kr328.clash.common.Global
import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.model.ConfigurationOverride
import com.github.kr328.clash.core.model.TunnelState
import com.github.kr328.clash.service.remote.IClashManager
import com.github.kr328.clash.util.ProxyGroup

object ClashManager : IClashManager {
    private var session = ConfigurationOverride()
    private val persist get() = Global.application.filesDir.resolve("clash/override.json")
    val selections = HashMap<String, String>()

    // Like Clash, GLOBAL comes first in global mode and Direct mode has no groups
    override fun queryProxyGroupNames(excludeNotSelectable: Boolean): List<String> {
        val mode = session.mode ?: queryOverride(Clash.OverrideSlot.Persist).mode
        if (mode == TunnelState.Mode.Direct) return emptyList()
        return (if (mode == TunnelState.Mode.Global) listOf("GLOBAL") else emptyList()) +
            ProfileManager.activeConfig()?.groups.orEmpty().filter { !excludeNotSelectable || it.type == "select" }.map { it.name }
    }

    // GLOBAL is Clash's built-in selector over every proxy and group
    override fun patchSelector(group: String, name: String): Boolean {
        val config = ProfileManager.activeConfig() ?: return false
        val target = if (group == "GLOBAL") ProxyGroup(group, "select", config.proxies + config.groups.map { it.name })
        else config.groups.firstOrNull { it.name == group } ?: return false
        if (name !in target.proxies && (target.type != "select" || name !in config.proxies)) return false
        // The choice only lands in this map; the real core switches the group's proxy.
        selections[group] = name
        return true
    }

    override fun queryOverride(slot: Clash.OverrideSlot) = when (slot) {
        Clash.OverrideSlot.Session -> session.copy()
        // Only mode is read back from the saved JSON; other fields written by patchOverride are
        // not restored as the core would.
        Clash.OverrideSlot.Persist ->
            ConfigurationOverride(persist.takeIf { it.exists() }?.let { JSON.parseObject(it.readText()).getString("mode") }?.let(TunnelState.Mode::valueOf))
    }

    override fun patchOverride(slot: Clash.OverrideSlot, configuration: ConfigurationOverride) {
        if (slot == Clash.OverrideSlot.Session) session = configuration.copy()
        else persist.apply { parentFile!!.mkdirs() }.writeText(JSON.toJSONString(configuration))
    }
}
