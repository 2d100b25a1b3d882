/*
 * Receiver callback that forwards the start event to the activity's onClashStarted inside the
 * caller's coroutine.
 */
package com.github.kr328.main

import kotlinx.coroutines.CoroutineScope

/**
 * 开始运行
 */
internal class HomeActivityReceiverOnStartedClosure(private val activity: HomeActivity): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.onClashStarted()
    }
}
