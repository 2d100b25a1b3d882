// Stand-in for Clash for Android's design UiStore (not served by a registry): UI settings kept in SharedPreferences.
package com.github.kr328.clash.design.store

import android.content.Context

class UiStore(context: Context) {
    private val preferences = context.getSharedPreferences("ui", Context.MODE_PRIVATE)

    var proxyExcludeNotSelectable: Boolean
        get() = preferences.getBoolean("proxy_exclude_not_selectable", false)
        set(value) = preferences.edit().putBoolean("proxy_exclude_not_selectable", value).apply()
}
