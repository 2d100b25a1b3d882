/*
 * Drives the registration screen's three server calls: sending an email code, registering, and
 * logging in. Each call shows the host's wait indicator and posts a form map through HttpUtils.
 * Both callbacks dismiss the indicator before reporting the outcome. A JSON reply counts as
 * success only when its "ret" is 1, and its "msg" is toasted either way. A successful registration
 * chains into logIn, and a successful login saves the session to the host's shared preferences and
 * moves on to HomeActivity.
 */
package com.github.kr328.main

import android.content.Intent
import com.alibaba.fastjson.JSON
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.HttpUtils
import com.github.kr328.main.utils.toast
import okhttp3.Call

class RegisterLogic(private val host: RegisterActivity) {
    
    /**
     * 36 one-character strings, ten digits and 26 lowercase letters, used as the alphabet for
     * generated names.
     */
    private val characters = "0123456789zxcvbnmasdfghjklpoiuytrewq".chunked(1)
    
    fun send(email: String) {
        val bodies = hashMapOf("email" to email)
        host.showWait()
        HttpUtils.post(Contans.SEND(), bodies, object : HttpUtils.HttpUtilsCallback {
            override fun onFailure(call: Call?, e: Exception?) {
                host.dismissWait()
                "请求异常".toast(host)
            }
            
            override fun onResponse(call: Call?, response: String?) {
                host.dismissWait()
                
                val result = JSON.parseObject(response)
                
                result.getString("msg").toast(host)
                
                // getIntValue yields 0 when "ret" is absent, so such a reply counts as a failure
                // and sendOk is not called.
                if (result.getIntValue("ret") == 1) {
                    host.sendOk()
                }
            }
        })
    }
    
    fun reg(map: HashMap<String, String>) {
        host.showWait()
        
        // Random display name: fixed prefix plus nine random characters
        var name = "安卓"
        
        for (i in 0 until 9) {
            // Math.random() lies in [0, 1), so the index spans 0..35; e.g. 0.5 * 36 = 18 picks
            // "s".
            name += characters[(Math.random() * characters.size).toInt()]
        }
        
        // All five keys email, code, pwd, pwd1 and invite must be in the map, since each !! throws
        // on a missing one.
        val bodies = hashMapOf<String, Any>(
            "email" to map["email"]!!,
            "name" to name,
            "emailcode" to map["code"]!!,
            "passwd" to map["pwd"]!!,
            "repasswd" to map["pwd1"]!!,
            "code" to map["invite"]!!
        )
        
        HttpUtils.post(Contans.REGISTER(), bodies, object : HttpUtils.HttpUtilsCallback {
            override fun onFailure(call: Call?, e: Exception?) {
                host.dismissWait()
                "请求异常".toast(host)
            }
            
            override fun onResponse(call: Call?, response: String?) {
                host.dismissWait()
                
                val result = JSON.parseObject(response)
                
                result.getString("msg").toast(host)
                
                if (result.getIntValue("ret") == 1) {
                    // The email is kept for later while any stored password is dropped.
                    host.sharedPreferences!!.edit().putString("email", map["email"])
                        .remove("pwd").apply()
                    // Registration stores no token, so it logs in at once with the submitted email
                    // and password.
                    logIn(map["email"]!!, map["pwd"]!!)
                } else {
                    host.sharedPreferences!!.edit().putBoolean("login", false).apply()
                }
            }
        })
    }
    
    fun logIn(email: String, pwd: String) {
        val bodies = hashMapOf("email" to email, "passwd" to pwd)
        
        host.showWait()
        HttpUtils.post(Contans.LOGIN(), bodies, object : HttpUtils.HttpUtilsCallback {
            override fun onFailure(call: Call?, e: Exception?) {
                host.dismissWait()
                "请求异常".toast(host)
            }
            
            override fun onResponse(call: Call?, response: String?) {
                host.dismissWait()
                
                val result = JSON.parseObject(response)
                
                result.getString("msg").toast(host)
                
                if (result.getIntValue("ret") == 1) {
                    // The token comes from data.token in the reply and is saved together with the
                    // checked and login flags.
                    host.sharedPreferences!!.edit()
                        .putString("userToken", result.getJSONObject("data").getString("token"))
                        .putBoolean("checked", true)
                        .putBoolean("login", true)
                        .putString("email", email)
                        .remove("pwd").apply()
                    host.startActivity(Intent(host, HomeActivity::class.java))
                    host.setResult(android.app.Activity.RESULT_OK)
                    host.finish()
                } else {
                    // A rejected login clears the login flag.
                    host.sharedPreferences!!.edit().putBoolean("login", false).apply()
                }
            }
        })
    }
}
