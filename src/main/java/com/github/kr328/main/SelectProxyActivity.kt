/*
 * Shows a searchable list of proxies that arrives as a JSON array in the "data" extra, and lets
 * the user pick one. Picking a proxy saves its name to shared preferences and hands it to
 * ClashModel.setSelector. The screen then returns RESULT_OK and closes. While open, the screen is
 * registered with DataRoad, and a REFRESH_SUB_FINISH event replaces the list with the array in
 * that event's own "data" extra. It unregisters in onDestroy.
 */
package com.github.kr328.main

import android.content.Intent
import android.os.Bundle
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.github.kr328.main.adapter.ProxyAdapter
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.bean.Proxy
import com.github.kr328.main.data.DataRoad
import com.github.kr328.main.data.DataRoadReceiver
import com.github.kr328.main.databinding.ActivitySelectProxyBinding
import com.github.kr328.main.model.ClashModel
import com.github.kr328.main.utils.toast

class SelectProxyActivity : BaseActivity(), DataRoadReceiver, ProxyAdapter.OnItemSelect {
    lateinit var binding: ActivitySelectProxyBinding
    private val proxies = ArrayList<Proxy>()
    /**
     * The adapter holds this same list object, so receive can clear and refill it and then only
     * needs to notify.
     */
    private val adapter = ProxyAdapter(this, proxies, this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transparentStatus(false)
        binding = ActivitySelectProxyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.back.setOnClickListener { finish() }
        binding.list.layoutManager = LinearLayoutManager(this)
        binding.list.adapter = adapter
        // Each text change passes the whole current text to the adapter's search.
        binding.search.doAfterTextChanged { adapter.setSearch(it.toString()) }
        proxies.addAll(JSON.parseArray(intent.getStringExtra("data"), Proxy::class.java))
        if (proxies.isEmpty()) toast("无可选节点", this)
        DataRoad.register(this)
    }

    override fun onSelect(proxy: Proxy) {
        getSharedPreferences()!!.edit().putString("currentProxy", proxy.name).apply()
        ClashModel.setSelector(this, proxy.name)
        setResult(RESULT_OK)
        finish()
    }

    override fun receive(name: String?, data: Intent?) {
        if (name != "REFRESH_SUB_FINISH") return
        proxies.clear()
        proxies.addAll(JSON.parseArray(data!!.getStringExtra("data"), Proxy::class.java))
        adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        DataRoad.unRegister(this)
        super.onDestroy()
    }
}
