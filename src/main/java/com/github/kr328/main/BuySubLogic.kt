/*
 * Sends BuySubActivity's three purchase requests, a coupon quote, a gateway order and a wallet
 * payment, and applies each reply back to that activity. Each call builds a parameter map from the
 * selected Plan.Item, shows the wait indicator before the request and dismisses it first in both
 * callbacks. Replies are JSON where "ret" equal to 1 means success. Any other value shows the
 * server's "msg" as a toast. A coupon or order success that lacks its "data" or "url" field also
 * shows "msg". Payment paths set HomeActivity.PAYED and let the user close the activity.
 */
package com.github.kr328.main

import android.content.Intent
import android.net.Uri
import com.alibaba.fastjson.JSON
import com.github.kr328.main.bean.Plan
import com.github.kr328.main.bean.UseCoupon
import com.github.kr328.main.dialog.NoticeDialog
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.HttpUtils
import com.github.kr328.main.utils.toast
import okhttp3.Call

class BuySubLogic(val host: BuySubActivity) {


    /**
     * The item's id and cycle are sent so the discount matches that period. On success the "data"
     * string is parsed into UseCoupon and passed with the code to host.coupon. That is the only
     * place the code gets stored, so a rejected code leaves the earlier state unchanged.
     */
    fun coupon(item: Plan.Item, coupon: String) {
        HashMap<String, Any>().let {
            it["shopid"] = item.id
            it["shopcoupon"] = coupon
            it["cycle"] = item.cycle
            host.showWait()
            HttpUtils.get(Contans.COUPON(), it, object : HttpUtils.HttpUtilsCallback {
                override fun onFailure(call: Call, e: Exception) {
                    host.dismissWait()
                    toast("使用优惠券失败", host)
                }

                override fun onResponse(call: Call, response: String) {
                    host.dismissWait()
                    JSON.parseObject(response).let {
                        if (it.getIntValue("ret") == 1) {
                            it.getString("data")?.let {
                                host.coupon(coupon, JSON.parseObject(it, UseCoupon::class.java))
                            } ?: run { toast(it.getString("msg"), host) }
                        } else {
                            toast(it.getString("msg"), host)
                        }
                    }
                }

            })
        }
    }


    /**
     * Creates an order with an external gateway. price is the text currently shown and shopauto is
     * always "0". A successful reply must carry a non-empty url, which jumpPay then opens.
     */
    fun placeOrder(item: Plan.Item, coupon: String, type: String, price: String) {
        HashMap<String, Any>().let {
            it["shopid"] = item.id
            it["price"] = price
            it["shopauto"] = "0"
            it["shopcoupon"] = coupon
            it["cycle"] = item.cycle
            it["type"] = type
            host.showWait()
            HttpUtils.post(Contans.PURCHASE(), it, object : HttpUtils.HttpUtilsCallback {
                override fun onFailure(call: Call, e: Exception) {
                    host.dismissWait()
                    toast("创建订单失败", host)
                }

                override fun onResponse(call: Call, response: String) {
                    host.dismissWait()
                    JSON.parseObject(response).let {
                        when (it.getIntValue("ret")) {
                            1 -> {
                                it.getString("url").let { url ->
                                    if (url.isNullOrEmpty()) {
                                        toast(it.getString("msg"), host)
                                    } else {
                                        jumpPay(url)
                                    }
                                }
                            }
                            else -> {
                                toast(it.getString("msg"), host)
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * Pays from the account balance in a single request, so no URL is involved. Success is
     * confirmed with a dialog that shows the server message, or a default text when it is absent.
     */
    fun yuePay(item: Plan.Item, coupon: String) {
        HashMap<String, Any>().let {
            it["shopid"] = item.id
            it["shopcoupon"] = coupon
            it["cycle"] = item.cycle
            host.showWait()
            HttpUtils.post(Contans.YUE_PAY(), it, object : HttpUtils.HttpUtilsCallback {
                override fun onFailure(call: Call, e: Exception) {
                    host.dismissWait()
                    toast("余额支付失败", host)
                }

                override fun onResponse(call: Call, response: String) {
                    host.dismissWait()
                    JSON.parseObject(response).let {
                        if (it.getIntValue("ret") == 1) {
                            // Set as soon as the server confirms and before the dialog opens, so
                            // it holds even if the user never taps the dialog.
                            HomeActivity.PAYED = true
                            NoticeDialog(
                                host,
                                it.getString("msg") ?: "支付完成",
                                ok = "返回"
                            ).apply {
                                setOnSelect {
                                    HomeActivity.PAYED = true
                                    // Only a positive choice closes the purchase screen; PAYED is
                                    // already true either way.
                                    if (it) host.finish()
                                }
                            }.show()
                        } else {
                            toast(it.getString("msg"), host)
                        }
                    }
                }

            })
        }
    }

    private fun jumpPay(url: String) {
        // The dialog is shown before the view intent starts, so it is waiting when the user comes
        // back from the payment page. Tapping its button marks PAYED without any server check of
        // the order.
        NoticeDialog(host, "请先完成订单支付", ok = "已支付").apply {
            setOnSelect {
                HomeActivity.PAYED = true
                if (it) host.finish()
            }
        }.show()
        // An ACTION_VIEW intent with the order URL hands the payment page to whichever app handles
        // that URL.
        Intent().let {
            it.action = Intent.ACTION_VIEW
            val uri = Uri.parse(url)
            it.data = uri
            host.startActivity(it)
        }
    }

}
