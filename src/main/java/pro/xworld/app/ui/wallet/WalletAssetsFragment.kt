/*
 * Shows the wallet tab: a header with the total balance and hosted funds, action buttons that open
 * web pages or token-currency screens, and a two-page pager holding a token list and a record
 * list. Data flows from the view model's totalAsset live data into the header texts and on to the
 * token page. Refreshes are requested when the view is created, on every resume and on
 * pull-to-refresh. Each action button first passes through shouldLogin. hasWallet may be called
 * before the view exists, so the flag is stored first and onViewCreated applies it later.
 */
package pro.xworld.app.ui.wallet

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.databinding.FragmentWalletAssetsBinding
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.bean.TotalAsset
import pro.xworld.app.net.okhttp.OkHttpRespository
import pro.xworld.app.respository.HttpWalletRespository
import pro.xworld.app.ui.IStartActivityCallback
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.ui.main.HomeTabFragment
import pro.xworld.app.ui.tokendetail.TokenCurrencyActivity
import pro.xworld.app.utils.ClickHandler
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.PreferenceUtils
import pro.xworld.app.utils.Utils
import pro.xworld.app.views.FragVpAdapter
import pro.xworld.app.views.SimpleCreator

class WalletAssetsFragment : HomeTabFragment(), IStartActivityCallback {

    private lateinit var binding: FragmentWalletAssetsBinding

    private lateinit var viewModel: WalletAssetsViewModel

    private var walletTokenFragment : WalletTokenFragment? = null
    private var walletRecordFragment : WalletRecordFragment? = null

    /**
     * Decides whether the transfer buttons show; it is saved under "wallet_exists" so it survives
     * recreation.
     */
    private var walletExits: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWalletAssetsBinding.inflate(inflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to this fragment, so after recreation the provider returns the
        // existing instance and the factory's new repository is only used when no view model
        // exists yet.
        viewModel = ViewModelProvider(this, WalletAssetsViewModel.provideFactory(
            HttpWalletRespository(
                requireContext(),
                DataRespository(OkHttpRespository(requireContext()))
            ))).get(WalletAssetsViewModel::class.java)
        // A null bundle on first creation leaves the flag false.
        walletExits = savedInstanceState?.getBoolean("wallet_exists", false) ?: false
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The preference defaults to true, so while it is unset the button shows only the sell
        // label.
        val isReview = PreferenceUtils.getBoolean(context, "review", true)
        binding.buySell.text = if(isReview) this.context?.resources?.getText(R.string.wallet_sell) else this.context?.resources?.getText(R.string.wallet_buyandsell)
        binding.buySell.setOnClickListener {
            if(shouldLogin())
                return@setOnClickListener
            ClickHandler.showWebView(it.context, InfoHelper.getInstance().h5Url + "/user/withdraw")
        }

        binding.trade.setOnClickListener {
            if(shouldLogin())
                return@setOnClickListener
            ClickHandler.showWebView(it.context, InfoHelper.getInstance().h5Url + "/market?backShow=1")
        }

        binding.transferIn.setOnClickListener {
            if(shouldLogin())
                return@setOnClickListener
            startActivity(TokenCurrencyActivity.createIntent(it.context, 1))
        }

        binding.transferOut.setOnClickListener {
            if(shouldLogin())
                return@setOnClickListener
            startActivity(TokenCurrencyActivity.createIntent(it.context, 2))
        }

        binding.vote.setOnClickListener {
            if(shouldLogin())
                return@setOnClickListener
            ClickHandler.showWebView(it.context, InfoHelper.getInstance().h5Url + "/vote")
        }

        // The view model reloads the header totals, and the token page gets them through the
        // observer in subscribeUi; the record page has to be told directly.
        binding.swipeRefreshLayout.setOnRefreshListener {
            viewModel.refresh()
            // Page 1 is the record list
            if (binding.vpPager.currentItem == 1) {
                walletRecordFragment?.refresh()
            }
        }

        // Pull-to-refresh only while the app bar is fully expanded
        binding.appbar.addOnOffsetChangedListener { _, verticalOffset ->
            binding.swipeRefreshLayout.isEnabled = verticalOffset >= 0
        }

        // By now the binding exists, so hasWallet applies any flag that was set earlier or
        // restored from the bundle. The observer is attached before the first refresh.
        setAppBarScroll()

        initPager()

        hasWallet(walletExits)

        subscribeUi()
        viewModel.refresh()
    }

