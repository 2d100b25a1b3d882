/*
 * Returns the app's label from its application info, as the package manager resolves it.
 */
package com.github.kr328.main.utils

import android.content.Context

object AppUtils {
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()
}
