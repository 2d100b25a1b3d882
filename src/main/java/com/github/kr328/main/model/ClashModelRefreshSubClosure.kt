/*
 * Replaces every stored profile with one URL profile for the given url, named after the app, then
 * commits it and makes it active. If any step from patch to activation throws, a retry closure is
 * launched while current is below 5. Once current reaches 5, it removes "refreshn", deletes the
 * new profile, shows the error and calls finish.
 */
package com.github.kr328.main.model

import android.util.Log
import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.util.withProfile
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.utils.AppUtils
import com.github.kr328.main.utils.showExceptionToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

internal class ClashModelRefreshSubClosure(
    private val activity: BaseActivity,
    private val url: String,
    private val current: Int,
    private val finish: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The list is read in a separate call before any deletion, so every existing profile is
        // removed, including any active one.
        val profilesList = withProfile { queryAll() }
        withProfile {
            profilesList.forEach {
                delete(it.uuid)
            }
            val type = Profile.Type.Url
            val name = AppUtils.getAppName(activity)
            val uuid = create(type, name)
            val now = System.currentTimeMillis()
            // The interval is 3600 * 1000L = 3,600,000 ms, which is one hour.
            val p = Profile(uuid, AppUtils.getAppName(activity), type, url, true, 3600 * 1000L, now, true,true)
            try {
                patch(p.uuid, p.name, p.source, p.interval)
                // coroutineScope waits for the commit call and passes its exceptions to the catch
                // below, so setActive only runs after a successful commit.
                coroutineScope(ClashModelCommitProfileClosure(this@withProfile, p, activity, finish))
                setActive(p)
            } catch (e: Exception) {
                Log.e("HTTP_CLASH",e.javaClass.simpleName+":"+e.message)
                // current 小于 5 时重新尝试
                if (current < 5) {
                    // The retry runs on the main dispatcher and is not awaited, and this path
                    // keeps the newly created profile.
                    GlobalScope.launch(Dispatchers.Main, block = ClashModelRefreshSubRetryClosure(activity, url, finish, current))
                }
                else {
                    activity.sharedPreferences!!.edit().remove("refreshn").apply()
                    delete(p.uuid)
                    showExceptionToast(activity, e)
                    finish?.invoke()
                }
            }
        }
    }
}
