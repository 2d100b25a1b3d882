/*
 * Loads the shop catalog from Contans.SHOP and turns it into a list of Plan objects for the host
 * screen, which shows a wait indicator first and dismisses it on a response or on a final failure.
 * IO failures are retried after one second through a main-looper handler, up to
 * Contans.RETRY_TIMES retries. A parsed response always reaches host.plans, possibly with an empty
 * list, while a failure that is not retried only logs and dismisses.
 */
package com.github.kr328.main

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.alibaba.fastjson.JSON
import com.github.kr328.main.bean.Plan
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.HttpUtils
import com.github.kr328.main.utils.parseArray
import java.io.IOException
import okhttp3.Call

class ShopLogic(private val host: ShopActivity) {
    /**
     * Retries are posted here, so they run on the main thread whatever thread the callback uses.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * times counts the retries already made, starting at 0; if RETRY_TIMES were 2, calls would run
     * with times 0, 1 and 2, so at most three requests.
     */
    fun shop(times: Int = 0) {
        host.showWait()
        HttpUtils.get(Contans.SHOP(), null, object : HttpUtils.HttpUtilsCallback {
            override fun onFailure(call: Call, e: Exception) {
                if (e is IOException && times < Contans.RETRY_TIMES) {
                    handler.postDelayed({ shop(times + 1) }, 1000)
                } else {
                    Log.e("Http_", "e:", e)
                    host.dismissWait()
                }
            }

            override fun onResponse(call: Call, response: String) {
                host.dismissWait()

                val json = JSON.parseObject(response)
                val plans = mutableListOf<Plan>()

                // A ret other than 1 still hands the host an empty list.
                if (json.getIntValue("ret") != 1) return host.plans(plans)
                val shops = json.getJSONObject("shops")
                val keys = JSON.parseArray(shops.getString("keys"), String::class.java)
                Log.e("Http_", "keys_size:${keys.size}")
                if (keys.size <= 0) return host.plans(plans)
                for (i in keys.indices) plans.add(Plan().also { it.name = keys[i] })
                // desc is matched to plans by position; a parse failure is swallowed so items are
                // still filled.
                try {
                    val array = shops.getJSONArray("desc")
                    for ((index, plan) in plans.withIndex()) {
                        plan.desc = array.getString(index)?.parseArray(String::class.java)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                val data = shops.getJSONObject("data")
                for (plan in plans) {
                    // A name with no entry in data leaves that plan's items null.
                    plan.items = data.getString(plan.name)?.parseArray(Plan.Item::class.java)
                }
                host.plans(plans)
            }
        })
    }
}
