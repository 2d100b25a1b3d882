/*
 * Drives the ticket, invite, support-page and chat screens the way a user reaches them: a click on
 * HomeActivity, then next() turns the recorded intent into a running activity of the expected
 * class. home() gives each test a granted licence and a saved login, and waits until the app
 * stores a userId. Rows are read by laying the RecyclerView out at a fixed size. panel() calls the
 * PanelServer directly with the app's saved token, either to seed tickets or to check what the app
 * sent. Started intents form a queue, so each click that opens a screen must be matched by one
 * next() in the same order.
 */
package com.github.kr328.main

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.view.View
import android.webkit.CookieManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.github.kr328.main.dialog.LevelD
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.HttpUtils
import im.crisp.client.ChatActivity
import im.crisp.client.Crisp
import okhttp3.Call
import okhttp3.Cookie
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

// Tickets (HelpAc, HelpAddAc + LevelD, HelpDetailAc), invite (InviteAc), web page (WebActivity) and chat
// (KefuActivity), each opened from HomeActivity as a user opens it, against the panel stand-in.
@RunWith(RobolectricTestRunner::class)
class TicketsInviteWebChatTest {
    private fun home(): HomeActivity {
        TestKit.granted(); TestKit.loggedIn()
        val home = TestKit.start(HomeActivity::class.java)
        // An empty userId means the account is still loading; TestKit.until pumps the main looper
        // for up to 15 s waiting for it.
        TestKit.until { TestKit.prefs().getString("userId", "")!!.isNotEmpty() }
        TestKit.idle()
        // Each nextStartedActivity call removes one recorded intent. The empty loop drops every
        // intent from startup, so the next next() sees only the test's own click.
        while (shadowOf(home).nextStartedActivity != null) Unit
        return home
    }

