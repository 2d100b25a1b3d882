/*
 * Offers an update when the version stored through Contans.setVersion is numerically newer than
 * the installed versionName. Accepting opens the base address in a viewer app.
 */
package com.github.kr328.main.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog

object UpdateUtil {
    fun checkUpdate(activity: Activity) {
        val latest = Contans.getVersion()
        val installed = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        if (latest.isNullOrEmpty() || installed == null || !isNewer(latest, installed)) return
        AlertDialog.Builder(activity)
            .setTitle("发现新版本 $latest")
            .setPositiveButton("更新") { _, _ ->
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(Contans.BASE())))
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun isNewer(latest: String, installed: String): Boolean {
        val a = latest.split(".")
        val b = installed.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            // Dotted parts are compared as numbers, and missing or non-numeric parts count as 0.
            // So 1.10 beats 1.9, while 1.2 equals 1.2.0 and shows no dialog.
            val diff = (a.getOrNull(i)?.toIntOrNull() ?: 0) - (b.getOrNull(i)?.toIntOrNull() ?: 0)
            if (diff != 0) return diff > 0
        }
        return false
    }
}
