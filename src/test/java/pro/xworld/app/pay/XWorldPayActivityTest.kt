/*
 * Opens pay and bind links through the splash screen against a StandInServer with a signed-in
 * account. One test sets a pay password through the dialogs and pays, one enters a wrong password,
 * and one binds the account. Helpers route a link to the screen it names, bring the latest dialog
 * into focus and type digits on a dialog's keypad.
 */
package pro.xworld.app.pay

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pro.xworld.app.R
import pro.xworld.app.net.HostOverride
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.okhttp.OkHttpRespository
import pro.xworld.app.respository.HttpPayRepository
import pro.xworld.app.ui.splash.SplashActivity
import pro.xworld.app.waitUntil
import pro.xworld.app.ui.main.StartDriver
import pro.xworld.standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class XWorldPayActivityTest {

    private val server = StandInServer.start(0)
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Built on first use, inside a test body after login has run.
     */
    private val payRepository by lazy { HttpPayRepository(app, DataRespository(OkHttpRespository(app))) }

    @Before
    fun login() {
        HostOverride.baseUrl = server.url()
        StartDriver.signInAccount()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun payLinkSetsPasswordPaysAndShowsTheResult() {
        val pay = open("xworld://pro.xworld.app/pay?mch_id=m1&order_id=o1&app_name=Game")

        // no pay password yet: the explanation, then setting one, entered twice
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_bt) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_bt).performClick()
        val setDialog = focused()
        type(setDialog, "135790")
        type(setDialog, "135790")
        setDialog.findViewById<View>(R.id.act_pay_submit).performClick()
        waitUntil { !setDialog.isShowing }

        val submit = pay.findViewById<TextView>(R.id.tv_submit)
        waitUntil { submit.isEnabled }
        submit.performClick()
        // The next dialog is the pay password prompt; comparing it with setDialog tells it apart
        // from the dialog just closed.
        waitUntil { ShadowDialog.getLatestDialog() != setDialog }
        type(focused(), "135790")

        // The result screen shows the amount paid, 10, and tv_app appears because the link named
        // an app; the balance drops from 100 to 90.
        waitUntil { pay.findViewById<TextView>(R.id.tv_pay_value)?.text?.toString() == "10" }
        assertEquals(View.VISIBLE, pay.findViewById<View>(R.id.tv_app).visibility)
        assertEquals(90.0, balance(), 0.0)
    }

    @Test
    fun wrongPayPasswordIsRefused() {
        // Sets the password straight through the repository, so this test skips the dialogs that
        // the first test walks through.
        runBlocking { payRepository.setPassword("135790") }
        val pay = open("xworld://pro.xworld.app/pay?mch_id=m1&order_id=o2")
        val submit = pay.findViewById<TextView>(R.id.tv_submit)
        waitUntil { submit.isEnabled }
        submit.performClick()
        waitUntil { ShadowDialog.getLatestDialog() is PayPasswordDialog }
        val dialog = focused()
        // 111111 differs from the stored 135790, so the server refuses it.
        type(dialog, "111111")

        val tip = dialog.findViewById<TextView>(R.id.tv_pay_tip2)
        waitUntil { tip.visibility == View.VISIBLE }
        assertEquals("wrong pay password", tip.text.toString())
        // No tv_pay_value in the hierarchy means the result view never appeared, and the balance
        // stays at 100.
        assertEquals(null, pay.findViewById<View>(R.id.tv_pay_value))
        assertEquals(100.0, balance(), 0.0)
    }

    @Test
    fun bindLinkBindsTheAccount() {
        val bind = open("xworld://pro.xworld.app/bind?mch_id=m1&third_user_id=u9")
        // The nickname fills in once the account info has loaded.
        waitUntil { bind.findViewById<TextView>(R.id.tv_nick_name).text.isNotEmpty() }
        assertEquals("Player", bind.findViewById<TextView>(R.id.tv_nick_name).text.toString())

        bind.findViewById<View>(R.id.tv_sure).performClick()
        waitUntil { bind.isFinishing }
        assertEquals(app.getString(R.string.bind_success), ShadowToast.getTextOfLatestToast())
        // The server's last bind request must carry both ids from the link.
        val body = server.lastBody("/mch/bind_payment_user")
        assertEquals("m1", body.get("mch_id").asString)
        assertEquals("u9", body.get("third_user_id").asString)
    }

    /** The link opens the splash screen, which routes it to the screen it names. */
    private fun open(link: String): Activity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)))
            .setup().get()
        // Robolectric records the started intent instead of launching it. The screen is built here
        // from that same intent, whose component must be explicit for the !! to hold.
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, next).setup().get()
    }

    /** The latest dialog, once on screen given the window focus that starts its lifecycle. */
    private fun focused(): Dialog {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog().also { it.onWindowFocusChanged(true) }
    }

    private fun type(dialog: Dialog, digits: String) {
        val board = dialog.findViewById<DigitBoardView>(R.id.dbv_board)
        // Each character maps to the key whose id is its digit; for example, '7' - '0' gives id 7.
        // The 600 ms idle then lets the dialog act on the entry.
        digits.forEach { board.findViewById<View>(it - '0').performClick() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /** The USDT balance that the server reports with a pending order. */
    private fun balance(): Double = runBlocking {
        (payRepository.queryOrder("m1", "check") as RequestResult.Success).data.data.balance
    }
}
