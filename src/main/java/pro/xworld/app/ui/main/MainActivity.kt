/*
 * Hosts the home screen: a loading overlay with a fake progress bar, a side drawer of account
 * links, top balance tiles and tab badges, all fed by MainViewModel LiveData. On a fresh start,
 * the view model's inited signal runs the version check; success hides the overlay, routes through
 * the guide, login or permission screens and unlocks reportInit. A single main-looper
 * UpdateHandler drives four timed message loops: prize-pool refresh, tip removal, periodic
 * reporting and a forced exit after a long stay in the background. Lifecycle callbacks start and
 * cancel these loops, and onDestroy clears every pending message, receiver and listener.
 */
package pro.xworld.app.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.widget.FrameLayout
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.google.firebase.messaging.FirebaseMessaging
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject
import pro.xworld.app.AppLifecycle
import pro.xworld.app.BuildConfig
import pro.xworld.app.ConfigHelp
import pro.xworld.app.DeviceConstant
import pro.xworld.app.R
import pro.xworld.app.WorldApplication
import pro.xworld.app.databinding.LayoutHomeLoadingBinding
import pro.xworld.app.net.api.API
import pro.xworld.app.net.base.RequestCallback
import pro.xworld.app.net.bean.MsgInfo
import pro.xworld.app.net.bean.UserInfo
import pro.xworld.app.net.normal.NetHelper
import pro.xworld.app.notify.PackageUpdateReceiver
import pro.xworld.app.notify.SAUtils
import pro.xworld.app.ui.guideui.HomeGuideActivity
import pro.xworld.app.ui.guideui.PermissionGuideActivity
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.ui.tokendetail.TokenDetailActivity
import pro.xworld.app.ui.web.TransparentWebViewActivity
import pro.xworld.app.ui.web.WebViewActivity
import pro.xworld.app.utils.ClickHandler
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.PreferenceUtils
import pro.xworld.app.utils.ShareUtils
import pro.xworld.app.utils.URLUtils
import pro.xworld.app.utils.Utils
import pro.xworld.app.webview.cacheload.CacheWebViewHolder
import pro.xworld.usagewindow.PackageUtils
import pro.xworld.usagewindow.UsageUtils

/** 刷新挖矿的信息, 7s */
private const val DELAY_POOL_TIME = 7_000L

/** 数据上报间隔, 10分钟 */
private const val DELAY_REPORT_TIME = 600_000L

/** 自动结束, 30分钟 */
private const val DELAY_FINISH_TIME = 1_800_000L

/**
 * Removal delay for the prize tip on the pool tab. It is shorter than DELAY_POOL_TIME, so the tip
 * is cleared about 2 s before the next refresh can post a new one.
 */
private const val DELAY_DELETE_POOL_TIME = 5_000L

/** 更新挖矿信息 */
private const val MSG_UPDATE_POOL = 0x02

/** 上报数据 */
private const val MSG_UPDATE_REPORT = 0x01

/** 删除挖矿信息 */
private const val MSG_DELETE_POOL = 0x03

/** 自动结束 */
private const val MSG_FINISH_ALL = 0x04

/**
 * Also listens for app-wide foreground and background changes through AppLifecycle, which arm and
 * cancel the 30-minute exit.
 */
class MainActivity : BaseMainActivity(), AppLifecycle.OnAppStatusChangedListener {
    private lateinit var loading: LayoutHomeLoadingBinding
    private lateinit var viewModel: MainViewModel
    private lateinit var drawerListener: ActionBarDrawerToggle
    /**
     * Scale of the loading bar. Percent text is progress / (progressMax / 100), so 200 steps show
     * as 0–100 %.
     */
    private val progressMax = 200
    /**
     * Bar position captured when the version check succeeds.
     */
    private var initUsedProgress = 0
    /**
     * Receives asset and message results in the order added. A listener added twice is called
     * twice.
     */
    private val callbackListeners: MutableList<IMainCallBackListener> = mutableListOf()
    /**
     * Subscription of the running progress ticker. It is null or disposed when no ticker runs,
     * which version() checks before starting a new one.
     */
    private var disposable: Disposable? = null
    private var packageReceive: PackageUpdateReceiver? = null
    /**
     * Guards register() so the package receiver is registered at most once until unRegister()
     * succeeds.
     */
    private var isRegisterPackage = false
    /**
     * Makes reportInit() start broadcasts and the delayed init report only once per activity
     * instance.
     */
    private var isInit = false
    private val handler: UpdateHandler = UpdateHandler(this)
    /**
     * Stays false until the version check succeeds, so reportInit() from onResume does nothing
     * before the splash finishes.
     */
    private var checkInit = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initLoading()

