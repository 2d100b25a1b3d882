/*
 * Holds one message record: creation time, id, text and owning user.
 */
package com.github.kr328.main

data class Message(val created_at:String,val id:Long,val content:String,val user_id: String)
