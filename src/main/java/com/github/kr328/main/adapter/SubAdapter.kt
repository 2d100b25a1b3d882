/*
 * Binds subscription plans to RecyclerView cards, each showing the plan name, the first period's
 * price and expiry note, and one text row per description line. Clicking a card passes the
 * position it was bound at to onSelect.
 */
package com.github.kr328.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.github.kr328.main.bean.Plan
import com.github.kr328.main.databinding.ItemPlanBinding
import com.github.kr328.main.databinding.ItemSubBinding

class SubAdapter(
    private val context: Context,
    private val plans: List<Plan>,
    private val onSelect: ((Int) -> Unit)?
) : RecyclerView.Adapter<SubAdapter.ViewHolder>() {

    class ViewHolder(val binding: ItemPlanBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemPlanBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val plan = plans[position]

        holder.binding.name.text = plan.name

        // A plan with null or no items shows "--" and an empty note instead of a price; otherwise
        // the note is "/" followed by the first item's expire comment, or just "/" when that
        // comment is null.
        if (plan.items.isNullOrEmpty()) {
            holder.binding.money.text = "--"
            holder.binding.per.text = ""
        } else {
            holder.binding.money.text = plan.items[0].price
            holder.binding.per.text = String.format("/%s", plan.items[0].content?.class_expireComment ?: "")
        }

        // Cleared first because a recycled holder still carries the description rows of the plan
        // it showed before, and adding to them would stack the lists.
        holder.binding.content.removeAllViews()

        // Each description string inflates its own row, so a plan with three lines adds three rows
        // to the card.
        plan.desc.forEach {
            val item = ItemSubBinding.inflate(LayoutInflater.from(context))
            holder.binding.content.addView(item.root)

            item.text.text = it
        }

        holder.binding.root.setOnClickListener {
            onSelect?.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return plans.size
    }

    private fun isJsonArray(json: String?) : Boolean {
        return if (json?.startsWith("[") == true && json.endsWith("]")) {
            try {
                JSON.parseArray(json)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else {
            false
        }
    }
}
