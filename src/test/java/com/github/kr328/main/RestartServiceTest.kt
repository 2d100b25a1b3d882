package com.github.kr328.main

import android.app.Application
import android.content.BroadcastReceiver
import android.content.ContextWrapper
import android.content.Intent
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// HomeActivity starts RestartService, whose receiver ends the process on RestartService.restart's broadcast.
// The broadcast is captured, never delivered: its receiver calls System.exit(0), which would end the test JVM.
@RunWith(RobolectricTestRunner::class)
class RestartServiceTest {
    /**
     * The application of the current Robolectric sandbox, fetched on each access.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /** The receivers of the intent that RestartService.restart sends, captured instead of delivered. */
    private fun restartReceivers(): List<BroadcastReceiver> {
        val sent = ArrayList<Intent>()
        // The wrapper keeps the intent instead of sending it, so no receiver runs, yet the shadow
        // still reports which receivers match it.
        RestartService.restart(object : ContextWrapper(app) { override fun sendBroadcast(intent: Intent) { sent += intent } })
        return shadowOf(app).getReceiversForIntent(sent.single())
    }

    @Test
    fun homeStartsItAndItListensForRestartUntilDestroyed() {
        TestKit.granted()
        TestKit.loggedIn()
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val started = shadowOf(app).nextStartedService
        assertEquals(RestartService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(RestartService::class.java, started).create()
        val receivers = restartReceivers()
        assertEquals(1, receivers.size)
        // The receiver is a class declared inside RestartService, so its enclosing class
        // identifies it.
        assertEquals(RestartService::class.java, receivers[0].javaClass.enclosingClass)
        service.destroy()
        // No matching receiver after destroy shows that the service unregisters it when destroyed.
        assertTrue(restartReceivers().isEmpty())
    }
}
