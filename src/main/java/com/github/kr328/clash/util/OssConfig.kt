/*
 * Decides which server the app loads its configuration from, then loads it. After a grant lookup,
 * it downloads a config.json list of mirrors from the granted site and tries each mirror in turn
 * through requestConfig. If that list can't be fetched, is empty or can't be parsed, or if every
 * mirror fails, resume falls back to the granted site itself. IO failures are retried through the
 * main-thread handler one second apart. The caller's callback gets either the first successful
 * response or the final failure.
 */
package com.github.kr328.clash.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alibaba.fastjson.JSON
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.GrantUtil
import com.github.kr328.main.utils.HttpUtils
import com.github.kr328.main.utils.toast
import okhttp3.Call
import java.io.IOException

object OssConfig {

    /**
     * Main-looper handler used only to schedule delayed retries, so each retried call starts on
     * the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun getConfig(context: Context, callback:HttpUtils.HttpUtilsCallback) {
        getConfig(context,callback,0)
    }

    private fun getConfig(context: Context, callback: HttpUtils.HttpUtilsCallback,retryTimes: Int) {
        GrantUtil.grant { json ->
            try {
                // The granted data supplies both the site that holds the mirror list and the
                // panel; a slash is added only if missing, so "a.host" and "a.host/" both become
                // "a.host/config.json".
                var configUrl = json.getJSONObject("data").getString("site")
                Contans.setPANEL(json.getJSONObject("data").getString("panel"))
                if (!configUrl.endsWith("/")) {
                    configUrl += "/"
                }
                configUrl += "config.json"
                HttpUtils.get(configUrl, null,object : HttpUtils.HttpUtilsCallback {
                    override fun onFailure(call: Call, e: Exception) {
                        Log.e("HTTP__", "e=>", e)
                        // Only IO failures are retried, and each retry repeats the whole grant
                        // lookup. retryTimes starts at 0 and retries continue while it is below
                        // Contans.RETRY_TIMES, so a limit of 3 allows four attempts before the
                        // fallback.
                        if (e is IOException) {
                            if (retryTimes < Contans.RETRY_TIMES) {
                                handler.postDelayed({ getConfig(context, callback,retryTimes + 1) }, 1000)
                            } else {//最终当没有找到的时候
                                resume(context,callback)
                            }
                        } else {
                            resume(context,callback)
                        }
                    }

                    override fun onResponse(call: Call, result: String) {
                        Log.e("HTTP__", result)
                        try {
                            // The body must be a JSON array of strings, one entry per mirror; a
                            // null, empty or unparsable array falls back to the granted site.
                            val list = JSON.parseArray(result, String::class.java)
                            if (list == null || list.isEmpty()){
                                resume(context, callback)
                            }else{
                                tryMirror(context,callback,0,list)
                            }
                        }catch (e:Exception){
                            e.printStackTrace()
                            resume(context, callback)
                        }


                    }
                })
            } catch (e: Exception) {
                // Any exception thrown while reading the grant payload or starting the request
                // ends here, with no retry.
                e.printStackTrace()
                "无法解析授权信息".toast(context)
                callback.onFailure(null, e)
            }
        }
    }

    private fun resume(context: Context, callback: HttpUtils.HttpUtilsCallback){
        GrantUtil.grant { json ->
            try {
                // The fallback sets the base to the granted site itself. If that value can't be
                // read, the labelled return skips requestConfig and reports the failure to the
                // caller.
                Contans.setBASE(json.getJSONObject("data").getString("site"))
            } catch (e: Exception) {
                return@grant callback.onFailure(null, e)
            }
            requestConfig(context,callback,0)
        }
    }

    private fun tryMirror(context: Context, callback: HttpUtils.HttpUtilsCallback,index:Int,list: MutableList<String>) {
        var url = list[index]
        if (!url.startsWith("http")){
            url = "https://"+url
        }
        // The base is switched before requestConfig runs, and each later mirror or resume
        // overwrites it again.
        Contans.setBASE(url)
        requestConfig(context,object:HttpUtils.HttpUtilsCallback{
            override fun onFailure(call: Call?, e: Exception?) {
                // When the last mirror (index size-1) fails, control goes to resume rather than to
                // the caller. Each mirror gets its own retry count starting from 0.
                if (index<list.size-1){
                    tryMirror(context,callback,index+1,list)
                }else{
                    resume(context,callback)
                }
            }

            override fun onResponse(call: Call?, result: String?) {
                callback.onResponse(call,result)
            }

        },0)
    }

    private fun requestConfig(context: Context, callback: HttpUtils.HttpUtilsCallback,retryTimes: Int) {
        HttpUtils.get(Contans.CONFIG(), null,object : HttpUtils.HttpUtilsCallback {
            override fun onFailure(call: Call, e: Exception) {
                // A non-IO failure goes to the callback at once. IO failures are retried every
                // second until retryTimes reaches Contans.RETRY_TIMES.
                if (e is IOException) {
                    if (retryTimes >= Contans.RETRY_TIMES) {//最多重试三次
                        callback.onFailure(call, e)
                    } else {
                        handler.postDelayed({ requestConfig(context, callback,retryTimes + 1) }, 1000)
                    }
                } else {
                    callback.onFailure(call, e)
                }
            }
            override fun onResponse(call: Call, response: String) {
               callback.onResponse(call,response)
            }
        })
    }
}
