/*
 * Shows one support ticket's message thread and lets the user reply to it. HelpLogic fetches the
 * ticket named by the intent's id extra, and its message list becomes the RecyclerView's models,
 * with each row picking a layout by sender. Sending a reply posts it, clears the input, then
 * fetches the detail again so the list shows the new message.
 */
package com.github.kr328.main

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.databinding.AcHelpOrderDetailBinding
import com.github.kr328.main.databinding.ItemHelpOrderDetailBinding
import com.github.kr328.main.databinding.ItemHelpOrderDetailMeBinding
import com.github.kr328.main.utils.toast
import java.text.SimpleDateFormat
import java.util.Date

class HelpDetailAc : BaseActivity() {
    lateinit var binding: AcHelpOrderDetailBinding
    lateinit var logic: HelpLogic
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AcHelpOrderDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val id = intent.getStringExtra("id")
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // When no userId is stored, each message's user_id is compared against the empty default.
        val user_id = getSharedPreferences()!!.getString("userId","")
        logic = HelpLogic(this)
        binding.send.setOnClickListener {
            val content = binding.message.text.toString()
            if (content.isEmpty()) {
                toast("请输入内容回复工单",this)
                return@setOnClickListener
            }
            // Fetching again, rather than appending the reply locally, keeps the list matching the
            // server's thread; a missing id extra is sent as an empty string.
            logic.update(id ?: "",content){
                binding.message.setText("")
                logic.getDetail(id ?: ""){ data ->
                    if (data.status == "关闭") {
                        binding.inputLayout.visibility = View.GONE
                    }
                    binding.rv.bindingAdapter.models = data.message
                }
            }
        }
        // Setup installs the adapter whose models both getDetail callbacks assign, so it runs
        // before the first load.
        binding.rv.linear().setup {
            // Own messages use the "me" layout
            addType<Message> {
                if (it.user_id == user_id) R.layout.item_help_order_detail_me else R.layout.item_help_order_detail
            }
            onBind {
                when (itemViewType) {
                    R.layout.item_help_order_detail -> {
                        val data = getModel<Message>()
                        getBinding<ItemHelpOrderDetailBinding>().apply {
                            time.text = data.created_at
                            message.text = data.content
                        }
                    }
                    R.layout.item_help_order_detail_me -> {
                        val data = getModel<Message>()
                        getBinding<ItemHelpOrderDetailMeBinding>().apply {
                            time.text = data.created_at
                            message.text = data.content
                        }
                    }
                }
            }
        }
        // Initial load; the same status check and model assignment run again after each reply.
        logic.getDetail(id ?: ""){ data ->
            if (data.status == "关闭") {
                binding.inputLayout.visibility = View.GONE
            }
            binding.rv.bindingAdapter.models = data.message
        }
    }

    /**
     * Formats epoch milliseconds in the default locale and time zone as year-month-day
     * hours:minutes:seconds.
     */
    fun millis2String(millis: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf.format(Date(millis))
    }
}
