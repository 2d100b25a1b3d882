/*
 * Tests the shop reached from Home, buying through BuySubActivity, the older ShopOldActivity and
 * Plan.Item's content parsing, against TestKit's panel server. Each test starts with the licence
 * granted, HomeActivity.PAYED false and PANEL cleared, then logs in. It waits until Home shows a
 * balance and payments are saved before clicking through. texts() flattens a view tree into its
 * visible, non-blank texts, which most checks compare against. keepingAccounts restores the
 * server's users after a purchase, and flakyPanel puts a local proxy in front of the server that
 * breaks off its first answers.
 */
package com.github.kr328.main

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.github.kr328.main.bean.Plan
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.HttpUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import panel.PanelServer
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

// The shop (from Home's shop entry), buying a plan, and the old shop, against the panel stand-in.
@RunWith(RobolectricTestRunner::class)
class ShopBuyTest {
    @Before
    fun grant() {
        TestKit.granted()
        // PAYED is static and set by the pay dialog's confirm button, so it must be reset before
        // each test.
        HomeActivity.PAYED = false
        Contans.setPANEL(null) // a fresh start straight into Home
    }

    /**
     * Depth-first in child order: a hidden view hides its whole subtree, and views that are
     * neither TextView nor ViewGroup contribute nothing.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** Home as the user sees it after a prior login, config and account loaded. */
    private fun home(email: String = "demo@example.com", pwd: String = "demo12345"): ActivityController<HomeActivity> {
        TestKit.loggedIn(email, pwd)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Home counts as loaded only when the balance label has its 余额 prefix and a payments key
        // has been stored.
        TestKit.until { home.get().binding.homeLeft.balance.text.startsWith("余额") && TestKit.prefs().contains("payments") }
        return home
    }

    private fun shop(home: HomeActivity): ShopActivity {
        home.binding.homeLeft.homeLeftShop.performClick()
        val shop = Robolectric.buildActivity(ShopActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Waits for items and for laid-out children, since buy() clicks a child by its index.
        TestKit.until { (shop.binding.list.adapter?.itemCount ?: 0) > 0 && shop.binding.list.childCount > 0 }
        return shop
    }

    /**
     * plan is a child index in the shop list, so that row must already be laid out.
     */
    private fun buy(shop: ShopActivity, plan: Int): BuySubActivity {
        shop.binding.list.getChildAt(plan).performClick()
        return Robolectric.buildActivity(BuySubActivity::class.java, shadowOf(shop).nextStartedActivity).setup().get()
    }

    private fun shownDialog(): Dialog {
        // Only a dialog that is showing and has a tv_title view counts, so dialogs without that
        // view are passed over.
        TestKit.until { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<View>(R.id.tv_title) != null } == true }
        return ShadowDialog.getLatestDialog()
    }

    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The price text is found next to the buy button, through the button's parent.
     */
    private fun BuySubActivity.price() = (findViewById<View>(R.id.buy).parent as View).findViewById<TextView>(R.id.price).text.toString()

    /** Runs [block] and puts the stand-in's accounts back as they were (a purchase changes balance and plan). */
    private fun keepingAccounts(block: () -> Unit) {
        // users is private in PanelServer, so it is read by reflection; the objects in it are the
        // server's own and are edited in place.
        val users = PanelServer::class.java.getDeclaredField("users").apply { isAccessible = true }.get(TestKit.panel) as JSONArray
        // Each user is cloned, and finally every object is cleared and refilled from its clone by
        // index, so users must not be added or removed in between.
        val saved = users.map { (it as JSONObject).clone() }
        try {
            block()
        } finally {
            users.forEachIndexed { i, u -> (u as JSONObject).run { clear(); putAll(saved[i]) } }
        }
    }

    @Test
    fun shopListsPlansAndOpensBuy() {
        val shop = shop(home().get())
        assertEquals(listOf("基础套餐", "15.00", "/月", "精品路线", "高清播放", "客服支持", "2台设备"), texts(shop.binding.list.getChildAt(0)))
        assertEquals(listOf("高级套餐", "30.00", "/月", "全部路线", "4K播放", "客服优先", "5台设备"), texts(shop.binding.list.getChildAt(1)))
        val buy = buy(shop, 1)
        assertEquals(listOf("高级套餐", "30.00", "/月"), listOf(R.id.name, R.id.money, R.id.per).map { buy.text(it) })
    }

