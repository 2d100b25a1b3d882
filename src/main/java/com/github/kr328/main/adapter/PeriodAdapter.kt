/*
 * Binds a list of plan periods to rows for an AdapterView, showing each period's name, price and
 * optional transfer text, and marking one row as selected. getView reuses recycled rows through a
 * ViewHolder kept in the view tag, then restyles and rewires each row from the item at its
 * position. Tapping a row updates the private selection index, reports the position to onSelect
 * and redraws the list so only the new row stays highlighted. Detail and transfer taps open a
 * notice dialog with the item's extra content.
 */
package com.github.kr328.main.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.core.text.HtmlCompat
import com.github.kr328.main.bean.Plan
import com.github.kr328.main.databinding.ItemPeriodBinding
import com.github.kr328.main.dialog.NoticeDialog

class PeriodAdapter(
    private val context: Context,
    private val periods: List<Plan.Item>,
    private val onSelect: ((Int) -> Unit)?
) : BaseAdapter() {

    companion object {
        /**
         * Opens a notice dialog with the item's extra content, falling back to an empty parsed
         * HTML text when the item has no content or its extra is null.
         */
        private fun showContent(adapter: PeriodAdapter, item: Plan.Item) {
            NoticeDialog(
                adapter.context,
                item.content?.content_extra ?: HtmlCompat.fromHtml(
                    "",
                    HtmlCompat.FROM_HTML_MODE_LEGACY,
                    null,
                    null
                ),
                "详情",
                "确定",
                ""
            ).show()
        }
    }

    class ViewHolder(val binding: ItemPeriodBinding)

    /**
     * Index of the highlighted row; it starts at 0, so the first period is highlighted before any
     * tap.
     */
    private var select = 0

    override fun getCount(): Int {
        return periods.size
    }

    override fun getItem(position: Int): Any {
        return periods[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val root: View

        if (convertView == null) {
            holder = ViewHolder(ItemPeriodBinding.inflate(LayoutInflater.from(context), parent, false))
            root = holder.binding.root
            root.tag = holder
        } else {
            root = convertView
            holder = root.tag as ViewHolder
        }

        val item = periods[position]

        holder.binding.name.text = item.name
        // The currency sign is wrapped in two small tags so it renders smaller than the price that
        // follows it.
        holder.binding.price.text = HtmlCompat.fromHtml(
            String.format("<font><small><small>¥ </small></small>%s</font>", item.price),
            HtmlCompat.FROM_HTML_MODE_LEGACY,
            null,
            null
        )

        if (position == select) {
            holder.binding.name.setTextColor(Color.parseColor("#FF0CBC8B"))
            holder.binding.price.setTextColor(Color.parseColor("#FF0CBC8B"))
            holder.binding.bg.setBorderColor(Color.parseColor("#FF0CBC8B"))
        } else {
            holder.binding.name.setTextColor(Color.parseColor("#FF000000"))
            holder.binding.price.setTextColor(Color.parseColor("#FF000000"))
            holder.binding.bg.setBorderColor(Color.parseColor("#00000000"))
        }

        // Reset first because a recycled row may still show the button from an earlier item; it
        // becomes visible only when there is no transfer text but extra content exists.
        holder.binding.detail.visibility = View.GONE
        if (TextUtils.isEmpty(item.transfer_enable)) {
            holder.binding.trans.visibility = View.GONE
            if (!TextUtils.isEmpty(item.content?.content_extra)) {
                holder.binding.detail.visibility = View.VISIBLE
            }
        } else {
            holder.binding.trans.text = item.transfer_enable
            holder.binding.trans.visibility = View.VISIBLE
        }

        // Listeners are set again on each bind because a recycled row would otherwise keep the
        // item captured for its previous position.
        holder.binding.detail.setOnClickListener {
            showContent(this, item)
        }

        holder.binding.trans.setOnClickListener {
            if (TextUtils.isEmpty(item.content?.content_extra)) {
                return@setOnClickListener
            }
            showContent(this, item)
        }

        // notifyDataSetChanged reruns getView for the visible rows, which moves the highlight from
        // the old selection to this position.
        holder.binding.root.setOnClickListener {
            select = position
            onSelect?.invoke(position)
            notifyDataSetChanged()
        }

        return root
    }
}
