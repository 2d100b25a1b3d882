/*
 * Shows a one-time dialog after an app update: a TipsStore flag records that the check ran, the
 * package install and update times tell an update from a fresh install, and the OK button posts a
 * REFRESH_SUB notice through DataRoad.
 */
package com.github.kr328.main.model

import com.github.kr328.clash.store.TipsStore
import com.github.kr328.main.R
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.data.DataRoad
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ClashModelShowUpdatedTipsClosure(
    private val activity: BaseActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val store = TipsStore(activity)

        if (store.primaryVersion != 1) {
            // The flag is set before the install check, so a fresh install also marks the tips as
            // done and never shows them later.
            store.primaryVersion = 1
            val pi=activity.packageManager.getPackageInfo(activity.packageName,0)
            val firstTime:Long= pi.firstInstallTime
            val lastTime=pi.lastUpdateTime
            // Only an updated install (not a fresh one) shows the tips
            if(firstTime!=lastTime) {
                // The dialog is built on the main dispatcher.
                withContext(Dispatchers.Main) {
                    MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.version_updated)
                        .setMessage(R.string.version_updated_tips)
                        .setPositiveButton(R.string.ok) { _, _ ->
                            DataRoad.notice("REFRESH_SUB")
                        }
                        .show()
                }
            }
        }
    }
}
