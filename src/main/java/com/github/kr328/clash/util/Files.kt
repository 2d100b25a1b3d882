/*
 * Gives every Context a logs directory resolved inside its cache directory.
 */
package com.github.kr328.clash.util

import android.content.Context
import java.io.File

val Context.logsDir: File
    get() = cacheDir.resolve("logs")
