package com.github.kr328.main

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Job 23: HomeActivity starts RestartService, whose receiver ends the process on RestartService.restart's broadcast.
// The broadcast is captured, never delivered: its receiver calls System.exit(0), which would end the test JVM.
@RunWith(RobolectricTestRunner::class)
class RestartServiceTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** The intent that RestartService.restart sends, captured instead of delivered. */
    private fun restartBroadcast(): Intent {
        val sent = ArrayList<Intent>()
        RestartService.restart(object : ContextWrapper(app) {
            override fun sendBroadcast(intent: Intent) { sent += intent }
        })
        return sent.single()
    }

    @Test
    fun homeStartsItAndItListensForRestart() {
        TestKit.granted()
        TestKit.loggedIn()
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val started = shadowOf(app).nextStartedService
        assertEquals(RestartService::class.java.name, started.component!!.className)
        Robolectric.buildService(RestartService::class.java, started).create()
        val receivers = shadowOf(app).getReceiversForIntent(restartBroadcast())
        assertEquals(1, receivers.size)
        assertEquals(RestartService::class.java, receivers[0].javaClass.enclosingClass)
    }

    @Test
    fun stopsListeningWhenDestroyed() {
        val controller = Robolectric.buildService(RestartService::class.java).create()
        assertEquals(1, shadowOf(app).getReceiversForIntent(restartBroadcast()).size)
        controller.destroy()
        assertTrue(shadowOf(app).getReceiversForIntent(restartBroadcast()).isEmpty())
    }
}
