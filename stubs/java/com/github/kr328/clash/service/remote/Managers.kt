// Stand-in for Clash for Android's service remote interfaces (IClashManager, IProfileManager, IFetchObserver).
package com.github.kr328.clash.service.remote

import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.model.ConfigurationOverride
import com.github.kr328.clash.core.model.FetchStatus
import com.github.kr328.clash.service.model.Profile
import java.util.UUID

/**
 * Only four calls here, while Clash for Android's IClashManager also queries tunnel state, traffic
 * and proxy groups.
 */
interface IClashManager {
    fun queryProxyGroupNames(excludeNotSelectable: Boolean): List<String>
    fun patchSelector(group: String, name: String): Boolean
    fun queryOverride(slot: Clash.OverrideSlot): ConfigurationOverride
    fun patchOverride(slot: Clash.OverrideSlot, configuration: ConfigurationOverride)
}

interface IProfileManager {
    suspend fun create(type: Profile.Type, name: String, source: String = ""): UUID
    suspend fun patch(uuid: UUID, name: String, source: String, interval: Long)
    suspend fun update(uuid: UUID)
    suspend fun commit(uuid: UUID, callback: IFetchObserver? = null)
    suspend fun delete(uuid: UUID)
    suspend fun queryAll(): List<Profile>
    suspend fun queryActive(): Profile?
    suspend fun setActive(profile: Profile)
}

fun interface IFetchObserver {
    fun updateStatus(status: FetchStatus)
}
