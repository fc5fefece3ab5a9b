/*
 * Calls HttpHomeRespository.userInfo through DataRespository and OkHttpRespository against a
 * StandInServer with a signed-in account, and checks the decoded user record.
 */
package pro.xworld.app.net.base

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pro.xworld.app.net.HostOverride
import pro.xworld.app.net.okhttp.OkHttpRespository
import pro.xworld.app.respository.HttpHomeRespository
import pro.xworld.app.ui.main.StartDriver
import pro.xworld.standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class DataRespositoryTest {

    @Test
    fun homeUserInfo() {
        val server = StandInServer.start(0)
        HostOverride.baseUrl = server.url()
        val app = RuntimeEnvironment.getApplication()
        StartDriver.signInAccount()
        val home = HttpHomeRespository(app, DataRespository(OkHttpRespository(app)))

        // runBlocking waits for the suspend call; any result other than RequestResult.Success
        // fails the cast and so the test.
        val result = runBlocking { home.userInfo() } as RequestResult.Success

        assertEquals(200, result.data.code)
        assertEquals("Player", result.data.data!!.userName)
        // The asset amount arrives as the string "100.0", not as a number.
        assertEquals("100.0", result.data.data!!.userAsset!!.usdt)
        server.stop()
    }
}
