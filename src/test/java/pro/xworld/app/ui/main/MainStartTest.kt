package pro.xworld.app.ui.main

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.xworld.app.R
import pro.xworld.app.ui.guideui.HomeGuideActivity
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.ui.main.StartDriver.nextStarted
import pro.xworld.app.ui.main.StartDriver.start
import pro.xworld.app.ui.main.StartDriver.waitUntil

@RunWith(RobolectricTestRunner::class)
class MainStartTest {

    @Test
    fun coldStartWithNoDataReachesTheMainScreen() {
        StartDriver.pointAt(TmpServer.url)
        val main = start().get()
        val overlay = main.findViewById<FrameLayout>(R.id.fl_init).getChildAt(0)
        waitUntil("the loading overlay to go") { overlay.visibility == View.GONE }
        assertEquals(1, main.findViewById<ViewPager2>(R.id.vp_main).currentItem)
    }

    @Test
    fun firstRunShowsTheIntroGuideThenLogin() {
        StartDriver.pointAt(TmpServer.url)
        val main = start().get()
        val overlay = main.findViewById<FrameLayout>(R.id.fl_init).getChildAt(0)
        waitUntil("the loading overlay to go") { overlay.visibility == View.GONE }

        val guide = StartDriver.follow(nextStarted()!!, HomeGuideActivity::class.java).get()
        guide.findViewById<View>(R.id.tv_next1).performClick()
        guide.findViewById<View>(R.id.tv_next2).performClick()
        assertTrue(guide.isFinishing)
        assertEquals(LoginActivity::class.java.name, nextStarted()?.component?.className)
    }

    @Test
    fun failedVersionCheckShowsRetryAndRetryGetsThrough() {
        StartDriver.pointAt("http://127.0.0.1:1")
        val main = start().get()
        val overlay = main.findViewById<FrameLayout>(R.id.fl_init).getChildAt(0)
        val retry = overlay.findViewById<View>(R.id.btn_retry)
        waitUntil("Retry") { retry.visibility == View.VISIBLE }

        StartDriver.pointAt(TmpServer.url)
        retry.performClick()
        waitUntil("the loading overlay to go") { overlay.visibility == View.GONE }
    }

    @Test
    fun signedInStartShowsHeaderBalancesAndDrawerUser() {
        TmpServer.answers["/api/wallet/user_asset"] = """{"code":200,"data":{"user_asset":{"USDT":"12.5","WORLD":"300","BUILD":"42"}}}"""
        TmpServer.answers["/user/get_user_info"] = """{"code":200,"data":{"username":"Alice","head_url":"","level":3,"remain_exp":20,"next_level_exp":100}}"""
        StartDriver.pointAt(TmpServer.url)
        StartDriver.signIn(1001, "alice@example.com", "s3cret")
        val main = start().get()

        val header = main.findViewById<View>(R.id.in_main)
        val drawer = main.findViewById<View>(R.id.in_drawer)
        waitUntil("the balances") { header.findViewById<TextView>(R.id.tv_build).text == "42" }
        assertEquals("12,5", header.findViewById<TextView>(R.id.tv_xusd).text.toString())
        assertEquals("300", header.findViewById<TextView>(R.id.tv_xct).text.toString())
        waitUntil("the drawer user") { drawer.findViewById<TextView>(R.id.tv_nickname).text == "Alice" }
        assertEquals("UID: 1001", drawer.findViewById<TextView>(R.id.tv_uid).text.toString())
        assertEquals("Lv3", drawer.findViewById<TextView>(R.id.tv_level).text.toString())
    }
}
