// Stand-in for Clash for Android's design model AppInfo (not served by a registry): an installed app shown in a row.
package com.github.kr328.clash.design.model

import android.graphics.drawable.Drawable

data class AppInfo(val packageName: String, val label: String, val icon: Drawable)
