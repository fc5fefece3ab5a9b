/*
 * Builds the home tab: a horizontal row of products from the view model, a daily mission progress
 * card, asset balances and a message badge pushed by the host activity, and a two-page tab pager.
 * View model results reach the UI through LiveData observers registered once in onCreate, which
 * feed refreshAppList and refreshMission. Tapping a product runs refreshAppsStatus, which rewrites
 * every item's isChecked flag, resizes the app bar through setExpandStatus, then fetches a detail
 * and fills the inline panel with setExpandView. The shared isRecentLoading flag, set by
 * startLoading and cleared by stopLoading, blocks product taps and row scrolling while a load or
 * toggle is in flight. Launching a product's app needs usage permission from UsageWindowManager;
 * when it is missing, the product waits in prepareOpenMission until the permission result callback
 * opens it.
 */
package pro.xworld.app.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout

import java.math.BigDecimal

import pro.xworld.app.ConfigHelp
import pro.xworld.app.DeviceConstant
import pro.xworld.app.R
import pro.xworld.app.WorldApplication
import pro.xworld.app.databinding.FragmentMainBinding
import pro.xworld.app.net.bean.MissionProgress
import pro.xworld.app.net.bean.MsgInfo
import pro.xworld.app.net.bean.ProductData
import pro.xworld.app.net.bean.ProductProgressData
import pro.xworld.app.net.bean.UserInfo
import pro.xworld.app.ui.IBaseActivity
import pro.xworld.app.ui.IStartActivityCallback
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.ui.search.SearchActivity
import pro.xworld.app.ui.web.TransparentWebViewActivity
import pro.xworld.app.ui.web.WebViewActivity
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.Utils
import pro.xworld.app.views.FragVpAdapter
import pro.xworld.app.views.ScrollLinearLayoutManager
import pro.xworld.app.views.SimpleCreator
import pro.xworld.app.views.goldmove.GoldAnimatorManager
import pro.xworld.app.views.goldmove.GoldListener
import pro.xworld.app.views.skeleton.Skeleton
import pro.xworld.app.views.skeleton.SkeletonScreenRecyclerView
import pro.xworld.app.views.skeleton.SkeletonScreenView
import pro.xworld.usagewindow.PackageUtils
import pro.xworld.usagewindow.UsageWindowManager

class MainFragment : HomeTabFragment(), IStartActivityCallback {

    /**
     * Host activity, set by a hard cast in onAttach; calls through it use ?. so they are skipped
     * while it is null.
     */
    private var activityHome: MainActivity? = null

    /**
     * Adapter for the horizontal product row; its currentList is what refreshAppsStatus copies
     * when it toggles the selection.
     */
    internal var appAdapter: MainAppAdapter? = null
    /**
     * Placeholder over the product row, hidden by the first refreshAppList call.
     */
    private var skeletonRv: SkeletonScreenRecyclerView? = null
    /**
     * Placeholder over the detail panel, created anew on every open in setExpandStatus and hidden
     * on close or by setExpandView.
     */
    private var skeletonProgress: SkeletonScreenView? = null
    /**
     * Placeholder over the mission card, hidden by the first non-null mission result.
     */
    private var skeletonTask: SkeletonScreenView? = null
    /**
     * Row layout manager whose scrolling is switched off whenever isRecentLoading is true.
     */
    private var scrollLayoutManager: ScrollLinearLayoutManager? = null
    private var listenerPv: ViewPager.OnPageChangeListener? = null
    /**
     * Tab listener reference, set to null in onDestroyView after the TabLayout's listeners are
     * cleared.
     */
    private var listener: TabLayout.OnTabSelectedListener? = null

    // loading status
    private var isRecentLoading = false
    /**
     * True between onResume and onPause.
     */
    private var isVisibleToUser = false

    // usage manager
    private var mUsageWindowManager: UsageWindowManager? = null
    /**
     * Product whose app launch is waiting for usage permission; set by the open-app tap, used by
     * startActivityCallback, cleared by openMission.
     */
    private var prepareOpenMission: ProductData? = null

