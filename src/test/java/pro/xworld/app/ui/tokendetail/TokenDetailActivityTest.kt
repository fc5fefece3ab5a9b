/*
 * Opens the token detail and token currency screens against a StandInServer and checks what they
 * show from its replies. The server starts with each test instance and is stopped in @After.
 * Before each test, the @Before method points HostOverride at the server and signs in the server's
 * account through StartDriver.signInAccount, so the screens load that account's data. Every update
 * driven by the network is awaited with the imported waitUntil before anything is checked.
 */
package pro.xworld.app.ui.tokendetail

import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pro.xworld.app.R
import pro.xworld.app.net.HostOverride
import pro.xworld.app.ui.web.WebViewActivity
import pro.xworld.app.waitUntil
import pro.xworld.app.ui.main.StartDriver
import pro.xworld.standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class TokenDetailActivityTest {

    private val server = StandInServer.start(0)
    private val app = RuntimeEnvironment.getApplication()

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
    fun detailShowsBalanceAndRecordsAndPagesMore() {
        val activity = Robolectric.buildActivity(
            TokenDetailActivity::class.java, TokenDetailActivity.createIntent(app, "", "WORLD")
        ).setup().get()

        val value = activity.findViewById<TextView>(R.id.tv_token_value)
        // The balance text stays empty until the server's reply has been bound, so the test waits
        // for any text before comparing it.
        waitUntil { value.text.isNotEmpty() }
        assertEquals("50", value.text.toString())
        // The fiat line is compared as exact text, including the ≈ sign and the whole-dollar form.
        assertEquals("≈$5", activity.findViewById<TextView>(R.id.tv_token_usdt).text.toString())

        // a page of ten records and the footer
        val records = activity.findViewById<RecyclerView>(R.id.rv_record)
        waitUntil { records.adapter!!.itemCount == 11 }
        (activity.findViewById<View>(R.id.pull_to_load_text).parent as View).performClick()
        // Clicking the parent of the load-more text asks for the next page, and the count rises
        // from 11 to 13 as that page is appended.
        waitUntil { records.adapter!!.itemCount == 13 }
    }

    @Test
    fun transferInPicksATokenAndANetwork() {
        val activity = Robolectric.buildActivity(
            TokenCurrencyActivity::class.java, TokenCurrencyActivity.createIntent(app, 1)
        ).setup().get()
        val tokens = activity.findViewById<RecyclerView>(R.id.rv_currency)
        // The currency list is filled from the server with five tokens.
        waitUntil { tokens.adapter!!.itemCount == 5 }

        activity.findViewById<EditText>(R.id.set_input).setText("usd")
        // The filter applies its result through the main looper, so the looper is idled first.
        // Lowercase "usd" still matches, as the USDT symbol checked below shows.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, tokens.adapter!!.itemCount)
        // Clicking the first filtered token opens a dialog that lists its two networks, and the
        // second network is then chosen.
        tokens.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val networks = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.networks)
        assertEquals(2, networks.childCount)
        networks.getChildAt(1).performClick()

        // The choice starts WebViewActivity on a transfer-in page, and the page's query names both
        // the symbol and the network.
        val page = Uri.parse(shadowOf(activity).nextStartedActivity.getStringExtra(WebViewActivity.EXTRA_LINK))
        assertTrue(page.path!!.endsWith("/wallet/transferIn"))
        assertEquals("USDT", page.getQueryParameter("symbol"))
        assertEquals("TRON", page.getQueryParameter("network"))
    }
}
