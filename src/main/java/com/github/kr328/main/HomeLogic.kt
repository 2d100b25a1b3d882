/*
 * Runs the home screen's startup sequence and account actions for the host activity: fetching
 * remote config, then the proxy list and the user's account info, and applying each result to the
 * host's views and shared preferences. onCreate starts getConfig. Any parsed config response,
 * whatever its ret, then calls proxies() and initUser() in that order. Network IOExceptions are
 * retried on the main-thread handler after one second until the attempt counter reaches
 * Contans.RETRY_TIMES. userId, filled by initUser, is later sent by qrCodeLogin.
 */
package com.github.kr328.main

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LifecycleObserver
import coil.load
import com.alibaba.fastjson.JSON
import com.github.kr328.clash.util.OssConfig
import com.github.kr328.main.bean.Proxy
import com.github.kr328.main.dialog.HomeNoticeDialog
import com.github.kr328.main.model.ClashModel
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.DateUtil
import com.github.kr328.main.utils.HttpUtils
import com.github.kr328.main.utils.VipNameUtils
import com.github.kr328.main.utils.appName
import im.crisp.client.Crisp
import java.io.IOException
import okhttp3.Call

class HomeLogic(val host: HomeActivity) : LifecycleObserver {

    /**
     * Bound to the main looper, so every delayed retry runs on the UI thread and may touch views
     * directly.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Stays empty until initUser gets ret == 1, so a qrCodeLogin call before that sends an empty
     * userid.
     */
    var userId = ""
    var hidden_ticket = false
    /**
     * Only entry point of the startup chain: config, then proxies and user info.
     */
    fun onCreate() {
        getConfig()
    }