    private lateinit var binding: FragmentMainBinding
    private lateinit var viewModel: MainHomeViewModel
    /**
     * Receivers for the top-button click and pull-to-refresh events; null entries are accepted and
     * skipped, and the list is emptied in onDestroyView.
     */
    private val callbackListeners: MutableList<ICallBackListener?> = ArrayList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a MainActivity, otherwise this cast throws ClassCastException.
        activityHome = context as MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The manager must exist before the two request codes are registered, because both
        // registrations read its request-code fields through !!.
        mUsageWindowManager = UsageWindowManager(requireActivity(), startActivityCallback)
        (activity as? IBaseActivity)?.setRequestCodeCallback(
            mUsageWindowManager!!.REQUEST_DIALOG_PERMISSION,
            startActivityCallback
        )

        // Usage Stats
        (activity as? IBaseActivity)?.setRequestCodeCallback(
            mUsageWindowManager!!.REQUEST_USAGE_PERMISSION,
            startActivityCallback
        )

        // Hands the host activity's launch intent to the manager.
        mUsageWindowManager?.setIntent((activity as? Activity)?.intent)

        viewModel = ViewModelProvider(this).get(MainHomeViewModel::class.java)
        // Observers use the fragment as owner, so they are registered once per instance, and
        // LiveData delivers only while the fragment is started, after onCreateView has set
        // binding.
        observeData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent; the fragment container attaches the returned root.
        binding = FragmentMainBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

       // set appbar scroll
        setAppBarScroll()

