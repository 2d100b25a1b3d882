/*
 * Exercises HomeActivity's VPN side under Robolectric: the subscription download becoming Clash's
 * active profile, retries and failures, connecting with consent, the running clock, mode and node
 * choice, and the update dialog. Tests share static state in ProfileManager, ClashManager and
 * Remote.broadcasts. setUp resets the snackbar singleton, and tearDown destroys every opened
 * activity and clears that state. Unlike TestKit.until, the local until() moves the main looper's
 * clock on in 100 ms steps, so delayed posts and the app's timers run. loaded() is the usual
 * precondition before a test acts.
 */
package com.github.kr328.main

import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import com.github.kr328.clash.ProfilesActivity
import com.github.kr328.clash.core.Clash
import com.github.kr328.clash.core.model.ConfigurationOverride
import com.github.kr328.clash.core.model.TunnelState
import com.github.kr328.clash.remote.Remote
import com.github.kr328.clash.service.ClashManager
import com.github.kr328.clash.service.ProfileManager
import com.github.kr328.clash.service.TunService
import com.github.kr328.clash.service.model.Profile
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.TestUtils
import com.github.kr328.main.view.SignalView
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import java.net.InetSocketAddress
import java.time.Duration

// Subscription, connect, mode and nodes, and the "version updated" dialog, run from HomeActivity
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.github.kr328.main"]) // the app's clock is the looper's
class VpnTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Holds the controllers built by homeController() and openSelect(); tearDown walks them so no
     * activity keeps running into the next test.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        // Each test starts with the grant mock answering and a saved panel login.
        TestKit.granted()
        TestKit.loggedIn()
        // Material's snackbar queue is static: a bar left "current" by an earlier test would hold back this test's bars
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
    }

    @After
    fun tearDown() {
        // runCatching lets teardown carry on when a controller is already finished or destroyed.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        // The running flag, the node selections, the session override and the VPN prepare result
        // outlive a test, so each is put back here.
        Remote.broadcasts.clashRunning = false
        ClashManager.selections.clear()
        ClashManager.patchOverride(Clash.OverrideSlot.Session, ConfigurationOverride())
        ShadowVpnService.reset()
    }

    /** Runs the main looper, its clock moving on, until [done] holds. */
    private fun until(done: () -> Boolean) {
        // 1500 steps of 100 ms allow up to 150 s of looper time; each step also sleeps 10 ms of
        // real time so background threads can deliver.
        var left = 1500
        while (!done()) {
            check(left-- > 0) { "timed out" }
            // idleFor moves the looper clock forward and runs everything due by then, including
            // delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    private fun homeController() = Robolectric.buildActivity(HomeActivity::class.java).setup().also { opened += it }
    private fun home() = homeController().get()
    // (a profile being written reads as none)
    private fun profiles() = runCatching { runBlocking { ProfileManager.queryAll() } }.getOrDefault(emptyList())
    /**
     * singleOrNull yields null when no profile, or more than one, is both active and imported.
     */
    private fun active() = profiles().singleOrNull { it.active && it.imported }

    // Account, nodes and subscription loaded: the profile is active and the subscription's finish has run
    private fun loaded(h: HomeActivity) = until {
        // All three conditions must hold in the same poll.
        active() != null && !TestKit.prefs().contains("proxies_list") && h.binding.homeCenter.homeProxy.text.isNotEmpty()
    }

    /**
     * Flattens a view tree in pre-order, root first, so snackbar views inside the decor view can
     * be found.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    /**
     * Returns the texts of every snackbar attached to the window, in tree order.
     */
    private fun snacks(a: Activity) = views(a.window.decorView).filter { it.id == com.google.android.material.R.id.snackbar_text }.map { (it as TextView).text.toString() }
    /**
     * last() picks the action view that comes last in tree order and throws if there is none.
     */
    private fun snackAction(a: Activity) = views(a.window.decorView).last { it.id == com.google.android.material.R.id.snackbar_action }
    /**
     * Returns the resource id the ImageView's drawable was created from, for comparison with
     * R.mipmap and R.drawable ids.
     */
    private fun icon(v: ImageView) = shadowOf(v.drawable).createdFromResId
    private fun connect(h: HomeActivity) {
        // A null prepare result means VpnService.prepare reports consent already given, so the
        // click starts without a consent screen.
        ShadowVpnService.setPrepareResult(null)
        h.binding.homeCenter.homeStartButton.performClick()
        // Connected means both the broadcast flag and the on icon, checked together.
        until { Remote.broadcasts.clashRunning && icon(h.binding.homeCenter.homeStartIcon) == R.mipmap.home_on }
    }

    private fun openSelect(h: HomeActivity): Pair<Intent, SelectProxyActivity> {
        h.binding.homeCenter.homeProxyLayout.performClick()
        // The node list is started for a result; its intent is returned so the test can later
        // deliver that result back to HomeActivity.
        val open = shadowOf(h).nextStartedActivityForResult.intent
        assertEquals(SelectProxyActivity::class.java.name, open.component!!.className)
        return open to Robolectric.buildActivity(SelectProxyActivity::class.java, open).setup().also { opened += it }.get()
    }

    @Test
    fun subscriptionBecomesTheActiveFileProfile() {
        // A profile made before HomeActivity starts; the subscription must replace it rather than
        // sit beside it.
        val old = runBlocking { ProfileManager.create(Profile.Type.File, "old") }
        val h = home()
        loaded(h)
        // single() fails unless exactly one profile remains.
        val p = profiles().single()
        assertNotEquals(old, p.uuid)
        assertEquals(Profile.Type.File, p.type)
        // The downloaded config is written as config.yaml in the profile's folder under
        // ProfileManager.root.
        assertTrue(ProfileManager.root.resolve("${p.uuid}/config.yaml").readText().contains("香港 01"))
    }

    @Test
    fun failedDownloadIsRetriedThenShownAndAFailedCommitRemovesTheProfile() {
        val h = home()
        loaded(h)
        var hits = 0
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Declares 100 bytes, sends 1 and closes, so every download from this URL ends short;
            // hits counts the attempts.
            createContext("/cut") { ex -> hits++; ex.sendResponseHeaders(200, 100); ex.responseBody.write(1); ex.close() }
            // A complete response whose config has no proxies: the download succeeds and the
            // commit fails.
            createContext("/bad") { ex -> val b = "rules: []\n".toByteArray(); ex.sendResponseHeaders(200, b.size.toLong()); ex.responseBody.use { it.write(b) } }
            start()
        }
        try {
            // without a subscription URL the panel's getclash URL is built from the token
            val before = active()!!.uuid
            h.refreshSub("demo0123456789abcdef", "")
            until { active()?.uuid.let { it != null && it != before } }

            // The truncated body fails with OkHttp's end-of-stream error, shown in a snackbar once
            // every retry is spent.
            h.refreshSub("t", "http://127.0.0.1:${server.address.port}/cut")
            until { "unexpected end of stream" in snacks(h).joinToString() }
            // Counts one first try plus RETRY_TIMES retries; with RETRY_TIMES at 2, hits would be
            // 3.
            assertEquals(1 + Contans.RETRY_TIMES, hits)
            // A failed download leaves the previous active profile in place.
            assertTrue(active() != null)

            h.refreshSub("t", "http://127.0.0.1:${server.address.port}/bad")
            // A config that fails to commit leaves no profile at all, and Clash's error text is
            // shown.
            until { profiles().isEmpty() && "Configuration has no proxies or proxy-providers" in snacks(h) }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun connectAsksConsentStartsTheClockShowsTrafficAndStops() {
        val h = home()
        loaded(h)
        val c = h.binding.homeCenter
        // No prepare result is set yet, so the click asks for VPN consent through a
        // started-for-result activity and Clash is not started.
        c.homeStartButton.performClick()
        until { shadowOf(h).peekNextStartedActivityForResult() != null }
        val consent = shadowOf(h).nextStartedActivityForResult
        assertEquals(HomeActivity.REQUEST_CODE, consent.requestCode)
        assertFalse(Remote.broadcasts.clashRunning)

        ShadowVpnService.setPrepareResult(null)
        // Consent is given: prepare now returns null, and RESULT_OK lets the start go on.
        shadowOf(h).receiveResult(consent.intent, Activity.RESULT_OK, null)
        until { icon(c.homeStartIcon) == R.mipmap.home_on }
        // Started services form a queue; the sequence drains it and keeps the last TunService
        // start.
        val started = generateSequence { shadowOf(app).nextStartedService }.last { it.component?.className == TunService::class.java.name }
        // Robolectric does not run started services, so TunService is created and sent its start
        // command here.
        Robolectric.buildService(TunService::class.java, started).create().startCommand(0, 1)
        // the clock ticks each 0.5 s from the start (just passed): 3725.8 s later it reads 1 h 2 min 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_725_800))
        assertEquals("01:02:05", c.homeStartStatus.text.toString())
        // No traffic passed, so both rates read zero bytes per second.
        assertEquals("0 Bytes/s", c.homeUp.text.toString())
        assertEquals("0 Bytes/s", c.homeDown.text.toString())

        c.homeStartButton.performClick()
        until { icon(c.homeStartIcon) == R.mipmap.home_off }
        assertFalse(Remote.broadcasts.clashRunning)
        // Stopping resets the clock to zero and leaves no snackbar.
        assertEquals("00:00:00", c.homeStartStatus.text.toString())
        assertTrue(snacks(h).isEmpty())
    }

    @Test
    fun vpnStartedWhileHomeWasAwayShowsOnReturn() {
        val c = homeController()
        val h = c.get()
        loaded(h)
        connect(h)
        h.binding.homeCenter.homeStartButton.performClick()
        until { icon(h.binding.homeCenter.homeStartIcon) == R.mipmap.home_off }
        c.pause().stop()
        // ActivityManager now lists TunService as running while home is stopped.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(
            ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, TunService::class.java) }))
        c.restart().resume()
        // On return, the icon follows that running TunService.
        assertEquals(R.mipmap.home_on, icon(h.binding.homeCenter.homeStartIcon))
    }

    @Test
    fun startButtonBranches() {
        val h = home()
        val start = h.binding.homeCenter.homeStartButton
        // The plan text means the account has loaded while the profile may still be downloading; a
        // click then only shows this toast.
        until { h.binding.homeCenter.homePlan.text.isNotEmpty() }
        start.performClick()
        assertEquals("配置文件下载中，请稍等", ShadowToast.getTextOfLatestToast())
        loaded(h)

        // no profile: the subscription is refreshed first, nothing started
        runBlocking { ProfileManager.delete(active()!!.uuid) }
        start.performClick()
        until { active() != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(Remote.broadcasts.clashRunning)

        // no active profile: the message's action opens Clash's profiles
        runBlocking { ProfileManager.delete(active()!!.uuid); ProfileManager.create(Profile.Type.File, "inactive") }
        start.performClick()
        until { "未选择配置文件" in snacks(h) }
        snackAction(h).performClick()
        assertEquals(ProfilesActivity::class.java.name, shadowOf(h).nextStartedActivity.component!!.className)

        // an unexpected stop shows the failure
        Remote.broadcasts.stopped("tun: device lost")
        until { h.getString(R.string.clash_start_failure) in snacks(h) }
    }

    @Test
    fun modeIsSavedPatchedIntoTheOverrideAndReappliedWhenTheProfileLoads() {
        val h = home()
        loaded(h)
        // Reads the mode from Clash's session override, where the mode buttons write.
        val session = { ClashManager.queryOverride(Clash.OverrideSlot.Session).mode }
        h.binding.homeCenter.global.performClick()
        // Global mode puts the current node into the GLOBAL group and saves 1 under mode.
        until { session() == TunnelState.Mode.Global && ClashManager.selections["GLOBAL"] == "香港 01" }
        assertEquals(1, TestKit.prefs().getInt("mode", -1))
        // a node chosen in global mode goes to GLOBAL
        val select = openSelect(h).second
        // Child 1 is the second node in list order, 日本 01.
        select.binding.list.getChildAt(1).performClick()
        until { ClashManager.selections["GLOBAL"] == "日本 01" }

        // Selections are cleared, so the switch to rule mode must put the chosen node into Proxy
        // itself; rule mode saves 0.
        ClashManager.selections.clear()
        h.binding.homeCenter.rule.performClick()
        until { session() == TunnelState.Mode.Rule && ClashManager.selections["Proxy"] == "日本 01" }
        assertEquals(0, TestKit.prefs().getInt("mode", -1))

        // global saved, Clash back to its defaults: loading the profile applies the saved mode and node again
        h.binding.homeCenter.global.performClick()
        until { session() == TunnelState.Mode.Global }
        // Clash is reset to rule mode with no selections; connecting loads the profile, which must
        // restore the saved global mode and node.
        ClashManager.patchOverride(Clash.OverrideSlot.Session, ConfigurationOverride(TunnelState.Mode.Rule))
        ClashManager.selections.clear()
        connect(h)
        until { session() == TunnelState.Mode.Global && ClashManager.selections["GLOBAL"] == "日本 01" }
    }

    @Test
    fun nodesShowCachedThenFetchedAndAreChosenInSelectProxy() {
        // A cached list and current node as an earlier run would leave them; 缓存 01 exists only in
        // the cache.
        TestKit.prefs().edit().putString("currentProxy", "日本 01").putString("proxies_list",
            """[{"name":"缓存 01","text":"在线","node_ip":"127.0.0.1:1"},{"name":"日本 01","text":"在线","node_ip":"127.0.0.1:1"}]""").commit()
        // HomeActivity is only created here, so the text listener and the first click come before
        // it starts.
        Contans.setBASE(TestKit.panel.url()) // known since the login screen
        val hc = Robolectric.buildActivity(HomeActivity::class.java).create().also { opened += it }
        val h = hc.get()
        val c = h.binding.homeCenter
        val shown = ArrayList<String>()
        c.homeProxy.doAfterTextChanged { shown += it.toString() }

        // no list yet: says so and fetches again (the cache first)
        c.homeProxyLayout.performClick()
        hc.start().postCreate(null).resume().visible()
        until { "提示" in snacks(h) }
        snackAction(h).performClick()
        assertEquals("无可选节点", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text)

        loaded(h)
        until { c.homeSignal.bars == 4 }
        // The first name shown is the cached current node.
        assertEquals("日本 01", shown.first())
        assertEquals(R.drawable.flag_jp, icon(c.homeProxyIcon))

        val (open, select) = openSelect(h)
        val list = select.binding.list
        // The fetched list replaces the cache: three panel nodes in order, with 缓存 01 gone.
        assertEquals(listOf("香港 01", "日本 01", "美国 01"), (0 until list.adapter!!.itemCount).map {
            (list.findViewHolderForAdapterPosition(it) as com.github.kr328.main.adapter.ProxyAdapter.ViewHolder).binding.itemName.text.toString() })
        val found = { word: String -> select.binding.search.setText(word); shadowOf(Looper.getMainLooper()).idle(); list.adapter!!.itemCount }
        // The search filters by name: 01 matches all 3, 德国 none, and 美国 one.
        assertEquals(listOf(3, 0, 1), listOf("01", "德国", "美国").map(found))
        // The last search left only 美国 01, so child 0 is that node. Picking it saves currentProxy,
        // selects it in Proxy, and finishes with RESULT_OK.
        list.getChildAt(0).performClick()
        assertEquals("美国 01", TestKit.prefs().getString("currentProxy", null))
        until { ClashManager.selections["Proxy"] == "美国 01" }
        assertTrue(select.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(select).resultCode)

        // Delivering the result makes home show the new node's name and flag, with zero signal
        // bars.
        shadowOf(h).receiveResult(open, Activity.RESULT_OK, null)
        assertEquals("美国 01", c.homeProxy.text.toString())
        assertEquals(R.drawable.flag_us, icon(c.homeProxyIcon))
        assertEquals(0, c.homeSignal.bars)
    }

    @Test
    fun unreachableNodeMeasuresNoDelay() {
        // Port 1 on loopback is unreachable, and a null address gives the same answer; that answer
        // gives zero bars.
        assertEquals("超时", TestUtils.ping("127.0.0.1:1"))
        assertEquals("超时", TestUtils.ping(null))
        val signal = SignalView(app)
        signal.setDelay("超时")
        assertEquals(0, signal.bars)
    }

    @Test
    fun updatedVersionDialogOnceAndItsOkRefreshesTheSubscription() {
        // Moving the package's lastUpdateTime 60 000 ms later is what makes this start show the
        // version-updated dialog.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).lastUpdateTime += 60_000
        val h = home()
        // Lists the update dialogs still showing, found by their message text.
        val tips = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().filter {
            it.isShowing && views(it.window!!.decorView).any { v -> (v as? TextView)?.text == h.getString(R.string.version_updated) } } }
        until { tips().isNotEmpty() }
        loaded(h)
        connect(h)
        val before = active()!!.uuid
        TestKit.prefs().edit().putString("currentProxy", "日本 01").commit()

        // OK stops the VPN, shows the node saved in prefs, and replaces the active profile.
        tips().single().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { !Remote.broadcasts.clashRunning && h.binding.homeCenter.homeProxy.text == "日本 01" }
        until { active()?.uuid.let { it != null && it != before } }

        // Forgetting earlier dialogs means tips() sees only what the second start shows, and none
        // is expected.
        ShadowDialog.reset()
        val again = home()
        until { again.binding.homeCenter.homePlan.text.isNotEmpty() }
        assertTrue(tips().isEmpty())
    }

    @Test
    fun resumeAnHourLaterRefreshesTheSubscriptionAndRestartsTheVpn() {
        val c = homeController()
        val h = c.get()
        loaded(h)
        connect(h)
        val before = active()!!.uuid
        // 61 minutes of looper time puts the last subscription refresh more than an hour back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61))
        // Pause and resume make onResume start the refresh with a toast: the VPN stops, then runs
        // again once the new profile is active.
        c.pause().resume()
        assertEquals("开始更新订阅", ShadowToast.getTextOfLatestToast())
        assertFalse(Remote.broadcasts.clashRunning)
        until { active()?.uuid.let { it != null && it != before } && Remote.broadcasts.clashRunning }
    }
}
