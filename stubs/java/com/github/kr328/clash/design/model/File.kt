// Stand-in for Clash for Android's design model File (not served by a registry): a file of a profile.
package com.github.kr328.clash.design.model

data class File(val id: String, val name: String, val size: Long, val lastModified: Long, val isDirectory: Boolean)
