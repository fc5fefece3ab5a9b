package pro.xworld.app.networld.main

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pro.xworld.app.ConfigHelp
import pro.xworld.app.net.HostOverride
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class MainRepositoryTest {

    @Test
    fun userInfoAndSwitchedHostCalls() {
        val server = StandInServer.start(0)
        HostOverride.baseUrl = server.url()
        val app = RuntimeEnvironment.getApplication()
        ConfigHelp.getInstance(app).apply {
            userId = StandInServer.USER_ID
            userLogin = StandInServer.USER_LOGIN
            userSecret = StandInServer.USER_SECRET
        }
        val repository = MainRepository()

        val info = runBlocking { repository.getUserInfo() } as BaseResult.Success
        // appMsg: CallFactoryProxy swaps the host and drops the BaseUrlName header.
        val msg = runBlocking { repository.getMessage() } as BaseResult.Success

        assertEquals("Player", info.data.data!!.userName)
        assertEquals(StandInServer.USER_ID, server.lastBody("/user/get_user_info")!!.get("user_id").asLong)
        assertEquals(3, msg.data.data!!.msgCount)
        assertNull(server.lastHeader("/api/unread_cnt", "BaseUrlName"))
        server.stop()
    }
}
