/*
 * Robolectric tests of the home screen. TestKit prepares the login state, starts the activity,
 * waits for conditions and serves a test panel whose JSON config a test can change and then
 * restore. Results are read from the view binding, from shadows of started activities, dialogs and
 * toasts, from shared preferences and from the profile store. The tests share the panel config and
 * static flags such as HomeActivity.PAYED, so each one restores what it changes.
 */
package com.github.kr328.main

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.hardware.Camera
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alibaba.fastjson.JSON
import com.github.kr328.clash.MainActivity
import com.github.kr328.clash.NetworkSettingsActivity
import com.github.kr328.clash.service.ProfileManager
import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.util.startClashService
import com.github.kr328.main.dialog.HomeNoticeDialog
import com.github.kr328.main.dialog.ProgressViewDialog
import com.github.kr328.main.model.ClashModel
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.DateUtil
import com.github.kr328.main.utils.UpdateUtil
import com.github.kr328.main.utils.VipNameUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.client.android.CaptureActivity
import com.google.zxing.qrcode.QRCodeWriter
import im.crisp.client.Crisp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The home screen opened after a login (TestKit.loggedIn), behind the licence check (TestKit.granted).
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * Waits until the used-traffic text is filled, which marks the account as loaded. The default
     * credentials are the account with a plan that accountWithPlan checks.
     */
    private fun open(email: String = "demo@example.com", pwd: String = "demo12345"): HomeActivity {
        TestKit.granted(); TestKit.loggedIn(email, pwd)
        val home = TestKit.start(HomeActivity::class.java)
        TestKit.until { home.binding.homeCenter.homeUse.text.isNotEmpty() }
        return home
    }

    /**
     * Returns null when the click started nothing. Reading the intent removes it from the shadow's
     * queue.
     */
    private fun started(home: HomeActivity, click: View): Intent? {
        click.performClick()
        return shadowOf(home).nextStartedActivity
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString().trim()

    /**
     * True while any ProgressViewDialog is on screen.
     */
    private fun waiting() = ShadowDialog.getShownDialogs().any { it is ProgressViewDialog && it.isShowing }

    /**
     * Edits the live config in place and restores the snapshot into the same object in finally, so
     * a failing body still leaves the original config for later tests.
     */
    private fun config(edit: (com.alibaba.fastjson.JSONObject) -> Unit, body: () -> Unit) {
        val saved = TestKit.panel.config().clone()
        try { edit(TestKit.panel.config()); body() } finally { TestKit.panel.config().apply { clear(); putAll(saved) } }
    }

    @Test
    fun configReachesHome() {
        val home = open()
        val c = home.binding.homeCenter; val l = home.binding.homeLeft
        assertEquals(TestKit.panel.url(), Contans.BASE()) // mirror list, then CONFIG
        assertFalse(waiting())
        val notice = ShadowDialog.getLatestDialog() as HomeNoticeDialog
        assertTrue(notice.isShowing)
        assertEquals("公告", text(notice.window!!.decorView, R.id.tv_title))
        assertEquals("欢迎使用！新用户注册即可购买套餐。", text(notice.window!!.decorView, R.id.tv_content))
        notice.findViewById<View>(R.id.close).performClick()
        assertFalse(notice.isShowing)
        c.homeNoticeN.performClick()
        // The notice button opens a new dialog, not the one already closed.
        assertTrue(ShadowDialog.getLatestDialog().let { it is HomeNoticeDialog && it !== notice && it.isShowing })
        assertEquals(View.VISIBLE, c.homeNoticeNNew.visibility)
        assertEquals(View.VISIBLE, l.homeLeftInvite.visibility)
        assertEquals("邀请返利", l.homeLeftInvite.text.toString())
        // The about entry passes the panel URL in its "url" extra.
        assertEquals(TestKit.panel.url(), started(home, l.homeLeftAbout)!!.getStringExtra("url"))
        assertEquals(View.VISIBLE, l.homeLeftWorkOrder.visibility)
        // Checks the website id handed to the chat client.
        assertEquals("stand-in-crisp-website-id", Crisp.websiteId)
        assertEquals(View.VISIBLE, home.binding.kefu.visibility)
        assertEquals(KefuActivity::class.java.name, started(home, home.binding.kefu)!!.component!!.className)
        // Compared as parsed JSON, so key order and formatting of the saved "payments" string do
        // not matter.
        assertEquals(TestKit.panel.config().getJSONObject("payment"), JSON.parseObject(TestKit.prefs().getString("payments", null)))
    }

    @Test
    fun chatButtonIsDraggedWhereTheFingerGoes() {
        val kefu = open().binding.kefu
        val (left, top) = kefu.left to kefu.top
        // the window lies 60 px below the screen's top (a status bar): raw (screen) coordinates are 60 px lower
        fun touch(action: Int, x: Int, y: Int) = kefu.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x.toFloat(), y + 60f, 0)
            .apply { setLocation(x - kefu.left + 0f, y - kefu.top + 0f) })
        // The finger goes down 10 px inside the view and moves by (-30, -40), so the view must
        // move by the same amount. The 60 px raw offset must not leak into its position.
        touch(MotionEvent.ACTION_DOWN, left + 10, top + 10)
        touch(MotionEvent.ACTION_MOVE, left - 20, top - 30)
        TestKit.idle()
        assertEquals(left - 30 to top - 40, kefu.left to kefu.top)
    }

    @Test
    fun configSwitchesOff() = config({
        it.getJSONObject("notice").put("is_start", false); it.put("hidden_ticket", true); it.put("crisp_enable", "false")
        it.put("left_button", JSON.parseObject("""{"button1":{"status":false,"text":""},"button2":{},"button3":{}}"""))
    }) {
        val home = open()
        val c = home.binding.homeCenter; val l = home.binding.homeLeft
        assertTrue(ShadowDialog.getShownDialogs().none { it is HomeNoticeDialog })
        c.homeNoticeN.performClick()
        // The notice button opens nothing either.
        assertTrue(ShadowDialog.getShownDialogs().none { it is HomeNoticeDialog })
        assertEquals(View.GONE, c.homeNoticeNNew.visibility)
        assertEquals(View.GONE, l.homeLeftInvite.visibility)
        assertEquals(View.GONE, l.homeLeftWorkOrder.visibility)
        assertEquals(View.GONE, home.binding.kefu.visibility)
    }

    @Test
    fun accountWithPlan() {
        val home = open()
        val c = home.binding.homeCenter; val l = home.binding.homeLeft
        assertEquals("基础套餐", c.homePlan.text.toString())
        assertEquals("12.50GB", c.homeUse.text.toString())
        assertEquals("/100.00GB", c.homeAll.text.toString())
        // Computed with the same DateUtil, so the expected count does not depend on today's date.
        assertEquals("${DateUtil.daysBetween("2099-12-31")}天", c.homeDay.text.toString())
        assertEquals("基础套餐", l.plan.text.toString())
        assertEquals("于2099-12-31到期", l.planNotice.text.toString())
        assertEquals("余额:100.00", l.balance.text.toString())
        assertEquals("demo", l.homeName.text.toString())
        assertEquals(View.GONE, c.homeNotice.visibility) // no expiry notice from the panel
        assertEquals(R.mipmap.icon, shadowOf(l.homeHead.drawable).createdFromResId)
        val prefs = TestKit.prefs()
        // The subscription link is built from the panel URL and the account token and stored under
        // subLink. The plan id is stored too.
        assertEquals(TestKit.panel.url() + "api/v1/getclash?type=%E5%AE%89%E5%8D%93&token=demo0123456789abcdef", prefs.getString("subLink", null))
        assertEquals(1, prefs.getInt("planId", 0))
        // the subscription's refresh made the profile (one being written reads as none)
        TestKit.until { runCatching { runBlocking { ProfileManager.queryActive() } }.getOrNull() != null }
    }

    @Test
    fun accountReloadsOnPullAndAfterPayment() {
        TestKit.granted(); TestKit.loggedIn()
        // Built through a controller so the test can pause and resume the activity itself.
        val ctl = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = ctl.get(); val c = home.binding.homeCenter
        TestKit.until { c.homeUse.text.isNotEmpty() }
        // Clearing the text makes any reload visible as the text coming back.
        c.homeUse.text = ""
        c.swipe.isRefreshing = true
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(c.swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh() // a pull gesture
        TestKit.until { c.homeUse.text.isNotEmpty() && !c.swipe.isRefreshing }
        c.homeUse.text = ""
        ctl.pause().resume()
        // Idle, a short sleep and idle again give any background reload time to land before
        // checking that none happened.
        TestKit.idle(); Thread.sleep(300); TestKit.idle()
        assertEquals("", c.homeUse.text.toString()) // no reload without a payment
        HomeActivity.PAYED = true
        ctl.pause().resume()
        TestKit.until { c.homeUse.text.isNotEmpty() }
        // A reload triggered by the flag clears it again.
        assertFalse(HomeActivity.PAYED)
    }

    @Test
    fun accountWithoutPlanClearsSubscription() {
        // A profile and subscription prefs from an earlier plan must be wiped for an account
        // without one.
        runBlocking { ProfileManager.create(Profile.Type.File, "old") }
        TestKit.prefs().edit().putString("subLink", "x").putString("token", "t").putInt("planId", 1).commit()
        val home = open("free@example.com", "free12345")
        val c = home.binding.homeCenter; val l = home.binding.homeLeft
        assertEquals("无套餐", c.homePlan.text.toString())
        assertEquals("0天", c.homeDay.text.toString()) // class_expire "-"
        assertEquals("订阅套餐", l.plan.text.toString())
        assertEquals("-", l.planNotice.text.toString())
        assertEquals("余额:10.00", l.balance.text.toString())
        val prefs = TestKit.prefs()
        assertFalse(prefs.contains("subLink") || prefs.contains("token") || prefs.contains("planId"))
        // Waits until querying all profiles returns an empty list.
        TestKit.until { runCatching { runBlocking { ProfileManager.queryAll() } }.getOrNull()?.isEmpty() == true }
    }

    @Test
    fun expiredSessionReturnsToLogin() {
        TestKit.granted(); TestKit.loggedIn()
        // The stored session token is replaced, so the panel rejects the account request.
        TestKit.prefs().edit().putString("userToken", "expired").commit()
        val home = TestKit.start(HomeActivity::class.java)
        TestKit.until { home.isFinishing }
        assertEquals("登录状态失效", ShadowToast.getTextOfLatestToast())
        assertEquals(LogInActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // The default true means the check passes only if login is stored as false.
        assertFalse(TestKit.prefs().getBoolean("login", true))
    }

    @Test
    fun drawerEntriesOpenTheirScreens() {
        val home = open()
        val l = home.binding.homeLeft
        val base = TestKit.panel.url()
        for ((v, cls) in listOf(l.homeLeftShop to ShopActivity::class.java, l.shopBg to ShopActivity::class.java,
                l.homeLeftInvite to InviteAc::class.java, l.homeLeftSetting to NetworkSettingsActivity::class.java,
                l.homeLeftWorkOrder to HelpAc::class.java))
            assertEquals(cls.name, started(home, v)!!.component!!.className)
        started(home, l.homeLeftOfficial)!!.let {
            assertEquals(WebActivity::class.java.name, it.component!!.className); assertEquals(base, it.getStringExtra("url"))
        }
        val token = TestKit.prefs().getString("userToken", null)
        assertEquals("${base}api/v1/support?token=$token", started(home, l.homeLeftContact)!!.getStringExtra("url"))
        // The version label has a leading space and a V before the build's version name.
        assertEquals(" V${BuildConfig.VERSION_NAME}", l.version.text.toString())
        val title = home.binding.homeCenter.homeTitle
        title.performLongClick()
        // With presses at about 0 s, 2.1 s and 2.1 s, the first pair is too far apart. The second
        // press then starts a new pair, which the third completes.
        Thread.sleep(2100) // the title's clock is the wall clock
        title.performLongClick()
        assertNull(shadowOf(home).nextStartedActivity) // more than two seconds apart
        title.performLongClick()
        assertEquals(MainActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun logoutAsksThenStopsVpnAndReturnsToLogin() {
        val home = open()
        // With a null prepare result no permission activity is needed, so startClashService starts
        // the service directly.
        ShadowVpnService.setPrepareResult(null)
        startClashService(home)
        // Opens the logout dialog, checks its message and presses the given button.
        fun confirm(button: Int) {
            home.binding.homeLeft.homeLeftLogout.performClick()
            val d = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals("确定退出登录？", text(d.window!!.decorView, android.R.id.message))
            d.getButton(button).performClick(); TestKit.idle()
        }
        confirm(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(ClashModel.clashRunning && !home.isFinishing && TestKit.prefs().getBoolean("login", false))
        assertNull(shadowOf(home).nextStartedActivity)
        confirm(DialogInterface.BUTTON_POSITIVE)
        // login must be stored as false, because a missing key would read as true.
        assertFalse(ClashModel.clashRunning || TestKit.prefs().getBoolean("login", true))
        assertTrue(home.isFinishing)
        assertEquals(LogInActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    private fun scan(home: HomeActivity): Intent {
        home.binding.homeLeft.homeLeftScan.performClick(); TestKit.idle()
        // The scan entry must start an activity for a result with request code 17. Its intent is
        // returned.
        return shadowOf(home).nextStartedActivityForResult.also { assertEquals(17, it.requestCode) }.intent
    }

    /** A camera preview frame (NV21, luminance first) showing [text] as a QR code, or a blank one. */
    private fun frame(w: Int, h: Int, text: String?): ByteArray {
        // NV21 takes w × h luminance bytes plus half that again for chroma. -1 is byte 255, so the
        // blank frame is white.
        val frame = ByteArray(w * h * 3 / 2) { -1 }
        // The QR matrix is a square h pixels on a side.
        val m = text?.let { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, h, h) } ?: return frame
        // Dark modules become 0 in the luminance plane, centred across the width. A 640×480 frame
        // is offset by 80 columns.
        for (y in 0 until h) for (x in 0 until h) if (m.get(x, y)) frame[y * w + x + (w - h) / 2] = 0
        return frame
    }

    @Test
    fun qrLoginScansAndApproves() {
        val home = open()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val request = scan(home)
        assertEquals(CaptureActivity::class.java.name, request.component!!.className)
        val capture = Robolectric.buildActivity(CaptureActivity::class.java, request).setup().get()
        val surface = (capture.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as SurfaceView
        // Calls surfaceCreated on every registered callback so that openCamera runs.
        shadowOf(surface).fakeSurfaceHolder.let { h -> h.callbacks.forEach { it.surfaceCreated(h) } }
        // The activity's private camera field is read by reflection to drive its preview callback.
        val camera = CaptureActivity::class.java.getDeclaredField("camera").apply { isAccessible = true }.get(capture) as Camera
        val size = camera.parameters.previewSize
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, null))
        // The blank frame decodes to nothing, so the activity stays open.
        assertFalse(capture.isFinishing) // nothing to decode yet
        shadowOf(camera).invokePreviewCallback(frame(size.width, size.height, "bizer://scan-token-1"))
        assertTrue(capture.isFinishing)
        val result = shadowOf(capture)
        assertEquals("bizer://scan-token-1", result.resultIntent.getStringExtra("code"))
        // The capture result is handed to the home screen as if the scanner had returned.
        shadowOf(home).receiveResult(request, result.resultCode, result.resultIntent)
        TestKit.untilToast("登录成功")
        assertTrue(TestKit.panel.approved("scan-token-1"))
    }

    @Test
    fun qrLoginIgnoresOtherCodesAndShowsPanelMessage() {
        val home = open()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        ShadowToast.reset()
        // A code that does not use the expected scheme is ignored, with no toast and no wait
        // dialog.
        shadowOf(home).receiveResult(scan(home), Activity.RESULT_OK, Intent().putExtra("code", "https://example.com/scan-token-2"))
        TestKit.idle(); Thread.sleep(300); TestKit.idle()
        assertNull(ShadowToast.getTextOfLatestToast())
        assertFalse(waiting())
        // The scheme with an empty token ends in the toast checked next.
        shadowOf(home).receiveResult(scan(home), Activity.RESULT_OK, Intent().putExtra("code", "bizer://"))
        TestKit.untilToast("二维码无效")
    }

    @Test
    fun updateOfferedOnlyForNewerVersion() {
        try {
            // Sets the version the update check compares against.
            Contans.setVersion("9.9.9")
            val home = open()
            val d = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().single()
            assertEquals("发现新版本 9.9.9", text(d.window!!.decorView, androidx.appcompat.R.id.alertTitle))
            d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); TestKit.idle()
            assertEquals(Intent.ACTION_VIEW, shadowOf(home).nextStartedActivity.action)
            fun offered(v: String?): Boolean {
                Contans.setVersion(v)
                val before = ShadowDialog.getLatestDialog()
                UpdateUtil.checkUpdate(home)
                // Reports an offer only if checkUpdate showed a new latest dialog.
                return ShadowDialog.getLatestDialog() !== before
            }
            // Together these cases place the app's version at or above 3.2.3 and below 3.2.10.
            // They also show that components compare as numbers: 3.2.10 is newer than 3.2.3 even
            // though it sorts lower as a string.
            for (v in listOf("3.2.10", "3.10", "4")) assertTrue(v, offered(v))
            for (v in listOf("3.2.3", "3.2", "3.1.99", "", null)) assertFalse("$v", offered(v))
        } finally {
            // Resets the version so later tests see no update offer.
            Contans.setVersion(null)
        }
    }

    @Test
    fun daysLeftAndPlanNames() {
        val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
        val day = 86_400_000L
        // Whole days are counted from the date part only, so the time of day does not matter. An
        // expiry of "-" counts as 0.
        assertEquals(3, DateUtil.daysBetween(f.format(Date(System.currentTimeMillis() + 3 * day))))
        assertEquals(0, DateUtil.daysBetween(f.format(Date())))
        assertEquals(-1, DateUtil.daysBetween(f.format(Date(System.currentTimeMillis() - day))))
        assertEquals(0, DateUtil.daysBetween("-"))
        VipNameUtils.setNames(arrayOf("无套餐", "基础套餐", "高级套餐"))
        // Names are looked up by plan id. Ids outside the array, such as 3 or -1, give an empty
        // string.
        assertEquals(listOf("无套餐", "基础套餐", "高级套餐", "", ""), listOf(0, 1, 2, 3, -1).map { VipNameUtils.getName(it) })
    }
}
