package pro.xworld.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pro.xworld.app.net.HostOverride
import pro.xworld.app.ui.splash.SplashActivity
import pro.xworld.standin.StandInServer
import java.io.File
import java.time.Duration

/**
 * The app's start, hosted by Robolectric (README, "Start the app"): the backend stand-in on a
 * loopback port, the app's base-URL setting pointed at it, the application created (on a device
 * with an ANDROID_ID: TestWorldApplication), SplashActivity launched (with the data URI given as
 * -Dapp.uri), each activity that the app starts followed, and the screen it reaches printed (class
 * and visible text) and saved as target/start-screen.png, drawn on a phone's screen (360×640 dp).
 * Not part of `mvn test`; run by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class AppStart {

    @Test
    fun start() {
        val server = StandInServer.start(0)
        HostOverride.baseUrl = server.url()
        val app = RuntimeEnvironment.getApplication()
        val data = System.getProperty("app.uri")?.takeIf { it.isNotBlank() }?.let(Uri::parse)
        var activity: Activity = Robolectric.buildActivity(
            SplashActivity::class.java, Intent(app, SplashActivity::class.java).setData(data)
        ).setup().get()
        settle()
        for (hop in 0 until 8) {
            val next = shadowOf(app).nextStartedActivity ?: break
            val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
            activity = Robolectric.buildActivity(type, next).setup().get()
            settle()
        }
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.name}")
        texts(root).forEach { println("  $it") }
        val shot = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val file = File("target/start-screen.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
        server.stop()
    }

    /** Runs the main looper on a moving clock for 3 s while the network answers. */
    private fun settle() {
        val end = System.currentTimeMillis() + 3_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
