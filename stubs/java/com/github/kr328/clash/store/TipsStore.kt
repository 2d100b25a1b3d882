// Stand-in for Clash for Android's TipsStore: which version's tips were shown, kept in SharedPreferences "tips".
package com.github.kr328.clash.store

import android.content.Context

class TipsStore(context: Context) {
    private val prefs = context.getSharedPreferences("tips", Context.MODE_PRIVATE)

    var primaryVersion: Int
        get() = prefs.getInt("primary_version", -1)
        set(value) = prefs.edit().putInt("primary_version", value).apply()
}
