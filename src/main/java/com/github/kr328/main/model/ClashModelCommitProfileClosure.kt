/*
 * Commits a profile through the profile manager and handles its completion through the observer
 * lambda. Each time the manager calls that observer, a main-thread coroutine waits 500 ms, removes
 * the "proxies_list" preference and then runs the optional finish callback.
 */
package com.github.kr328.main.model

import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.service.remote.IFetchObserver
import com.github.kr328.clash.service.remote.IProfileManager
import com.github.kr328.main.base.BaseActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ClashModelCommitProfileClosure(
    private val manager: IProfileManager,
    private val profile: Profile,
    private val activity: BaseActivity,
    private val finish: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.commit(profile.uuid,
            IFetchObserver {
                // GlobalScope means this coroutine is not cancelled with the caller's scope, and
                // invoke returns without waiting for it.
                GlobalScope.launch(Dispatchers.Main) {
                    delay(500)
                    val sp = activity.sharedPreferences!!
                    // commit() writes the removal synchronously, so the key is gone before finish
                    // runs.
                    sp.edit().remove("proxies_list").commit()
                    finish?.invoke()
                }
            })
    }
}
