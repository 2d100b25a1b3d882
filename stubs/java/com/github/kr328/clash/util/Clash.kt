// Stand-in for Clash for Android's service helpers: managers run in a coroutine context, the TunService started and stopped.
package com.github.kr328.clash.util

import android.content.Context
import android.content.Intent
import android.net.VpnService
import com.github.kr328.clash.remote.Remote
import com.github.kr328.clash.service.ClashManager
import com.github.kr328.clash.service.ProfileManager
import com.github.kr328.clash.service.TunService
import com.github.kr328.clash.service.remote.IClashManager
import com.github.kr328.clash.service.remote.IProfileManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

suspend fun <T> withClash(context: CoroutineContext = Dispatchers.IO, block: suspend IClashManager.() -> T): T =
    withContext(context) { ClashManager.block() }

suspend fun <T> withProfile(context: CoroutineContext = Dispatchers.IO, block: suspend IProfileManager.() -> T): T =
    withContext(context) { ProfileManager.block() }

// Returns the VPN consent Intent while the user has not granted it
fun startClashService(context: Context): Intent? {
    VpnService.prepare(context)?.let { return it }
    context.startService(Intent(context, TunService::class.java))
    Remote.broadcasts.clashRunning = true
    Remote.broadcasts.started()
    Remote.broadcasts.profileLoaded()
    return null
}

fun stopClashService(context: Context) {
    context.stopService(Intent(context, TunService::class.java))
    Remote.broadcasts.clashRunning = false
    Remote.broadcasts.stopped("主动关闭")
}