        // Restores the last saved review flag, defaulting to true, so it has a value before the
        // server answers.
        DeviceConstant.REVIEW = PreferenceUtils.getBoolean(applicationContext, "review", true)

        // Fresh start: the splash runs and waits for the view model's inited signal. On a
        // recreated activity, the branch below skips the version check and goes straight to the
        // guide and load path.
        if (savedInstanceState == null) {
            viewModel.inited.observe(this) {
                if (ConfigHelp.getInstance(this).isLogined)
                    API.register(null)
                fetchPushId()
                version()

                queryMainData()
            }

            // Starts the bar ticking right away, before inited fires. version() later starts it
            // only if this ticker is already gone.
            startInitProgress()

            // An optional notice link passed in the launch intent is shown once on a fresh start.
            val exnotice = intent?.getStringExtra("exra.notic.link")
            if (exnotice != null)
                ClickHandler.showNoticLink(this, exnotice)

        } else {
            if (ConfigHelp.getInstance(this).isLogined)
                API.register(null)
            startLoadWithGuide()
        }

        try {
            AppLifecycle.registerAppStatusChangedListener(this)
        } catch (ignore: Exception) {
            
        }

        initDrawer()

        binding.inMain.rlXusd.setOnClickListener {
            openTopTokenDetail("USDT")
        }

        binding.inMain.rlXct.setOnClickListener {
            openTopTokenDetail("WORLD")
        }

        binding.inMain.rlBuild.setOnClickListener {
            openTopTokenDetail("BUILD")
        }

        binding.inMain.inviteBox.setOnClickListener {
            openTopBox("share?from=appHome")
        }

        binding.inMain.messageBox.setOnClickListener {
            openTopBox("user/report")
        }

        binding.inMain.ivOpenDrawer.setOnClickListener {
            openTopDrawer()
        }

        // The refresh request goes out on every creation. The inited observer above reacts to what
        // it produces.
        viewModel.refresh()

        register()

        preloadWebs()

