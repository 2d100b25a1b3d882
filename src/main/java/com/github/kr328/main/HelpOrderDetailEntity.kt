/*
 * Holds one ticket's fields and its messages, as parsed by getDetail.
 */
package com.github.kr328.main

data class HelpOrderDetailEntity(
    val created_at: String,
    val id: Long,
    val title: String,
    val content: String,
    val status: String,
    val message: List<Message>
)
