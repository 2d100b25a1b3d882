/*
 * Singleton coroutine scope on the main dispatcher for Clash actions started from an activity.
 * Most actions launch a closure object from this package in the scope. refreshSubLocal instead
 * hands a callback to HttpUtils.get. Jobs belong to this object's scope, not to the activity that
 * started them.
 */
package com.github.kr328.main.model

import android.os.Handler
import android.os.Looper
import com.github.kr328.clash.remote.Remote
import com.github.kr328.clash.util.startClashService
import com.github.kr328.clash.util.stopClashService
import com.github.kr328.clash.util.withProfile
import com.github.kr328.main.HomeActivity
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.utils.HttpUtils
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

object ClashModel : CoroutineScope by MainScope() {
    /**
     * Read from Remote's broadcast state on every access and not cached.
     */
    val clashRunning: Boolean
        get() = Remote.broadcasts.clashRunning

    val handler = Handler(Looper.getMainLooper())

    fun showUpdatedTips(activity: BaseActivity) {
        launch(block = ClashModelShowUpdatedTipsClosure(activity))
    }

    fun startClash(activity: BaseActivity) {
        launch {
            val active = withProfile(block = ClashModelStartClashActiveClosure())
            // A missing or not yet imported active profile shows a snackbar instead of starting
            // the service.
            if (active == null || !active.imported) {
                Snackbar.make(activity.rootView, "未选择配置文件", Snackbar.LENGTH_LONG)
                    .apply(ClashModelStartClashSnackbarClosure(activity)).show()
            } else {
                val intent = startClashService(activity)
                // A non-null intent is an activity that must run first. Its result comes back to
                // the caller under HomeActivity.REQUEST_CODE.
                if (intent != null) activity.startActivityForResult(intent, HomeActivity.REQUEST_CODE)
            }
        }
    }

    /**
     * current counts attempts. The retry closure calls back here with current + 1.
     */
    fun refreshSub(activity: BaseActivity, url: String, current: Int, finish: (() -> Unit)?) {
        launch(block = ClashModelRefreshSubClosure(activity, url, current, finish))
    }

    fun refreshSubLocal(activity: BaseActivity, url: String, finish: (() -> Unit)?, current: Int = 0) {
        HttpUtils.get(url, null, ClashModelRefreshSubLocalCallback(current, finish, activity, url))
    }

    fun setSelector(activity: BaseActivity, name: String) {
        launch(block = ClashModelSetSelectorClosure(activity, name))
    }

    fun clearSub() {
        launch {
            // If running, the service is stopped before every profile is deleted by uuid.
            if (clashRunning) stopClashService(HttpUtils.context)
            withProfile { queryAll().forEach { delete(it.uuid) } }
        }
    }
}
