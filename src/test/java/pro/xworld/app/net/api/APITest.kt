/*
 * Runs two API calls against the backend that StartDriver.startBackend brings up before each test
 * and stops after it. One test waits for MainActivity's version check to set DeviceConstant.REVIEW
 * from the server's sign. The other sends a stale secret and expects the error code to reach
 * onFailed.
 */
package pro.xworld.app.net.api

import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pro.xworld.app.ConfigHelp
import pro.xworld.app.DeviceConstant
import pro.xworld.app.net.base.RequestCallback
import pro.xworld.app.net.bean.SimpleMission
import pro.xworld.app.ui.main.MainActivity
import pro.xworld.app.ui.main.StartDriver
import pro.xworld.standin.StandInServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class APITest {

    private lateinit var server: StandInServer

    @Before
    fun startBackend() {
        server = StartDriver.startBackend()
    }

    @After
    fun stopBackend() = server.stop()

    @Test
    fun versionCheckSetsReviewFromSign() {
        server.versionSign = "30601"
        // REVIEW is a static flag, so it is reset first; a value left over from an earlier test
        // would otherwise pass the wait at once.
        DeviceConstant.REVIEW = false
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { DeviceConstant.REVIEW }
        assertEquals(1, server.hits("/report/android/version"))
    }

    @Test
    fun nonSuccessCodeReachesOnFailed() {
        ConfigHelp.getInstance(RuntimeEnvironment.getApplication()).apply {
            userId = StandInServer.USER_ID
            userLogin = StandInServer.USER_LOGIN
            userSecret = "stale"
        }
        var failed: Int? = null
        API.getSimpleMissions(object : RequestCallback<Array<SimpleMission>>() {
            override fun onSuccessed(t: Array<SimpleMission>?) {}
            override fun onFailed(code: Int, msg: String?, content: String?) { failed = code }
            override fun onError() {}
        })
        waitUntil { failed != null }
        // onSuccessed and onError leave failed null, so only onFailed can end the wait; otherwise
        // the test times out.
        assertEquals(1004, failed)
    }

    /**
     * Unlike a plain idle(), idleFor moves the looper's clock 50 ms a turn, so delayed posts also
     * run while the request finishes on another thread.
     */
    private fun waitUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
