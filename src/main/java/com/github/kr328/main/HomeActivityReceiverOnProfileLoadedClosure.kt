/*
 * Receiver callback that forwards a profile-loaded event to the activity's onClashProfileLoaded
 * inside the caller's coroutine.
 */
package com.github.kr328.main

import kotlinx.coroutines.CoroutineScope

/**
 * 配置载入
 */
internal class HomeActivityReceiverOnProfileLoadedClosure(private val activity: HomeActivity): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.onClashProfileLoaded()
    }
}
