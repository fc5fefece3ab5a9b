/*
 * Runs CaptureReportActivity against a StandInServer on a free loopback port. openReport points
 * HostOverride at that server, writes a 40×80 green PNG where the activity reads it, builds the
 * activity, types a score into the first ScoreInputView and clicks upload. waitFor then runs the
 * main looper until a dialog, a toast or a drawable shows, and the tests read what the server
 * recorded through hits and lastBody. JUnit makes a new test instance for each test, so each test
 * has its own server and its own request counts, and stop() shuts that server down.
 */
package pro.xworld.usagewindow

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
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
        // The upload route answers url() + "/files/" + a counter + ".png", so this shows that the
        // report carries the address the upload returned rather than the local cache path.
        assertTrue(body["screenshot_url"].asString.startsWith(standIn.url() + "/files/"))
        assertEquals("12", body["user_input"].asJsonObject["kills"].asString)
        // generateSequence stops at the first null, so this drains every service started so far
        // and looks for one with action "finish".
        assertTrue(generateSequence { shadowOf(activity).nextStartedService }.any { it.action == "finish" })
    }

    @Test
    fun aFailedReportShowsTheServersMessage() {
        // The stand-in refuses a PvP report whose User-Secret-Key does not match.
        openReport(standIn, "wrong-key")
        // The report is tried three times, 4 s and 8 s apart, before the message shows.
        waitFor { ShadowToast.getLatestToast() != null }
        // With a wrong key, StandInServer's user lookup finds USER_ID but not its secret, so every
        // attempt gets the 1004 "login invalid" envelope.
        assertEquals(3, standIn.hits("/pvp/android/report"))
        assertEquals("login invalid", ShadowToast.getTextOfLatestToast())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anEmptyScoreIsAskedForAndTheScreenDrawsItsScreenshot() {
        val activity = openReport(standIn, StandInServer.USER_SECRET, score = "")
        // An empty score gets the toast at once, and no upload call reaches the server.
        assertEquals(activity.getString(R.string.capture_report_empty), ShadowToast.getTextOfLatestToast())
        assertEquals(0, standIn.hits("/game/file/upload"))
        waitFor { activity.findViewById<ImageView>(R.id.image).drawable is BitmapDrawable }
        val root = activity.window.decorView
        root.draw(Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)))
    }
}

/** Opens the report screen on the screenshot CaptureService saved, types a score and uploads. */
internal fun openReport(standIn: StandInServer, secretKey: String, score: String = "12"): CaptureReportActivity {
    HostOverride.baseUrl = standIn.url()
    val app = RuntimeEnvironment.getApplication()
    val file = File(app.cacheDir, "capture.png")
    // PNG is lossless, so compress ignores the quality of 100.
    file.outputStream().use { Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF4CAF50.toInt()) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    // The field list declares one number field named kills, so inputs gets one ScoreInputView at
    // index 0, and the score is sent under user_input.kills.
    val data = StartCaptureData("com.example.game", StandInServer.USER_ID, secretKey, 501L, """[{"name":"kills","type":"number"}]""")
    val activity = Robolectric.buildActivity(CaptureReportActivity::class.java,
        CaptureReportActivity.createIntent(app, data, file.absolutePath)).setup().get()
    (activity.findViewById<LinearLayout>(R.id.inputs).getChildAt(0) as ScoreInputView).etScore.setText(score)
    activity.findViewById<View>(R.id.btn_upload).performClick()
    return activity
}

/** Runs the main looper until the background upload and report have answered. */
internal fun waitFor(done: () -> Boolean) {
    // The loop stops at done() or after 30 s and never fails by itself, so a timeout shows up as a
    // failed assertion after it.
    val end = System.nanoTime() + 30_000_000_000L
    while (!done() && System.nanoTime() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // The pause gives the upload and report threads time to answer between looper runs.
        Thread.sleep(50)
    }
}
