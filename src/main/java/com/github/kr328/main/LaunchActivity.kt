/*
 * Routes app start to HomeActivity when the stored login flag is true, and otherwise to
 * LogInActivity. It finishes itself either way.
 */
package com.github.kr328.main

import android.content.Intent
import android.os.Bundle
import com.github.kr328.main.base.BaseActivity

class LaunchActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launch)
        // A launch that carries FLAG_ACTIVITY_BROUGHT_TO_FRONT returns to an existing task, so
        // this instance finishes without routing again.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish()
            return
        }
        initView()
    }

    private fun initView() {
        val sp = getSharedPreferences()
        // A null preferences object is treated as logged out.
        if (sp != null && sp.getBoolean("login", false)) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, LogInActivity::class.java))
            finish()
        }
    }
}
