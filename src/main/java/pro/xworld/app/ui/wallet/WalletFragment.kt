/*
 * Hosts the wallet home tab: a two-page pager holding the assets list and a web exchange page,
 * plus buttons that open web pages for exchange rules, wallet creation and settings. The view
 * model is built in onCreate over an HTTP repository chain and exposes walletCreated. Its observer
 * toggles the create button, passes the state to the assets page and may launch the creation
 * guide. onResume refreshes the view model and also tries the guide, so the guide check runs both
 * on resume and whenever walletCreated changes. Each button first sends users whose user id is not
 * positive to the login screen.
 */
package pro.xworld.app.ui.wallet

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import java.util.concurrent.TimeUnit

import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.databinding.FragmentWalletBinding
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.okhttp.OkHttpRespository
import pro.xworld.app.respository.HttpWalletRespository
import pro.xworld.app.ui.IStartActivityCallback
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.ui.main.HomeTabFragment
import pro.xworld.app.ui.web.WebFragment
import pro.xworld.app.utils.ClickHandler
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.views.FragVpAdapter
import pro.xworld.app.views.SimpleCreator

class WalletFragment: HomeTabFragment(), IStartActivityCallback {

    private lateinit var binding: FragmentWalletBinding

    private lateinit var viewModel: WalletViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The repository stack wraps OkHttp transport in DataRespository and then in the
        // wallet-specific HttpWalletRespository. requireContext() works here because onCreate runs
        // after the fragment is attached.
        val walletRespository = HttpWalletRespository(
            requireContext(),
            DataRespository(
                OkHttpRespository(requireContext())
            )
        )

        val factory = WalletViewModel.provideFactory(walletRespository)

        // Scoping the provider to this fragment keeps the same WalletViewModel across
        // configuration changes. The factory passes the repository into the view model.
        viewModel = ViewModelProvider(this, factory).get(WalletViewModel::class.java)

        subscribeUi()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentWalletBinding.inflate(inflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // exchangeRule is visible only while the exchange page at position 1 is selected; see
        // onPageSelected.
        binding.exchangeRule.setOnClickListener {
            if (shouldLogin()) return@setOnClickListener

            ClickHandler.showWebView(
                it.context,
                InfoHelper.getInstance().h5Url + "/wallet/exchangeRule"
            )
        }

        binding.create.setOnClickListener {

            if (shouldLogin()) return@setOnClickListener

            ClickHandler.showWebView(
                it.context,
                InfoHelper.getInstance().h5Url + "/wallet/create"
            )
        }


        binding.settings.setOnClickListener {

            if (shouldLogin()) return@setOnClickListener

            ClickHandler.showWebView(
                it.context,
                InfoHelper.getInstance().h5Url + "/user/setting"
            )
        }


        initPager()

    }


    override fun onResume() {
        super.onResume()

        // The refresh runs on every resume, including returns from the login, web and guide
        // screens this fragment launches.
        viewModel.refresh()

        // A call made before walletCreated has a value returns early, and the observer calls it
        // again once a value arrives.
        tryShowCreateGuide()
    }


    /**
     * A user id of zero or below counts as logged out. The login screen opens and true is
     * returned, so the calling click handler stops.
     */
    private fun shouldLogin(): Boolean {
        val shouldLogin = ConfigHelp.getInstance(requireActivity()).userId <= 0

        if (shouldLogin) {
            startActivity(LoginActivity.createIntent(requireActivity()))
        }

        return shouldLogin
    }


