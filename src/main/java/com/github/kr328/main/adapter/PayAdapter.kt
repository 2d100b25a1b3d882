/*
 * Supplies a list view with one row per Pay item, inflating a binding on first use and reusing it
 * through the view's tag afterwards. Each row shows an icon, chosen from bundled resources, an
 * SVG-capable loader or the default loader, plus the item's name. A border marks the row whose
 * position matches a selection index. Tapping a row updates that index, reports the position to
 * the optional callback and redraws the list.
 */
package com.github.kr328.main.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.load
import com.github.kr328.main.R
import com.github.kr328.main.bean.Pay
import com.github.kr328.main.databinding.ItemPayBinding

class PayAdapter(private val context: Context, private val pays: List<Pay>, private val onSelect: ((Int) -> Unit)?) : BaseAdapter() {

    class ViewHolder(val binding: ItemPayBinding)
    /**
     * Starts at 0, so the first item is highlighted before any tap.
     */
    private var select = 0
    override fun getCount(): Int {
        return pays.size
    }

    override fun getItem(position: Int): Any {
        return pays[position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so ids only match items while the list is unchanged.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view: View
        val holder: ViewHolder

        if (convertView == null) {
            val binding = ItemPayBinding.inflate(LayoutInflater.from(context), parent, false)
            holder = ViewHolder(binding)
            view = holder.binding.root
            // Keeping the holder on the tag lets a recycled view skip inflation on later binds.
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }
        val pay = pays[position]
        if (TextUtils.isEmpty(pay.icon)) {
            // No icon URL: pick a bundled icon by the payment method's name
            when (pay.name ?: "") {
                "支付宝" -> holder.binding.icon.setImageResource(R.mipmap.alipay)
                "微信" -> holder.binding.icon.setImageResource(R.mipmap.weixin)
                else -> holder.binding.icon.setImageResource(R.mipmap.pay)
            }
        } else if (pay.icon?.endsWith(".svg") == true) {
            // SVG icons need a loader with the SVG decoder registered
            val imageLoader = ImageLoader.Builder(context)
                .componentRegistry {
                    add(SvgDecoder(context))
                }
                .build()
            holder.binding.icon.load(pay.icon, imageLoader)
        } else {
            holder.binding.icon.load(pay.icon)
        }
        holder.binding.name.text = pay.name
        // Both branches set the border on every bind, because a recycled view may still carry
        // another position's highlight; a match gets an opaque green border and the rest a fully
        // transparent one.
        if(position ==  select){
            holder.binding.bg.borderColor = Color.parseColor("#FF0CBC8B")
        }else{
            holder.binding.bg.borderColor = Color.parseColor("#00000000")
        }
        // The listener is replaced on each bind so it captures this row's position, and
        // notifyDataSetChanged rebinds every row so the old highlight clears.
        holder.binding.root.setOnClickListener {
            select = position
            onSelect?.invoke(position)
            notifyDataSetChanged()
        }
        return view
    }

}
