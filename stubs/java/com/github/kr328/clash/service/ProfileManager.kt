// Stand-in for Clash for Android's profile manager: profiles kept on disk as <uuid>/profile.json + <uuid>/config.yaml.
package com.github.kr328.clash.service

import com.alibaba.fastjson.JSON
import com.github.kr328.clash.common.Global
import com.github.kr328.clash.core.model.FetchStatus
import com.github.kr328.clash.remote.Remote
import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.service.remote.IFetchObserver
import com.github.kr328.clash.service.remote.IProfileManager
import com.github.kr328.clash.util.ClashConfig
import com.github.kr328.clash.util.parseClashConfig
import java.io.File
import java.net.URL
import java.util.UUID

object ProfileManager : IProfileManager {
    const val METADATA = "profile.json"
    val root: File get() = Global.application.filesDir.resolve("clash/profiles")

    private fun config(uuid: UUID) = root.resolve("$uuid/config.yaml")

    private fun load(uuid: UUID) = JSON.parseObject(root.resolve("$uuid/$METADATA").readText()).run {
        Profile(uuid, getString("name"), Profile.Type.valueOf(getString("type")), getString("source"), getBooleanValue("active"),
            getLongValue("interval"), getLongValue("updatedAt"), getBooleanValue("imported"), getBooleanValue("pending"))
    }

    private fun save(profile: Profile) = root.resolve("${profile.uuid}/$METADATA").writeText(JSON.toJSONString(profile))

    private fun all() = root.listFiles().orEmpty().filter { it.resolve(METADATA).isFile }.map { load(UUID.fromString(it.name)) }

    fun activeConfig(): ClashConfig? = all().firstOrNull { it.active }?.let { parseClashConfig(config(it.uuid).readText()) }

    override suspend fun create(type: Profile.Type, name: String, source: String): UUID {
        val uuid = UUID.randomUUID()
        config(uuid).apply { parentFile!!.mkdirs() }.writeText("")
        save(Profile(uuid, name, type, source, false, 0, System.currentTimeMillis(), false, true))
        return uuid
    }

    override suspend fun patch(uuid: UUID, name: String, source: String, interval: Long) {
        save(load(uuid).copy(name = name, source = source, interval = interval, pending = true))
    }

    /**
     * Commits inline, while the real manager queues the update as background work.
     */
    override suspend fun update(uuid: UUID) = commit(uuid)

    // A Url profile is (re)downloaded from its source; the file is then checked as a Clash config
    override suspend fun commit(uuid: UUID, callback: IFetchObserver?) {
        val profile = load(uuid)
        if (profile.type == Profile.Type.Url) config(uuid).writeText(URL(profile.source).readText())
        parseClashConfig(config(uuid).readText())
        save(profile.copy(imported = true, pending = false, updatedAt = System.currentTimeMillis()))
        // The observer hears one Verifying status only after the work ends, whereas the real
        // manager reports progress during the fetch.
        callback?.updateStatus(FetchStatus(FetchStatus.Action.Verifying, listOf(profile.name), 1, 1))
    }

    override suspend fun delete(uuid: UUID) {
        root.resolve(uuid.toString()).deleteRecursively()
    }

    override suspend fun queryAll() = all()

    override suspend fun queryActive() = all().firstOrNull { it.active }

    override suspend fun setActive(profile: Profile) {
        all().forEach { save(it.copy(active = it.uuid == profile.uuid)) }
        if (Remote.broadcasts.clashRunning) {
            Remote.broadcasts.profileChanged()
            Remote.broadcasts.profileLoaded()
        }
    }
}
