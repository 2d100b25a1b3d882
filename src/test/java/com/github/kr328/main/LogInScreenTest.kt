/*
 * Tests the guide pager, the licence check, login and registration, and TimeTask's countdown, all
 * under Robolectric against TestKit's panel server. Each screen is built afresh by a helper:
 * loginScreen marks the guide as seen unless told not to, grantedLogin also grants the licence and
 * waits for logReg's tag, and openRegister follows the register button into a RegisterActivity
 * built from that intent. Outcomes are read from the latest toast, from TestKit.prefs and from the
 * activities the shadows record as started. After each test, restoreConfig sets the panel's
 * enable_email_verify back to "true", because one test turns it off.
 */
package com.github.kr328.main

import android.os.Looper
import android.text.InputType
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.github.kr328.main.utils.Contans
import com.github.kr328.main.utils.TimeTask
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

// The guide, the licence check, login and register, driven from the login screen against the stand-ins.
@RunWith(RobolectricTestRunner::class)
class LogInScreenTest {
    @After
    fun restoreConfig() {
        TestKit.panel.config().put("enable_email_verify", "true")
    }

    /**
     * With guideSeen, "guide" is stored as false first, which keeps the login screen from opening
     * GuideActivity; with false, the preferences are left as they are.
     */
    private fun loginScreen(guideSeen: Boolean = true): LogInActivity {
        if (guideSeen) TestKit.prefs().edit().putBoolean("guide", false).commit()
        return Robolectric.buildActivity(LogInActivity::class.java).setup().get()
    }

    /** The login screen behind the licence check, once the panel's config has arrived. */
    private fun grantedLogin(): LogInActivity {
        TestKit.granted()
        // The wait runs on the built activity before it is returned, so callers never press a
        // button before logReg's tag is set.
        return loginScreen().also { a -> TestKit.until { a.binding.logReg.tag != null } }
    }

    /**
     * Fills both fields and clicks login; the result shows up only as a toast, a preference change
     * or a started activity.
     */
    private fun press(a: LogInActivity, email: String, pwd: String) {
        a.binding.logEmail.setText(email)
        a.binding.logPwd.setText(pwd)
        a.binding.logLog.performClick()
    }

    /**
     * Returns only the newest toast, so each check must follow directly the click that raised it.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun openRegister(login: LogInActivity): RegisterActivity {
        login.binding.logReg.performClick()
        // The register button starts RegisterActivity for a result with request code 18, which the
        // login screen later answers to.
        val intent = shadowOf(login).nextStartedActivityForResult
        assertEquals(18, intent.requestCode)
        // The same intent also sits in the plain started queue; popping it keeps later
        // nextStartedActivity checks on login from seeing it.
        shadowOf(login).nextStartedActivity
        return Robolectric.buildActivity(RegisterActivity::class.java, intent.intent).setup().get()
    }

    /**
     * Sets the five register fields by id, then clicks register; the invite code defaults to
     * empty.
     */
    private fun RegisterActivity.fill(email: String, code: String, pwd: String, pwd1: String, invite: String = "") {
        findViewById<EditText>(R.id.log_email).setText(email)
        findViewById<EditText>(R.id.log_code).setText(code)
        findViewById<EditText>(R.id.log_pwd).setText(pwd)
        findViewById<EditText>(R.id.log_pwd1).setText(pwd1)
        findViewById<EditText>(R.id.log_invite).setText(invite)
        findViewById<View>(R.id.register).performClick()
    }