    /**
     * times counts retries already made: attempt 0 fails, then 1, and so on; once times equals
     * RETRY_TIMES the failure is final, giving RETRY_TIMES + 1 attempts in all.
     */
    private fun getConfig(times:Int=0) {
        // The wait indicator is not dismissed on a config response; it stays up until initUser
        // finishes or fails.
        host.showWait()
        OssConfig.getConfig(host, object : HttpUtils.HttpUtilsCallback {
            override fun onFailure(call: Call?, e: Exception) {
                if (e is IOException && times < Contans.RETRY_TIMES) {
                    handler.postDelayed({
                        getConfig(times+1)
                    },1000)
                } else {
                    // A final failure ends the chain, because proxies() and initUser() are only
                    // reached from onResponse.
                    host.dismissWait()
                    Log.e("===", "e", e)
                }
            }

            override fun onResponse(call: Call, response: String) {
                val json = JSON.parseObject(response)
                val ret = json.getIntValue("ret")
                if (ret == 1) {
                    val config = json.getJSONObject("config")
                    val crisp_id = config.getString("crisp_id")
                    val crisp_enable = config.getString("crisp_enable")
                    val crisp_logo_url = config.getString("crisp_logo_url")
                    val node_class_name = config.getString("node_class_name")
                    val android_shop_show = config.getBoolean("android_shop_show")
                    // getBoolean yields null when the key is absent, which the elvis turns into
                    // false.
                    hidden_ticket = config.getBoolean("hidden_ticket") ?: false

                    // The entry is only ever hidden here; a false value leaves its current
                    // visibility unchanged.
                    if (hidden_ticket) {
                        host.binding.homeLeft.homeLeftWorkOrder.visibility = View.GONE
                    }
                    // Each optional config block sits in its own try, so a missing or malformed
                    // block is logged and the later blocks still apply.
                    try {
                        val array = JSON.parseArray(node_class_name, String::class.java)
                        // These names may be replaced later by initUser when Contans.isV2Board()
                        // is true.
                        VipNameUtils.setNames(array.toTypedArray<String?>())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        val leftButton = config.getJSONObject("left_button")
                        val baseUrl = config.getString("baseUrl")
                        host.showButtons(baseUrl, leftButton)

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    try {
                        val notice= config.getJSONObject("notice")
                        val is_start = notice.getBooleanValue("is_start")
                        // When active, the notice dialog opens at once and can be reopened by
                        // tapping homeNoticeN, with the homeNoticeNNew marker shown.
                        if (is_start) {
                            host.binding.homeCenter.homeNoticeN.setOnClickListener {
                                HomeNoticeDialog(host).setTitle(notice.getString("title")).setContent(
                                    HtmlCompat.fromHtml(
                                        notice.getString("content"),
                                        HtmlCompat.FROM_HTML_MODE_LEGACY
                                    )
                                ).show()
                            }
                            HomeNoticeDialog(host).setTitle(notice.getString("title")).setContent(
                                HtmlCompat.fromHtml(
                                    notice.getString("content"),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                )
                            ).show()
                            host.binding.homeCenter.homeNoticeNNew.visibility = View.VISIBLE
                        }else{
                            // Clearing the listener keeps a notice set by an earlier call from
                            // being reopened once it is switched off.
                            host.binding.homeCenter.homeNoticeN.setOnClickListener(null)
                            host.binding.homeCenter.homeNoticeNNew.visibility = View.GONE
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    Crisp.configure(host.application, crisp_id)
                    // Only the exact string "true" enables it; null or any other text counts as
                    // disabled.
                    host.kefuUpdate("true" == crisp_enable, crisp_logo_url)
                    // The support page URL carries HttpUtils.token as read at click time, not at
                    // setup.
                    host.binding.homeLeft.homeLeftContact.setOnClickListener {
                        host.startActivity(
                            Intent(
                                host, WebActivity::class.java
                            ).putExtra("url", Contans.BASE() + "api/v1/support?token=" + HttpUtils.token)
                        )
                        host.closeDrawerLater()
                    }
                    // The raw "payment" config string is stored under the key "payments" for
                    // readers elsewhere.
                    val prefs = host.sharedPreferences
                    if (prefs != null) {
                        prefs.edit().apply {
                            if (this != null) {
                                putString("payments", config.getString("payment"))
                                apply()
                            }
                        }

                    }
                } else {
                    // Even with a failed config, the code below still loads proxies and user info.
                    host.binding.kefu.visibility = View.GONE
                }
                proxies()
                initUser()

            }
        })

    }

    /**
     * Shows the cached proxy list first, then always requests a fresh one;
     * HomeLogicProxiesCallback receives times and this instance for handling and retries.
     */
    fun proxies(times: Int = 0) {
        //优先使用用户本地的代理列表
        val p = host.sharedPreferences!!.getString("proxies_list", null)
        if (!TextUtils.isEmpty(p)) {
            // Only text that looks like a JSON array is parsed, and an empty list is skipped, so
            // the host never gets an empty update from the cache.
            if (p!!.startsWith("[")) {
                val parseArray = JSON.parseArray(p, Proxy::class.java)
                if (parseArray.isNotEmpty()) {
                    host.proxies(parseArray)
                }
            }
        }
        HttpUtils.get(Contans.PROXY(), null, HomeLogicProxiesCallback(times, this))
    }

    /**
     * Uses the same retry rule as getConfig; a final failure stops the swipe refresh and dismisses
     * the wait.
     */
    private fun initUser(times: Int = 0) {
        HttpUtils.get(Contans.USER_INFO(), null, object : HttpUtils.HttpUtilsCallback {
            override fun onFailure(call: Call, e: Exception) {
                if (e is IOException && times < Contans.RETRY_TIMES) {
                    handler.postDelayed({
                        initUser(times+1)
                    },1000)
                } else {
                    host.binding.homeCenter.swipe.isRefreshing = false
                    host.dismissWait()
                }

            }

            override fun onResponse(call: Call, response: String) {
                // Both indicators are cleared for every response, before ret is examined.
                host.dismissWait()
                host.binding.homeCenter.swipe.isRefreshing = false
                val json = JSON.parseObject(response)
                val ret = json.getIntValue("ret")
                if (ret == 1) {
                    val info = json.getJSONObject("info")
                    val user = info.getJSONObject("user")
                    userId = user.getString("id")
                    host.sharedPreferences!!.edit().putString("userId", userId).apply()
                    val userName = user.getString("user_name")
                    val gravatar = info.getString("gravatar")
                    val email = user.getString("email")
                    val plan = user.getIntValue("class")
                    val class_expire = user.getString("class_expire")
                    // Whitespace is trimmed and only the text before the first space is kept, so a
                    // date followed by a time becomes just the date; a null class_expire leaves
                    // "-".
                    val trim = class_expire?.trim { it <= ' ' }
                    var expireDate = "-"
                    if (trim != null) {
                        val split = trim.split(" ".toRegex())
                        expireDate = split[0]
                    }

                    var ssrSubToken = info.getString("ssrSubToken")
                    // A missing token becomes an empty string, which is what gets stored and
                    // passed to refreshSub.
                    if (ssrSubToken == null) {
                        ssrSubToken = ""
                    }
                    val subUrl = info.getString("subUrl")
                    if (Contans.isV2Board()) {
                        var planName: String = ""
                        // The plan may be an object with a name or a plain string; the catch falls
                        // back to reading it as a string.
                        try {
                            val jsonObject = user.getJSONObject("plan")
                            planName = jsonObject.getString("name")
                        } catch (e: Exception) {
                            planName = user.getString("plan")
                        }

                        // Eight copies of the same name fill indices 0 to 7, so every plan class
                        // in that range maps to the one plan name.
                        VipNameUtils.setNames(arrayOf(planName,planName,planName,planName,planName,planName,planName,planName))
                    }
                    // An empty avatar URL uses the bundled icon; a failed load also falls back to
                    // it through error().
                    if (TextUtils.isEmpty(gravatar)) {
                        host.binding.homeLeft.homeHead.setImageResource(R.mipmap.icon)
                    } else {
                        host.binding.homeLeft.homeHead.load(gravatar) {
                            error(R.mipmap.icon)
                        }
                    }
                    host.binding.homeLeft.homeName.text = userName
                    host.binding.homeCenter.homePlan.text = VipNameUtils.getName(plan)
                    host.binding.homeCenter.homeUse.text = info.getString("usedTraffic")
                    host.binding.homeCenter.homeAll.text =
                        String.format("/%s", info.getString("enableTraffic"))
                    // Plan 0 or below means no subscription: the stored planId, token, subLink and
                    // refreshn are removed and ClashModel's subscription is cleared.
                    if (plan <= 0) {
                        host.sharedPreferences!!.edit().remove("planId").apply()
                        host.binding.homeLeft.shopBg.setFillColor(Color.parseColor("#FF000000"))
                        host.binding.homeLeft.plan.setText("订阅套餐")
                        host.binding.homeLeft.planNotice.setText("急速享受无限制的网路世界")
                        host.binding.homeLeft.planIcon.setImageResource(R.mipmap.home_plan_buy)
                        host.binding.homeLeft.planNotice.text = "-"

                        host.sharedPreferences!!.edit().remove("token").remove("subLink")
                            .remove("refreshn").apply()
                        ClashModel.clearSub()

                    } else {
                        // A paid plan persists the plan id and subscription details with refreshn
                        // true before refreshSub runs with the same token and URL.
                        host.sharedPreferences!!.edit().putInt("planId", plan).apply()
                        host.binding.homeLeft.shopBg.setFillColor(Color.parseColor("#FF0CBC8B"))
                        host.binding.homeLeft.plan.text = VipNameUtils.getName(plan)
                        host.binding.homeLeft.planNotice.text =
                            "于" + expireDate + "到期"
                        host.binding.homeLeft.planIcon.setImageResource(R.mipmap.plan_icon_on)
                        host.sharedPreferences!!.edit().putString("userName", userName)
                            .putString("email", email)
                            .putString("token", ssrSubToken)
                            .putString("subLink", subUrl).putBoolean("refreshn", true).apply()
                        host.refreshSub(ssrSubToken, subUrl)
                    }
                    global()
                    val betweenDays = DateUtil.daysBetween(expireDate)
                    // A negative day count shows the expired label; otherwise, for example, 12
                    // shows as "12天".
                    if (betweenDays < 0) {
                        host.binding.homeCenter.homeDay.text = "已过期"
                    } else {
                        host.binding.homeCenter.homeDay.text = String.format("%s天", betweenDays.toString())
                    }
                    val balance = user.getString("balance")
                    // A null or empty balance leaves the label's previous text in place.
                    if (balance != null) {
                        if (balance.isNotEmpty()) {
                            host.binding.homeLeft.balance.text = String.format("余额:%s", balance)
                        }
                    }
                    val class_expire_notice = user.getString("class_expire_notice")
                    if (!TextUtils.isEmpty(class_expire_notice)) {
                        host.binding.homeCenter.homeNotice.visibility = View.VISIBLE
                        host.binding.homeCenter.homeNoticeText.text = class_expire_notice
                    } else {
                        host.binding.homeCenter.homeNotice.visibility = View.GONE
                    }
                } else if (ret == -1) {
                    // ret -1 means the session is invalid; commit() writes synchronously, and the
                    // activity switches to login only if that write succeeded.
                    Toast.makeText(host, "登录状态失效", Toast.LENGTH_SHORT).show()
                    if (host.sharedPreferences!!.edit().putBoolean("login", false).commit()) {
                        host.startActivity(
                            Intent(
                                host,
                                LogInActivity::class.java
                            )
                        )
                        host.finish()
                    }
                } else {
                    // Any other ret shows the server's msg, or an empty toast when msg is null.
                    val msg = json.getString("msg")
                    Toast.makeText(host, msg ?: "", Toast.LENGTH_SHORT).show()
                }

            }
        })

    }

    /**
     * Sets the home title from appName for the host.
     */
    fun global() {
        host.binding.homeCenter.homeTitle.text = appName(host)
    }

    /**
     * Sends the scanned token together with the current userId; the callback gets the token and
     * times so it can repeat the request.
     */
    fun qrCodeLogin(token: String, times: Int = 0) {
        Log.e("HTTP_", token)
        val params = HashMap<String, String>()
        params["token"] = token
        params["userid"] = userId
        host.showWait()
        HttpUtils.post(Contans.QR_LOGIN(), params, HomeLogicQrCodeLoginCallback(times, this, token))
    }

    /**
     * Clears the login flag and the subscription token synchronously, and navigates to login only
     * when the write succeeds.
     */
    fun logOut() {
        val prefs = host.sharedPreferences
        if (prefs!!.edit().putBoolean("login", false).remove("token").commit()) {
            host.startActivity(Intent(host, LogInActivity::class.java))
            host.finish()
        }
    }


}
