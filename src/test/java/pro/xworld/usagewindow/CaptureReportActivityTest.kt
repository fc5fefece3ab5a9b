package pro.xworld.usagewindow

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import org.junit.After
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
import pro.xworld.app.net.HostOverride
import pro.xworld.standin.StandInServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CaptureReportActivityTest {

    private val standIn = StandInServer.start(0)

    @After
    fun stop() = standIn.stop()

    @Test
    fun uploadsTheScreenshotAndSendsTheScore() {
        val activity = openReport(standIn, StandInServer.USER_SECRET)
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals(1, standIn.hits("/game/file/upload"))
        val body = standIn.lastBody("/pvp/android/report")
        assertTrue(body["screenshot_url"].asString.startsWith(standIn.url() + "/files/"))
        assertEquals("12", body["user_input"].asJsonObject["kills"].asString)
        assertEquals("finish", shadowOf(activity).nextStartedService.action)
    }
}

/** Opens the report screen on the screenshot CaptureService saved, types a score and uploads. */
internal fun openReport(standIn: StandInServer, secretKey: String): CaptureReportActivity {
    HostOverride.baseUrl = standIn.url()
    val app = RuntimeEnvironment.getApplication()
    val file = File(app.cacheDir, "capture.png")
    file.outputStream().use { Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    val data = StartCaptureData("com.example.game", StandInServer.USER_ID, secretKey, 501L, """[{"name":"kills","type":"number"}]""")
    val activity = Robolectric.buildActivity(CaptureReportActivity::class.java,
        CaptureReportActivity.createIntent(app, data, file.absolutePath)).setup().get()
    (activity.findViewById<LinearLayout>(R.id.inputs).getChildAt(0) as ScoreInputView).etScore.setText("12")
    activity.findViewById<View>(R.id.btn_upload).performClick()
    return activity
}

/** Runs the main looper until the background upload and report have answered. */
internal fun waitFor(done: () -> Boolean) {
    val end = System.nanoTime() + 30_000_000_000L
    while (!done() && System.nanoTime() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
}
