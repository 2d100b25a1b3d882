/*
 * Stop-broadcast handler that, in order, reports the stop to the activity, starts RestartService
 * and then refreshes subscriptions inside the receiving coroutine.
 */
package com.github.kr328.main

import android.content.Intent
import kotlinx.coroutines.CoroutineScope

/**
 * 主动关闭后：通知停止、重启服务并刷新订阅
 */
internal class HomeActivityReceiveClosure(private val activity: HomeActivity): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.onClashStopped("主动关闭")
        activity.startService(Intent(activity, RestartService::class.java))
        activity.refreshSub()
    }
}
