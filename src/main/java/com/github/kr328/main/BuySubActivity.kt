/*
 * Shows a subscription plan passed as JSON in the "data" extra and lets the user pick a billing
 * period, a payment method and an optional coupon before BuySubLogic sends the purchase. The
 * chosen period is kept in item, the method in payType and the accepted coupon code in coupon.
 * BuySubLogic reads these values when a button is pressed and writes back through coupon() once
 * the server accepts a code. The price view also holds state: it shows the list price or the
 * coupon total, and its text is what placeOrder sends.
 */
package com.github.kr328.main

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSON
import com.github.kr328.main.adapter.PayAdapter
import com.github.kr328.main.adapter.PeriodAdapter
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.bean.Pay
import com.github.kr328.main.bean.Plan
import com.github.kr328.main.bean.UseCoupon
import com.github.kr328.main.databinding.ActivityBuySubBinding
import com.github.kr328.main.dialog.NoticeDialog
import com.github.kr328.main.utils.parseJson
import com.github.kr328.main.utils.toast

class BuySubActivity : BaseActivity() {
    /**
     * Parsed once, on first access; the !! makes the activity throw if it was started without a
     * "data" extra.
     */
    private val plan: Plan by lazy {
        intent.getStringExtra("data")!!.parseJson(Plan::class.java)
    }
    /**
     * Method key sent to the server; the value "wallet" routes buying to balance payment instead
     * of a gateway order.
     */
    private var payType = ""
    private val logic = BuySubLogic(this)

    private lateinit var binding: ActivityBuySubBinding
    private val pays = ArrayList<Pay>()
    /**
     * Code the server has accepted for the current item; empty means no coupon. It is cleared
     * whenever the period changes, because the discount was quoted for one specific item.
     */
    private var coupon = ""
    /**
     * Stays null when the plan has no items; the coupon and buy handlers check it and prompt the
     * user instead.
     */
    private var item: Plan.Item? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatus(true)
        binding = ActivityBuySubBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    private fun initView() {
        binding.back.setOnClickListener {
            finish()
        }
        binding.name.text = plan.name
        val pricing = plan.items
        // With no items the header shows placeholders and item stays null, so buying is blocked
        // later.
        if (pricing.isNullOrEmpty()) {
            binding.money.text = "--"
            binding.per.text = ""
        } else {
            binding.money.text = pricing[0].price
            binding.per.text = String.format("/%s", pricing[0].content?.class_expireComment ?: "")
        }
        if (!pricing.isNullOrEmpty()) {
            binding.price.text = pricing[0].price
            item = pricing[0]
        }
        binding.period.adapter = PeriodAdapter(
            this,
            plan.items ?: ArrayList()
        ) {
            // Picking a period drops any applied coupon and hides its details, since the quote
            // belonged to the previous item. The price falls back to the new item's list price.
            binding.price.text = plan.items!![it].price
            item = plan.items!![it]
            coupon = ""
            binding.couponInfo.visibility = View.GONE
            binding.money.text = plan.items!![it].price
            binding.per.text = String.format("/%s", plan.items!![it].content?.class_expireComment ?: "")
        }
        // Gateways come from a cached "payments" JSON object, and each key is offered only when
        // its value is non-empty, so a missing or blank entry hides that option.
        getSharedPreferences()?.let {
            it.getString("payments", null)?.let {
                JSON.parseObject(it).let {
                    if (!TextUtils.isEmpty(it.getString("alipay"))) {
                        Pay().let {
                            it.type = "alipay"
                            it.name = "支付宝"
                            pays.add(it)
                        }
                    }
                    if (!TextUtils.isEmpty(it.getString("wechat"))) {
                        Pay().let {
                            it.type = "wechat"
                            it.name = "微信"
                            pays.add(it)
                        }
                    }
                }
            }
        }
        // The wallet option is appended after any gateways, so it comes last in the list.
        Pay().let {
            it.type = "wallet"
            it.name = "余额"
            pays.add(it)
        }
        binding.pay.adapter = PayAdapter(this, pays) {
            payType = pays[it].type
        }
        if (pays.isEmpty()) {
            binding.type.visibility = View.GONE
        } else {
            binding.type.visibility = View.VISIBLE
            // payType defaults to the first entry, so a configured gateway is chosen over the
            // wallet until the user taps another.
            payType = pays[0].type
        }


        binding.useCoupon.setOnClickListener {
            val input = binding.coupon.text.toString()
            // An empty code is rejected locally. A coupon also needs a selected item, because the
            // server quotes it per shop id and cycle.
            if (input.isEmpty()) {
                toast("请输入优惠券码", this)
                return@setOnClickListener
            }
            item?.let {
                logic.coupon(it, input)
            } ?: run {
                toast("请选择支付周期", this)
            }
        }

        binding.buy.setOnClickListener {
            if (null == item) {
                toast("请选择支付周期", this)
                return@setOnClickListener
            }
            // Switching to a different plan replaces the current subscription, so ask first
            val planId = getSharedPreferences()!!.getInt("planId", 0)
            if (planId != 0 && planId != item!!.id) {
                NoticeDialog(
                    this,
                    "请注意，变更订阅会导致当前订阅被新订阅覆盖",
                    "变更提示",
                    "確定",
                    "取消"
                ).apply {
                    setOnSelect {
                        // Only a positive choice goes on to pay; cancelling leaves every selection
                        // unchanged.
                        if (it) {
                            if (payType == "wallet") {
                                logic.yuePay(item!!, coupon)
                            } else {
                                // The displayed price text is sent, so after a coupon it is the
                                // server's discounted total rather than the list price.
                                logic.placeOrder(item!!, coupon, payType, binding.price.text.toString())
                            }
                        }
                    }
                }.show()
            } else {
                if (payType == "wallet") {
                    logic.yuePay(item!!, coupon)
                } else {
                    logic.placeOrder(item!!, coupon, payType, binding.price.text.toString())
                }
            }
        }
    }

    /**
     * Called by BuySubLogic after the server accepts a code. It stores the code for later purchase
     * calls and shows the balance, discount and total from the reply, and the total replaces the
     * price that placeOrder will send.
     */
    fun coupon(coupon:String,useCoupon: UseCoupon) {
        this.coupon = coupon
        binding.couponInfo.visibility = View.VISIBLE
        binding.yue.text = useCoupon.balance_price
        binding.youhui.text = useCoupon.coupon_price
        binding.price.text = useCoupon.total
    }
}
