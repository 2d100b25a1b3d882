// Stand-in for Clash for Android's common Global: the running Application, taken from the current ActivityThread.
package com.github.kr328.clash.common

import android.app.Application

object Global {
    val application: Application
        get() = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application
}
