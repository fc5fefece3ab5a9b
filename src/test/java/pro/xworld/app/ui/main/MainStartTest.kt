/*
 * Starts the app through StartDriver.start from SplashActivity and checks the main shell against
 * the backend that StartDriver runs, signing out before each test and stopping the backend after
 * it. It covers the loading overlay clearing on a cold start and after Retry, and the first-run
 * guide leading to login. It also covers the header and drawer values for a signed-in user, tab
 * switching with login gating, a home link selecting the wallet tab, a campaign link opened after
 * login, and the background timeout that finishes MainActivity.
 */
package pro.xworld.app.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.ui.guideui.HomeGuideActivity
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.ui.splash.SplashActivity
import pro.xworld.app.ui.wallet.WalletFragment
import pro.xworld.app.ui.web.WebViewActivity
import pro.xworld.app.utils.ClickHandler
import pro.xworld.app.utils.PreferenceUtils
import pro.xworld.app.ui.main.StartDriver.nextStarted
import pro.xworld.app.ui.main.StartDriver.overlay
import pro.xworld.app.ui.main.StartDriver.start
import pro.xworld.app.ui.main.StartDriver.waitUntil
import java.time.Duration

/** The start and the main shell, from SplashActivity on, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainStartTest {

    @Before
    fun signOut() = StartDriver.signOut()

    @After
    fun stopBackend() = StartDriver.stopBackend()

    @Test
    fun coldStartWithNoDataReachesTheMainScreen() {
        StartDriver.startBackend()
        val main = start().get()
        waitUntil("the loading overlay to go") { overlay(main).visibility == View.GONE }
        // With no data and no sign-in, the pager lands on index 1 and the tab bar is shown.
        assertEquals(1, main.findViewById<ViewPager2>(R.id.vp_main).currentItem)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tl_tab).visibility)
    }

    @Test
    fun failedVersionCheckShowsRetryAndRetryGetsThrough() {
        // Nothing is expected to answer at this address, so the version check fails and the
        // overlay shows Retry; starting the backend afterwards lets Retry get through.
        StartDriver.pointAt("http://127.0.0.1:1")
        val main = start().get()
        val retry = overlay(main).findViewById<View>(R.id.btn_retry)
        waitUntil("Retry") { retry.visibility == View.VISIBLE }

        StartDriver.startBackend()
        retry.performClick()
        waitUntil("the loading overlay to go") { overlay(main).visibility == View.GONE }
    }

    @Test
    fun firstRunShowsTheIntroGuideThenLogin() {
        StartDriver.startBackend()
        val main = start().get()
        waitUntil("the loading overlay to go") { overlay(main).visibility == View.GONE }

        // follow builds the started intent into HomeGuideActivity; tv_next1 and then tv_next2 end
        // it, and LoginActivity is the next start.
        val guide = StartDriver.follow(nextStarted()!!, HomeGuideActivity::class.java).get()
        guide.findViewById<View>(R.id.tv_next1).performClick()
        guide.findViewById<View>(R.id.tv_next2).performClick()
        assertTrue(guide.isFinishing)
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun signedInStartShowsHeaderBalancesAndDrawerUser() {
        StartDriver.startBackend()
        StartDriver.signIn()
        val main = start().get()

        val header = main.findViewById<View>(R.id.in_main)
        val drawer = main.findViewById<View>(R.id.in_drawer)
        waitUntil("the balances") { header.findViewById<TextView>(R.id.tv_xusd).text == "100" }
        assertEquals("50", header.findViewById<TextView>(R.id.tv_xct).text.toString())
        assertEquals("20", header.findViewById<TextView>(R.id.tv_build).text.toString())
        waitUntil("the drawer user") { drawer.findViewById<TextView>(R.id.tv_nickname).text == "Player" }
        // The drawer must show the signed-in id as UID: 10001 and the level as Lv3.
        assertEquals("UID: 10001", drawer.findViewById<TextView>(R.id.tv_uid).text.toString())
        assertEquals("Lv3", drawer.findViewById<TextView>(R.id.tv_level).text.toString())
    }

    @Test
    fun tabTapSwitchesPageAndSignedOutTapOnGatedTabOpensLogin() {
        StartDriver.startBackend()
        StartDriver.signIn()
        val main = start().get()
        val pager = main.findViewById<ViewPager2>(R.id.vp_main)
        // The tab views are the children of the first child of pnv_main; tapping index 3 switches
        // the pager to page 3 at once.
        val tabs = main.findViewById<ViewGroup>(R.id.pnv_main).getChildAt(0) as ViewGroup

        tabs.getChildAt(3).performClick()
        assertEquals(3, pager.currentItem)

        // With a user id of 0, tapping the tab at index 2 opens LoginActivity and the pager stays
        // on 3, so that tab requires sign-in.
        ConfigHelp.getInstance(main).setUserId(0)
        StartDriver.clearStarted()
        tabs.getChildAt(2).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
        assertEquals(3, pager.currentItem)
    }

    @Test
    fun homeLinkWithTabTradeOpensTheWalletTab() {
        StartDriver.startBackend()
        StartDriver.signIn()
        val controller = start()
        StartDriver.clearStarted()

        // showLink starts an intent for the home link; handing it back through newIntent makes the
        // running MainActivity handle tab=trade, which selects index 3 and resumes WalletFragment.
        ClickHandler.showLink(controller.get(), "xworld://home?tab=trade")
        controller.newIntent(nextStarted())
        val main = controller.get()
        assertEquals(3, main.findViewById<ViewPager2>(R.id.vp_main).currentItem)
        waitUntil("the wallet page") { main.supportFragmentManager.fragments.any { it is WalletFragment && it.isResumed } }
    }

    @Test
    fun productCampaignLinkOpensTheProductAfterLogin() {
        StartDriver.startBackend()
        PreferenceUtils.putBoolean(StartDriver.app, "first_guide_showed", true)
        // The campaign value carries the product id 34 that the opened page link must end with.
        val link = Uri.parse("xworld://pro.xworld.app/open?campaign=OFFER_12-PRODUCT_34")
        val view = Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE)
        // A browsable VIEW intent for this link resolves to SplashActivity, so the link enters
        // through the normal start.
        assertEquals(SplashActivity::class.java.name, StartDriver.app.packageManager.resolveActivity(view, 0)?.activityInfo?.name)
        val controller = start(link)
        waitUntil("the loading overlay to go") { overlay(controller.get()).visibility == View.GONE }
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)

        // What a login leaves behind; then the main screen comes back to the front.
        StartDriver.signIn()
        StartDriver.clearStarted()
        // Pausing and resuming plays the return to the main screen after login, and the pending
        // product link is then opened in WebViewActivity.
        controller.pause().resume()
        val web = nextStarted()!!
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        assertTrue(web.getStringExtra(WebViewActivity.EXTRA_LINK)!!.endsWith("/task/product?from=deeplink&productId=34"))
    }

    @Test
    fun backgroundExitComesOnlyAfterThirtyMinutesAway() {
        StartDriver.startBackend()
        val main = start().get()
        waitUntil("the loading overlay to go") { overlay(main).visibility == View.GONE }

        // What AppLifecycle tells its listeners when the last activity stops and when one starts again.
        main.onBackground(null)
        // Coming back after 10 minutes must cancel the pending exit; otherwise the 35 minutes
        // since the first background would already have finished the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10))
        main.onForeground(null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(25))
        assertFalse(main.isFinishing)

        main.onBackground(null)
        // A single background stay of 30 minutes is enough to finish the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30))
        assertTrue(main.isFinishing)
    }
}
