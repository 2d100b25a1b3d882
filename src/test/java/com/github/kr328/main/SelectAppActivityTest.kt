/*
 * Checks SelectAppActivity's app list: three packages are installed in Robolectric's package
 * manager, then the activity is set up and the test waits for its adapter. rows() lays the
 * RecyclerView out at a fixed size and turns each row into "label | package", with markers for a
 * missing icon and a ticked box. Tests then drive the search button and the appKey field and
 * compare rows() with PackagesAdapter's selected packages.
 */
package com.github.kr328.main

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.*
import com.github.kr328.main.adapter.PackagesAdapter
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

// The app picker lists the installed apps through PackagesAdapter; the search button and keyword filter them.
@RunWith(RobolectricTestRunner::class)
class SelectAppActivityTest {
    /**
     * Kept so that a test can take the activity through pause, stop and destroy.
     */
    private lateinit var controller: ActivityController<SelectAppActivity>
    private val activity get() = controller.get()
    private val list get() = activity.binding.mainList

    private fun install(pkg: String, label: String, system: Boolean) =
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            // FLAG_SYSTEM marks Settings as a system app; the first test shows that system apps
            // are listed too.
            applicationInfo = ApplicationInfo().apply { nonLocalizedLabel = label; flags = if (system) ApplicationInfo.FLAG_SYSTEM else 0 }
        })

    @Before
    fun open() {
        install("org.mozilla.firefox", "Firefox", false)
        install("com.android.settings", "Settings", true)
        install("com.example.maps", "maps", false)
        controller = Robolectric.buildActivity(SelectAppActivity::class.java).setup()
        // The adapter appears only once loading is done, so every test starts after it is set.
        TestKit.until { list.adapter != null }
    }

    /** What the list shows, row by row: "label | package [x]". */
    private fun rows(): List<String> {
        TestKit.idle()
        // Measuring and laying out at 1080 by 4000 makes the list create child views; the casts
        // assume each row holds an icon, a group of two texts and a checkbox.
        list.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }.map { row ->
            val texts = row.getChildAt(1) as ViewGroup
            "${(texts.getChildAt(0) as TextView).text} | ${(texts.getChildAt(1) as TextView).text}" +
                    (if ((row.getChildAt(0) as ImageView).drawable == null) " (no icon)" else "") +
                    if ((row.getChildAt(2) as CheckBox).isChecked) " [x]" else ""
        }
    }

    /**
     * Returns the laid-out child at the index of the first row whose label matches; if none
     * matches, the index is -1.
     */
    private fun row(label: String) = list.getChildAt(rows().indexOfFirst { it.startsWith("$label |") })
    /**
     * Found by position: the second child of the root's first child.
     */
    private val searchButton get() = (activity.binding.root.getChildAt(0) as ViewGroup).getChildAt(1) as ImageView
    private val selected get() = (list.adapter as PackagesAdapter).getSelectedPackages()

    @Test
    fun listsInstalledAppsSearchesAndSelects() {
        val all = rows()
        // containsAll leaves room for other installed packages; on failure the message prints the
        // rows.
        assertTrue(all.toString(), all.containsAll(listOf("Firefox | org.mozilla.firefox", "Settings | com.android.settings")))
        assertEquals(View.GONE, activity.binding.appKey.visibility)
        searchButton.performClick()
        assertEquals(View.VISIBLE, activity.binding.appKey.visibility)
        activity.binding.appKey.setText("fire")
        assertEquals(listOf("Firefox | org.mozilla.firefox"), rows())
        row("Firefox").performClick()
        assertEquals(listOf("Firefox | org.mozilla.firefox [x]"), rows())
        assertEquals(setOf("org.mozilla.firefox"), selected.toSet())
        searchButton.performClick()
        assertEquals(View.GONE, activity.binding.appKey.visibility)
    }

    @Test
    fun sortsByLabelMatchesPackageNamesKeepsAndTogglesSelection() {
        val labels = rows().map { it.substringBefore(" |") }
        assertEquals(labels.sorted(), labels)
        // An upper-case keyword still finds maps by its package name, so the filter ignores case
        // and also matches package names.
        activity.binding.appKey.setText("COM.EXAMPLE")
        assertEquals(listOf("maps | com.example.maps"), rows())
        row("maps").performClick()
        activity.binding.appKey.setText("")
        // The tick survives clearing the filter; clicking the row again unticks it and empties the
        // selection.
        assertTrue(rows().contains("maps | com.example.maps [x]"))
        row("maps").performClick()
        assertTrue(rows().contains("maps | com.example.maps") && selected.isEmpty())
    }

    @Test
    fun closingTheScreenEndsItsFilterLoop() {
        // Item count before closing; after destroy, a typed keyword must leave it unchanged,
        // showing that filtering no longer runs.
        val all = list.adapter!!.itemCount
        controller.pause().stop().destroy()
        activity.binding.appKey.setText("fire")
        TestKit.idle()
        assertEquals(all, list.adapter!!.itemCount)
    }
}