    /**
     * Takes the oldest recorded intent, checks that it names cls, and runs the activity through
     * setup(). With nothing recorded, assigning null to the non-null Intent throws right here.
     */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): ActivityController<T> {
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /**
     * Opens the list from the drawer's work-order item and waits until the adapter holds at least
     * one ticket, so rows() has rows to read.
     */
    private fun openList(home: HomeActivity): ActivityController<HelpAc> =
        home.binding.homeLeft.homeLeftWorkOrder.performClick().let { next(home, HelpAc::class.java) }
            .also { c -> TestKit.until { (c.get().binding.rv.adapter?.itemCount ?: 0) > 0 } }

    /**
     * A RecyclerView binds child views only for rows that fit its laid-out area. Measuring exactly
     * 1080 by 20000 px gives these short lists room, and rows come back in display order.
     */
    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 20000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * single() fails when no row, or more than one row, carries that title, so titles used here
     * must be unique in the list.
     */
    private fun row(rv: RecyclerView, title: String) = rows(rv).single { it.text(R.id.name) == title }
    /**
     * The status badge's colour is read from its background tint; the !! fails if the status view
     * has no tint list.
     */
    private fun tint(row: View) = row.findViewById<View>(R.id.status).backgroundTintList!!.defaultColor
    private fun color(id: Int) = ContextCompat.getColor(RuntimeEnvironment.getApplication(), id)
    /**
     * A row counts as own when every bit of 0x800005 is set in the gravity of the message's parent
     * LinearLayout. The assertions below rely on this being true for own rows and false for the
     * staff reply.
     */
    private fun isMe(row: View) = row.findViewById<View>(R.id.message).parent.let { (it as android.widget.LinearLayout).gravity and 0x800005 == 0x800005 }

    /** A request at the panel with the saved session, as another device of the same user would make it. */
    private fun panel(path: String, vararg form: Pair<String, String>): JSONObject {
        val c = URL(TestKit.panel.url() + path).openConnection() as HttpURLConnection
        // Uses the token TestKit.loggedIn saved, so the panel treats these requests as coming from
        // the user the app is logged in as.
        c.setRequestProperty("Authorization", TestKit.prefs().getString("userToken", ""))
        // Setting doOutput and writing a body makes HttpURLConnection send a POST; without form
        // pairs the request stays a GET.
        if (form.isNotEmpty()) {
            c.doOutput = true
            // Values are URL-encoded as UTF-8 so Chinese text and markup survive. Keys are sent as
            // written, and pairs are joined with &.
            c.outputStream.use { o -> o.write(form.joinToString("&") { it.first + "=" + URLEncoder.encode(it.second, "UTF-8") }.toByteArray()) }
        }
        // Reading inputStream throws on an HTTP error status, so a refused request fails the test
        // here.
        return JSON.parseObject(c.inputStream.readBytes().decodeToString())
    }

    /**
     * Finds the first ticket with this title in the user's list and returns its detail object, or
     * null when none matches. The tests read level from that detail.
     */
    private fun ticket(title: String): JSONObject? = panel("api/v1/user/ticket/fetch").getJSONArray("data")
        .map { it as JSONObject }.firstOrNull { it.getString("title") == title }
        ?.let { panel("api/v1/user/ticket/detail?id=" + it.getString("id")).getJSONObject("data") }

    @Test
    fun ticketListShowsStatusColoursOpensDetailAndNewTicket() {
        val list = openList(home()).get()
        // Both tickets already exist at the PanelServer for the logged-in user; row() fails if
        // either is missing.
        val open = row(list.binding.rv, "节点无法连接")
        val closed = row(list.binding.rv, "续费咨询")
        assertEquals(listOf("开启", "香港节点连不上"), listOf(open.text(R.id.status), open.text(R.id.message)))
        // The open ticket's badge is matched against replied_color and the closed one against
        // closed_color, both read from resources.
        assertEquals(color(R.color.replied_color), tint(open))
        assertEquals("关闭", closed.text(R.id.status))
        assertEquals(color(R.color.closed_color), tint(closed))

        open.performClick()
        // Clicking a row passes the ticket's id as the string extra id; the open ticket here has
        // id 1.
        assertEquals("1", next(list, HelpDetailAc::class.java).get().intent.getStringExtra("id"))
        // performIdentifierAction returns true only when the toolbar menu handled the add item,
        // which then starts HelpAddAc.
        assertTrue(list.binding.toolbar.menu.performIdentifierAction(R.id.add, 0))
        next(list, HelpAddAc::class.java)
    }

    @Test
    fun newTicketTakesPickedLevelAndListReloadsOnReturn() {
        val listCtl = openList(home())
        assertTrue(listCtl.get().binding.toolbar.menu.performIdentifierAction(R.id.add, 0))
        val add = next(listCtl.get(), HelpAddAc::class.java).get()
        // The list is paused as it would be behind HelpAddAc, so the resume() below is what
        // triggers its reload.
        listCtl.pause()
        add.binding.type.performClick()
        TestKit.idle()
        // The level picker is a LevelD fragment under the tag levelD. Once d2 is picked, the
        // fragment is gone and the tag lookup returns null.
        val picker = add.supportFragmentManager.findFragmentByTag("levelD") as LevelD
        assertTrue(picker.dialog!!.isShowing)
        picker.binding.d2.performClick()
        TestKit.idle()
        assertEquals("中级", add.binding.type.text.toString())
        assertNull(add.supportFragmentManager.findFragmentByTag("levelD"))
        add.binding.theme.setText("无法登录")
        // The description contains HTML markup; the list row later shows only its text, with the
        // tags dropped.
        add.binding.des.setText("<b>提示</b>密码错误")
        add.binding.commit.performClick()
        // untilToast waits for this exact text, so an earlier toast does not end the wait.
        TestKit.untilToast("添加成功")
        assertTrue(add.isFinishing)
        // Picking d2 is stored as level 2 at the panel, checked through panel() rather than
        // through the app's screens.
        assertEquals("2", ticket("无法登录")!!.getString("level"))

        listCtl.resume()
        // The reload is asynchronous, so the rows are laid out again on each poll until the new
        // title appears.
        TestKit.until { rows(listCtl.get().binding.rv).any { it.text(R.id.name) == "无法登录" } }
        val added = row(listCtl.get().binding.rv, "无法登录")
        assertEquals(listOf("待回复", "提示密码错误"), listOf(added.text(R.id.status), added.text(R.id.message)))
        assertEquals(color(R.color.waiting_color), tint(added))
    }

    @Test
    fun newTicketRefusesEmptyFieldsAndMapsEachLevel() {
        home()
        // HelpAddAc is built without an intent; home() has only prepared the licence and login.
        val add = Robolectric.buildActivity(HelpAddAc::class.java).setup().get()
        // Validation runs in order: an empty subject is refused first, then an empty description,
        // and the screen stays open.
        add.binding.commit.performClick()
        assertEquals("请输入主题", ShadowToast.getTextOfLatestToast())
        add.binding.theme.setText("空描述")
        add.binding.commit.performClick()
        assertEquals("请输入问题描述", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)

        // Each pair is the picker button (or none) and the level the panel must store: no pick
        // defaults to 1, d1 gives 1 and d3 gives 3.
        for ((pick, level) in listOf(null to "1", "d1" to "1", "d3" to "3")) {
            val a = Robolectric.buildActivity(HelpAddAc::class.java).setup().get()
            if (pick != null) {
                a.binding.type.performClick(); TestKit.idle()
                val p = a.supportFragmentManager.findFragmentByTag("levelD") as LevelD
                (if (pick == "d1") p.binding.d1 else p.binding.d3).performClick(); TestKit.idle()
            }
            // The title carries the pick so each round finds its own ticket. With no pick, the
            // template prints null, so the title becomes 级别null.
            a.binding.theme.setText("级别$pick"); a.binding.des.setText("x")
            a.binding.commit.performClick()
            // The activity finishes only after the panel answers, so the loop waits for that
            // before reading the level.
            TestKit.until { a.isFinishing }
            assertEquals(level, ticket("级别$pick")!!.getString("level"))
        }
    }

    @Test
    fun ticketDetailShowsOwnMessagesAndSendsReply() {
        val home = home()
        // The ticket is created at the panel before the list opens, so the list's first load
        // already contains it.
        panel("api/v1/user/ticket/save", "title" to "退款", "content" to "我要退款", "level" to "1")
        val list = openList(home).get()
        row(list.binding.rv, "退款").performClick()
        val detail = next(list, HelpDetailAc::class.java).get()
        // A fresh ticket holds exactly one message: the user's own first post.
        TestKit.until { (detail.binding.rv.adapter?.itemCount ?: 0) == 1 }
        assertTrue(isMe(rows(detail.binding.rv)[0]))
        // The reply input is shown for an open ticket; for the closed ticket below it is GONE.
        assertEquals(View.VISIBLE, detail.binding.inputLayout.visibility)

        detail.binding.send.performClick()
        // An empty reply is refused with this toast.
        assertEquals("请输入内容回复工单", ShadowToast.getTextOfLatestToast())
        detail.binding.message.setText("已付款")
        detail.binding.send.performClick()
        // Sending and reloading are asynchronous, so the wait is for the adapter to reach two
        // items.
        TestKit.until { detail.binding.rv.adapter!!.itemCount == 2 }
        assertEquals("", detail.binding.message.text.toString())
        val last = rows(detail.binding.rv)[1]
        assertEquals("已付款", last.text(R.id.message))
        assertTrue(isMe(last))
    }

    @Test
    fun closedTicketShowsOwnAndOtherLayoutsWithoutInput() {
        val list = openList(home()).get()
        row(list.binding.rv, "续费咨询").performClick()
        val detail = next(list, HelpDetailAc::class.java).get()
        TestKit.until { (detail.binding.rv.adapter?.itemCount ?: 0) == 2 }
        // Destructuring takes the first two laid-out rows: the user's question and the staff
        // answer.
        val (mine, theirs) = rows(detail.binding.rv)
        assertEquals(listOf("如何续费？", "2024-04-01 09:00:00"), listOf(mine.text(R.id.message), mine.text(R.id.time)))
        assertTrue(isMe(mine))
        assertEquals("在商店购买同一套餐即可延长到期时间", theirs.text(R.id.message))
        assertFalse(isMe(theirs))
        // A closed ticket hides the whole input area.
        assertEquals(View.GONE, detail.binding.inputLayout.visibility)
    }

    @Test
    fun inviteShowsLinkAndCodeCopiesAndShares() {
        val home = home()
        assertEquals("邀请返利", home.binding.homeLeft.homeLeftInvite.text.toString())
        home.binding.homeLeft.homeLeftInvite.performClick()
        val invite = next(home, InviteAc::class.java).get()
        // The link and code arrive from the panel asynchronously; the wait ends once the code view
        // has text.
        TestKit.until { invite.binding.code.text.isNotEmpty() }
        // The invite link is the panel's base URL plus the register route, with the invite code
        // after code=.
        val link = TestKit.panel.url() + "#/register?code=DEMO01"
        assertEquals(link, invite.binding.link.text.toString())
        assertEquals("DEMO01", invite.binding.code.text.toString())
        // Robolectric's ClipboardManager keeps the primary clip, so the copied text can be read
        // back.
        val clip = invite.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        invite.binding.copyLink.performClick()
        // Copying the link also shows a toast; the pair checks the clip text and the toast in one
        // assertion.
        assertEquals(link to "已复制", clip.primaryClip!!.getItemAt(0).text.toString() to ShadowToast.getTextOfLatestToast())
        invite.binding.copyCode.performClick()
        assertEquals("DEMO01", clip.primaryClip!!.getItemAt(0).text.toString())

        invite.binding.share.performClick()
        // With no activity handling ACTION_SEND for text/plain, sharing shows this toast and
        // starts nothing.
        assertEquals("No app available to handle this action", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(invite).nextStartedActivity)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
        // Registering a resolver for the send intent lets the share path start an activity.
        shadowOf(invite.packageManager).addResolveInfoForIntent(send, ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "share.app"; name = "share.app.Send" }
        })
        invite.binding.share.performClick()
        val chooser = shadowOf(invite).nextStartedActivity
        // Sharing wraps the send intent in a chooser; the link is the EXTRA_TEXT of the wrapped
        // intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        assertEquals(link, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun supportPageLoadsWithSessionCookiesProgressTitleAndBack() {
        val home = home()
        var token: String? = null
        // A second login through the app's own HttpUtils yields a token, and the cookie check
        // below expects it as the value of key.
        HttpUtils.post(Contans.LOGIN(), hashMapOf("email" to "demo@example.com", "passwd" to "demo12345"), object : HttpUtils.HttpUtilsCallback {
            override fun onFailure(call: Call?, e: Exception?) = throw AssertionError(e)
            override fun onResponse(call: Call?, response: String?) {
                token = JSON.parseObject(response).getJSONObject("data").getString("token")
            }
        })
        // HttpUtils answers on another thread, so the main looper is pumped until the callback has
        // set token.
        TestKit.until { token != null }
        home.binding.homeLeft.homeLeftContact.performClick()
        val web = next(home, WebActivity::class.java).get()
        // The page opened from the drawer's contact item is the support path with HttpUtils.token
        // in the query.
        val url = Contans.BASE() + "api/v1/support?token=" + HttpUtils.token
        assertEquals(url, shadowOf(web.binding.web).lastLoadedUrl)
        // CookieManager returns all cookies for the URL as one string joined by "; ", so the check
        // splits it.
        assertTrue(CookieManager.getInstance().getCookie(url).split("; ").contains("key=$token"))

        // The chrome client drives the progress bar: at 40 it is visible with progress 40. Page
        // finished hides it and copies the WebView's title into the toolbar title.
        shadowOf(web.binding.web).webChromeClient.onProgressChanged(web.binding.web, 40)
        assertEquals(View.VISIBLE to 40, web.binding.progress.visibility to web.binding.progress.progress)
        shadowOf(web.binding.web).webViewClient.onPageFinished(web.binding.web, url)
        assertEquals(View.GONE, web.binding.progress.visibility)
        assertEquals(web.binding.web.title, web.binding.title.text.toString())

        // Two history entries make canGoBack true, so the first back press calls goBack instead of
        // finishing. After that goBack, the second press finishes the activity.
        shadowOf(web.binding.web).pushEntryToHistory(url)
        shadowOf(web.binding.web).pushEntryToHistory(Contans.BASE())
        @Suppress("DEPRECATION") web.onBackPressed()
        assertFalse(web.isFinishing)
        assertEquals(1, shadowOf(web.binding.web).goBackInvocations)
        @Suppress("DEPRECATION") web.onBackPressed()
        assertTrue(web.isFinishing)
    }

    @Test
    fun webFallsBackToPanelCopiesOnlyMatchingCookiesAndGoType1OpensBrowser() {
        home()
        val base = Contans.BASE()
        // One cookie for the panel's host and one for an unrelated domain go into the persistent
        // cookie jar.
        val panelCookie = Cookie.parse(okhttp3.HttpUrl.get(base), "key=abc; Path=/")!!
        val otherCookie = Cookie.Builder().name("other").value("1").domain("other.example").build()
        SharedPrefsCookiePersistor(RuntimeEnvironment.getApplication()).saveAll(listOf(panelCookie, otherCookie))
        // A cookie already in the WebView store for the other domain is gone once WebActivity
        // starts.
        CookieManager.getInstance().setCookie("https://other.example/", "stale=1")

        // Without a url extra, WebActivity loads the panel base, and only the cookie matching that
        // host is copied into the WebView.
        val web = Robolectric.buildActivity(WebActivity::class.java).setup().get()
        assertEquals(base, shadowOf(web.binding.web).lastLoadedUrl)
        assertEquals("key=abc", CookieManager.getInstance().getCookie(base))
        assertNull(CookieManager.getInstance().getCookie("https://other.example/"))

        // The same server under another host name does not match the panel cookie's host, so
        // nothing is copied for it.
        val elsewhere = base.replace("127.0.0.1", "localhost")
        Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra("url", elsewhere)).setup()
        assertNull(CookieManager.getInstance().getCookie(elsewhere))

        // GO_TYPE is static and shared with later tests, so it is restored in finally even when an
        // assertion fails.
        Contans.GO_TYPE = 1
        try {
            // With GO_TYPE 1, the url goes out as an ACTION_VIEW intent, the activity finishes,
            // and the WebView loads nothing.
            val go = Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra("url", "https://pay.example/o/1")).setup().get()
            val view = shadowOf(go).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to "https://pay.example/o/1", view.action to view.dataString)
            assertTrue(go.isFinishing)
            assertNull(shadowOf(go.binding.web).lastLoadedUrl)
        } finally {
            Contans.GO_TYPE = 0
        }
    }

    @Test
    fun chatButtonHandsUserToCrispAndOpensChat() {
        // Crisp keeps user fields statically; clearing them first makes the assertion reflect this
        // run only.
        Crisp.setUserEmail(null); Crisp.setUserNickname(null)
        val home = home()
        home.binding.kefu.performClick()
        val kefu = next(home, KefuActivity::class.java).get()
        // KefuActivity hands Crisp the logged-in email, and as nickname the part of it before the
        // @.
        assertEquals("demo@example.com" to "demo", Crisp.userEmail to Crisp.userNickname)
        // It then starts Crisp's ChatActivity and finishes itself.
        assertEquals(ChatActivity::class.java.name, shadowOf(kefu).nextStartedActivity.component!!.className)
        assertTrue(kefu.isFinishing)
    }
}
