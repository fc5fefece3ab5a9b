/*
 * Calls MainRepository's user-info and unread-message endpoints against a StandInServer with a
 * signed-in account. It checks both responses, the user id that the request body carried, and the
 * header the server received.
 */
package pro.xworld.app.networld.main

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.xworld.app.net.HostOverride
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.ui.main.StartDriver
import pro.xworld.standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class MainRepositoryTest {

    @Test
    fun userInfoAndSwitchedHostCalls() {
        val server = StandInServer.start(0)
        HostOverride.baseUrl = server.url()
        StartDriver.signInAccount()
        val repository = MainRepository()

        // Each call blocks until its suspend function returns; a result other than
        // BaseResult.Success fails the cast.
        val info = runBlocking { repository.getUserInfo() } as BaseResult.Success
        // appMsg: CallFactoryProxy swaps the host and drops the BaseUrlName header.
        val msg = runBlocking { repository.getMessage() } as BaseResult.Success

        assertEquals("Player", info.data.data!!.userName)
        assertEquals(StandInServer.USER_ID, server.lastBody("/user/get_user_info")!!.get("user_id").asLong)
        assertEquals(3, msg.data.data!!.msgCount)
        // A null here means the server saw no BaseUrlName header on that path.
        assertNull(server.lastHeader("/api/unread_cnt", "BaseUrlName"))
        server.stop()
    }
}
