/*
 * Plays one game session through UsageWindowManager and FloatWindowService on Robolectric. The
 * test grants overlay and usage access, makes the game launchable and starts it through the
 * manager, then builds the service from the start intent the manager sent. Fake usage stats keep
 * the game in front while idling the main looper moves time forward. The test then reads the
 * greeting window from the window manager, the stored foreground time from PreferenceUtils and the
 * report calls that the server counted. A second onStartCommand checks that what was already
 * reported is not sent again.
 */
package pro.xworld.usagewindow

import android.app.AppOpsManager
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import android.os.Process
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowUsageStatsManager
import org.robolectric.shadows.ShadowWindowManagerImpl
import pro.xworld.app.R
import pro.xworld.app.net.HostOverride
import pro.xworld.app.ui.BaseActivity
import pro.xworld.app.ui.IStartActivityCallback
import pro.xworld.app.utils.PreferenceUtils
import pro.xworld.standin.StandInServer
import java.time.Duration

/** The service's own package is instrumented so that its clock is the looper's. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], instrumentedPackages = ["pro.xworld.usagewindow"])
class FloatWindowServiceTest {

    private val game = "com.example.game"
    private val report = "/report/android/mission/report"
    private val standIn = StandInServer.start(0)

    @After
    fun stop() = standIn.stop()

    @Test
    fun aMinuteOfTheGameIsStoredAndReportedOnce() {
        HostOverride.baseUrl = standIn.url()
        val app = RuntimeEnvironment.getApplication()
        // The device: both permissions granted, the game installed with a launcher activity.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        // The launcher entry gives the package a main activity to start; the check after the
        // service starts expects that activity's package.
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(game),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = game; name = "$game.MainActivity" } })

        val activity = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        UsageWindowManager(activity, IStartActivityCallback { _, _, _ -> })
            .startGame(true, game, StandInServer.USER_ID, "player", null, null, 11L, 12L, 0L, "gid", "click")
        // The sequence ends at the first null, so first throws if the manager started no
        // FloatWindowService.
        val start = generateSequence { shadowOf(app).nextStartedService }
            .first { it.component?.className == FloatWindowService::class.java.name }
        val service = Robolectric.buildService(FloatWindowService::class.java, start).create().startCommand(0, 1).get()
        assertEquals(game, shadowOf(app).nextStartedActivity.component?.packageName)

        // The game is the app in front while the service polls it for a minute.
        shadowOf(app.getSystemService(UsageStatsManager::class.java)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
            ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(game)
                .setFirstTimeStamp(0).setLastTimeStamp(Long.MAX_VALUE).setLastTimeUsed(1).build())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The greeting holds one card, with no second, empty copy of the layout under it.
        val hello = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views
            .single { it.findViewById<View>(R.id.tv_time) != null } as ViewGroup
        assertEquals(1, (hello.getChildAt(0) as ViewGroup).childCount)
        // Together with the two seconds before, the looper has now run 62 s of game time, which
        // spans minutes 0 and 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        val stored = PreferenceUtils.getObject(app, "app_foreground_time_$game", AppForegroundTime::class.java)
        assertTrue(stored.foregroundTime >= 60_000)
        assertTrue(stored.reportedMins!!.containsAll(listOf(0, 1)))

        // A new start the same day keeps what was sent: the start event (1) and the minute (2) once each.
        service.onStartCommand(start, 0, 2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        // Reports go out on other threads, so the wait runs by wall clock, up to 10 s for the
        // second hit.
        val end = System.nanoTime() + 10_000_000_000L
        while (standIn.hits(report) < 2 && System.nanoTime() < end) Thread.sleep(50)
        // The extra half second lets a third report arrive before the count is checked as exactly
        // 2.
        Thread.sleep(500)
        assertEquals(2, standIn.hits(report))
        assertEquals(2, standIn.lastBody(report)["event_id"].asInt)
    }
}
