/*
 * Start-button handler run in a coroutine: it reads all stored profiles through withProfile, then
 * starts Clash or, when none exist, refreshes subscriptions instead.
 */
package com.github.kr328.main

import com.github.kr328.clash.util.withProfile
import com.github.kr328.main.model.ClashModel
import kotlinx.coroutines.CoroutineScope

internal class HomeActivityStartButtonClosure(private val activity: HomeActivity): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val profiles = withProfile { queryAll() }
        // 没有配置时刷新订阅，否则启动clash
        if (profiles.isEmpty()) {
            activity.refreshSub()
            // Returning here keeps Clash from starting when there is no profile.
            return
        }
        ClashModel.startClash(activity)
    }
}
