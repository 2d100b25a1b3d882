/*
 * Receives the outcome of HomeLogic's QR-code login request for token. An I/O failure is retried
 * through logic.qrCodeLogin with times + 1 after one second, until Contans.RETRY_TIMES is reached.
 */
package com.github.kr328.main

import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.HttpUtils
import okhttp3.Call
import java.io.IOException

class HomeLogicQrCodeLoginCallback(
    private val times: Int,
    private val logic: HomeLogic,
    private val token: String,
) : HttpUtils.HttpUtilsCallback {
    override fun onFailure(call: Call, e: Exception?) {
        if (e is IOException && times < Contans.RETRY_TIMES) {
            logic.handler.postDelayed({ logic.qrCodeLogin(token, times + 1) }, 1000)
        } else {
            logic.host.dismissWait()
            // Falls back to a fixed message when the exception is null or has no message.
            Toast.makeText(logic.host, e?.message?:"登录失败", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResponse(call: Call, response: String) {
        logic.host.dismissWait()
        val obj = JSON.parseObject(response)
        // Only ret == 1 counts as success. fastjson's getIntValue yields 0 for a missing ret, so
        // that case shows msg.
        if(obj.getIntValue("ret") == 1) {
            Toast.makeText(logic.host, "登录成功", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(logic.host, obj.getString("msg")?:"", Toast.LENGTH_SHORT).show()
        }
    }
}
