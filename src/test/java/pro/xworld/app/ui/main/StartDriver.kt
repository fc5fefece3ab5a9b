package pro.xworld.app.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pro.xworld.app.ConfigHelp
import pro.xworld.app.WorldApplication
import pro.xworld.app.net.HostOverride
import pro.xworld.app.ui.splash.SplashActivity
import pro.xworld.app.utils.PreferenceUtils
import java.time.Duration

/**
 * Drives the app's real start under Robolectric: SplashActivity with an optional data URI, then
 * each activity it starts, with the main looper run on a moving clock while the network answers.
 */
object StartDriver {

    val app: WorldApplication get() = RuntimeEnvironment.getApplication() as WorldApplication

    /** Points the app at the backend; also gives the device the ANDROID_ID that every request sends. */
    fun pointAt(baseUrl: String) {
        HostOverride.baseUrl = baseUrl
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a0b1c2d3e4f5a6b7")
    }

    /** A returning user: the intro guide was shown and the account below is signed in. */
    fun signIn(userId: Long, login: String, secret: String) {
        PreferenceUtils.putBoolean(app, "first_guide_showed", true)
        ConfigHelp.getInstance(app).apply {
            setUserId(userId)
            setUserLogin(login)
            setUserSecret(secret)
        }
    }

    /** Runs the main looper, 50 ms of its clock at a time, until [done] or 15 s of real time. */
    fun waitUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** The next activity the app started, or null. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun <T : Activity> follow(intent: Intent, type: Class<T>): ActivityController<T> {
        check(intent.component?.className == type.name) { "started ${intent.component}, not ${type.name}" }
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Launches SplashActivity and follows it to the main screen. */
    fun start(data: Uri? = null): ActivityController<MainActivity> {
        val splash = Intent(app, SplashActivity::class.java).setData(data)
        Robolectric.buildActivity(SplashActivity::class.java, splash).setup()
        return follow(nextStarted()!!, MainActivity::class.java)
    }
}
