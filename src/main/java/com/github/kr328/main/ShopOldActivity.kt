/*
 * Shows purchase options grouped into tabs, loads them from Contans.SHOP and submits the chosen
 * option to Contans.PURCHASE. initData builds one tab per key from shops.keys, stores each key's
 * options in map and its four description lines in desc, then shows the first key. A tab click
 * copies that key's options into items, the list the adapter displays, and resets select. onPay
 * then orders items[select]. onCreate shows the wait indicator before initData, and the response
 * handler dismisses it.
 */
package com.github.kr328.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.BaseAdapter
import android.widget.TextView
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.github.kr328.main.adapter.SingleAdapter
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.bean.VipItem
import com.github.kr328.main.databinding.ActivityShopOldBinding
import com.github.kr328.main.dialog.NoticeDialog
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.HttpUtils
import com.github.kr328.main.utils.parseArray
import com.github.kr328.main.view.ConnerLayout
import java.io.IOException
import okhttp3.Call

class ShopOldActivity : BaseActivity() {
    lateinit var binding: ActivityShopOldBinding
    private lateinit var adapter: BaseAdapter
    private val map = mutableMapOf<String, List<VipItem>>()
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private val items = mutableListOf<VipItem>()
    /**
     * Position in items of the highlighted option; reset to 0 whenever a tab switches the list.
     */
    internal var select = 0
    /**
     * Per key, the lines shown in tv1 to tv4.
     */
    private val desc = mutableMapOf<String, List<String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatus(false)
        binding = ActivityShopOldBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initView creates the adapter that the response handler in initData notifies, so it has
        // to run first.
        initView()
        showWait()
        initData()
    }

    private fun initView() {
        // Falls back to an empty name when nothing is stored.
        binding.name.text = getSharedPreferences()!!.getString("userName", "")



        // Each row shows day and price; only the row at select gets the blue border, every other
        // row gets the fixed colour.
        adapter = object : SingleAdapter<VipItem>(this, R.layout.item_vip, items) {
            override fun onItem(holder: ViewHolder?, position: Int) {
                val item = getItem(position)
                holder?.run {
                    view(R.id.day, TextView::class.java).text = item.day
                    view(R.id.price, TextView::class.java).text = "¥" + item.price
                    if (select == position)
                        view(R.id.conner, ConnerLayout::class.java).borderColor =
                            resources.getColor(R.color.blue)
                    else
                        view(R.id.conner, ConnerLayout::class.java).borderColor = 0x10FFFFFF
                    // Tapping a row moves select and redraws every row, so exactly one border is
                    // highlighted.
                    itemView.setOnClickListener {
                        select = position
                        notifyDataSetChanged()
                    }
                }
            }
        }
        binding.vipList.adapter = adapter
    }

    /**
     * Orders the highlighted option: coupon text comes from the input field, shopauto is always
     * "0", and cycle is null unless the item was read under V2Board.
     */
    fun onPay(v: View) {
        val item = items[select]
        val params = HashMap<String, String?>()
        params["shopid"] = item.id
        params["price"] = item.price
        params["shopauto"] = "0"
        params["shopcoupon"] = binding.coupon.text.toString()
        params["cycle"] = item.cycle
        showWait()
        HttpUtils.post(Contans.PURCHASE(), params, object : HttpUtils.HttpUtilsCallback {
            override fun onFailure(call: Call, e: Exception) {
                dismissWait()
                Toast.makeText(this@ShopOldActivity, "创建订单失败", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(call: Call, response: String) {
                dismissWait()
                val json = JSON.parseObject(response)
                // On ret 1 the notice dialog is shown and the returned url is opened in an
                // external viewer through ACTION_VIEW.
                if (json.getIntValue("ret") == 1) {
                    val url = json.getString("url")
                    NoticeDialog(
                        this@ShopOldActivity,
                        title = "请先完成订单支付",
                        cancel = "已支付"
                    ).show()
                    Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = Uri.parse(url)
                        startActivity(this)
                    }
                } else {
                    // Any other ret shows the server's msg, or an empty toast text when msg is
                    // missing.
                    Toast.makeText(this@ShopOldActivity, json.getString("msg") ?: "", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        })
    }

    private fun initData() {
        HttpUtils.get(Contans.SHOP(), null, object : HttpUtils.HttpUtilsCallback {
            override fun onFailure(call: Call, e: Exception) {
                // IOException reschedules the whole request after one second with no retry count;
                // any other exception only logs and dismisses the wait.
                if (e is IOException) binding.vipList.postDelayed({ initData() }, 1000)
                else {
                    Log.e("Http_", "e:", e)
                    dismissWait()
                }
            }

            override fun onResponse(call: Call, response: String) {
                dismissWait()
                val json = JSON.parseObject(response)
                // A ret other than 1 leaves the screen unchanged.
                if (json.getIntValue("ret") == 1) {
                    val shops = json.getJSONObject("shops")
                    val keys = JSON.parseArray(shops.getString("keys"), String::class.java)
                    Log.e("Http_", "keys_size:${keys.size}")
                    // With no keys, the method returns before any tab or list is built.
                    if (keys.size == 0) return;
                    // Cleared so a reload keeps no lines for keys that are gone.
                    desc.clear()
                    // A parse failure anywhere in desc is swallowed: desc may be partly filled and
                    // the text views keep their layout text, but the tabs are still built.
                    try {
                        val jsonArray = shops.getJSONArray("desc")
                        for (i in keys.indices) {
                            desc[keys[i]] = jsonArray.getString(i).parseArray(String::class.java)
                        }
                        if (desc.isNotEmpty()) {
                            // The first key's four lines are shown until a tab is clicked.
                            binding.tv1.text = desc[keys[0]]?.get(0) ?: ""
                            binding.tv2.text = desc[keys[0]]?.get(1) ?: ""
                            binding.tv3.text = desc[keys[0]]?.get(2) ?: ""
                            binding.tv4.text = desc[keys[0]]?.get(3) ?: ""
                        }
                    } catch (e: Exception) {

                    }
                    val data = shops.getJSONObject("data")
                    val firstKey = keys[0]
                    // The tab strip is rebuilt from scratch on every successful load.
                    binding.tab.removeAllViews()
                    for (key in keys) {
                        // This local list shadows the field; the click listener below captures it,
                        // so each tab keeps its own options.
                        val items = mutableListOf<VipItem>()
                        val array = data.getJSONArray(key)
                        for (j in 0 until array.size) {
                            val itemJson = array.getJSONObject(j)
                            val item = VipItem().also { items.add(it) }
                            item.id = itemJson.getString("id")
                            item.day = itemJson.getString("name")
                            item.price = itemJson.getString("price")
                            // cycle is read only under V2Board and stays null otherwise.
                            if (Contans.isV2Board())
                                item.cycle = itemJson.getString("cycle")
                        }
                        map[key] = items
                        val itemView = LayoutInflater.from(this@ShopOldActivity)
                            .inflate(R.layout.item_tav, binding.tab, false) as TextView
                        // The first tab starts highlighted, matching the list loaded into items
                        // after the loop.
                        itemView.setBackgroundColor(if (key == firstKey) 0x15FFFFFF else 0)
                        itemView.text = key
                        binding.tab.addView(itemView)
                        itemView.setOnClickListener {
                            // Highlights the clicked tab and clears every other one.
                            repeat(binding.tab.childCount) {
                                val child = binding.tab.getChildAt(it)
                                child.setBackgroundColor(if (child == itemView) 0x15FFFFFF else 0)
                            }
                            // select is reset before the list is swapped so it stays a valid index
                            // for the new list.
                            select = 0
                            this@ShopOldActivity.items.clear()
                            this@ShopOldActivity.items.addAll(items)
                            adapter.notifyDataSetChanged()
                            val list = desc[key]
                            if (list != null) {
                                binding.tv1.text = list[0]
                                binding.tv2.text = list[1]
                                binding.tv3.text = list[2]
                                binding.tv4.text = list[3]
                            } else {
                                binding.tv1.text = "精品路线"
                                binding.tv2.text = "高清播放"
                                binding.tv3.text = "客服优先"
                                binding.tv4.text = "多台设备"
                            }
                        }
                    }
                    items.clear()
                    // The loop always stored keys[0] in map, so this lookup finds a list.
                    items.addAll(map[firstKey]!!)
                    adapter.notifyDataSetChanged()
                }
            }
        })
    }

}
