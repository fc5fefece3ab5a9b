package pro.xworld.app.ui.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pro.xworld.app.ConfigHelp
import pro.xworld.app.WorldApplication
import pro.xworld.app.net.HostOverride
import pro.xworld.app.ui.splash.SplashActivity
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.PreferenceUtils
import pro.xworld.standin.StandInServer
import java.time.Duration

/**
 * Drives the app's real start under Robolectric against the backend stand-in: SplashActivity with
 * an optional data URI, then each activity it starts, with the main looper run on a moving clock
 * while the network answers.
 */
object StartDriver {

    val app: WorldApplication get() = RuntimeEnvironment.getApplication() as WorldApplication

    var backend: StandInServer? = null

    /** Starts a fresh stand-in and points the app at it. */
    fun startBackend(): StandInServer = StandInServer.start(0).also {
        backend = it
        pointAt(it.url())
    }

    /**
     * Lets the calls still in flight finish first: they read the device settings, which Robolectric
     * clears once the test is over. OkHttp names a thread after the URL of the call it runs, so the
     * wait goes on (1 s at least, 10 s at most) while such a thread is there. Then stops the stand-in
     * and undoes what the start left behind.
     */
    fun stopBackend() {
        val start = System.currentTimeMillis()
        while (true) {
            val waited = System.currentTimeMillis() - start
            val calling = Thread.getAllStackTraces().keys.any { it.name.startsWith("OkHttp http") }
            if (waited > 10_000 || (waited > 1_000 && !calling)) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        backend?.stop()
        backend = null
        HostOverride.baseUrl = System.getProperty("xworld.base_url")
        signOut()
    }

    /** ConfigHelp and InfoHelper are singletons that outlive a test: signed out, no pending deep link. */
    fun signOut() {
        ConfigHelp.getInstance(app).apply {
            setUserId(0)
            setUserLogin(null)
            setUserSecret(null)
            setDeeplinkId(null)
            setDeeplinkProId(null)
        }
        InfoHelper.getInstance().gotoDeeplink = false
        InfoHelper.getInstance().hasShowedDeeplink = false
    }

    /** Points the app at a base URL. */
    fun pointAt(baseUrl: String) {
        HostOverride.baseUrl = baseUrl
    }

    /** A returning user: the intro guide was shown and the stand-in's account is signed in. */
    fun signIn() {
        PreferenceUtils.putBoolean(app, "first_guide_showed", true)
        signInAccount()
    }

    /** The stand-in's account signed in, as a login leaves it. */
    fun signInAccount() {
        ConfigHelp.getInstance(app).apply {
            setUserId(StandInServer.USER_ID)
            setUserLogin(StandInServer.USER_LOGIN)
            setUserSecret(StandInServer.USER_SECRET)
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

    /** Forgets the activities started so far. */
    fun clearStarted() {
        while (nextStarted() != null) Unit
    }

    /** The next activity the app started, or null. */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    fun <T : Activity> follow(intent: Intent, type: Class<T>): ActivityController<T> {
        check(intent.component?.className == type.name) { "started ${intent.component}, not ${type.name}" }
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Every text shown under [view]. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Launches SplashActivity and follows it to the main screen. */
    fun start(data: Uri? = null): ActivityController<MainActivity> {
        val splash = Intent(app, SplashActivity::class.java).setData(data)
        Robolectric.buildActivity(SplashActivity::class.java, splash).setup()
        return follow(nextStarted()!!, MainActivity::class.java)
    }

    /** The loading overlay of the main screen. */
    fun overlay(main: MainActivity): View = main.findViewById<ViewGroup>(pro.xworld.app.R.id.fl_init).getChildAt(0)
}
