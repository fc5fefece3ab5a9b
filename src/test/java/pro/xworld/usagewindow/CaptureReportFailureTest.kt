package pro.xworld.usagewindow

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import pro.xworld.standin.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CaptureReportFailureTest {

    private val standIn = StandInServer.start(0)

    @After
    fun stop() = standIn.stop()

    @Test
    fun aFailedReportShowsTheServersMessage() {
        // The stand-in refuses a PvP report whose User-Secret-Key does not match.
        openReport(standIn, "wrong-key")
        // The report is tried three times, 4 s and 8 s apart, before the message shows.
        waitFor { ShadowToast.getLatestToast() != null }
        assertEquals(3, standIn.hits("/pvp/android/report"))
        assertEquals("login invalid", ShadowToast.getTextOfLatestToast())
    }
}
