// Stand-in for Clash for Android's design i18n texts (not served by a registry); receivers are nullable as the binding stand-in runs executeBindings once before any model is set.
package com.github.kr328.clash.design.util

import android.content.Context
import android.text.format.DateUtils
import com.github.kr328.clash.core.model.Provider
import com.github.kr328.clash.design.R
import com.github.kr328.clash.service.model.Profile
import java.util.Date

fun Date?.format(context: Context, includeDate: Boolean = true, includeTime: Boolean = true): String {
    if (this == null) return ""
    var flags = 0
    if (includeDate) flags = flags or DateUtils.FORMAT_SHOW_DATE
    if (includeTime) flags = flags or DateUtils.FORMAT_SHOW_TIME
    return DateUtils.formatDateTime(context, time, flags)
}

fun Long.toBytesString(): String = when {
    this > 1024.0 * 1024 * 1024 -> String.format("%.2f GiB", toDouble() / 1024 / 1024 / 1024)
    this > 1024.0 * 1024 -> String.format("%.2f MiB", toDouble() / 1024 / 1024)
    this > 1024 -> String.format("%.2f KiB", toDouble() / 1024)
    else -> "$this Bytes"
}

fun Profile.Type?.toString(context: Context): String = when (this) {
    Profile.Type.File -> context.getString(R.string.type_file)
    Profile.Type.Url -> context.getString(R.string.type_url)
    Profile.Type.External -> context.getString(R.string.type_external)
    null -> ""
}

fun Provider?.type(context: Context): String {
    if (this == null) return ""
    val type = when (type) {
        Provider.Type.Proxy -> context.getString(R.string.type_proxy)
        Provider.Type.Rule -> context.getString(R.string.type_rule)
    }
    return context.getString(R.string.format_provider_type, type, vehicleType.name)
}
