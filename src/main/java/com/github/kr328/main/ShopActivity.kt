/*
 * Shows the plan list screen. onCreate starts ShopLogic with this activity, and plans attaches an
 * adapter over the given plans. Tapping a plan opens BuySubActivity with that plan as JSON.
 */
package com.github.kr328.main

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.github.kr328.main.adapter.SubAdapter
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.bean.Plan
import com.github.kr328.main.databinding.ActivityShopBinding

class ShopActivity : BaseActivity() {
    lateinit var binding: ActivityShopBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatus(false)
        binding = ActivityShopBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener { finish() }
        binding.list.layoutManager = LinearLayoutManager(this)
        // The list gets no adapter here, so it stays empty until plans is called.
        ShopLogic(this).shop()
    }

    fun plans(plans: MutableList<Plan>) {
        binding.list.adapter = SubAdapter(this, plans) {
            startActivity(Intent(this, BuySubActivity::class.java).putExtra("data", JSON.toJSONString(plans[it])))
        }
    }
}