        initObserver()
        observerReport()

    }

    /**
     * Every resume opens a pending deeplink, tries the one-time init report, reloads main data and
     * arms the first prize-pool refresh 7 s later.
     */
    override fun onResume() {
        super.onResume()

        gotoDeeplink()
        reportInit()
        queryMainData()
        handler.sendEmptyMessageDelayed(MSG_UPDATE_POOL, DELAY_POOL_TIME)
    }

    /**
     * Only the pool loop stops while paused. Report and exit messages stay queued.
     */
    override fun onPause() {
        super.onPause()
        handler.removeMessages(MSG_UPDATE_POOL)
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
    }

    override fun onTabSelected() {
        queryMainData()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopInitProgress()
        unRegister()
        binding.dlMain.removeDrawerListener(drawerListener)

        
        handler.removeMessages(MSG_UPDATE_REPORT)
        handler.removeMessages(MSG_UPDATE_POOL)
        handler.removeMessages(MSG_DELETE_POOL)
        handler.removeMessages(MSG_FINISH_ALL)
        // Clears any message left in the handler, including those removed one by one above, so no
        // delayed callback reaches this activity after it is destroyed.
        handler.removeCallbacksAndMessages(null)
        NetHelper.getInstance().removeBroadcast()

        try {
            AppLifecycle.unregisterAppStatusChangedListener(this)
        } catch (ignore: Exception) {
            
        }

        callbackListeners.clear()
    }

    /**
     * Only the tab extra is read here. An equals-ignore-case match on "login" logs a home page
     * view and resets the helper's start time to 0.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        val tab = intent?.getStringExtra(EXTRA_TAB_EXTRA) ?: ""
        if ("login".equals(tab, true)) {
            
            SAUtils.reportPageResult(this, "page_view", "new_home")
            InfoHelper.getInstance().startTime = 0
        }
    }

    private fun initLoading() {
        SAUtils.reportPageResult(this, "page_view", "new_splash")
        // Inflated into flInit with full-size params (-1 = MATCH_PARENT), so the overlay covers
        // the screen until startLoad() hides it.
        loading = LayoutHomeLoadingBinding.inflate(layoutInflater, binding.flInit, false)
        binding.flInit.addView(loading.root, FrameLayout.LayoutParams(-1, -1))

        loading.progress.max = progressMax
        loading.btnRetry.visibility = View.GONE
        // Retry runs the whole version check again, which shows the bar and restarts the ticker if
        // needed.
        loading.btnRetry.setOnClickListener {
            version()
        }
    }

    private fun initDrawer() {

        // A transparent scrim keeps the moved content visible instead of dimming it.
        binding.dlMain.setScrimColor(Color.TRANSPARENT)
        // The toggle is a listener only. Its overrides move the content along with the drawer. At
        // slideOffset 0.5 with a 600 px drawer, the content shifts 300 px and shrinks to scale
        // 0.9; when fully open, it is at width offset and scale 0.8.
        drawerListener =
            object : ActionBarDrawerToggle(this, binding.dlMain,
                R.string.capture_playing_sure,
                R.string.capture_playing_cancel) {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                    super.onDrawerSlide(drawerView, slideOffset)
                    val scale = 1 - slideOffset * 0.2f
                    val left = slideOffset * drawerView.width
                    binding.clContainer.translationX = left
                    binding.clContainer.scaleX = scale
                    binding.clContainer.scaleY = scale
                }
            }

        binding.dlMain.addDrawerListener(drawerListener)


        binding.inDrawer.tvVersion.text = String.format(getString(R.string.beta_test, BuildConfig.VERSION_NAME))

        // Each drawer entry below first calls shouldLogin(). If no user id is set, it opens the
        // login screen and the click stops there, so no page opens and no click is reported.
        binding.inDrawer.clUser.setOnClickListener {
            if (shouldLogin()) return@setOnClickListener
            showWebView(getWebUrl("user/setup"))
            SAUtils.reportClick(this, "new_home", "new_home_drawer", "user")
        }

        binding.inDrawer.tvUid.setOnClickListener {
            if (shouldLogin()) return@setOnClickListener
            Utils.copyText(this, ConfigHelp.getInstance(this).userId.toString())
            SAUtils.reportClick(this, "new_home", "new_home_drawer", "uid_copy")
        }

        binding.inDrawer.tvInvite.setOnClickListener {
            if (shouldLogin()) return@setOnClickListener
            showWebView(getWebUrl("share?from=appHome"))
            SAUtils.reportClick(this, "new_home", "new_home_drawer", "invite")
        }

        binding.inDrawer.tvInviteCode.setOnClickListener {
            if (shouldLogin()) return@setOnClickListener
            showTransparentWebView(getWebUrl("user/bindCode"))
            SAUtils.reportClick(this, "new_home", "new_home_drawer", "invite_code")
        }

        binding.inDrawer.tvAchievement.setOnClickListener {
            if (shouldLogin()) return@setOnClickListener
            showWebView(getWebUrl("honor"))
            SAUtils.reportClick(this, "new_home", "new_home_drawer", "achievement")
        }

        binding.inDrawer.tvBusinessCard.setOnClickListener {
            if (shouldLogin()) return@setOnClickListener
            showWebView(getWebUrl("profile/create"))
            SAUtils.reportClick(this, "new_home", "new_home_drawer", "business_card")
        }

        binding.inDrawer.tvGiftCode.setOnClickListener {
            if (shouldLogin()) return@setOnClickListener
            showWebView(getWebUrl("giftcode"))
            SAUtils.reportClick(this, "new_home", "new_home_drawer", "gift_code")
        }

        binding.inDrawer.llArena.setOnClickListener {
            if (shouldLogin()) return@setOnClickListener
            showWebView(getWebUrl("pvp?from=appHome"))
            SAUtils.reportClick(this, "new_home", "new_home_drawer", "arena")
        }

        binding.inDrawer.tvJoinFans.setOnClickListener {
            if (shouldLogin()) return@setOnClickListener
            ClickHandler.showLink(this, "https://www.facebook.com/example.page")
            SAUtils.reportClick(this, "new_home", "new_home_drawer", "follow_fanpage")
        }

        binding.inDrawer.tvJoinDiscord.setOnClickListener {
            if (shouldLogin()) return@setOnClickListener
            ShareUtils.shareToZalo(this, null, "https://zalo.me/g/examplegroup")
            SAUtils.reportClick(this, "new_home", "new_home_drawer", "join_zalo")
        }

        binding.inDrawer.tvFeedback.setOnClickListener {
            if (shouldLogin()) return@setOnClickListener
            showWebView(getWebUrl("user/feedback"))
            SAUtils.reportClick(this, "new_home", "new_home_drawer", "feedback")
        }

        binding.inDrawer.tvSetUp.setOnClickListener {
            if (shouldLogin()) return@setOnClickListener
            showWebView(getWebUrl("user/setting"))
            SAUtils.reportClick(this, "new_home", "new_home_drawer", "setting")
        }

        // Sign-out clears data first, so the following shouldLogin() sees no user id and always
        // opens the login screen.
        binding.inDrawer.tvSignOut.setOnClickListener {
            Utils.logoutWithClearData(this)
            shouldLogin()

            
            SAUtils.reportClick(this, "new_home", "new_home_drawer", "log_out")
        }
    }

    /**
     * Asks the server for the version sign. Both failure paths show Retry and hide the bar.
     * Success hides the overlay and continues startup. Elapsed time from the call is reported
     * either way.
     */
    private fun version() {
        val startTime = System.currentTimeMillis()
        loading.btnRetry.visibility = View.GONE
        loading.progress.visibility = View.VISIBLE
        loading.tvProgress.visibility = View.VISIBLE
        // Restarts the ticker only when none is live, so a retry does not run two tickers writing
        // to the same bar.
        if (disposable == null || disposable?.isDisposed == true)
            startInitProgress()
        API.version(object : RequestCallback<String>() {
            override fun onSuccessed(sign: String?) {
                SAUtils.reportPageResult(this@MainActivity, "success", "new_splash", "load_success")
                // Review mode is on unless the sign ends in "0". A null sign gives null != true,
                // so review stays on. Example: "…0" turns it off, "…1" keeps it on. The result is
                // saved for the next cold start.
                DeviceConstant.REVIEW = sign?.endsWith("0") != true
                PreferenceUtils.putBoolean(applicationContext, "review", DeviceConstant.REVIEW)

                stopInitProgress()
                initUsedProgress = loading.progress.progress

                SAUtils.reportInitLoad(this@MainActivity, System.currentTimeMillis() - startTime, "first_loading_success")

                startLoadWithGuide()
                // Set before reportInit() so the init report can run in the same success callback.
                checkInit = true
                reportInit()
            }

            override fun onFailed(status: Int, msg: String?, response: String?) {
                SAUtils.reportPageResult(this@MainActivity, "failed", "new_splash", "code: $status, msg: $msg")
                stopInitProgress()
                loading.btnRetry.visibility = View.VISIBLE
                loading.progress.visibility = View.GONE
                loading.tvProgress.visibility = View.GONE
                stopInitProgress()

                SAUtils.reportInitLoad(this@MainActivity, System.currentTimeMillis() - startTime, "first_loading_failed")
            }

            override fun onError() {
                SAUtils.reportPageResult(this@MainActivity, "failed", "new_splash", "error")
                stopInitProgress()
                loading.btnRetry.visibility = View.VISIBLE
                loading.progress.visibility = View.GONE
                loading.tvProgress.visibility = View.GONE
                stopInitProgress()

                SAUtils.reportInitLoad(this@MainActivity, System.currentTimeMillis() - startTime, "first_loading_failed")
            }
        })
    }

    /**
     * First launch shows the home guide with no transition. Later launches open the login screen
     * if no user id is set, or else the permission guide when a permission is missing. Every path
     * then schedules startLoad().
     */
    private fun startLoadWithGuide() {
        if (!PreferenceUtils.getBoolean(this, "first_guide_showed", false)) {
            startActivity(Intent(this, HomeGuideActivity::class.java))
            overridePendingTransition(0, 0)
            startLoadDelay()
        } else {
            if (!shouldLogin())
                gotoPermissionGuide()
            startLoadDelay()
        }
    }

    /**
     * The 400 ms delay lets the launched screen appear first. The destroyed check stops the
     * overlay and cookie code from touching a dead activity.
     */
    private fun startLoadDelay() {
        Handler(Looper.getMainLooper()).postDelayed({
            if (isDestroyed) return@postDelayed
            startLoad()
        }, 400)
    }

    /**
     * Hides the overlay and writes a rwflag cookie on the web host's second-level domain, so the
     * web pages see review mode as "1" or "0". A CookieManager failure is logged and ignored.
     */
    private fun startLoad() {
        loading.root.visibility = View.GONE
        val domain = InfoHelper.getInstance().h5Url
        val secondDomain = URLUtils.getSecondLevelDomain(domain)
        val testServerStr = if (DeviceConstant.REVIEW) {
            "1"
        } else {
            "0"
        }
        val str = String.format("%s=%s; Domain=%s; Path = /", "rwflag", testServerStr, secondDomain)
        try {
            CookieManager.getInstance().setCookie(domain, str)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun stopInitProgress() {
        if (null != disposable && disposable?.isDisposed == false)
            disposable?.dispose()
     }

    /**
     * Ticks every 20 ms on the main thread. The progress value equals the tick count / 5, so tick
     * 500 (10 s) gives 100 of 200, shown as 50 %. From tick 1000 the handler returns early and the
     * bar stays as it is; the interval itself keeps emitting until stopInitProgress() disposes it.
     */
    private fun startInitProgress() {
        val interval = 20
        Observable.interval(interval.toLong(), TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
                // Saving the Disposable here is what lets stopInitProgress() and version() see
                // this ticker.
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(aLong: Long) {
                    // the bar fills over 20 seconds of ticks
                    val progress = aLong * interval * loading.progress.max / 20000L
                    if (progress >= progressMax) return
                    loading.progress.progress = progress.toInt()
                    loading.tvProgress.text = String.format("%d%%", loading.progress.progress / (progressMax / 100))
                }

                override fun onError(e: Throwable) {
                    if (null != disposable && disposable?.isDisposed == false) disposable?.dispose()                }

                override fun onComplete() {
                    if (null != disposable && disposable?.isDisposed == false) disposable?.dispose()                }
            })
    }

    /**
     * Runs on the main looper and holds the activity only weakly, so queued delayed messages do
     * not keep a finished activity alive. Once it is collected, get() returns null and the message
     * is dropped.
     */
    private class UpdateHandler(activity: MainActivity): Handler(Looper.getMainLooper()) {
        private val outer: WeakReference<MainActivity>?

        init {
            outer = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_UPDATE_REPORT) {
                outer?.get()?.reportUpdate()
            }
            if (msg.what == MSG_UPDATE_POOL) {
                outer?.get()?.updatePool()
            }
            if (msg.what == MSG_DELETE_POOL) {
                outer?.get()?.deletePoolTip()
            }
            if (msg.what == MSG_FINISH_ALL) outer?.get()?.finishAll()
        }
    }

    /**
     * Fetches the messaging token and sends it to the server. On failure it only logs, with no
     * retry.
     */
    private fun fetchPushId() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("Splash", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            val token = task.result
            Log.d("Home", "FCM token: $token")
            API.reportPushToken(token, null)
        }
    }

    private fun initObserver() {
        // Listeners are told first, even when the result is null. A missing asset shows "-" in all
        // three tiles. Otherwise each amount string is parsed to a double, with unparsable or null
        // values shown as 0.
        viewModel.queryAssetState.observe(this) {
            handleRefreshAssetListener(it)

            val asset = it?.userAsset
            if (asset == null) {
                binding.inMain.tvXusd.text = "-"
                binding.inMain.tvXct.text = "-"
                binding.inMain.tvBuild.text = "-"
                return@observe
            }
                
                // Sends user profile properties before the balances are filled in.
                setUserProperty()
                binding.inMain.tvXusd.text =
                    Utils.simNumanWalletNum(
                        asset.usdt?.toDoubleOrNull() ?: 0.0)
                binding.inMain.tvXct.text =
                    Utils.simNumanWalletNum(
                        asset.world?.toDoubleOrNull() ?: 0.0)
                binding.inMain.tvBuild.text =
                    Utils.simNumanWalletNum(
                        asset.build?.toDoubleOrNull() ?: 0.0)
        }

        viewModel.queryMsgState.observe(this) {
            handleRefreshMsgListener(it)
            val count = it?.msgCount
            if (count == null) {
                binding.inMain.tvUnread.visibility = View.GONE
                return@observe
            }
            // A count of 0 still sets the text but hides the badge.
            binding.inMain.tvUnread.text = count.toString()
            binding.inMain.tvUnread.visibility = if (count > 0) View.VISIBLE else View.GONE
        }

        // A null profile resets the drawer header. If the home guide was already seen, it also
        // sends the user to log in, which keeps the login screen from appearing on top of the
        // first-run guide.
        viewModel.queryInfoState.observe(this) {
            if (it == null) {
                binding.inDrawer.ivIcon.setImageResource(R.mipmap.ic_default_avatar)
                binding.inDrawer.tvNickname.text = "-"
                binding.inDrawer.tvUid.visibility = View.GONE
                binding.inDrawer.pbLevel.visibility = View.GONE
                binding.inDrawer.tvLevel.visibility = View.GONE
                  if (PreferenceUtils.getBoolean(this, "first_guide_showed", false))
                      shouldLogin()
                return@observe
            }

            Glide.with(this).load(Uri.parse(it.avatar))
                  .placeholder(R.mipmap.ic_default_avatar)
                  .error(R.mipmap.ic_default_avatar)
                  .transform(CircleCrop()).into(binding.inDrawer.ivIcon)
              binding.inDrawer.tvNickname.text = it.userName

              binding.inDrawer.tvUid.text = "UID: ${ConfigHelp.getInstance(this).userId}"
              // Fills the level bar with the experience ratio scaled to percent. The bar's max is
              // then set to 100.
              binding.inDrawer.pbLevel.progress = (it.remainExp / it.nextLevelExp * 100).toInt()
              binding.inDrawer.pbLevel.max = 100
              binding.inDrawer.tvLevel.text = "Lv${it.level}"

              binding.inDrawer.tvUid.visibility = View.VISIBLE
              binding.inDrawer.pbLevel.visibility = View.VISIBLE
              binding.inDrawer.tvLevel.visibility = View.VISIBLE
        }

        viewModel.queryPetState.observe(this) {
            val tabExplorer = tabNft
            tabExplorer?.setTabImage(it?.logo, null)?.notifyTabImage()
        }

        // The pool loop keeps running only while the prize is positive. Each positive result shows
        // the tip, removes it 5 s later and queries again 7 s later. A zero or null result leaves
        // both messages unscheduled until the next onResume.
        viewModel.queryPrizeState.observe(this) {
            if (it == null) return@observe
            val prize = it.getPrizeValue()
            if (prize > 0) {
                tabPool?.notifyTabTip("$ ${Utils.simNumanWalletNum(prize)}")

                // Removing before posting keeps at most one pending message of each kind.
                handler.removeMessages(MSG_DELETE_POOL)
                handler.removeMessages(MSG_UPDATE_POOL)

                handler.sendEmptyMessageDelayed(MSG_DELETE_POOL, DELAY_DELETE_POOL_TIME)
                handler.sendEmptyMessageDelayed(MSG_UPDATE_POOL, DELAY_POOL_TIME)
            }
        }
    }

    private fun updatePool() {
        viewModel.queryPrizePool()
    }

    private fun deletePoolTip() {
        tabPool?.setTabTip()
    }

    /**
     * Public so other callers can trigger a reload. Any exception from the view model is
     * swallowed.
     */
    fun queryMainData() {
        try { viewModel.queryMainData() } catch (e: Exception) { }
    }

    fun openTopTokenDetail(symbol: String) {

        if (shouldLogin()) return

        startActivity(TokenDetailActivity.createIntent(this, "", symbol))
    }

    fun openTopBox(param: String) {
        if (shouldLogin()) return
        showWebView(getWebUrl(param))
    }

    fun openTopDrawer() {
        binding.dlMain.open()
    }

    /**
     * Opens the web page full screen with no title bar, with a progress bar and a light status
     * bar.
     */
    private fun showWebView(url: String) {
        val intent = WebViewActivity.createIntent(this, url, true, true)
        intent.putExtra("fullscreen", true)
        intent.putExtra("show_titlebar", false)
        intent.putExtra("show_progressbar", true)
        intent.putExtra("pin_close", false)
        intent.putExtra("statusbar_light", true)
        startActivity(intent)
    }

    /**
     * Sets one-time profile properties through the analytics SDK, such as app version, OS version,
     * the fixed product tag and a fixed tz value. A JSON error is only printed.
     */
    private fun setUserProperty() {
        try {
            val json = JSONObject()
            json.put("\$app_version", "app_${BuildConfig.VERSION_NAME}")
            json.put("\$os_version", Build.VERSION.RELEASE)
            json.put("product", "xworld")
            json.put("login_user_id", ConfigHelp.getInstance(this).userId)
            json.put("\$tz", 7)

            SensorsDataAPI.sharedInstance().profileSetOnce(json)
        } catch (e : JSONException) { e.printStackTrace() }
    }

    /**
     * A user id of 0 or below counts as logged out. In that case it starts the login screen and
     * returns true so callers stop.
     */
    private fun shouldLogin(): Boolean {
        if (ConfigHelp.getInstance(this).userId <= 0) {
            startActivity(LoginActivity.createIntent(this, "main"))
            return true
        }
        return false
    }

    /**
     * Overlay (float) permission is checked before usage access. Either one missing opens the same
     * guide, and only one guide is launched per call.
     */
    private fun gotoPermissionGuide(): Boolean {
        if (!PackageUtils.checkFloatPermission(this)) {
            startActivity(PermissionGuideActivity.createIntent(this, "main"))
            return true
        }

        if (!UsageUtils.hasPermission(this)) {
            startActivity(PermissionGuideActivity.createIntent(this, "main"))
            return true
        }

        return false
    }

    /**
     * Runs on each resume while the pending-deeplink flag is set. When logged out, it returns
     * before clearing the flag, so the link opens on a later resume after login. A product id wins
     * over a task id. The flags are cleared even when both ids are empty.
     */
    private fun gotoDeeplink() {

        
        if (!InfoHelper.getInstance().gotoDeeplink) return
        
        if (ConfigHelp.getInstance(this).userId <= 0)
            return

        val pro = ConfigHelp.getInstance(this).deeplinkProId
        if (!pro.isNullOrEmpty()) {
            val url = getWebUrl("task/product?from=deeplink&productId=$pro")
            showWebView(url)

            SAUtils.reportOfferLink(
                "page_view",
                "deeplink_product",
                link = url,
                offerId = pro.toLongOrNull()
            )
        } else {
            val taskId = ConfigHelp.getInstance(this).deeplinkId
            if (!taskId.isNullOrEmpty()) {
                val url = getWebUrl("task/detailsV2?from=deeplink&taskId=$taskId")
                showWebView(url)
                SAUtils.reportOfferLink(
                    "page_view",
                    "deeplink",
                    link = url,
                    offerId = taskId.toLongOrNull()
                )
            }
        }
        InfoHelper.getInstance().gotoDeeplink = false
        InfoHelper.getInstance().hasShowedDeeplink = true
    }

    /**
     * Listens for newly installed packages. The "package" data scheme is required because those
     * broadcasts carry package: URIs and would not match the filter without it.
     */
    private fun register() {
        if (isRegisterPackage) return
        isRegisterPackage = true
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addDataScheme("package")
        packageReceive = PackageUpdateReceiver()
        registerReceiver(packageReceive, filter)
    }

    /**
     * Unregistering a receiver that was never registered throws; that is caught here, and the flag
     * then stays as it was.
     */
    private fun unRegister() {
        try {
            unregisterReceiver(packageReceive)
            isRegisterPackage = false
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

    }

    /**
     * After 15 s, asks the web cache holder to preload three pages under the current web host.
     */
    private fun preloadWebs() {
        Handler(Looper.getMainLooper()).postDelayed({
            val urls = arrayListOf(
                InfoHelper.getInstance().h5Url + "/pvp",
                InfoHelper.getInstance().h5Url + "/share",
                InfoHelper.getInstance().h5Url + "/pool")
            CacheWebViewHolder.getInstance().preLoadWeb(urls)
        }, 1000 * 15)
    }

    /**
     * Opens a transparent page without a progress bar, marked not_back.
     */
    private fun showTransparentWebView(url: String) {
        val intent = TransparentWebViewActivity.createIntent(this, url, true, true)
        intent.putExtra("fullscreen", true)
        intent.putExtra("show_titlebar", false)
        intent.putExtra("show_progressbar", false)
        intent.putExtra("pin_close", false)
        intent.putExtra("statusbar_light", true)
        intent.putExtra("transparent", true)
        intent.putExtra("not_back", true)
        startActivity(intent)
    }

    /**
     * Each emission opens the transparent check page only when an activity is in the foreground
     * and a url exists. It then re-arms a single report message 10 minutes later. This loop goes
     * on only through new emissions.
     */
    private fun observerReport() {
        viewModel.humanUrl.observe(this) {
            if (WorldApplication.getInstance().appLifecycle.resumeActivity != null
                   && it != null
                   && it.human != null
                   && it.human?.url != null)
                showTransparentWebView(it.human!!.url!!)
            handler.removeMessages(MSG_UPDATE_REPORT)
            handler.sendEmptyMessageDelayed(MSG_UPDATE_REPORT, DELAY_REPORT_TIME)
        }
    }

    /**
     * Runs once, after the version check succeeds and while a user is logged in. It starts the
     * network broadcast, then sends the init report 2 s later if the user is still logged in.
     */
    private fun reportInit() {
        if (!checkInit) return

        if (!isInit && ConfigHelp.getInstance(this).isLogined) {
            isInit = true
            NetHelper.getInstance().initBroadcast()
            Handler(Looper.getMainLooper()).postDelayed({
                if (!ConfigHelp.getInstance(this).isLogined)
                    return@postDelayed

                viewModel.reportInit()

            }, 2000)
        }
    }

    /**
     * Driven by MSG_UPDATE_REPORT. When logged out it skips the report.
     */
    private fun reportUpdate() {
        if (!ConfigHelp.getInstance(this).isLogined)
            return
        viewModel.reportUpdate()
    }

    /**
     * Fired 30 minutes after the app goes to the background, unless onForeground removes it first.
     */
    private fun finishAll() {
        WorldApplication.getInstance().appLifecycle.finishAllActivities()
    }

    override fun onForeground(activity: Activity?) {
        // Back in the foreground before the 30 minutes are up: the exit is called off.
        handler.removeMessages(MSG_FINISH_ALL)
    }

    /**
     * Every background event queues another exit message. onForeground removes all of them at
     * once.
     */
    override fun onBackground(activity: Activity?) {
        handler.sendEmptyMessageDelayed(MSG_FINISH_ALL, DELAY_FINISH_TIME)
    }

    /**
     * A null listener is ignored.
     */
    fun addCallBackListener(listener: IMainCallBackListener?) {
        listener?.let { callbackListeners.add(it) }
    }

    private fun handleRefreshAssetListener(bean: UserInfo?) {
        callbackListeners.forEach {
            it.onRefreshAsset(bean)
        }
    }

    private fun handleRefreshMsgListener(bean: MsgInfo?) {
        callbackListeners.forEach {
            it.onRefreshMsg(bean)
        }
    }

    companion object {
        const val ACTION_SHOW_TAB = "action.show_tab"
        const val EXTRA_TAB = "extra.tab"
        const val EXTRA_TAB_INDEX = "extra.tab_index"
        private const val EXTRA_TAB_EXTRA = "extra.tab_extra"

        /**
         * Builds an intent that opens this activity with the show-tab action, a tab name, an index
         * and an extra string. onNewIntent reads the extra string and treats "login" specially.
         */
        fun createShowTabIntent(context: Context, tab: String, index: Int, extra: String): Intent {
            val intent = Intent(context, MainActivity::class.java)
            intent.action = ACTION_SHOW_TAB
            intent.putExtra(EXTRA_TAB, tab)
            intent.putExtra(EXTRA_TAB_INDEX, index)
            intent.putExtra(EXTRA_TAB_EXTRA, extra)
            return intent
        }
    }
}
