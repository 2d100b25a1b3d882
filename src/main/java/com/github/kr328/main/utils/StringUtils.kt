/*
 * True only if the text parses as an Int. Null, decimals and overflowing numbers give false.
 */
package com.github.kr328.main.utils

object StringUtils {
    @JvmStatic
    fun isInt(value: String?): Boolean = value?.toIntOrNull() != null
}