    @Test
    fun guideOpensOnFirstStartShowsThreePagesAndIsNotShownAgain() {
        TestKit.refused()
        // guideSeen = false leaves "guide" unset, so the login screen's first act is to start
        // GuideActivity.
        val login = loginScreen(guideSeen = false)
        val started = shadowOf(login).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, started.component!!.className)
        val guide = Robolectric.buildActivity(GuideActivity::class.java, started).setup().get()
        val pager = guide.findViewById<ViewPager>(R.id.pager)
        val row = guide.findViewById<View>(R.id.bt)
        assertEquals(3, pager.adapter!!.count)
        val titles = listOf("急速稳定", "安全升级", "无限制")
        // For each page, the 1-based numbers of the visible pot views; on page 0 that is pot1,
        // pot2 and pot4.
        val dots = listOf(listOf(1, 2, 4), listOf(2, 3, 4), listOf(2, 4, 5))
        val pots = listOf(R.id.pot1, R.id.pot2, R.id.pot3, R.id.pot4, R.id.pot5)
        for (page in 0..2) {
            pager.currentItem = page
            TestKit.idle()
            // The pager keeps neighbouring pages as children, so the current page is found by its
            // title rather than by child index.
            val v = (0 until pager.childCount).map { pager.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.title).text == titles[page] }
            assertNotNull(v.findViewById<ImageView>(R.id.icon).drawable)
            assertTrue(v.findViewById<TextView>(R.id.content).text.isNotEmpty())
            assertEquals(dots[page], pots.indices.filter { v.findViewById<View>(pots[it]).visibility == View.VISIBLE }.map { it + 1 })
            // The row holding bt1 and bt2 shows only on the last page, index 2, and is gone on
            // pages 0 and 1.
            assertEquals(if (page == 2) View.VISIBLE else View.GONE, row.visibility)
        }
        guide.findViewById<Button>(R.id.bt2).performClick()
        assertFalse(TestKit.prefs().getBoolean("guide", true))
        assertTrue(guide.isFinishing)
        // The bt2 click stored guide = false, so a login screen built without marking the guide
        // now starts nothing.
        assertNull(shadowOf(loginScreen(guideSeen = false)).nextStartedActivity)
    }

    @Test
    fun skipButtonAlsoStoresGuideFalse() {
        TestKit.refused()
        val guide = Robolectric.buildActivity(GuideActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.bt1).performClick()
        assertFalse(TestKit.prefs().getBoolean("guide", true))
        assertTrue(guide.isFinishing)
    }

    @Test
    fun refusedLicenceClearsPanelAndLoginIsRefused() {
        TestKit.refused()
        // BASE is set to the panel URL first, so the empty value checked below proves that the
        // refused licence cleared it.
        Contans.setBASE(TestKit.panel.url())
        val login = loginScreen()
        TestKit.untilToast("授权码无效")
        assertEquals("", Contans.BASE())
        press(login, "demo@example.com", "demo12345")
        // With BASE empty, login stops at this toast before any request and no activity starts.
        assertEquals("授权未成功", toast())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    @Test
    fun loginWithGoodCredentialsOpensHome() {
        val login = grantedLogin()
        press(login, "demo@example.com", "demo12345")
        TestKit.untilToast("登录成功")
        val sp = TestKit.prefs()
        assertTrue(sp.getBoolean("login", false))
        assertFalse(sp.getString("userToken", "").isNullOrEmpty())
        assertEquals("demo@example.com", sp.getString("email", null))
        assertEquals(HomeActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
        // the saved e-mail is filled in on the next start; the password is not kept
        val again = loginScreen()
        assertEquals("demo@example.com", again.binding.logEmail.text.toString())
        assertFalse(sp.contains("pwd"))
        assertEquals("", again.binding.logPwd.text.toString())
    }

    @Test
    fun loginFieldChecksBadCredentialsAndPasswordEye() {
        val login = grantedLogin()
        press(login, "", "demo12345")
        assertEquals("请输入邮箱", toast())
        press(login, "demo@example.com", "")
        assertEquals("请输入密码", toast())
        // login is set to true beforehand so the failed attempt can be seen clearing it.
        TestKit.prefs().edit().putBoolean("login", true).commit()
        press(login, "demo@example.com", "wrong-pass")
        TestKit.untilToast("邮箱或者密码错误")
        assertFalse(TestKit.prefs().getBoolean("login", true))
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)

        val pwd = login.binding.logPwd
        // Hidden is text class plus password variation; each eye click toggles between that and
        // plain text, so two clicks return to hidden.
        val hidden = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        assertEquals(hidden, pwd.inputType)
        login.binding.logPwdChange.performClick()
        assertEquals(InputType.TYPE_CLASS_TEXT, pwd.inputType)
        login.binding.logPwdChange.performClick()
        assertEquals(hidden, pwd.inputType)
    }

    @Test
    fun registerWithEmailCodeLogsIntoHomeAndClosesLogin() {
        val login = grantedLogin()
        val reg = openRegister(login)
        // Email verification is on here, because restoreConfig resets it after each test, so the
        // code row is visible.
        assertEquals(View.VISIBLE, reg.findViewById<View>(R.id.log_code_parent).visibility)
        val send = reg.findViewById<Button>(R.id.send)
        reg.findViewById<EditText>(R.id.log_email).setText("new@example.com")
        send.performClick()
        TestKit.untilToast("验证码已发送，请查收邮件")
        assertFalse(send.isEnabled)
        // Sending starts a 60-second countdown on the disabled button: 60S at once and 59S one
        // second later. After 60 more seconds the label resets and the button is enabled again.
        assertEquals("60S", send.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("59S", send.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals("发送验证码", send.text.toString())
        assertTrue(send.isEnabled)
        // lastCode gives the code the panel issued for this address, so the form passes the
        // server's code check.
        reg.fill("new@example.com", TestKit.panel.lastCode("new@example.com"), "newpass123", "newpass123")
        TestKit.untilToast("登录成功")
        val sp = TestKit.prefs()
        assertEquals("new@example.com", sp.getString("email", null))
        assertFalse(sp.contains("pwd"))
        assertTrue(sp.getBoolean("login", false))
        assertEquals(HomeActivity::class.java.name, shadowOf(reg).nextStartedActivity.component!!.className)
        assertTrue(reg.isFinishing)
        // the login screen below gets the result: refills the saved account and closes
        shadowOf(login).receiveResult(reg.intent, shadowOf(reg).resultCode, null)
        assertEquals("new@example.com", login.binding.logEmail.text.toString())
        assertTrue(login.isFinishing)
    }

    @Test
    fun registerWithoutEmailVerificationHidesCodeAndNeedsNone() {
        // Switched off for this test only; restoreConfig turns it back on.
        TestKit.panel.config().put("enable_email_verify", "false")
        val reg = openRegister(grantedLogin())
        assertEquals(View.GONE, reg.findViewById<View>(R.id.log_code_parent).visibility)
        assertEquals(View.GONE, reg.findViewById<View>(R.id.log_code_tag).visibility)
        reg.fill("nocode@example.com", "", "nocode1234", "nocode1234")
        TestKit.untilToast("登录成功")
        assertEquals(HomeActivity::class.java.name, shadowOf(reg).nextStartedActivity.component!!.className)
    }

    @Test
    fun registerFieldChecksSendCodeAndRefusals() {
        val reg = openRegister(grantedLogin())
        val send = reg.findViewById<Button>(R.id.send)
        send.performClick()
        assertEquals("请输入邮箱", toast())
        // An empty email is refused before any request and the button stays enabled, as it also
        // does after the panel rejects an address already registered.
        assertTrue(send.isEnabled)
        reg.findViewById<EditText>(R.id.log_email).setText("demo@example.com")
        send.performClick()
        TestKit.untilToast("该邮箱已被注册")
        assertTrue(send.isEnabled)

        // Each case breaks one field or mismatches the passwords. The toasts are read without
        // waiting, so these checks run on the click itself, in the order listed.
        for ((fields, msg) in listOf(
            listOf("", "123456", "pass12345", "pass12345") to "请输入邮箱",
            listOf("x@example.com", "", "pass12345", "pass12345") to "请输入验证码",
            listOf("x@example.com", "123456", "", "pass12345") to "请输入密码",
            listOf("x@example.com", "123456", "pass12345", "") to "请再次输入密码",
            listOf("x@example.com", "123456", "pass12345", "pass54321") to "两次密码不一致",
        )) {
            reg.fill(fields[0], fields[1], fields[2], fields[3])
            assertEquals(msg, toast())
        }
        // A well-formed but wrong code reaches the panel and is refused: nothing starts and login
        // stays false.
        reg.fill("x@example.com", "000000", "pass12345", "pass12345")
        TestKit.untilToast("邮箱验证码有误")
        assertNull(shadowOf(reg).nextStartedActivity)
        assertFalse(TestKit.prefs().getBoolean("login", true))

        // With no BASE, register is refused with the same licence toast that login gives.
        Contans.setBASE(null)
        reg.fill("x@example.com", "123456", "pass12345", "pass12345")
        assertEquals("授权未成功", toast())
    }

    @Test
    fun timeTaskCountsDownOncePerSecondToZero() {
        val ticks = ArrayList<Long>()
        val task = TimeTask(3) { ticks.add(it) }
        task.start()
        assertEquals(listOf(3L), ticks)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(3L, 2L), ticks)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf(3L, 2L, 1L, 0L), ticks)
        // Starting and stopping at once lets only the immediate tick of 3 through; stop cancels
        // the rest.
        task.start()
        task.stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf(3L, 2L, 1L, 0L, 3L), ticks)
    }
}