        // Puts the row into the loading state and shows the skeletons before refreshData starts
        // the queries whose results clear them.
        initAppAdapter()
        // Starts with the detail panel closed at the collapsed heights.
        setExpandStatus()
        initPager()
        initRefreshLayout()
        refreshData()
        subscribeUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Listeners tied to this view are dropped, so anything added with addCallBackListener must
        // be added again after a new view is created.
        binding.tlTab.clearOnTabSelectedListeners()
        binding.vpPager.clearOnPageChangeListeners()
        listener = null
        callbackListeners.clear()
    }

    override fun onResume() {
        super.onResume()
        isVisibleToUser = true
        // Both queries rerun on every resume, so returning from login or a web page reloads the
        // row and the mission card.
        refreshData()
    }

    override fun onPause() {
        super.onPause()
        isVisibleToUser = false
        // Closes the detail panel, so it is collapsed when the user comes back.
        setExpandStatus()
    }

    private fun refreshData() {
        // Fire-and-forget; results come back through the LiveData observed in observeData.
        viewModel.queryRecentlyProducts()
        viewModel.queryDailyMissions()
    }

    private fun observeData() {
        viewModel.queryProductsState.observe(
            this
        ) {
            // Ends the pull-to-refresh spinner for any result, including a null list.
            binding.swipeRefreshLayout.isRefreshing = false
            refreshAppList(it)
        }

        viewModel.reclaimState.observe(this) {
            // Only a true value starts the coin animation from the collect icon; false is ignored.
            if (it) {
                startRewardAnimator(binding.ivCollectValue)
            }
        }

        viewModel.queryMissionsState.observe(this) {
            refreshMission(it)
        }

        activityHome?.addCallBackListener(object : IMainCallBackListener {
            override fun onRefreshAsset(result: UserInfo?) {
                val asset = result?.userAsset
                if (asset == null) {
                    binding.inMain.tvXusd.text = "-"
                    binding.inMain.tvXct.text = "-"
                    binding.inMain.tvBuild.text = "-"
                } else {
                    val xusd = (asset.usdt?.toDoubleOrNull() ?: 0.0)
                    val xct = (asset.world?.toDoubleOrNull() ?: 0.0)
                    val build = (asset.build?.toDoubleOrNull() ?: 0.0)

                    binding.inMain.tvXusd.text = Utils.simNumanWalletNum(xusd)
                    binding.inMain.tvXct.text = Utils.simNumanWalletNum(xct)
                    binding.inMain.tvBuild.text = Utils.simNumanWalletNum(build)
                }
            }

            override fun onRefreshMsg(result: MsgInfo?) {
                val msgCount = result?.msgCount
                // A null count hides the badge; a count of 0 sets the text but keeps it hidden,
                // and 3 shows "3".
                if (msgCount == null) {
                    binding.inMain.tvUnread.visibility = View.GONE
                } else {
                    binding.inMain.tvUnread.text = msgCount.toString()
                    binding.inMain.tvUnread.isVisible = msgCount > 0
                }
            }
        })
    }

    /**
     * Most actions first call shouldLogin, which opens login and returns true when no user id is
     * stored; the token, box and drawer clicks go straight to the host activity without that
     * check.
     */
    private fun subscribeUi() {

        binding.tvRecentlyMore.setOnClickListener {
            if (!shouldLogin()) {
                showWebView("task/strategyV2?strategy=rcmd_strategy_recently_v2")
            }
        }

        binding.clTaskProgress.setOnClickListener {
            if (!shouldLogin()) {
                showTransparentWebView()
            }
        }

        binding.ivSearch.setOnClickListener {
            if (!shouldLogin()) {
                startActivity(SearchActivity.createIntent(activity, 0L))
            }
        }

        binding.ivTop.setOnClickListener {
            if (!shouldLogin()) {
                // The top button's click is passed to every registered listener.
                handleClickListener(it)
            }
        }

        binding.inMain.rlXusd.setOnClickListener {
            activityHome?.openTopTokenDetail("USDT")
        }

        binding.inMain.rlXct.setOnClickListener {
            activityHome?.openTopTokenDetail("WORLD")
        }

        binding.inMain.rlBuild.setOnClickListener {
            activityHome?.openTopTokenDetail("BUILD")
        }

        binding.inMain.inviteBox.setOnClickListener {
            activityHome?.openTopBox("share?from=appHome")
        }

        binding.inMain.messageBox.setOnClickListener {
            activityHome?.openTopBox("user/report")
        }

        binding.inMain.ivOpenDrawer.setOnClickListener {
            activityHome?.openTopDrawer()
        }
    }

    private fun initAppAdapter() {
        appAdapter = MainAppAdapter(Glide.with(this)).apply {
            itemClickListener = { product, view ->
                if (!shouldLogin()) {
                    // A product with a null or non-positive id opens the strategy page instead of
                    // toggling the detail panel.
                    if (product?.productId == null || product.productId!! <= 0) {
                        showWebView("task/strategyV2?strategy=rcmd_strategy_recently_v2")
                    } else {
                        refreshAppsStatus(product, view)
                    }
                }
            }
        }

        scrollLayoutManager = ScrollLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.hrvRecently.apply {
            layoutManager = scrollLayoutManager
            adapter = appAdapter
        }
        // The row starts in loading mode, so taps are ignored and scrolling is off until
        // refreshAppList calls stopLoading.
        isRecentLoading = true
        scrollLayoutManager?.setCanScroll(false)
        // The skeleton is bound together with the adapter, so the real items show once it is
        // hidden.
        skeletonRv = Skeleton.bind(binding.hrvRecently)
            .adapter(appAdapter)
            .load(R.layout.layout_skeleton_app)
            .show()

        skeletonTask = Skeleton.bind(binding.clTaskProgress)
            .load(R.layout.layout_skeleton_task)
            .show()
    }

    private fun refreshAppList(productList: List<ProductData>?) {
        // Loading always ends and the skeleton is always hidden first, whether or not the list is
        // empty.
        stopLoading()
        skeletonRv?.hide()
        if (productList.isNullOrEmpty()) {
            binding.tvAppNo.visibility = View.VISIBLE
            binding.hrvRecently.visibility = View.GONE
        } else {
            binding.tvAppNo.visibility = View.GONE
            binding.hrvRecently.visibility = View.VISIBLE
            // The submitted items carry the isChecked values from the query, so the row and the
            // closed panel below agree.
            appAdapter?.submitList(productList)
            setExpandStatus()
        }
    }

    /**
     * A null result is ignored, so the mission skeleton stays until a real result arrives.
     */
    private fun refreshMission(missionProgress: MissionProgress?) {
        missionProgress ?: return
        skeletonTask?.hide()
        val totalCnt = missionProgress.totalCnt ?: 0
        val completeCnt = missionProgress.completeCnt ?: 0
        // Defaults to 3 so the bar shows a sliver when either count is zero. Otherwise integer
        // division applies: 2 of 7 gives 200 / 7 = 28.
        var percent = 3
        if (completeCnt != 0 && totalCnt != 0) {
            percent = (completeCnt * 100 / totalCnt)
        }
        binding.pbProgress.max = 100
        binding.pbProgress.progress = percent
        // completeProgress is scaled by 100 before formatting, so 0.45 shows as the formatted
        // 45.0; null shows "0".
        binding.tvPerNum.text = missionProgress.completeProgress?.let {
            Utils.simNumanWalletNum(BigDecimal(100 * it).toDouble())
        } ?: "0"

        // isInvisible keeps the dot's space in the layout; it shows only when pendingReclaimCnt is
        // above 0.
        binding.vRedCnt.isInvisible = (missionProgress.pendingReclaimCnt ?: 0) <= 0
    }

    /**
     * Toggles the tapped product. isChecked 1 marks the selected item, 2 every other item, and 0
     * all items when nothing is selected. Tapping the selected item sets all items to 0 and closes
     * the panel. Tapping any other item, even while another is selected, selects it and opens the
     * panel.
     */
    private fun refreshAppsStatus(product: ProductData?, view: View) {
        if (isRecentLoading) {
            return
        }

        // Loading starts before the checks, so each early return below has to call stopLoading
        // itself.
        startLoading()
        val appId = product?.productId ?: run {
            stopLoading()
            return
        }

        val oldList = appAdapter?.currentList as MutableList<ProductData>?
        if (oldList.isNullOrEmpty()) {
            stopLoading()
            return
        }

        // Only the tapped item's current flag decides the direction; if the id is not in the list
        // it stays 0 and the panel opens.
        var checkStatus = 0
        for (app in oldList) {
            if (appId == app.productId) {
                checkStatus = app.isChecked
                break
            }
        }
        val newList: MutableList<ProductData> = ArrayList()
        var isExpand = true
        for (app in oldList) {
            // Each item is copied, so the list passed to submitList holds new objects and the ones
            // the adapter currently holds are not changed.
            val productData = app.copy()
            productData.isChecked = if (checkStatus == 1) {
                isExpand = false
                0
            } else if (appId == app.productId) {
                1
            } else {
                2
            }
            newList.add(productData)
        }

        // Posted so it runs after the pending layout pass and reads the item's final screen
        // position. For example, left 200 px, width 120 px, density 2: 200 + 60 - 36 = 224.
        view.post {
            // horizontal center of the clicked item on screen
            val pointX = if (isExpand) {
                val location = IntArray(2)
                view.getLocationOnScreen(location)
                (location[0] + view.width / 2.0f - getDimen(18f))
            } else {
                0f
            }
            // Closing ends loading at once and clears any coin animation still running over the
            // container.
            if (!isExpand) {
                stopLoading()
                GoldAnimatorManager.getInstance().clearAnimation(binding.flMainContainer)
                setExpandStatus(0, pointX)
            } else {
                // Opening keeps loading on until the detail query answers.
                checkAppsStatus(product, pointX)
            }
        }

        // Runs before the posted block, so the new flags are submitted first.
        appAdapter?.submitList(newList)
    }

    private fun checkAppsStatus(product: ProductData?, pointX: Float) {
        // With no id, loading ends and the panel is left as it is.
        val productId = product?.productId ?: run {
            stopLoading()
            return
        }

        // Opens the panel with its skeleton before the query is sent.
        setExpandStatus(1, pointX)
        // Only the first detail item feeds the panel, and boxCnt is fixed at 0, so the box count
        // label stays hidden. A null detail still shows the collect block, with a null title.
        viewModel.queryDailyProduct(productId) { detail ->
            binding.clRecentlyDetail.visibility = View.VISIBLE
            // The detail's taps wait for isRecentLoading, so the panel's data ends the loading.
            stopLoading()
            setExpandView(
                1,
                product,
                detail?.items?.firstOrNull(),
                0,
            )
        }
    }

    /**
     * expand:
     * 0 close
     * 1 open
     */
    private fun setExpandStatus(expand: Int = 0, pointX: Float = 0f) {
        // Collapsed heights are 348 dp and 306 dp; open heights are 598 dp and 556 dp. Both grow
        // by the 250 dp given to the detail panel.
        val appBarParams = binding.appbar.layoutParams
        val ctlParams = binding.collapsing.layoutParams
        if (expand == 0) {
            skeletonProgress?.hide()
            appBarParams.height = getDimen(348f)
            ctlParams.height = getDimen(306f)
            binding.clRecentlyDetail.visibility = View.GONE
            binding.ivRecentlyIndicator.visibility = View.GONE
        } else {
            appBarParams.height = getDimen(598f)
            ctlParams.height = getDimen(556f)
            binding.clRecentlyDetail.visibility = View.VISIBLE
            // INVISIBLE rather than VISIBLE keeps the indicator measured, so the posted block can
            // read its width before placing it.
            binding.ivRecentlyIndicator.visibility = View.INVISIBLE

            binding.ivRecentlyIndicator.post {
                val layoutParams = binding.ivRecentlyIndicator.layoutParams as ConstraintLayout.LayoutParams
                // Centers the indicator on pointX: 224 px with a 40 px wide indicator gives a left
                // margin of 204.
                layoutParams.leftMargin = pointX.toInt() - binding.ivRecentlyIndicator.width / 2
                binding.ivRecentlyIndicator.layoutParams = layoutParams
                binding.ivRecentlyIndicator.visibility = View.VISIBLE

                val clDetail = binding.clRecentlyDetail.layoutParams
                clDetail.height = getDimen(250f)
                binding.clRecentlyDetail.layoutParams = clDetail
            }

            // The previous skeleton reference is replaced; the new one is hidden by setExpandView
            // or by closing.
            skeletonProgress = Skeleton.bind(binding.clRecentlyDetail)
                .load(R.layout.layout_skeleton_progress)
                .show()
        }
        // The params were changed in place, so they are assigned back to request a new layout.
        binding.appbar.layoutParams = appBarParams
        binding.collapsing.layoutParams = ctlParams
    }

    /**
     * expandType:
     * 0 close
     * 1 open
     */
    internal fun setExpandView(
        expandType: Int = 0,
        product: ProductData? = null,
        progressData: ProductProgressData? = null,
        boxCnt: Int = 0,
    ) {
        // Fills the panel and rewires its three buttons. Each button handler does nothing while
        // isRecentLoading is true or when the user has to log in first.
        skeletonProgress?.hide()
        // collect view
        if (expandType == 1) {
            binding.clRecentlyCollect.visibility = View.VISIBLE
            binding.tvNoBenefits.visibility = View.GONE
            binding.tvCollectTitle.text = progressData?.title
            // The value is updated only when progressData is present; otherwise the previous text
            // stays.
            progressData?.let { binding.tvCollectValue.text = Utils.simNumanWalletNum(it.getContributeValue()) }
        } else {
            binding.clRecentlyCollect.visibility = View.GONE
            binding.tvNoBenefits.visibility = View.VISIBLE
        }

        if (boxCnt <= 0) {
            binding.tvMoreBox.text = ""
            binding.tvMoreBox.visibility = View.GONE
        } else {
            binding.tvMoreBox.text = boxCnt.toString()
            binding.tvMoreBox.visibility = View.VISIBLE
        }

        val duration = progressData?.duration ?: 0
        val curDuration = progressData?.curDuration ?: 0
        // Integer percent: 30 of 120 gives 25. A curDuration above duration gives more than 100,
        // which the bar clamps to its max.
        val tempPercent = if (curDuration == 0 || duration == 0) {
            0
        } else {
            (curDuration * 100 / duration)
        }

        // State 1 makes the button an enabled collect action. Any other state disables it, with
        // text that depends on whether any progress exists.
        if (progressData?.state == 1) {
            binding.tvCollect.setPadding(
                getDimen(19f), getDimen(8f), getDimen(19f), getDimen(8f)
            )
            binding.tvCollect.text = activityHome?.resources?.getString(R.string.collect)
            binding.tvCollect.setTextColor(Color.parseColor("#FFFFFF"))
            binding.tvCollect.background = activityHome?.resources?.getDrawable(R.drawable.bg_recently_collect, null)
            binding.tvCollect.isEnabled = true
        } else {
            binding.tvCollect.setPadding(
                getDimen(0f), getDimen(0f), getDimen(0f), getDimen(0f)
            )
            binding.tvCollect.isEnabled = false
            binding.tvCollect.text = if (tempPercent > 0) {
                activityHome?.resources?.getString(R.string.in_progress)
            } else {
                activityHome?.resources?.getString(R.string.need_do)
            }
            binding.tvCollect.setTextColor(Color.parseColor("#FF6D1C"))
            binding.tvCollect.background = null
        }

        if (tempPercent == 0) {
            binding.pbProgressIn.visibility = View.GONE
        } else {
            binding.pbProgressIn.max = 100
            binding.pbProgressIn.progress = tempPercent
            binding.pbProgressIn.visibility = View.VISIBLE
        }

        // Each call replaces the previous handlers, which capture this call's product and
        // progressData.
        binding.tvCollect.setOnClickListener {
            // loading
            if (isRecentLoading) {
                return@setOnClickListener
            }
            if (shouldLogin()) {
                return@setOnClickListener
            }

            val productId = product?.productId
            val taskId = progressData?.taskId
            // Collecting needs both ids; the result comes back through reclaimState, which starts
            // the coin animation.
            if (productId != null && taskId != null) {
                // do collect
                viewModel.reclaimProductValue(productId, taskId)
            }
        }

        binding.tvRecentlyView.setOnClickListener {
            // loading
            if (isRecentLoading) {
                return@setOnClickListener
            }
            if (shouldLogin()) {
                return@setOnClickListener
            }
            showWebView("task/product?from=appHome&productId=${product?.productId}")
        }

        binding.tvOpenApp.setOnClickListener {
            // loading
            if (isRecentLoading) {
                return@setOnClickListener
            }
            if (shouldLogin()) {
                return@setOnClickListener
            }

            // Without permission, checkUsagePermission has already started the request, and the
            // product waits for startActivityCallback.
            if (checkUsagePermission()) {
                openMission(product)
            } else {
                prepareOpenMission = product
            }
        }
    }

    private fun initPager() {
        // Two pages built by PagerFragmentCreator; page 0 gets the recommendation title and any
        // other page the charts title, or null once the activity is gone.
        binding.vpPager.adapter = FragVpAdapter.newBuilder()
            .manager(childFragmentManager)
            .creator(
                SimpleCreator().apply {
                    count(2)
                    createFragment { position -> PagerFragmentCreator.createPagerFragment(position) }
                }
            )
            .pageTitle { _, position ->
                activityHome?.resources?.run {
                    if (position == 0) {
                        getString(R.string.for_you_recomend)
                    } else {
                        getString(R.string.app_charts)
                    }
                }
            }
            .build()

        // The limit equals the page count, so both pages stay alive while the user switches tabs.
        binding.vpPager.offscreenPageLimit = (binding.vpPager.adapter as FragVpAdapter).count
        binding.tlTab.setupWithViewPager(binding.vpPager)

        // Registered with empty bodies.
        listenerPv = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
        binding.vpPager.addOnPageChangeListener(listenerPv!!)

        // Tab 0 is styled here because setupWithViewPager selected it before the tab listener
        // below was added.
        changeTabAttr(binding.tlTab.getTabAt(0), true)
        listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Errors while styling a tab are printed and do not stop tab switching.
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

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        }
        binding.tlTab.addOnTabSelectedListener(listener!!)
    }

    private fun changeTabAttr(tab: TabLayout.Tab?, boolean: Boolean) {
        tab ?: return
        // The custom view is inflated once per tab; its layout must contain a TextView with id
        // android.R.id.text1.
        if (tab.customView == null) {
            tab.setCustomView(R.layout.layout_main_task_tab)
        }
        val view = tab.customView!!.findViewById<TextView>(android.R.id.text1)
        if (boolean) {
            // Selected tabs use a blue color and FILL_AND_STROKE to look bold; the 1.1 stroke
            // width has a visible effect only with that style.
            view.setTextColor(Color.parseColor("#2355F5"))
            view.paint.style = Paint.Style.FILL_AND_STROKE
        } else {
            view.setTextColor(Color.parseColor("#121722"))
            view.paint.style = Paint.Style.FILL
        }
        view.paint.strokeWidth = 1.1f
        view.invalidate()
    }

    // start recently loading
    private fun startLoading() {
        // Every path that calls this must end in stopLoading, or product taps and row scrolling
        // stay blocked.
        isRecentLoading = true
        scrollLayoutManager?.setCanScroll(false)
    }

    // end recently loading
    internal fun stopLoading() {
        // Internal, so code outside this fragment can also end the loading state.
        isRecentLoading = false
        scrollLayoutManager?.setCanScroll(true)
    }

    private fun startRewardAnimator(imgView: ImageView) {
        // Any running animation is cleared first, so repeated collects do not overlap.
        GoldAnimatorManager.getInstance()
            .clearAnimation(binding.flMainContainer)
        GoldAnimatorManager.getInstance().setGoldTotalCount(10)
        GoldAnimatorManager.getInstance()
            .setGoldListener(object : GoldListener {
                override fun onFirstEnd() {
                }

                // After the last of the 10 coins lands, the host's data and both queries reload.
                // An open panel is marked finished right away, since refreshData does not fetch
                // the detail again.
                override fun onLastEnd() {
                    activityHome?.queryMainData()
                    refreshData()
                    if (binding.clRecentlyDetail.visibility == View.VISIBLE) {
                        binding.tvCollect.isEnabled = false
                        binding.tvCollect.text = activityHome?.resources?.getString(R.string.finished)
                        binding.tvCollect.setTextColor(Color.parseColor("#FF6D1C"))
                        binding.tvCollect.background = null
                    }
                }
            })

        GoldAnimatorManager.getInstance()
            .showViewAnimation(
                binding.flMainContainer,
                imgView,
                binding.inMain.ivBuild,
                R.mipmap.ic_build
            )
    }

    private fun showWebView(
        url: String
    ) {
        // The path is appended to the H5 base with a slash, so "user/report" becomes base +
        // "/user/report".
        val targetUrl = InfoHelper.getInstance().getH5Url() + "/" + url
        startActivity(WebViewActivity.createIntent(activity, targetUrl, true, true).apply {
            putExtra("fullscreen", true)
            putExtra("show_titlebar", false)
            putExtra("show_progressbar", true)
            putExtra("pin_close", false)
            putExtra("statusbar_light", true)
        })
    }

    private fun showTransparentWebView(
        url: String = "appDialog?type=dayplan"
    ) {
        // Same scheme as showWebView, but the page opens without a progress bar in the transparent
        // activity, and the default path is the day plan dialog.
        val targetUrl = InfoHelper.getInstance().getH5Url() + "/" + url
        startActivity(TransparentWebViewActivity.createIntent(activity, targetUrl, true, true).apply {
            putExtra("fullscreen", true)
            putExtra("show_titlebar", false)
            putExtra("show_progressbar", false)
            putExtra("pin_close", false)
            putExtra("statusbar_light", true)
            putExtra("transparent", true)
        })
    }

    private fun openMission(mission: ProductData?) {
        mission ?: return

        // Falls back to the application context when the fragment has no host activity.
        val context: Context = activityHome ?: WorldApplication.getInstance()
        val packageName = mission.packageName
        val userId = ConfigHelp.getInstance(context).userId
        val username = ConfigHelp.getInstance(context).userName
        val headUrl = ConfigHelp.getInstance(context).userIcon
        val productId = mission.productId

        // Launches only when the package is installed and permission is granted; checking again
        // may start another permission request.
        if (packageName != null && PackageUtils.isPackageInstalled(activity, packageName)) {
            if (checkUsagePermission()) {
                startGame(
                    packageName = packageName,
                    userId = userId,
                    username = username,
                    headUrl = headUrl,
                    mainTaskId = null,
                    productId = productId,
                    clickId = ""
                )
            }
        }
        // The waiting product is cleared in every case, even when nothing was launched.
        prepareOpenMission = null
    }

    /**
     * Forwards every argument in order to the manager; it does nothing when the manager is null.
     */
    private fun startGame(
        hello: Boolean = true,
        packageName: String,
        userId: Long?,
        username: String?,
        headUrl: String?,
        xworldGameUrl: String = "",
        mainTaskId: Long?,
        taskId: Long = 0,
        productId: Long?,
        gid: String = DeviceConstant.ADID,
        clickId: String,
    ) {
        mUsageWindowManager?.startGame(hello, packageName, userId, username, headUrl, xworldGameUrl, mainTaskId, taskId, productId, gid, clickId)
    }

    /**
     * Has a side effect: when permission is missing it starts the request, and the result comes
     * back through startActivityCallback.
     */
    private fun checkUsagePermission(): Boolean {
        mUsageWindowManager ?: return false

        if (!mUsageWindowManager!!.hasPermission()) {
            mUsageWindowManager!!.checkHomePermission()
            return false
        }
        return true
    }

    // set appbar scroll
    private fun setAppBarScroll() {
        // The behavior is set on the app bar's params only after layout, so the callback is
        // installed once the first layout pass finishes.
        if (ViewCompat.isLaidOut(binding.appbar)) {
            setAppBarDragCallback()
        } else {
            binding.appbar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first so the callback is installed only once.
                    binding.appbar.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setAppBarDragCallback()
                }
            })
        }
    }

    // set appbar drag callback
    private fun setAppBarDragCallback() {
        val params = binding.appbar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior ?: return
        (behavior as AppBarLayout.Behavior).setDragCallback(object : AppBarLayout.Behavior.DragCallback() {
            override fun canDrag(appBarLayout: AppBarLayout): Boolean {
                return false
            }
        })
    }

    private fun initRefreshLayout() {
        // The spinner stops in the queryProductsState observer, not here.
        binding.swipeRefreshLayout.setOnRefreshListener {
            refreshData()
            handleRefreshListener()
        }

        binding.appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            // pull-to-refresh only while the app bar is fully expanded
            binding.swipeRefreshLayout.isEnabled = verticalOffset >= 0
        })
    }

    private fun shouldLogin(): Boolean {
        // requireActivity throws if the fragment is detached and activityHome is null.
        val context: Context = activityHome ?: requireActivity()
        val userId = ConfigHelp.getInstance(context).userId
        // A positive user id means a logged-in user; otherwise login opens and true tells the
        // caller to stop.
        if (userId > 0) {
            return false
        }

        val intent = LoginActivity.createIntent(context)
        startActivity(intent)
        return true
    }

    /**
     * Converts dp to px and truncates: 18 dp at density 2.75 gives 49.5, which becomes 49. If
     * reading resources throws, it uses the system density with rounding instead, so 49.5 + 0.5
     * becomes 50.
     */
    private fun getDimen(dp: Float): Int {
        return try {
            val r = resources
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                r.displayMetrics
            )
        } catch (e: Exception) {
            return (dp * (Resources.getSystem().displayMetrics.density) + 0.5f).toInt()
        }.toInt()
    }

    // permission result callback
    private val startActivityCallback =
        IStartActivityCallback { requestCode: Int, resultCode: Int, data: Intent? ->
            mUsageWindowManager?.let {
                // Every result goes to the manager first; only the two permission codes go on to
                // the pending launch.
                it.onActivityResult(requestCode, resultCode, data)

                if (requestCode != it.REQUEST_DIALOG_PERMISSION &&
                    requestCode != it.REQUEST_USAGE_PERMISSION
                ) {
                    return@let
                }
                if (!it.hasPermission()) {
                    return@let
                }
                // Opens the waiting product only once permission has actually been granted.
                prepareOpenMission?.let { mission ->
                    openMission(mission)
                }
            }
        }

    fun addCallBackListener(listener: ICallBackListener?) {
        // Duplicate and null entries are both accepted; a listener added twice is called twice.
        callbackListeners.add(listener)
    }

    private fun handleClickListener(view: View) {
        for (listener in callbackListeners) {
            listener?.onItemClick(view)
        }
    }

    private fun handleRefreshListener() {
        for (listener in callbackListeners) {
            listener?.onRefresh()
        }
    }

    /**
     * Uses binding, so it may be called only after onCreateView; with expanded true the app bar
     * opens with an animation.
     */
    fun changeView(status: Boolean, expanded: Boolean = false) {
        binding.ivTop.isVisible = status
        if (expanded) {
            binding.appbar.setExpanded(true, true)
        }
    }
}