    @Test
    fun buyOrdersTheChosenPeriodBehindThePayDialog() {
        val buy = buy(shop(home().get()), 0)
        val periods = buy.findViewById<ViewGroup>(R.id.period)
        // Basic plan periods: month at 15.00 and quarter at 40.00, each with 100GB.
        assertEquals(listOf("月付", "100GB", "¥ 15.00", "季付", "100GB", "¥ 40.00"), texts(periods))
        assertEquals(listOf("支付宝", "余额"), texts(buy.findViewById(R.id.pay)))
        // Choosing the second period, the quarter, sets money, per and price to 40.00 /季.
        periods.getChildAt(1).performClick()
        TestKit.idle()
        assertEquals(listOf("40.00", "/季", "40.00"), listOf(buy.text(R.id.money), buy.text(R.id.per), buy.price()))
        buy.findViewById<View>(R.id.buy).performClick()
        val d = shownDialog()
        assertEquals(listOf("提示", "请先完成订单支付", "已支付"), listOf(R.id.tv_head, R.id.tv_title, R.id.tv_ok).map { d.text(it) })
        // The buy click also opens a VIEW intent for the payment page, whose body must name the
        // quarter price.
        val page = shadowOf(buy).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(URL(page.dataString).readText().contains("季付 ¥40.00"))
        d.findViewById<View>(R.id.tv_ok).performClick()
        // Confirming finishes the buy screen and sets the static PAYED flag.
        assertTrue(buy.isFinishing && HomeActivity.PAYED)
    }

    @Test
    fun walletPaysAndHomeReloads() = keepingAccounts {
        val home = home()
        val buy = buy(shop(home.get()), 0)
        // The second pay method is the balance, per the labels checked in the order test.
        buy.findViewById<ViewGroup>(R.id.pay).getChildAt(1).performClick()
        buy.findViewById<View>(R.id.buy).performClick()
        val d = shownDialog()
        assertEquals(listOf("购买成功", "返回"), listOf(R.id.tv_title, R.id.tv_ok).map { d.text(it) })
        d.findViewById<View>(R.id.tv_ok).performClick()
        assertTrue(buy.isFinishing)
        // Pausing and resuming makes Home reload; 85.00 is the balance after the 15.00 month is
        // paid from it.
        home.pause().resume()
        TestKit.until { home.get().binding.homeLeft.balance.text.toString() == "余额:85.00" }
    }

    @Test
    fun oldShopShowsTabsItemsAndPaysWithTheTypedCoupon() {
        home()
        val old = TestKit.start(ShopOldActivity::class.java)
        val b = old.binding
        // Waits for both tabs and both period rows before reading.
        TestKit.until { b.tab.childCount == 2 && b.vipList.childCount == 2 }
        val lines = { listOf(b.tv1, b.tv2, b.tv3, b.tv4).map { it.text.toString() } }
        assertEquals("demo", b.name.text.toString())
        assertEquals(listOf("基础套餐", "高级套餐"), texts(b.tab))
        assertEquals(listOf("精品路线", "高清播放", "客服支持", "2台设备"), lines())
        assertEquals(listOf("月付", "¥15.00", "季付", "¥40.00"), texts(b.vipList))
        b.tab.getChildAt(1).performClick()
        TestKit.idle()
        assertEquals(listOf("月付", "¥30.00", "年付", "¥300.00"), texts(b.vipList))
        assertEquals(listOf("全部路线", "4K播放", "客服优先", "5台设备"), lines())
        b.vipList.getChildAt(1).performClick()
        // HALF halves the chosen price: the yearly 300.00 becomes 150.00 on the payment page.
        b.coupon.setText("HALF")
        (b.root as ViewGroup).let { it.getChildAt(it.childCount - 1) }.performClick()
        val d = shownDialog()
        assertEquals(listOf("请先完成订单支付", "已支付"), listOf(R.id.tv_title, R.id.tv_cancel).map { d.text(it) })
        assertTrue(URL(shadowOf(old).nextStartedActivity.dataString).readText().contains("年付 ¥150.00"))
    }

