/*
 * Checks the device report that the main screen sends. First comes an init request that carries a
 * sensor list and yields a device token. Then comes an update once the looper's clock has moved
 * ten minutes on.
 */
package pro.xworld.app.net.report

import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pro.xworld.app.net.HostOverride
import pro.xworld.app.net.normal.NetHelper
import pro.xworld.app.ui.main.MainActivity
import pro.xworld.app.utils.PreferenceUtils
import pro.xworld.app.ui.main.StartDriver
import pro.xworld.standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ReportHelperTest {

    @Test
    fun initStoresTokenAndUpdateRuns() {
        val server = StandInServer.start(0)
        HostOverride.baseUrl = server.url()
        val app = RuntimeEnvironment.getApplication()
        PreferenceUtils.putBoolean(app, "first_guide_showed", true)
        StartDriver.signInAccount()
        // Cleared so that the wait below can only pass on a token from this run's init response.
        NetHelper.getInstance().deviceToken = ""

        // The main screen reports the device once the version check passes, then every 10 minutes.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { NetHelper.getInstance().deviceToken.startsWith("device-") }
        assertTrue(server.lastBody("/v1/shield/init")!!.has("sensor_list"))
        // Moves the main looper's virtual clock, so the ten-minute repeat fires without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        waitUntil { server.hits("/v1/shield/update") > 0 }
        server.stop()
    }

    private fun waitUntil(done: () -> Boolean) {
        // The limit here is 20 s, longer than the 15 s used elsewhere.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
