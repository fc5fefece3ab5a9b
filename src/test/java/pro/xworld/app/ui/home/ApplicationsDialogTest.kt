/*
 * Exercises ApplicationsDialog against the backend that StartDriver runs, signing out before each
 * test and stopping the backend after it. One test installs two packages, waits for their missions
 * in the all-apps grid, moves both into the picked grid and one of them back, then confirms and
 * checks that only the remaining pick is saved. The other test shows that when the mission list is
 * refused, the loading view still gives way to the lists and the empty marker.
 */
package pro.xworld.app.ui.home

import android.app.Activity
import android.content.pm.PackageInfo
import android.view.View
import android.widget.GridView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pro.xworld.app.R
import pro.xworld.app.net.bean.SimpleMission
import pro.xworld.app.ui.main.StartDriver
import pro.xworld.app.ui.main.StartDriver.texts
import pro.xworld.app.ui.main.StartDriver.waitUntil
import pro.xworld.app.utils.PreferenceUtils

@RunWith(RobolectricTestRunner::class)
class ApplicationsDialogTest {

    @Before
    fun signOut() = StartDriver.signOut()

    @After
    fun stopBackend() = StartDriver.stopBackend()

    @Test
    fun listsInstalledMissionsAndConfirmSavesThePick() {
        StartDriver.startBackend()
        StartDriver.signIn()
        listOf("com.game.alpha", "com.game.beta").forEach {
            shadowOf(StartDriver.app.packageManager).installPackage(PackageInfo().apply { packageName = it })
        }
        var sure = false
        var changed = false
        ApplicationsDialog(Robolectric.buildActivity(Activity::class.java).setup().get()).apply {
            setOnSureListener { sure = true }
            setOnChangeListener { changed = true }
            show()
        }
        val dialog = ShadowDialog.getLatestDialog()
        val all = dialog.findViewById<GridView>(R.id.gv_all_apps)
        waitUntil("the installed missions") { texts(all) == listOf("Alpha Quest", "Beta Racing") }

        // Both clicks hit position 0: the first one moves the top mission out of the grid, so the
        // second mission has moved up to position 0 by the time of the second click.
        all.performItemClick(all.getChildAt(0), 0, 0)
        all.performItemClick(all.getChildAt(0), 0, 0)
        val mine = dialog.findViewById<GridView>(R.id.gv_apps)
        // Once every mission is picked, the all-apps grid is hidden rather than left empty, and it
        // shows again when a pick is moved back.
        waitUntil("both picked") { texts(mine) == listOf("Alpha Quest", "Beta Racing") && all.visibility == View.GONE }
        // A mission moved back shows in the server list again.
        mine.performItemClick(mine.getChildAt(1), 1, 0)
        waitUntil("the pick moved") { texts(all) == listOf("Beta Racing") && texts(mine) == listOf("Alpha Quest") }
        assertEquals(View.VISIBLE, all.visibility)
        dialog.findViewById<View>(R.id.sure).performClick()
        waitUntil("the dialog closed") { sure && changed && !dialog.isShowing }
        // The saved pick is read back under the key setting_mission as an array of SimpleMission;
        // single() fails unless exactly one mission was stored.
        val saved = PreferenceUtils.getObject(StartDriver.app, "setting_mission", Array<SimpleMission>::class.java)!!
        assertEquals("com.game.alpha", saved.single().cplData!!.packageName)
    }

    @Test
    fun aRefusedMissionListStillEndsTheLoading() {
        // Signed out, the server refuses the mission list.
        StartDriver.startBackend()
        ApplicationsDialog(Robolectric.buildActivity(Activity::class.java).setup().get()).show()
        val dialog = ShadowDialog.getLatestDialog()

        // The lists container turning visible marks the end of loading even after a refusal; at
        // that point the progress view must be gone and all_empty shown.
        waitUntil("the lists") { dialog.findViewById<View>(R.id.apps).visibility == View.VISIBLE }
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.progress).visibility)
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.all_empty).visibility)
    }
}
