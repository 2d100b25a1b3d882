// Stand-in for Clash for Android's common intent helper: an explicit Intent for an activity class of this app.
package com.github.kr328.clash.common.util

import android.content.Intent
import com.github.kr328.clash.common.Global
import kotlin.reflect.KClass

val KClass<*>.intent: Intent
    get() = Intent(Global.application, java)
