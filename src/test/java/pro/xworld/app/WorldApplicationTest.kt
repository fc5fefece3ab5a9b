/*
 * Checks the state that the application's onCreate leaves behind: the static instance, the app
 * theme, English as the device and InfoHelper language, a start time and a router entry for the
 * login link. It also checks the lifecycle callbacks that track the resumed activity. Robolectric
 * builds the application before the test runs, so each check reads state that already exists.
 */
package pro.xworld.app

import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pro.xworld.app.route.XRouter
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.utils.InfoHelper

@RunWith(RobolectricTestRunner::class)
class WorldApplicationTest {

    @Test
    fun onCreateSetsUpWhatTheAppUses() {
        // The runner's application is TestWorldApplication, a subclass, so this cast holds.
        val app = RuntimeEnvironment.getApplication() as WorldApplication
        assertSame(app, WorldApplication.instance)
        assertEquals(R.style.Theme_XWorld, app.applicationInfo.theme)
        assertEquals("en", DeviceConstant.LANGUAGE)
        assertEquals("en", InfoHelper.getInstance().language)
        assertTrue(InfoHelper.getInstance().startTime > 0)
        val login = XRouter.getInstance().createIntent(app, "xworld://login")
        assertEquals(LoginActivity::class.java.name, login?.component?.className)

        // An activity on the app's theme: the lifecycle callbacks registered in onCreate see it.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        assertTrue(app.appLifecycle.isAppInForeground)
        assertSame(activity, app.appLifecycle.resumeActivity)
    }
}
