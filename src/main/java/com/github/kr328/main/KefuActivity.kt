/*
 * Passes the stored email and user name to the Crisp chat SDK, then opens Crisp's ChatActivity and
 * finishes itself, so this screen only forwards to the chat.
 */
package com.github.kr328.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.github.kr328.main.base.BaseActivity
import im.crisp.client.ChatActivity
import im.crisp.client.Crisp

class KefuActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing preferences default to empty strings, and the !! throws if getSharedPreferences
        // returns null.
        Crisp.setUserEmail(getSharedPreferences()!!.getString("email", "")!!)
        Crisp.setUserNickname(getSharedPreferences()!!.getString("userName","")!!)
        Crisp.setUserPhone("123456")
        setContentView(R.layout.activity_kefu)
        findViewById<View>(R.id.login_back).setOnClickListener {
            onBackPressed()
        }
        startActivity(Intent(this, ChatActivity::class.java))
        finish()
    }

}
