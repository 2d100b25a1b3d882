/*
 * Maps a server name to a flag drawable. getIcon takes the first entry, in list order, that has a
 * word contained in the name, or else the default flag. Matching is case-sensitive, so "US 1" gets
 * the US flag but "us 1" does not.
 */
package com.github.kr328.main.utils

import com.github.kr328.main.R

class IconUtils private constructor() {
    private val flags = listOf(
        listOf("香港", "HK") to R.drawable.flag_hk,
        listOf("日本", "JP") to R.drawable.flag_jp,
        listOf("美国", "US") to R.drawable.flag_us,
        listOf("新加坡", "SG") to R.drawable.flag_sg,
        listOf("台湾", "TW") to R.drawable.flag_tw,
        listOf("韩国", "KR") to R.drawable.flag_kr,
        listOf("英国", "UK") to R.drawable.flag_uk,
    )

    fun getIcon(name: String): Int =
        flags.firstOrNull { (words, _) -> words.any { name.contains(it) } }?.second ?: R.drawable.flag_default

    companion object {
        private val instance = IconUtils()

        fun getInstance() = instance
    }
}
