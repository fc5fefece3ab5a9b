/*
 * Checks that UsageWindowManager.startGame, on a device with neither overlay nor usage access,
 * starts no FloatWindowService and shows a dialog whose two buttons open the matching system
 * settings for a result, with the manager's request codes.
 */
package pro.xworld.usagewindow

import android.provider.Settings
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import pro.xworld.app.R
import pro.xworld.app.ui.BaseActivity
import pro.xworld.app.ui.IStartActivityCallback

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class UsageWindowManagerTest {

    @Test
    fun startGameWithoutPermissionsAsksForThemAndStartsNothing() {
        // A fresh device: no overlay permission, usage access not granted.
        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val manager = UsageWindowManager(activity, IStartActivityCallback { _, _, _ -> })

        manager.startGame(true, "com.example.game", 7L, "player", null, null, 1L, 2L, 0L, "gid", "click")

        val app = RuntimeEnvironment.getApplication()
        // generateSequence ends at the first null, so none checks every service started during
        // startGame.
        assertTrue(generateSequence { shadowOf(app).nextStartedService }
            .none { it.component?.className == FloatWindowService::class.java.name })
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.allow_float).performClick()
        // nextStartedActivityForResult takes the intent off the queue, so the second call, after
        // the usage click, sees only that click's intent.
        val overlay = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.action)
        assertEquals(manager.REQUEST_DIALOG_PERMISSION, overlay.requestCode)
        dialog.findViewById<TextView>(R.id.allow_usage).performClick()
        val usage = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, usage.intent.action)
        assertEquals(manager.REQUEST_USAGE_PERMISSION, usage.requestCode)
    }
}
