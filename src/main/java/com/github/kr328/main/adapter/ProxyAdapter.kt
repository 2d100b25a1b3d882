/*
 * Shows proxies in a RecyclerView with an icon, a name and a delay label, optionally narrowed by a
 * search key. When the key is non-empty, both the item count and each bind filter the proxies by a
 * case-sensitive substring match on the name, so positions index into the same filtered list.
 * setSearch stores the key and rebinds every row. Tapping a row passes its proxy to the
 * OnItemSelect listener.
 */
package com.github.kr328.main.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.github.kr328.main.bean.Proxy
import com.github.kr328.main.databinding.ItemProxyBinding
import com.github.kr328.main.utils.IconUtils
import kotlin.random.Random

class ProxyAdapter(
    private val context: Context,
    private val proxies: List<Proxy>,
    private val onSelect: OnItemSelect?
) : RecyclerView.Adapter<ProxyAdapter.ViewHolder>() {

    interface OnItemSelect {
        fun onSelect(proxy: Proxy)
    }

    class ViewHolder(val binding: ItemProxyBinding) : RecyclerView.ViewHolder(binding.root)

    private var key = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemProxyBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    fun setSearch(key: String) {
        this.key = key
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val proxy: Proxy = if (TextUtils.isEmpty(key)) {
            proxies[position]
        } else {
            proxies.filter { it.name.contains(key) }[position]
        }

        holder.binding.itemIcon.setImageResource(IconUtils.getInstance().getIcon(proxy.name))

        holder.binding.itemName.text = if (TextUtils.isEmpty(key)) {
            proxy.name
        } else {
            // Both name and key are HTML-encoded before replacing, so the key still matches inside
            // the escaped name, and every match is wrapped in a blue font tag.
            val encodedKey = TextUtils.htmlEncode(key)
            HtmlCompat.fromHtml(
                TextUtils.htmlEncode(proxy.name).replace(encodedKey, "<font color=\"blue\">$encodedKey</font>"),
                HtmlCompat.FROM_HTML_MODE_LEGACY,
                null,
                null
            )
        }

        // The upper bound of nextInt is exclusive, so each bind shows a value from 30 to 100.
        val delay = Random.nextInt(30, 101)

        holder.binding.itemSignal.setDelay("${delay}ms")

        holder.binding.root.setOnClickListener {
            onSelect?.onSelect(proxy)
        }
    }

    override fun getItemCount(): Int {
        return if (TextUtils.isEmpty(key)) {
            proxies.size
        } else {
            proxies.filter { it.name.contains(key) }.size
        }
    }
}
