/*
 * Runs HomeActivity and its HomeFragment1 tab against the backend started through StartDriver,
 * signing out before each test and stopping the backend after it. homeTab() starts the backend,
 * signs in, builds the activity from an explicit intent and polls until a HomeFragment1 with a
 * view exists. The tests cover the balances and lists that the tab fills from the server,
 * navigation from a hot game row, the redraw of a changed row, the prize countdown, one app
 * session per tapped app, the tab icons and the signed-out spotlight guide.
 */
package pro.xworld.app.ui.home

import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.ui.main.MainActivity
import pro.xworld.app.ui.main.StartDriver
import pro.xworld.app.ui.main.StartDriver.nextStarted
import pro.xworld.app.ui.main.StartDriver.waitUntil
import pro.xworld.app.ui.web.WebViewActivity
import pro.xworld.app.utils.PreferenceUtils
import pro.xworld.app.views.TabButton
import pro.xworld.usagewindow.StartData

/** The older home shell, HomeActivity, started by explicit intent, and its home tab HomeFragment1. */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun signOut() = StartDriver.signOut()

    @After
    fun stopBackend() = StartDriver.stopBackend()

    private fun homeTab(): HomeFragment1 {
        StartDriver.startBackend()
        StartDriver.signIn()
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(StartDriver.app, HomeActivity::class.java)).setup().get()
        var tab: HomeFragment1? = null
        // The tab may not be attached right after setup, so the lookup is repeated inside
        // waitUntil; a fragment counts only once its view exists, because the tests read through
        // requireView and binding.
        waitUntil("the home tab") {
            tab = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment1>().firstOrNull { it.view != null }
            tab != null
        }
        return tab!!
    }

    /**
     * Reads a TextView's current text as a String, so it can be compared with the literal values
     * that the backend's data is expected to produce.
     */
    private fun text(tab: HomeFragment1, id: Int) = tab.requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun homeTabShowsBalancesTickerPoolAndLists() {
        val tab = homeTab()
        waitUntil("the home tab filled") {
            // The hot-game list must hold exactly four entries, while the app list only needs to
            // be non-empty; the pool prize only has to be filled.
            text(tab, R.id.tv_xusd) == "100" && text(tab, R.id.tv_xct) == "50" && text(tab, R.id.tv_build) == "20" &&
                text(tab, R.id.tv_world_value) == "$0.12" && text(tab, R.id.tv_pool_prize).isNotEmpty() &&
                tab.binding.hrvCpl.adapter!!.itemCount == 4 && tab.binding.hrvApp.adapter!!.itemCount > 0
        }
    }

    @Test
    fun hotGameOpensItsPageAndLoggedOutOpensLogin() {
        val cpl = homeTab().binding.hrvCpl
        waitUntil("the hot games") { cpl.findViewHolderForAdapterPosition(0) != null }
        // Clears earlier starts so that nextStarted below returns the start caused by this click.
        StartDriver.clearStarted()
        val row = cpl.findViewHolderForAdapterPosition(0)!!.itemView
        row.performClick()
        val page = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        // The link carries its source, the task id and the game name URL-encoded, so the space in
        // Alpha Quest appears as %20.
        assertTrue(page.getStringExtra(WebViewActivity.EXTRA_LINK)!!.endsWith("task/details?from=appHome&taskId=11&gameName=Alpha%20Quest"))

        // With the user id set to 0, the same row behaves as signed out and opens LoginActivity
        // instead of the game page.
        ConfigHelp.getInstance(StartDriver.app).setUserId(0)
        row.performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun aHotGameWhoseRewardChangesIsRedrawnWithoutTheOldImages() {
        val cpl = homeTab().binding.hrvCpl
        waitUntil("the hot games") { cpl.findViewHolderForAdapterPosition(0) != null }
        cpl.itemAnimator = null // the changed row is bound again in the same holder
        val adapter = cpl.adapter as HomeCplAdapter
        val row = cpl.findViewHolderForAdapterPosition(0)!!.itemView
        val value = row.findViewById<TextView>(R.id.tv_value)
        val shown = value.text.toString()
        // The row still holds the pictures of the offer it was last bound to.
        row.findViewById<ImageView>(R.id.iv_logo).setImageDrawable(ColorDrawable(Color.RED))
        row.findViewById<ImageView>(R.id.iv_token).setImageDrawable(ColorDrawable(Color.RED))
        // The first offer is replaced by a copy with a new baseContribute and null images; if the
        // row were rebound without clearing its image views, the red drawables set above would
        // remain and the null asserts would fail.
        val offers = adapter.currentList.toMutableList()
        offers[0] = offers[0].copy(baseContribute = "9", imgs = null, tokenLogo = null)
        adapter.submitList(offers)
        // The reward text changing shows that the row was bound again with the new item.
        waitUntil("the new reward") { value.text.toString() != shown }
        assertNull(row.findViewById<ImageView>(R.id.iv_logo).drawable)
        assertNull(row.findViewById<ImageView>(R.id.iv_token).drawable)
    }

    @Test
    fun prizePoolCountsDown() {
        val tab = homeTab()
        waitUntil("the countdown") { text(tab, R.id.tv_pool_sec).isNotEmpty() }
        val first = text(tab, R.id.tv_pool_sec)
        waitUntil("the next second") { text(tab, R.id.tv_pool_sec) != first }
    }

    @Test
    fun eachTappedAppStartsOneSessionOfItsOwn() {
        // Grants the overlay permission and the usage-stats app-op through Robolectric shadows
        // before the tab loads, and installs two packages so that at least two list entries can
        // carry an xbOfferId.
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(StartDriver.app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), StartDriver.app.packageName, AppOpsManager.MODE_ALLOWED)
        listOf("com.game.alpha", "com.game.beta").forEach {
            shadowOf(StartDriver.app.packageManager).installPackage(PackageInfo().apply { packageName = it })
        }
        val apps = homeTab().binding.hrvApp.adapter as HomeAppAdapter
        waitUntil("my apps") { apps.currentList.count { it.xbOfferId != null } >= 2 }
        val sessions = mutableListOf<String>()
        // Drains the service starts recorded so far and keeps the packageName of each StartData
        // found under start_data; generateSequence stops at the first null, so each call picks up
        // only starts that are new since the last call.
        fun collect() = generateSequence { shadowOf(StartDriver.app).nextStartedService }
            .mapNotNull { it.getParcelableExtra<StartData>("start_data") }.forEach { sessions.add(it.packageName) }
        // Each tap waits for its own session before the next tap, so an extra session or a reused
        // first session shows up as a count or order mismatch in the final assert.
        for (position in 0..1) {
            apps.itemClickListener!!(apps.currentList[position])
            waitUntil("the session") { collect(); sessions.size > position }
        }
        // Both take_task requests must reach the backend before it stops; collecting once more
        // after the stop picks up any late session start, which would then break the equality
        // below.
        waitUntil("the last answers") { StartDriver.backend!!.hits("/api/cpl/take_task") == 2 }
        StartDriver.stopBackend()
        collect()
        // The sessions must equal the first two list entries exactly and in tap order, with
        // nothing extra.
        assertEquals(apps.currentList.take(2).map { it.packageName }, sessions)
    }

    @Test
    fun eachTabShowsItsIcon() {
        val buttons = homeTab().requireActivity().findViewById<ViewGroup>(R.id.tabButtonContent)
        waitUntil("the tab icons") {
            // Expects four tab buttons, and the first child of each TabButton must be an ImageView
            // that already holds a drawable.
            buttons.childCount == 4 && (0 until 4).all { ((buttons.getChildAt(it) as TabButton).getChildAt(0) as ImageView).drawable != null }
        }
    }

    /** Signed out, after the intro guide: the pool is spotlighted, then the tab bar with its tip above it, then the game tab opens. */
    @Test
    fun signedOutHomeGuideSpotlightsThePoolThenTheTabBar() {
        StartDriver.startBackend()
        // Marks the intro guide as already shown and skips sign-in, so this run takes the
        // signed-out home guide path.
        PreferenceUtils.putBoolean(StartDriver.app, "first_guide_showed", true)
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(StartDriver.app, HomeActivity::class.java)).setup().get()
        val decor = home.window.decorView as ViewGroup
        // The spotlight mask is taken to be the decor view's last child, the view added on top;
        // the tap at (5, 5) goes through dispatchTouchEvent so the mask's normal touch handling
        // runs.
        fun tapMask() {
            val mask = decor.getChildAt(decor.childCount - 1)
            val t = SystemClock.uptimeMillis()
            mask.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
            mask.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        }
        waitUntil("the pool spotlight") { decor.findViewById<View>(R.id.tv_step1)?.isShown == true }
        StartDriver.clearStarted()
        tapMask()
        var tip: TextView? = null
        // Waits until the tip is both shown and laid out with a nonzero height.
        waitUntil("the tab bar spotlight") { tip = decor.findViewById(R.id.tv_step2); tip?.isShown == true && tip!!.height > 0 }
        val shown = Rect()
        // The tip must be fully visible, with its global visible rect as tall as the view, and at
        // least one text line high, so it is not clipped.
        assertTrue(tip!!.getGlobalVisibleRect(shown) && shown.height() == tip!!.height && tip!!.height >= tip!!.lineHeight)
        // The tip's bottom in window coordinates must not pass the top of the tab bar, which keeps
        // the tip above the bar it points at.
        val tipBottom = IntArray(2).also { tip!!.getLocationInWindow(it) }[1] + tip!!.height
        assertTrue(tipBottom <= IntArray(2).also { home.findViewById<View>(R.id.tabButtonContent).getLocationInWindow(it) }[1])
        tapMask()
        // The second mask tap ends the guide by starting an activity whose EXTRA_TAB is game.
        assertEquals("game", nextStarted()!!.getStringExtra(MainActivity.EXTRA_TAB))
    }
}