    @Test
    fun couponEmptyUnknownAcceptedAndDroppedWithThePeriod() {
        val home = home().get()
        val buy = buy(shop(home), 0)
        val use = buy.findViewById<View>(R.id.use_coupon)
        val code = buy.findViewById<EditText>(R.id.coupon)
        // An empty code is refused on the spot, so the toast is read at once; an unknown code
        // needs the server's answer, hence untilToast.
        use.performClick()
        assertEquals("请输入优惠券码", ShadowToast.getTextOfLatestToast())
        code.setText("NOPE"); use.performClick()
        TestKit.untilToast("优惠码无效")
        code.setText("HALF"); use.performClick()
        TestKit.until { buy.findViewById<View>(R.id.coupon_info).visibility == View.VISIBLE }
        // yue shows Home's balance without its 余额: prefix; with HALF, the 15.00 month gives 7.50
        // as both the discount and the price.
        assertEquals(listOf(home.binding.homeLeft.balance.text.removePrefix("余额:"), "7.50", "7.50"),
            listOf(buy.text(R.id.yue), buy.text(R.id.youhui), buy.price()))
        // Changing the period drops the coupon: the info row hides and the price returns to the
        // full 40.00.
        buy.findViewById<ViewGroup>(R.id.period).getChildAt(1).performClick()
        assertEquals(View.GONE, buy.findViewById<View>(R.id.coupon_info).visibility)
        assertEquals("40.00", buy.price())
    }

    @Test
    fun walletShortOfBalanceIsRefused() {
        // The free account cannot cover the 15.00 month, so paying from the balance is refused and
        // the screen stays open.
        val buy = buy(shop(home("free@example.com", "free12345").get()), 0)
        buy.findViewById<ViewGroup>(R.id.pay).getChildAt(1).performClick()
        buy.findViewById<View>(R.id.buy).performClick()
        TestKit.untilToast("余额不足")
        assertTrue(!buy.isFinishing)
    }

    @Test
    fun changingThePlanAsksFirstButAnotherPeriodOfTheSamePlanDoesNot() {
        val shop = shop(home().get())
        val other = buy(shop, 1)
        other.findViewById<View>(R.id.buy).performClick()
        var d = shownDialog()
        assertEquals(listOf("变更提示", "请注意，变更订阅会导致当前订阅被新订阅覆盖", "確定", "取消"),
            listOf(R.id.tv_head, R.id.tv_title, R.id.tv_ok, R.id.tv_cancel).map { d.text(it) })
        d.findViewById<View>(R.id.tv_cancel).performClick()
        TestKit.idle()
        assertNull(shadowOf(other).nextStartedActivity)
        other.findViewById<View>(R.id.buy).performClick()
        shownDialog().findViewById<View>(R.id.tv_ok).performClick()
        TestKit.until { shadowOf(other).peekNextStartedActivity() != null }
        val same = buy(shop, 0)
        same.findViewById<ViewGroup>(R.id.period).getChildAt(1).performClick()
        same.findViewById<View>(R.id.buy).performClick()
        TestKit.until { shadowOf(same).peekNextStartedActivity() != null }
        assertEquals("请先完成订单支付", shownDialog().text(R.id.tv_title))
    }

    @Test
    fun planItemContentParsingAndPeriodNames() {
        // Round-trips content and year_price through JSON into a Plan.Item and returns its parsed
        // content.
        val content = { c: Any?, price: String? ->
            JSON.parseObject(JSON.toJSONString(mapOf("content" to c, "year_price" to price)), Plan.Item::class.java).content
        }
        // class_expire in days gives the period name: 30, 60, 90, 180, 360 and 720 have fixed
        // names, another number such as 45 becomes 45天, and text passes through unchanged.
        val names = listOf("30", "60", "90", "180", "360", "720", "45", "季度").map { content("{\"class_expire\":\"$it\"}", null).class_expireComment }
        assertEquals(listOf("月", "两月", "季", "半年", "年", "两年", "45天", "季度"), names)
        // Content that is not JSON becomes content_extra as is, and a year_price alone makes the
        // period name 年.
        content("不是 JSON", "99").let { assertEquals(listOf("不是 JSON", "年"), listOf(it.content_extra, it.class_expireComment)) }
        // No content gives a null extra and an empty name, and a content_extra of "[]" is dropped
        // to null.
        content(null, null).let { assertNull(it.content_extra); assertEquals("", it.class_expireComment) }
        assertNull(content("{\"content_extra\":\"[]\"}", null).content_extra)
    }

