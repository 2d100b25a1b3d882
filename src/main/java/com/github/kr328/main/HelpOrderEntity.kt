/*
 * Holds one help order record whose five fields all default to null.
 */
package com.github.kr328.main

data class HelpOrderEntity(
    val id: Long? = null,
    val title: String? = null,
    val content: String? = null,
    val status: String? = null,
    val created_at: String? = null
)
