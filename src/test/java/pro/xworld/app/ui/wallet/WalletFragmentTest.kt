/*
 * Hosts WalletFragment in a bare AppCompatActivity, signed in as the StandInServer's account, and
 * checks the total balance along with the token and record lists of its nested pages. The fragment
 * is added with commitNow, so its views exist before the lookups that follow. The test then walks
 * two levels of child fragment managers to reach WalletTokenFragment and WalletRecordFragment.
 * Both lists fill from separate replies, so one waitUntil covers both counts.
 */
package pro.xworld.app.ui.wallet

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pro.xworld.app.R
import pro.xworld.app.net.HostOverride
import pro.xworld.app.waitUntil
import pro.xworld.app.ui.main.StartDriver
import pro.xworld.standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class WalletFragmentTest {

    private val server = StandInServer.start(0)

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun walletTabShowsAssetsTokensAndRecordsOfTheAccount() {
        HostOverride.baseUrl = server.url()
        StartDriver.signInAccount()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val wallet = WalletFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, wallet).commitNow()

        val balance = activity.findViewById<TextView>(R.id.tv_balance)
        // The balance stays empty until the account's assets have arrived from the server.
        waitUntil { balance.text.isNotEmpty() }
        // 100 USDT plus 75 of the others at 0.1
        assertEquals("$107,5", balance.text.toString())

        // single() fails the test unless there is exactly one WalletAssetsFragment, and the same
        // holds for each page below.
        val pages = wallet.childFragmentManager.fragments.filterIsInstance<WalletAssetsFragment>()
            .single().childFragmentManager.fragments
        val tokens = list(pages.filterIsInstance<WalletTokenFragment>().single())
        val records = list(pages.filterIsInstance<WalletRecordFragment>().single())
        // The token list must reach four items and the record list eleven.
        waitUntil { tokens.adapter!!.itemCount == 4 && records.adapter!!.itemCount == 11 }
    }

    /** The list that these pages build in code, first in their frame. */
    private fun list(page: Fragment) = (page.requireView() as FrameLayout).getChildAt(0) as RecyclerView
}
