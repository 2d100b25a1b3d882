/*
 * Receives the outcome of HomeLogic's proxy-list request. An I/O failure is retried through
 * logic.proxies after one second while times is below Contans.RETRY_TIMES. Any other failure only
 * dismisses the wait dialog.
 */
package com.github.kr328.main

import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.github.kr328.main.bean.Proxy
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.HttpUtils
import okhttp3.Call
import java.io.IOException

class HomeLogicProxiesCallback(
    private val times: Int,
    private val logic: HomeLogic,
) : HttpUtils.HttpUtilsCallback {
    override fun onFailure(call: Call, e: Exception?) {
        if (e is IOException && times < Contans.RETRY_TIMES) {
            logic.handler.postDelayed({ logic.proxies(times + 1) }, 1000)
        } else logic.host.dismissWait()
    }

    override fun onResponse(call: Call, response: String) {
        logic.host.dismissWait()
        val obj = JSON.parseObject(response)
        if (obj.getIntValue("ret") == 1) {
            val data = obj.getString("data")
            // The raw data string is cached before it is parsed, so the stored copy is the
            // server's JSON array rather than the Proxy objects.
            logic.host.getSharedPreferences()!!.edit().putString("proxies_list", data).apply()
            val proxies = JSON.parseArray(data, Proxy::class.java)
            logic.host.proxies(proxies)
        } else {
            Toast.makeText(logic.host, obj.getString("msg") ?: "", Toast.LENGTH_SHORT).show()
        }
    }
}