    @Test
    fun periodDetailDialogAndPayMethodsFromTheSavedConfig() {
        // Both items share id 9; only the first has a detail text and only the second a transfer
        // amount.
        val items = listOf(
            mapOf("id" to 9, "name" to "包月", "price" to "9.90", "content" to "{\"class_expire\":\"30\",\"content_extra\":\"每月 50GB\"}"),
            mapOf("id" to 9, "name" to "包年", "price" to "99.00", "transfer_enable" to "600GB", "content" to "{\"class_expire\":\"360\"}"))
        val plan = JSON.toJSONString(mapOf("name" to "测试套餐", "items" to items))
        val open = { payments: String? ->
            TestKit.prefs().edit().putString("payments", payments).commit()
            Robolectric.buildActivity(BuySubActivity::class.java, Intent(RuntimeEnvironment.getApplication(), BuySubActivity::class.java)
                .putExtra("data", plan)).setup().get()
        }
        // With no payments saved, only the balance method shows; the saved alipay and wechat
        // values decide which extra methods appear.
        val buy = open(null)
        assertEquals(listOf("余额"), texts(buy.findViewById(R.id.pay)))
        assertEquals(listOf("测试套餐", "9.90", "/月"), listOf(R.id.name, R.id.money, R.id.per).map { buy.text(it) })
        val periods = buy.findViewById<ViewGroup>(R.id.period)
        // A period with content_extra shows a 详情 link where the transfer would be; clicking the
        // 600GB row's trans view opens no dialog.
        assertEquals(listOf("包月", "¥ 9.90", "详情", "包年", "600GB", "¥ 99.00"), texts(periods))
        periods.getChildAt(1).findViewById<View>(R.id.trans).performClick()
        assertNull(ShadowDialog.getLatestDialog())
        periods.getChildAt(0).findViewById<View>(R.id.detail).performClick()
        val d = shownDialog()
        assertEquals(listOf("详情", "每月 50GB", "确定"), listOf(R.id.tv_head, R.id.tv_title, R.id.tv_ok).map { d.text(it) })
        assertEquals(View.GONE, d.findViewById<View>(R.id.tv_cancel).visibility)
        assertEquals(listOf("微信", "余额"), texts(open("{\"alipay\":\"\",\"wechat\":\"1\"}").findViewById(R.id.pay)))
        assertEquals(listOf("支付宝", "微信", "余额"), texts(open("{\"alipay\":\"1\",\"wechat\":\"1\"}").findViewById(R.id.pay)))
    }

    /** A panel address whose first [failures] answers break off (an IOException for the app); later ones are the panel's. */
    private fun flakyPanel(failures: Int, hits: AtomicInteger) = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Port 0 lets the system pick a free port. The first failures answers promise 100 bytes
        // but send one before closing, so the app's read fails.
        createContext("/") { ex ->
            if (hits.incrementAndGet() <= failures) return@createContext ex.run { sendResponseHeaders(200, 100); responseBody.run { write('{'.code); flush() }; close() }
            // Later requests go to the panel with the same path and Authorization header, and its
            // body is sent back unchanged.
            val c = URL(TestKit.panel.url() + ex.requestURI.path.substring(1)).openConnection()
            c.setRequestProperty("Authorization", ex.requestHeaders.getFirst("Authorization"))
            val body = c.getInputStream().readBytes()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        start()
    }

    @Test
    fun shopRetriesAFailedRequestAndShowsNoPlansWhenRefused() {
        TestKit.loggedIn()
        // ShopActivity is started directly, not through Home, so the token is set here; the
        // finally block clears it.
        HttpUtils.token = TestKit.prefs().getString("userToken", "")
        val open = { failures: Int, hits: AtomicInteger ->
            val flaky = flakyPanel(failures, hits)
            Contans.setBASE("http://127.0.0.1:${flaky.address.port}/")
            TestKit.start(ShopActivity::class.java).also { shop ->
                TestKit.until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); !ShadowDialog.getLatestDialog().isShowing }
                flaky.stop(0)
            }
        }
        try {
            val twice = AtomicInteger()
            // Two failures then success: three requests in all and both plans listed.
            assertEquals(2, open(2, twice).binding.list.adapter!!.itemCount)
            assertEquals(3, twice.get())
            val always = AtomicInteger()
            val given = open(9, always)
            // With nine failures the shop gives up after four requests and sets no adapter.
            assertEquals(listOf(4, null), listOf(always.get(), given.binding.list.adapter))
            Contans.setBASE(TestKit.panel.url())
            // A stale token makes the panel refuse the request, which leaves an adapter with zero
            // items.
            HttpUtils.token = "stale"
            val refused = TestKit.start(ShopActivity::class.java)
            TestKit.until { refused.binding.list.adapter != null }
            assertEquals(0, refused.binding.list.adapter!!.itemCount)
        } finally {
            HttpUtils.token = ""
        }
    }
}
