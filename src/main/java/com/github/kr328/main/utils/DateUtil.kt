package com.github.kr328.main.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    // Days from today to "yyyy-MM-dd[ HH:mm:ss]" (negative once past); "-" (no expiry date) counts as 0
    fun daysBetween(date: String): Int = try {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
        val target = format.parse(date.take(10))!!.time
        val today = format.parse(format.format(Date()))!!.time
        Math.round((target - today) / 86_400_000.0).toInt()
    } catch (e: Exception) {
        0
    }
}
