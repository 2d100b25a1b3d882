/*
 * Wraps the ticket and invite HTTP requests behind callbacks for the activity passed in as host.
 * Every method shows the host's wait indicator before the call and dismisses it in both the
 * failure and response paths. On failure it logs, shows a toast and never calls the caller's
 * block. Responses are parsed with fastjson, mostly from a "data" field, and handed to the block,
 * except in add, which closes the host activity itself.
 */
package com.github.kr328.main

import android.util.Log
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.HttpUtils
import com.github.kr328.main.utils.toast
import okhttp3.Call

/**
 * host supplies the wait indicator, the toast context and, for add, the activity to finish.
 */
class HelpLogic(val host:BaseActivity) {

    /**
     * Fetches the ticket list: the response's data field is read back as a JSON string and parsed
     * again as an array of HelpOrderEntity.
     */
    fun list(block:(data:List<HelpOrderEntity>)->Unit){
        host.showWait()
        HttpUtils.get(Contans.TICKETS(), HashMap(),
            object : HttpUtils.HttpUtilsCallback {
                override fun onFailure(call: Call?, e: Exception?) {
                    host.dismissWait()
                    Log.e("HTTP_", "logIn->", e)
                    toast("请求异常",host)
                }

                override fun onResponse(call: Call?, result: String?) {
                    host.dismissWait()
                    val entity = JSON.parseObject(result).getString("data")
                    val data = JSON.parseArray(entity,HelpOrderEntity::class.java)
                    block.invoke(data)
                }

            }
        )
    }

    /**
     * Reads invite_url and invite_code from the top level of the response, not from data; a
     * missing key reaches the block as an empty string.
     */
    fun invite(block:(url:String,code:String)->Unit){
        host.showWait()
        HttpUtils.get(Contans.INVITEGIFT(), HashMap(),
            object : HttpUtils.HttpUtilsCallback {
                override fun onFailure(call: Call?, e: Exception?) {
                    host.dismissWait()
                    Log.e("HTTP_", "logIn->", e)
                    toast("请求异常",host)
                }

                override fun onResponse(call: Call?, result: String?) {
                    host.dismissWait()
                    val data = JSON.parseObject(result)
                    val url = data.getString("invite_url") ?: ""
                    val code = data.getString("invite_code") ?: ""
                    block.invoke(url,code)
                }

            }
        )
    }

    /**
     * Sends the ticket id as the id parameter to the detail endpoint and parses data into one
     * HelpOrderDetailEntity.
     */
    fun getDetail(id:String,block:(data:HelpOrderDetailEntity)->Unit){
        host.showWait()
        val map = HashMap<String,String>()
        map["id"] = id
        HttpUtils.get(Contans.TICKETSDETAIL(), map,
            object : HttpUtils.HttpUtilsCallback {
                override fun onFailure(call: Call?, e: Exception?) {
                    host.dismissWait()
                    Log.e("HTTP_", "logIn->", e)
                    toast("请求异常",host)
                }

                override fun onResponse(call: Call?, result: String?) {
                    host.dismissWait()
                    val entity = JSON.parseObject(result).getString("data")
                    val data = JSON.parseObject(entity,HelpOrderDetailEntity::class.java)
                    block.invoke(data)
                }

            }
        )
    }

    /**
     * Posts a reply; the response body is never read, so block runs on any delivered response,
     * whatever result the server reports.
     */
    fun update(id:String,content:String,block:()->Unit){
        val map = HashMap<String,String>()
        map["id"] = id
        map["content"] = content
        host.showWait()
        HttpUtils.post(Contans.TICKETSUPDATE(), map,
            object : HttpUtils.HttpUtilsCallback {
                override fun onFailure(call: Call?, e: Exception?) {
                    host.dismissWait()
                    Log.e("HTTP_", "logIn->", e)
                    toast("请求异常",host)
                }

                override fun onResponse(call: Call?, result: String?) {
                    host.dismissWait()
                    block.invoke()
                }

            }
        )
    }


    /**
     * Creates a ticket and takes no callback: on response it shows a toast and finishes host, so
     * it fits only an activity meant to close after submitting.
     */
    fun add(title:String,content:String,level:String){
        host.showWait()
        val map = HashMap<String,String>()
        map["title"] = title
        map["content"] = content
        map["level"] = level
        HttpUtils.post(Contans.TICKETSADD(), map,
            object : HttpUtils.HttpUtilsCallback {
                override fun onFailure(call: Call?, e: Exception?) {
                    host.dismissWait()
                    Log.e("HTTP_", "logIn->", e)
                    toast("请求异常",host)
                }

                override fun onResponse(call: Call?, result: String?) {
                    host.dismissWait()
                    toast("添加成功",host)
                    host.finish()
                }

            }
        )
    }
}