    private fun initPager() {

        // The assets page is kept in a field so the walletCreated observer can call hasWallet on
        // it. The `!!` in the creator relies on this assignment happening first.
        walletAssetsFragment = WalletAssetsFragment()

        val vpAdapter: FragVpAdapter = FragVpAdapter.newBuilder()
            .manager(childFragmentManager)
            .creator(SimpleCreator().apply {
                count(2)
                createFragment { position: Int ->
                    if (position == 0) walletAssetsFragment!!
                    else WebFragment.newInstance(InfoHelper.getInstance().h5Url + "/wallet/exchange", "")
                }
            })
            .pageTitle { _: Fragment, position: Int ->
                resources?.let {
                    if (position == 0) it.getString(R.string.wallet_assets) else it.getString(R.string.wallet_exchange)
                }
            }
            .build()
        binding.vpPager.run {
            adapter = vpAdapter
            // Setting the limit to the page count of 2 keeps both pages retained while the user
            // switches tabs.
            offscreenPageLimit = (binding.vpPager.adapter as FragVpAdapter).count
        }
        binding.tlTab.setupWithViewPager(binding.vpPager)
        listenerPv = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                binding.exchangeRule.visibility = if (position == 1) View.VISIBLE else View.GONE
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
        binding.vpPager.addOnPageChangeListener(listenerPv!!)
        // The tab listener is added after the first tab is already selected and does not fire for
        // it, so the first tab's highlight is applied by hand.
        changeTabAttr(binding.tlTab.getTabAt(0), true)
        listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                try {
                    changeTabAttr(tab, true)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                try {
                    changeTabAttr(tab, false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }

        binding.tlTab.addOnTabSelectedListener(listener!!)
    }

    private fun changeTabAttr(tab: TabLayout.Tab?, isBold: Boolean) {
        if (tab == null) return

        if (tab.customView == null) tab.setCustomView(R.layout.layout_main_task_tab)

        // The custom layout must contain a TextView with android.R.id.text1, or this cast throws.
        // The tab listener calls catch such exceptions.
        val tv = tab.customView!!.findViewById(android.R.id.text1) as TextView
        if (isBold) {
            tv.setTextColor(Color.parseColor("#2355F5"))
            // FILL_AND_STROKE combined with the 1.1px stroke set below gives a faux-bold look.
            // FILL ignores the stroke, so the text renders at normal weight.
            tv.paint.style = Paint.Style.FILL_AND_STROKE
        } else {
            tv.setTextColor(Color.parseColor("#121722"))
            tv.paint.style = Paint.Style.FILL
        }
        tv.paint.strokeWidth = 1.1f
        tv.invalidate()
    }


    private var walletAssetsFragment: WalletAssetsFragment? = null
    /**
     * These are set in initPager and hold the assets page and the two listeners registered on the
     * pager and the tab layout.
     */
    private var listenerPv: ViewPager.OnPageChangeListener? = null
    private var listener: TabLayout.OnTabSelectedListener? = null


    private fun subscribeUi() {
        // Runs on each change. A value of true hides the create button and tells the assets page a
        // wallet exists. A value of false shows the button and may launch the guide.
        viewModel.walletCreated.observe(this) {
            binding.create.visibility = if (it) View.GONE else View.VISIBLE

            walletAssetsFragment?.hasWallet(it)

            tryShowCreateGuide()
        }
    }

    private fun tryShowCreateGuide() {

        // With no value yet the wallet state is unknown, so nothing is shown. An existing wallet
        // also ends the check here.
        val walletCreated = viewModel.walletCreated.value ?: return

        if (walletCreated) return


        // Creation time and now are both in seconds. For example, an account created 3 days ago
        // gives a diff of 259200, inside the 86400–864000 window.
        val createAt = ConfigHelp.getInstance(requireContext()).userCreateAtUtc

        val now = (System.currentTimeMillis() / 1000).toInt()

        val diff = now - createAt

        val userId = ConfigHelp.getInstance(requireContext()).userId

        // utc is the stored guide mark for this user, and 0 means the guide was never shown.
        val utc = ConfigHelp.getInstance(requireContext()).getWalletCreateGuideUtc(userId)


        // 新用户第一次显示 创建钱包的引导页 注意: 时间大于1天,小于10天
        if (diff > TimeUnit.DAYS.toSeconds(1) && diff < TimeUnit.DAYS.toSeconds(10)) {

            // Inside the window the guide shows only while no mark is stored.
            if (utc == 0) {

                // The guide is marked before it is launched, so the onResume that follows its
                // closing reads the new mark.
                ConfigHelp.getInstance(requireContext()).setWalletCreateGuideShow(userId)

                startActivity(Intent(requireContext(), WalletCreateGuideActivity::class.java))
            }

            return

        } else {

            // 距上次显示引导超过10天则再次显示
            if (diff > TimeUnit.DAYS.toSeconds(1) && now - utc > TimeUnit.DAYS.toSeconds(10)) {
                // After the window, the guide reappears once more than 10 days (864000 seconds)
                // have passed since the recorded showing.
                ConfigHelp.getInstance(requireContext()).setWalletCreateGuideShow(userId)

                // Take a diff of 15 days and a mark 11 days old: now - utc is 950400, above
                // 864000, so the guide is marked and shown again. With no mark at all, now - 0 is
                // the whole epoch time in seconds, so the guide also shows.
                startActivity(Intent(requireContext(), WalletCreateGuideActivity::class.java))
            }
        }
    }
}
