/*
 * Covers the invite-code step that TransparentShareCodeActivity shows after login, with its own
 * server per test and an account signed in through StartDriver.signInAccount. The activity shows a
 * dialog as soon as it is built. Submitting sends the code to share_code_submit and replaces the
 * dialog with a reward dialog whose button finishes the activity with RESULT_OK, while skip posts
 * an empty code and finishes directly.
 */
package pro.xworld.app.ui.login

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pro.xworld.app.R
import pro.xworld.app.net.HostOverride
import pro.xworld.app.waitUntil
import pro.xworld.app.ui.main.StartDriver
import pro.xworld.standin.StandInServer

/** A new account (the stand-in's player, who has not given an invite code yet) after login. */
@RunWith(RobolectricTestRunner::class)
class TransparentShareCodeActivityTest {

    private lateinit var server: StandInServer
    private lateinit var activity: TransparentShareCodeActivity

    @Before
    fun openShareCode() {
        server = StandInServer.start(0)
        HostOverride.baseUrl = server.url()
        val app = RuntimeEnvironment.getApplication()
        StartDriver.signInAccount()
        activity = Robolectric.buildActivity(TransparentShareCodeActivity::class.java,
            TransparentShareCodeActivity.createIntent(app)).setup().get()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun submittedCodeShowsTheReward() {
        val dialog = ShadowDialog.getLatestDialog()
        val code = dialog.findViewById<EditText>(R.id.edt_code)
        // The trainee code fills the field and locks it.
        waitUntil { code.text.isNotEmpty() }
        // The expected code is T followed by the user id; for a USER_ID of 5 it would read T5.
        assertEquals("T${StandInServer.USER_ID}", code.text.toString())
        assertFalse(code.isEnabled)

        dialog.findViewById<View>(R.id.btn_submit).performClick()
        // The reward is shown in a new dialog, so the wait is for the latest dialog to change.
        waitUntil { ShadowDialog.getLatestDialog() != dialog }
        val reward = ShadowDialog.getLatestDialog()
        // The reward value 10 is expected from the server's reply to the submit.
        assertEquals("10", reward.findViewById<TextView>(R.id.tv_value).text.toString())
        assertEquals("T${StandInServer.USER_ID}", server.lastBody("/user/share_code_submit").get("code").asString)

        reward.findViewById<View>(R.id.btn_submit).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun skipLeavesWithoutACode() {
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.skip).performClick()
        waitUntil { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Skip still posts to share_code_submit, with an empty code, and only the first dialog is
        // ever shown, so no reward dialog follows.
        assertEquals("", server.lastBody("/user/share_code_submit").get("code").asString)
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }
}
