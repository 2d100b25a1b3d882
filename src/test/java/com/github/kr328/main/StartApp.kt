/*
 * Runs the launch path once under Robolectric and prints what it shows. LaunchActivity starts
 * while LicenceServer holds the grant port, and the intent it fires becomes a real LogInActivity.
 * After the first toast, the login form is filled in and submitted.
 */
package com.github.kr328.main

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// The README's start command (excluded from the test run): LaunchActivity in Robolectric against the licence and
// panel stand-ins; prints what each screen shows.
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * EditText must be checked before TextView, since every EditText is a TextView. An invisible
     * view drops its whole subtree, and a blank TextView adds nothing.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is EditText -> listOf("[${v.hint ?: ""}: ${v.text}]")
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun start() {
        TestKit.refused()
        println("panel stand-in: ${TestKit.panel.url()}")
        val launch = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Robolectric only records the intent that LaunchActivity started, so the login screen is
        // built from that intent here.
        val login = Robolectric.buildActivity(LogInActivity::class.java, shadowOf(launch).nextStartedActivity).setup().get()
        // TestKit.until pumps the main looper until any toast has been shown, giving up after 15
        // s.
        TestKit.until { ShadowToast.getTextOfLatestToast() != null }
        println("LogInActivity: " + texts(login.window.decorView))
        println("toast: " + ShadowToast.getTextOfLatestToast())
        login.binding.logEmail.setText("demo@example.com")
        login.binding.logPwd.setText("demo12345")
        login.binding.logLog.performClick()
        println("login pressed, toast: " + ShadowToast.getTextOfLatestToast())
    }
}
