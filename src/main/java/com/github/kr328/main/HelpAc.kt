/*
 * Lists the user's help tickets in a RecyclerView set up with BRV. The toolbar menu opens
 * HelpAddAc, and the navigation button closes the screen. Each row tints its status badge
 * according to the status text, and tapping a row opens HelpDetailAc for that ticket. The list is
 * fetched again through HelpLogic in every onResume, so tickets added elsewhere show up on return.
 */
package com.github.kr328.main

import android.content.Intent
import android.os.Bundle
import android.text.Html
import com.drake.brv.utils.bindingAdapter
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup
import com.github.kr328.main.base.BaseActivity
import com.github.kr328.main.databinding.AcHelpOrderBinding
import com.github.kr328.main.databinding.ItemMyHelpOrderBinding

class HelpAc : BaseActivity() {
    lateinit var binding: AcHelpOrderBinding
    lateinit var logic: HelpLogic
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AcHelpOrderBinding.inflate(layoutInflater)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        // Any menu item opens the add screen; returning true marks the click as handled.
        binding.toolbar.setOnMenuItemClickListener {
            startActivity(Intent(this,HelpAddAc::class.java))
            true
        }
        setContentView(binding.root)
        logic = HelpLogic(this)
        binding.rv.linear().setup {
            addType<HelpOrderEntity>(R.layout.item_my_help_order)
            onBind {
                val m = getModel<HelpOrderEntity>()
                val vb = getBinding<ItemMyHelpOrderBinding>()
                vb.status.text = m.status
                // Statuses are matched as exact strings. Any status other than these two,
                // including an empty one, gets the waiting colour.
                if (m.status == "关闭")
                {
                    vb.status.backgroundTintList = resources.getColorStateList(R.color.closed_color,null)
                }else if (m.status == "开启"){
                    vb.status.backgroundTintList = resources.getColorStateList(R.color.replied_color,null)
                }else{
                    vb.status.backgroundTintList = resources.getColorStateList(R.color.waiting_color,null)
                }
                // Ticket content is rendered as HTML rather than plain text.
                vb.message.text = Html.fromHtml(m.content)
                vb.name.text = m.title

            }

            R.id.layout.onClick {
                val m = getModel<HelpOrderEntity>()
                startActivity(
                    Intent(context, HelpDetailAc::class.java)
                        .putExtra("id", m.id.toString())
                )


            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The whole model list is replaced on each resume instead of being merged.
        logic.list {
            binding.rv.bindingAdapter.models = it
        }
    }
}
