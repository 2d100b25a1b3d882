/*
 * Runs the login screen's startup and sign-in calls for LogInActivity. On creation it requests
 * authorization data through GrantUtil and stores the site, panel and version in Contans. Only
 * after that succeeds does it load remote config through OssConfig, and it then checks for
 * updates. Login posts the credentials plus device details, stores the token and flags in the
 * host's shared preferences, and opens HomeActivity. Each network step shows the host's wait
 * indicator before the call and dismisses it in the callbacks.
 */
package com.github.kr328.main

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.DeviceUtils
import com.github.kr328.clash.util.OssConfig
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.GrantUtil
import com.github.kr328.main.utils.HttpUtils
import com.github.kr328.main.utils.UpdateUtil
import com.github.kr328.main.utils.toast
import okhttp3.Call
import java.io.IOException

class LogInLogic(val host: LogInActivity) {
    /**
     * Tied to the main looper, so delayed config retries run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun onCreate() {
        grant()
    }

    private fun grant() {
        host.showWait()
        GrantUtil.grant {
            host.dismissWait()
            // A null result ends the flow with the wait dismissed and no message shown.
            if(it==null)return@grant
            if (it.getIntValue("code") == 1) {
                try {
                    val jsonObject = it.getJSONObject("data")
                    val baseUrl = jsonObject.getString("site")
                    val panel = jsonObject.getString("panel")
                    val version = jsonObject.getString("version")
                    Contans.setBASE(baseUrl)
                    Contans.setPANEL(panel)
                    Contans.setVersion(version)
                    val register = jsonObject.getIntValue("register")
                    // A missing "register" field reads as 0, so the registration entry is hidden
                    // unless the value is exactly 1.
                    host.binding.logReg.visibility = if (register == 1) View.VISIBLE else View.GONE
                    getConfig()
                } catch (e: Exception) {
                    e.printStackTrace()
                    toast("无法解析授权信息", host)
                }
            } else {
                val msg = it.getString("msg")
                toast(if (TextUtils.isEmpty(msg)) "授权码无效" else msg, host)
                // RegisterActivity refuses to register while Contans.BASE() is empty.
                Contans.setBASE(null)
            }
        }
    }

    /**
     * Only IOException failures retry, one second apart, until times reaches Contans.RETRY_TIMES.
     * For example, with a limit of 3, calls with times 0 through 3 make four attempts in total.
     */
    fun getConfig(times:Int=0) {
        host.showWait()
        OssConfig.getConfig(host,object :HttpUtils.HttpUtilsCallback{
            override fun onFailure(call: Call?, e: Exception) {
                if (e is IOException && times<Contans.RETRY_TIMES) {
                    handler.postDelayed({ getConfig(times+1) },1000)
                } else {
                    host.dismissWait()
                }
            }

            override fun onResponse(call: Call, response: String) {
                host.dismissWait()
                val jsonObject = JSON.parseObject(response)
                // Any other ret leaves host.baseUrl and the tag unchanged, but the update check
                // below still runs.
                if (jsonObject.getIntValue("ret")==1){
                    val config = jsonObject.getJSONObject("config")
                    host.baseUrl = config.getString("baseUrl")
                    host.binding.logReg.tag = config.getString("enable_email_verify")
                }
                // Reached after every HTTP response whatever its ret is, and never after a
                // failure.
                UpdateUtil.checkUpdate(host)
            }

        })
    }
    /**
     * The password is sent but never stored, and any "pwd" entry left in preferences is removed on
     * success.
     */
    fun logIn(email:String,pwd:String,checked:Boolean){
        val params = HashMap<String,String>()
        params["email"] = email
        params["passwd"] = pwd
        val model = DeviceUtils.getModel()
        params["device_name"] = model
        params["device_type"] = "Android"
        val sdkVersionName = DeviceUtils.getSDKVersionName()
        params["device_system"] = sdkVersionName
        host.showWait()
        HttpUtils.post(Contans.LOGIN(),params,object :HttpUtils.HttpUtilsCallback{
            override fun onFailure(call: Call, e: Exception) {
                host.dismissWait()
                Log.e("HTTP_","logIn->",e)
                toast("请求异常",host)
            }
            override fun onResponse(call: Call, response: String) {
                host.dismissWait()
                val jsonObject = JSON.parseObject(response)
                // The server message is shown for both success and failure.
                toast(jsonObject.getString("msg"),host)
                if (jsonObject.getIntValue("ret")==1){
                    // The !! throws if the host returns no preferences.
                    val sharedPreferences = host.getSharedPreferences()!!
                    sharedPreferences.edit().apply {
                        putString("userToken",jsonObject.getJSONObject("data").getString("token"))
                        putBoolean("checked",checked)
                        putBoolean("login",true)
                        putString("email", email)
                        remove("pwd")
                    }.apply()
                    // Finishing removes the login screen from the back stack.
                    host.startActivity(Intent(host, HomeActivity::class.java))
                    host.finish()
                }else{
                    // A rejected login clears only the login flag and keeps any earlier token.
                    val sharedPreferences = host.getSharedPreferences()!!
                    sharedPreferences.edit().putBoolean("login",false).apply()
                }
            }
        })
    }
}
