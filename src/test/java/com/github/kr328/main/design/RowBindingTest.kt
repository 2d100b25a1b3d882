/*
 * Checks that the design module's data-binding row classes show their model's values and wire
 * their click listeners. Each row is made through bind(), which inflates the layout and asks the
 * design module's mapper for its binding before applying the model setters. shown() then flattens
 * the visible views into the texts a user would read, for comparison with the expected strings.
 * The first test also clicks views and checks the order of names in clicked. The second changes
 * the shared ObservableCurrentTime and a ProviderState after binding, and checks that the views
 * follow without any setter being called again.
 */
package com.github.kr328.main.design

import android.graphics.drawable.ColorDrawable
import android.view.*
import android.widget.CompoundButton
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.github.kr328.clash.core.model.*
import com.github.kr328.clash.design.R
import com.github.kr328.clash.design.databinding.*
import com.github.kr328.clash.design.model.*
import com.github.kr328.clash.design.ui.ObservableCurrentTime
import com.github.kr328.clash.service.model.Profile
import com.github.kr328.main.DataBinderMapperImpl
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.*

// Clash's design row bindings, made by the design module's mapper (as the app's mapper lists it) from their
// row layouts, show their model's values and wire their clicks.
@RunWith(RobolectricTestRunner::class)
class RowBindingTest {
    // Wrapped in the app theme so theme attributes used by the row layouts resolve during
    // inflation.
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.github.kr328.main.R.style.AppTheme)
    // Takes the design module's mapper from those the app's mapper lists. single() fails unless
    // exactly one matches.
    private val mapper = DataBinderMapperImpl().collectDependencies().single { it is com.github.kr328.clash.design.DataBinderMapperImpl }
    private val hour = 3600_000L
    // Shared clock for every elapsed-time text. update() moves its value forward and notifies the
    // bound rows.
    private val now = ObservableCurrentTime()
    // One drawable instance, so the test can check by identity that it became the icon's
    // background.
    private val icon = ColorDrawable(0xFF00FF00.toInt())
    private val clicked = ArrayList<String>()
    // Each listener appends its name, so the test can assert both which listeners fired and in
    // what order.
    private fun on(name: String) = View.OnClickListener { clicked += name }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewDataBinding> bind(layout: Int, set: T.() -> Unit): T =
        (mapper.getDataBinder(null, LayoutInflater.from(context).inflate(layout, null), layout) as T).apply(set)

    /** The texts a user sees in the row, in layout order ("[x]" / "[ ]" for a check box or radio button). */
    private fun shown(b: ViewDataBinding, v: View = b.root): List<String> = when {
        // A hidden view hides its whole subtree.
        v.visibility != View.VISIBLE -> emptyList()
        // Checked before TextView because CompoundButton is a TextView; otherwise a check box
        // would report its label instead of its state.
        v is CompoundButton -> listOf(if (v.isChecked) "[x]" else "[ ]")
        // Empty texts are dropped, so placeholder views do not add entries.
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotEmpty() })
        v is ViewGroup -> (0 until v.childCount).flatMap { shown(b, v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun eachRowShowsItsModelAndWiresItsClicks() {
        val profile = bind<AdapterProfileBinding>(R.layout.adapter_profile) {
            setProfile(Profile(UUID.randomUUID(), "订阅", Profile.Type.Url, "", true, 0, now.value - 2 * hour, true, false))
            setCurrentTime(now); setClicked(on("profile")); setMenu(on("menu"))
        }
        // The elapsed text comes from two hours before now.
        assertEquals(listOf("[x]", "订阅", "URL", "2 小时前"), shown(profile))
        val file = bind<AdapterFileBinding>(R.layout.adapter_file) {
            setFile(File("f", "config.yaml", 2048, now.value - 72 * hour, false))
            setCurrentTime(now); setOpen(on("open")); setMore(on("more"))
        }
        // 2048 bytes divided by 1024 shows as 2.00 KiB. 72 hours shows as 3 days.
        assertEquals(listOf("config.yaml", "2.00 KiB", "3 天前"), shown(file))
        val app = bind<AdapterAppBinding>(R.layout.adapter_app) { setApp(AppInfo("org.mozilla.firefox", "Firefox", icon)); setSelected(true) }
        assertEquals(listOf("Firefox", "org.mozilla.firefox", "[x]"), shown(app))
        val sideload = bind<AdapterSideloadProviderBinding>(R.layout.adapter_sideload_provider) { setAppInfo(AppInfo("a.b", "Ab", icon)) }
        assertEquals(listOf("Ab", "a.b", "[ ]"), shown(sideload))
        assertTrue(app.iconView.background === icon && sideload.iconView.background === icon)
        val log = bind<AdapterLogMessageBinding>(R.layout.adapter_log_message) {
            setMessage(LogMessage(LogMessage.Level.Warning, Date(), "dial tcp: timeout"))
        }
        // The middle entry is the message time, which depends on Date() and is skipped.
        assertEquals(listOf("Warning", "dial tcp: timeout"), shown(log).let { listOf(it[0], it[2]) })
        val maker = bind<AdapterProfileProviderBinding>(R.layout.adapter_profile_provider) { setProvider(ProfileProvider("文件", "从文件导入", icon)) }
        assertEquals(listOf("文件", "从文件导入"), shown(maker))
        val provider = bind<AdapterProviderBinding>(R.layout.adapter_provider) {
            setProvider(Provider("节点", Provider.Type.Proxy, Provider.VehicleType.HTTP, 0))
            setState(ProviderState(now.value - 5 * 60_000, false)); setCurrentTime(now); setUpdate(on("update"))
        }
        assertEquals(listOf("节点", "代理 (HTTP)", "5 分钟前"), shown(provider))
        listOf(profile.rootView, profile.menuView, file.rootView, file.menuView, provider.endView).forEach { it.performClick() }
        assertEquals(listOf("profile", "menu", "open", "more", "update"), clicked)
    }

    @Test
    fun rowsFollowTheirModelsBranchesAndObservables() {
        // an unsaved, inactive profile; a later "now" rebinds the elapsed text
        val profile = bind<AdapterProfileBinding>(R.layout.adapter_profile) {
            // 59 950 ms before now is still under a minute, so the elapsed text reads "just now".
            setProfile(Profile(UUID.randomUUID(), "本地", Profile.Type.File, "", false, 0, now.value - 59_950, false, true))
            setCurrentTime(now)
        }
        assertEquals(listOf("[ ]", "本地", "文件 (未保存)", "刚刚"), shown(profile))
        // After 100 ms the gap passes 60 s. The row is only notified through the observable's
        // update.
        Thread.sleep(100); now.update()
        assertEquals("1 分钟前", profile.elapsedView.text.toString())
        // while a provider updates, its progress shows and the update button neither shows nor reacts
        val state = ProviderState(now.value - 2 * hour, false)
        val provider = bind<AdapterProviderBinding>(R.layout.adapter_provider) {
            setProvider(Provider("规则集", Provider.Type.Rule, Provider.VehicleType.File, 0)); setState(state); setCurrentTime(now)
        }
        assertEquals(listOf("规则集", "规则 (File)", "2 小时前"), shown(provider))
        // Changing the state object alone rebinds the row; setState is not called again.
        state.updating = true
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { provider.endView.getChildAt(it).visibility })
        assertFalse(provider.endView.isClickable)
        // Resetting updatedAt to now brings the elapsed text back to "just now" along with the
        // button.
        state.updating = false; state.updatedAt = now.value
        assertEquals("刚刚", provider.elapsedView.text.toString())
        assertTrue(provider.endView.isClickable && provider.updateView.visibility == View.VISIBLE)
    }
}