    override fun onResume() {
        super.onResume()
        // On first display, both onViewCreated and onResume request data.
        viewModel.refresh()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("wallet_exists", walletExits)
    }

    @SuppressLint("SetTextI18n")
    private fun subscribeUi() {
        // The observer is tied to the view's lifecycle, so it stops once the view is destroyed.
        // The loading flag drives the spinner even when data is null. A null result leaves the
        // previous texts in place. Null numeric fields are shown as 0.0.
        viewModel.totalAsset.observe(viewLifecycleOwner) { data ->
            binding.swipeRefreshLayout.isRefreshing = data.loading
            if (data.data == null) {
                return@observe
            }
            val asset = data.data as TotalAsset
            binding.hostingFunds.text = resources.getString(
                R.string.wallet_hosting_funds_format,
                Utils.humanWalletNum(asset.hostingFunds?.toDouble() ?: 0.0, 4)
            )
            binding.tvBalance.text = "$" + Utils.humanWalletNum(asset.totalInUsdt?.toDouble() ?: 0.0, 4)
            walletTokenFragment?.refreshTotalAsset(asset)
        }
    }

    private fun setAppBarScroll() {
        // The behavior is only reliable after layout. If the app bar has not been laid out yet,
        // this waits for the first global layout and removes the listener so the callback is
        // installed once.
        if (ViewCompat.isLaidOut(binding.appbar)) {
            setAppBarDragCallback()
        } else {
            binding.appbar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    binding.appbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setAppBarDragCallback()
                }
            })
        }
    }

    // Allows the app bar to be dragged even when the content beneath cannot scroll
    private fun setAppBarDragCallback() {
        // The behavior is null until the app bar is attached to a coordinator. The cast assumes
        // the layout assigns AppBarLayout.Behavior.
        val behavior = ((binding.appbar.layoutParams) as CoordinatorLayout.LayoutParams).behavior
        if (behavior != null) {
            ((behavior) as AppBarLayout.Behavior).setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
                override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                    return true
                }
            })
        }
    }

    private fun initPager() {
        // Both pages are created up front and kept in fields so the refresh listener and observer
        // can reach them. The creator hands back these same instances.
        walletTokenFragment = WalletTokenFragment()
        walletRecordFragment = WalletRecordFragment()
        binding.vpPager.adapter = FragVpAdapter.newBuilder()
            .manager(childFragmentManager)
            .creator(SimpleCreator().also {
                it.count(2)
                it.createFragment { i ->
                    if (i == 0) {
                        walletTokenFragment!!
                    } else {
                        walletRecordFragment!!
                    }
                }
            }).pageTitle { _, _ -> "" }
            .build()
        // With two pages, a limit equal to the count keeps both pages alive while switching.
        binding.vpPager.offscreenPageLimit = (binding.vpPager.adapter as FragVpAdapter).count
        binding.vpPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Keeps the radio buttons in step with swipes. Checking a button calls setCurrentItem
            // for the page already shown, which ends the round trip.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    binding.rbToken.isChecked = true
                } else {
                    binding.rbRecord.isChecked = true
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        binding.rbToken.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.vpPager.setCurrentItem(0, true)
            }
        }
        binding.rbRecord.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.vpPager.setCurrentItem(1, true)
            }
        }
        // Checking this button fires its listener, which selects page 0 at start.
        binding.rbToken.isChecked = true
    }

    private fun shouldLogin(): Boolean {
        // A stored user id greater than zero counts as logged in. Zero or a negative id opens the
        // login screen, and the caller's click is dropped.
        val context = requireActivity()
        val userId = ConfigHelp.getInstance(context).userId
        if (userId > 0) {
            return false
        }
        startActivity(LoginActivity.createIntent(context))
        return true
    }

    /**
     * Callable by the host at any time. Before the view is inflated, only the flag is stored. For
     * example, exists=false hides both transfer buttons and shows the divider, and exists=true
     * does the opposite.
     */
    fun hasWallet(exists: Boolean) {
        walletExits = exists
        if(!this::binding.isInitialized)
            return
        if(exists) {
            binding.entryDivider.visibility = View.GONE
            binding.transferIn.visibility = View.VISIBLE
            binding.transferOut.visibility = View.VISIBLE
        } else {
            binding.entryDivider.visibility = View.VISIBLE
            binding.transferIn.visibility = View.GONE
            binding.transferOut.visibility = View.GONE
        }
    }
}
