/*
 * Checks which screen LaunchActivity starts by reading the class of the next activity that
 * Robolectric's shadow records as started. It does this before and after the "login" flag is
 * written to the "main" preferences.
 */
package com.github.kr328.main

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {
    private fun launch(): String {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        return shadowOf(activity).nextStartedActivity.component!!.className
    }

    @Test
    fun opensLoginWithoutSavedLoginAndHomeWithIt() {
        assertEquals(LogInActivity::class.java.name, launch())
        // commit() writes synchronously, so the second launch already reads login = true and must
        // start Home.
        RuntimeEnvironment.getApplication().getSharedPreferences("main", 0)
            .edit().putBoolean("login", true).commit()
        assertEquals(HomeActivity::class.java.name, launch())
    }
}
