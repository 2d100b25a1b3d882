/*
 * Level-indexed name table. A level outside the array, or a null entry, gives an empty string.
 */
package com.github.kr328.main.utils

object VipNameUtils {
    private var names: Array<out String?> = emptyArray()

    fun setNames(names: Array<out String?>) {
        this.names = names
    }

    fun getName(level: Int): String = names.getOrNull(level) ?: ""
}
