/*
 * Lists apps with icon, label and package name, lets the user toggle a check mark on each app, and
 * filters and sorts on demand. applyFilter rebuilds the shown list from the full apps list each
 * time. The set of selected package names is kept apart, so marks survive filtering.
 */
package com.github.kr328.main.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.github.kr328.main.databinding.ItemPackageBinding

class PackagesAdapter(
    private val context: Context,
    private val apps: List<AppInfo>
) : RecyclerView.Adapter<PackagesAdapter.ViewHolder>() {

    class AppInfo(val packageName: String, val label: String, val icon: Drawable, val installTime: Long, val updateTime: Long, val isSystem: Boolean)

    enum class Sort { NAME }

    class ViewHolder(val binding: ItemPackageBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Keyed by package name, not position, so marks stay correct after shown changes.
     */
    private val selected = HashSet<String>()
    private var shown = apps

    fun getSelectedPackages(): Collection<String> = selected

    fun applyFilter(keyword: String, sort: Sort, decrease: Boolean, systemApp: Boolean) {
        val comparator: Comparator<AppInfo> = when (sort) {
            Sort.NAME -> compareBy { it.label }
        }
        // Matching ignores case and checks the label or the package name. An empty keyword matches
        // every app. System apps pass only when systemApp is true.
        shown = apps.filter { (systemApp || !it.isSystem) && (it.label.contains(keyword, true) || it.packageName.contains(keyword, true)) }
            .sortedWith(if (decrease) comparator.reversed() else comparator)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemPackageBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val app = shown[position]
        holder.binding.icon.setImageDrawable(app.icon)
        holder.binding.label.text = app.label
        holder.binding.packageName.text = app.packageName
        holder.binding.checkbox.isChecked = app.packageName in selected
        holder.binding.root.setOnClickListener {
            // remove returns false when the name was absent, so one tap toggles: an absent name is
            // added and a present one is dropped.
            if (!selected.remove(app.packageName)) selected.add(app.packageName)
            holder.binding.checkbox.isChecked = app.packageName in selected
        }
    }

    override fun getItemCount(): Int {
        return shown.size
    }
}
