// Stand-in for Clash for Android's design binding adapters (not served by a registry).
package com.github.kr328.clash.design.util

import android.view.View

fun bindMinHeight(view: View, value: Float) {
    view.minimumHeight = value.toInt()
}
