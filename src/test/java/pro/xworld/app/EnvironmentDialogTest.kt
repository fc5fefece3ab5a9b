/*
 * Opens the login screen and taps iv_login five times to bring up a dialog. It then picks tv_vi
 * and checks that InfoHelper holds "vi" as the language and "vi-VN" as the H5 language.
 */
package pro.xworld.app

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.utils.InfoHelper

@RunWith(RobolectricTestRunner::class)
class EnvironmentDialogTest {

    @Test
    fun fiveTapsOnTheTitleOpenTheDialogThatSwitchesTheLanguage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val title = login.findViewById<View>(R.id.iv_login)
        repeat(5) { title.performClick() }

        // ShadowDialog returns the most recently created dialog, which here is the one the fifth
        // tap opened.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_vi).performClick()

        assertEquals("vi", InfoHelper.getInstance().language)
        assertEquals("vi-VN", InfoHelper.getInstance().h5Language)
    }
}
