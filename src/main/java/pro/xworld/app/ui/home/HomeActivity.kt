/*
 * Hosts the main tabbed screen. On a fresh start it covers the tabs with a loading layout and a
 * timed progress bar while the view model initialises and a version call decides the review flag.
 * It then shows the first-run guide once and builds four tabs. The review flag is kept in
 * DeviceConstant.REVIEW and in preferences, and is written into the rwflag cookie for the web
 * tabs. A recreated activity skips the version call and loads tabs at once. It also routes notice
 * links and show-tab intents, sends logged-out users to login on tab clicks, listens for package
 * installs and preloads three web pages.
 */
package pro.xworld.app.ui.home

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import pro.xworld.app.ConfigHelp
import pro.xworld.app.DeviceConstant
import pro.xworld.app.R
import pro.xworld.app.bean.HomeTab
import pro.xworld.app.bean.HomeTabType
import pro.xworld.app.net.api.API
import pro.xworld.app.net.base.RequestCallback
import pro.xworld.app.net.normal.NetHelper
import pro.xworld.app.notify.PackageUpdateReceiver
import pro.xworld.app.notify.SAUtils
import pro.xworld.app.ui.BaseTabActivity
import pro.xworld.app.ui.guideui.FirstGuideActivity
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.ui.web.TabWebFragment
import pro.xworld.app.ui.web.TransparentWebViewActivity
import pro.xworld.app.ui.web.WebViewActivity
import pro.xworld.app.utils.ClickHandler
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.PreferenceUtils
import pro.xworld.app.utils.URLUtils
import pro.xworld.app.webview.cacheload.CacheWebViewHolder

private const val MSG_UPDATE_REPORT = 1
private const val DELAY_REPORT_TIME = 600000L


/**
 * @Description : Home Page
 */
class HomeActivity : BaseTabActivity() {
    /**
     * Intents built by createShowTabIntent carry ACTION_SHOW_TAB plus a tab identifier and an
     * index, which onNewIntent reads to choose the tab to show.
     */
    companion object {
        val ACTION_SHOW_TAB = "action.show_tab"
        val EXTRA_TAB = "extra.tab"
        val EXTRA_TAB_INDEX = "extra.tab_index"
        val EXTRA_TAB_EXTRA = "extra.tab_extra"

        fun createShowTabIntent(context: Context?, tab: String?, tabIndex: Int, tabExtra: String?): Intent {
            return Intent(context, HomeActivity::class.java)
                .also { it.action = ACTION_SHOW_TAB }
                .also { it.putExtra(EXTRA_TAB, tab) }
                .also { it.putExtra(EXTRA_TAB_INDEX, tabIndex) }
                .also { it.putExtra(EXTRA_TAB_EXTRA, tabExtra) }
        }
    }

    private lateinit var viewModel: SplashViewModel
    /**
     * version() checks this subscription so that only one progress timer runs at a time.
     */
    private var disposable: Disposable? = null // Progress bar
    private var initUsedProgress = 0
    /**
     * Progress runs on a 0 to 200 scale, so the percent label shows half the bar value.
     */
    private val progressMax = 200
    private var loadingLayout: View? = null // Loading Layout
    private var progressBar: ProgressBar? = null
    private var tvProgress : TextView? = null
    private var btnRetry: View? = null // btnRetry

    private var checkInit = false
    /**
     * Milliseconds allowed between two back presses for the second one to close the activity.
     */
    private val CLICK_TIME_THRESHOLD = 2000
    private var mLastBackTime : Long = 0

    //package monitor
    private var packageReceive: PackageUpdateReceiver? = null
    /**
     * Guards register() so the package receiver is registered at most once; unRegister() clears it
     * again.
     */
    private var isRegisterPackage = false

    /**
     * Source of the tabs: startLoad() refills it and generateTabs() turns each entry into a
     * fragment.
     */
    private val mHomeTabs = mutableListOf<HomeTab>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide();
        // The fullscreen flag plus short-edge cutout mode let the loading screen and tabs draw
        // over the status area and the notch.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
    }

        val decorView = window.decorView
        // Android 12 and later also hide the status and navigation bars through the legacy flags;
        // older versions only lay out behind them.
        val option = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }
        else {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        decorView.systemUiVisibility = option
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        window.navigationBarColor = Color.BLACK

        val layout = findViewById<FrameLayout>(R.id.framelayout)
        loadingLayout = layoutInflater.inflate(R.layout.layout_home_loading, layout, false)
        // -1 is MATCH_PARENT for both sides, so the loading layout covers the whole frame until
        // startLoad() hides it.
        layout.addView(loadingLayout, FrameLayout.LayoutParams(-1, -1))

        progressBar = loadingLayout!!.findViewById(R.id.progress)
        progressBar?.max = progressMax
        tvProgress = loadingLayout!!.findViewById(R.id.tv_progress)

        btnRetry = loadingLayout!!.findViewById(R.id.btn_retry)
        btnRetry?.visibility = View.GONE
        // Retry reruns the whole version check, which restarts the progress timer if the previous
        // one was stopped.
        btnRetry?.setOnClickListener{
            version()
        }

        viewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        viewModel.refresh()

        // Restores the last known review flag, defaulting to true, so it has a value before the
        // version call answers.
        DeviceConstant.REVIEW = PreferenceUtils.getBoolean(applicationContext, "review", true)
        // Only a fresh start waits for initialisation and the version call; after recreation, the
        // stored flag is used and the tabs load at once.
        if (savedInstanceState == null) {
            viewModel.getInited().observe(this, {
                if (ConfigHelp.getInstance(this).isLogined()) {
                    API.register(null)
                }
                fetchPushId()
                version()
            })
            startInitProgress()
            // A link sent with the launch intent opens straight away; onNewIntent handles the same
            // key for later intents.
            intent?.getStringExtra("exra.notic.link")?.let {
                ClickHandler.showNoticLink(this, it)
            }
        }else{
            if (ConfigHelp.getInstance(this).isLogined()) {
                API.register(null)
            }
            startLoadWithGuide()
        }

        register()
        preloadWebs()
        observerReport()
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val link = intent?.getStringExtra("exra.notic.link")
        if(link!=null){
            ClickHandler.showNoticLink(this, link)
        }

        // A valid index takes priority. Otherwise, including the -1 default when no index was
        // sent, tabs are searched by identifier and the first match is shown. Example: index 7
        // with four tabs falls through to the identifier search.
        if (TextUtils.equals(intent?.action, ACTION_SHOW_TAB)) {
            val tab = intent!!.getStringExtra(EXTRA_TAB)
            val tabIndex = intent!!.getIntExtra(EXTRA_TAB_INDEX, -1)
            val tabCount = tabCount
            if (tabIndex >= 0 && tabIndex < tabCount) {
                setCurrentTab(tabIndex)
                getTabAt(tabIndex)?.onNewIntent(intent)
                return
            } else {
                for (i in 0 until tabCount) {
                    val tabAt = getTabAt(i)
                    if (TextUtils.equals(tab, tabAt.identifier)){
                        setCurrentTab(i)
                        tabAt.onNewIntent(intent)
                        break
                    }
                }
            }
        }
    }

    private fun startLoadWithGuide(){
        // The flag is written before the guide starts, so the guide appears on the first load
        // only. Tab loading then waits 200 ms and is skipped if the activity was destroyed in the
        // meantime.
        if(!PreferenceUtils.getBoolean(this, "first_guide_showed", false)){
            PreferenceUtils.putBoolean(this, "first_guide_showed", true)
            startActivity(Intent(this, FirstGuideActivity::class.java))
            Handler().postDelayed({
                if (isDestroyed) return@postDelayed
                startLoad()
            }, 200)
        }else{
            startLoad()
        }
    }

    private fun startLoad(){
        // Hides the loading cover and rebuilds the tab list from scratch, so calling this again
        // replaces the tabs rather than duplicating them.
        loadingLayout?.visibility = View.GONE

        mHomeTabs.clear()
        mHomeTabs += defaultHomeTabs(this)
        this.updateTabs(mHomeTabs.toTypedArray())

        // Set Domain Cookie
        val domain = InfoHelper.getInstance().h5Url
        val secondLevelDomain = URLUtils.getSecondLevelDomain(domain)
        // The rwflag cookie is 1 in review mode and 0 otherwise. It is scoped to path / and to the
        // second-level domain of h5Url, so pages on subdomains of that domain can read it.
        val cookieValue = String.format("%s=%s; Domain=%s; Path = /", "rwflag", if (DeviceConstant.REVIEW) "1" else "0", secondLevelDomain)
        try {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setCookie(domain, cookieValue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer, drops the package receiver and removes pending UpdateHandler messages,
        // which ends the repeating report loop together with the activity.
        stopInitProgress()
        unRegister()
        handler.removeMessages(1)
        NetHelper.getInstance().removeBroadcast()
    }

    // Retries
    private fun version(){
        // The start time is captured so that the success and failure events report how long the
        // load took, in milliseconds.
        val startTime = System.currentTimeMillis()
        btnRetry?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        tvProgress?.visibility = View.VISIBLE
        // A new timer starts only if none exists or the last one was disposed, so retries do not
        // stack two timers.
        if (disposable != null) {
            if (disposable!!.isDisposed)
                startInitProgress()
        } else {
            startInitProgress()
        }

        API.version(object : RequestCallback<String>() {
            override fun onSuccessed(sign: String?) {
                // Review mode is on unless the returned sign ends with 0, and a null sign also
                // turns it on. Example: a sign ending in 1 sets REVIEW to true; one ending in 0
                // sets it to false.
                DeviceConstant.REVIEW = !(sign?.endsWith("0") ?: false)
                PreferenceUtils.putBoolean(applicationContext, "review", DeviceConstant.REVIEW)
                stopInitProgress()
                initUsedProgress = progressBar?.progress ?: 0
                SAUtils.reportInitLoad(this@HomeActivity, System.currentTimeMillis() - startTime, "first_loading_success")
                // Tabs load, with the guide on first run, before checkInit and reportInit run.
                startLoadWithGuide()

                checkInit = true
                reportInit()
            }
            override fun onFailed(status: Int, msg: String?, tips: String?) {
                stopInitProgress()
                // Failure swaps the progress views for the retry button; the loading layout stays
                // in place until a retry succeeds.
                btnRetry?.visibility = View.VISIBLE
                progressBar?.visibility = View.GONE
                tvProgress?.visibility = View.GONE
                stopInitProgress()
                SAUtils.reportInitLoad(this@HomeActivity, System.currentTimeMillis() - startTime,"first_loading_failed")
            }
            override fun onError() {
                stopInitProgress()
                // Errors get the same handling as failures, including the same event name.
                btnRetry?.visibility = View.VISIBLE
                progressBar?.visibility = View.GONE
                tvProgress?.visibility = View.GONE
                stopInitProgress()
                SAUtils.reportInitLoad(this@HomeActivity, System.currentTimeMillis() - startTime,"first_loading_failed")
            }
        })
    }

    private fun fetchPushId(){
        FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // A failed token fetch is only logged; nothing here schedules a retry.
                    Log.w("Splash", "Fetching FCM registration token failed", task.getException())
                    return@OnCompleteListener
                }
                // Get new FCM registration token
                val token = task.result
                Log.d("Home", "FCM token received")
                // The token is sent with no callback, so the outcome of the upload is not checked
                // here.
                API.reportPushToken(token, null)
            })
    }

    /// ------------------------------- progress ------------------------------------

    private fun stopInitProgress() {
        // Calling this again, or before any timer has started, does nothing.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
    }

    private fun startInitProgress() {
        // Ticks every 20 ms on the main thread. With max 200, tick n gives n*4000/20000, which is
        // n/5. Example: tick 500 (10 s) sets the bar to 100, shown as 50%.
        Observable.interval(20, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(aLong: Long) {
                    val progress: Long = aLong * 20 * (progressBar?.max ?: 100) / 20000
                    // At tick 1000 (20 s) the value reaches 200 and updates stop, so the bar peaks
                    // at 199 and the label at 99% until the version call answers. The timer keeps
                    // ticking until it is disposed.
                    if (progress >= progressMax) {
                        return
                    }

                    if (progressBar != null) {
                        progressBar?.progress = progress.toInt()
                    }

                    if (tvProgress != null) {
                        // The label is the bar value divided by 2 (200/100), and integer division
                        // drops fractions; for example, 199 shows as 99%.
                        tvProgress!!.setText(java.lang.String.format("%d%%", (progressBar?.progress ?: 0) / (progressMax / 100)))
                    }
                }

                override fun onError(e: Throwable) {
                    if (disposable != null && !disposable!!.isDisposed) {
                        disposable!!.dispose()
                    }
                }

                override fun onComplete() {
                    if (disposable != null && !disposable!!.isDisposed) {
                        disposable!!.dispose()
                    }
                }
            })
    }

    /// ------------------------- Web -----------------------------
    private fun showWebView(url: String) {
        // Opens the URL full screen with no title bar, a progress bar and a light status bar.
        val intent = WebViewActivity.createIntent(this, url, true, true)
        intent.putExtra("fullscreen", true)
        intent.putExtra("show_titlebar", false)
        intent.putExtra("show_progressbar", true)
        intent.putExtra("pin_close", false)
        intent.putExtra("statusbar_light", true)
        startActivity(intent)
    }

    /// ------------------------- TabFragment Start -----------------------------

    override fun newTabFragment(homeTab: HomeTab?): TabFragment? {
        // A null tab yields null, which generateTabs() skips. WEB tabs map to TabWebFragment and
        // XWORLD tabs to HomeFragment1.
        val fragment = when (homeTab?.type ?: return null) {
            HomeTabType.WEB -> {
                TabFragment.newInstance(TabWebFragment::class.java, homeTab)
            }
            HomeTabType.XWORLD -> {
                TabFragment.newInstance(HomeFragment1::class.java, homeTab)
            }
        }
        fragment?.mHomeTab = homeTab
        return fragment!!
    }

    override fun generateTabs(): Array<TabFragment> {
        val list = mutableListOf<TabFragment>()
        for (homeTab in mHomeTabs) {
            val newTabFragment = newTabFragment(homeTab)
            if (newTabFragment != null) {
                list.add(newTabFragment)
            }
        }
        return list.toTypedArray()
    }

    override fun onTabClicked(index: Int): Boolean {
        // Users without a positive user id are sent to login, and the click returns true without
        // reaching the base class.
        if (ConfigHelp.getInstance(applicationContext).getUserId() <= 0) {
            startActivity(LoginActivity.createIntent(this))
            return true
        }
        return super.onTabClicked(index)
    }

    fun defaultHomeTabs(context: Context): List<HomeTab> {
        return listOf(
            HomeTab(
                "res://${context.packageName}/${R.mipmap.ic_nav_nft}",
                "res://${context.packageName}/${R.mipmap.ic_nav_nft_sel}",
                context.resources.getString(R.string.tab_nft),
                "nft",
                HomeTabType.WEB, getWebUrl("petV2?from=appTab"), null
            ),
            HomeTab(
                "res://${context.packageName}/${R.mipmap.ic_nav_av}",
                "res://${context.packageName}/${R.mipmap.ic_nav_av_sel}",
                context.resources.getString(R.string.tab_home), HomeTabType.XWORLD.identifier,
                HomeTabType.XWORLD, null, null
            ),
            HomeTab(
                "res://${context.packageName}/${R.mipmap.ic_nav_game}",
                "res://${context.packageName}/${R.mipmap.ic_nav_game_sel}",
                context.resources.getString(R.string.tab_game),
                "game",
                HomeTabType.WEB, getWebUrl("task?from=appTab"), null
            ),
            HomeTab(
                "res://${context.packageName}/${R.mipmap.ic_nav_trade}",
                "res://${context.packageName}/${R.mipmap.ic_nav_trade_sel}",
                context.resources.getString(R.string.tab_trade),
                "trade",
                HomeTabType.WEB, getWebUrl("market?from=appTab"), null
            )
        )
    }

    override fun getDefaultTab(): Int {
        return 1
    }

    private fun getWebUrl(param: String): String {
        // Plain concatenation with no encoding: "task?from=appTab" gives h5Url +
        // "/task?from=appTab".
        return InfoHelper.getInstance().h5Url + "/" + param
    }

    override fun onBackPressed() {
        // Back is offered to the current tab first, then moves to tab 1. Only on tab 1 does a
        // second press within 2000 ms finish the activity.
        val currentTab = this.currentTab
        if (currentTab != null && currentTab.onBackPressed()) {
            return
        }

        if (tabCount > 1 && currentTabIndex != 1) {
            setCurrentTab(1)
            return
        }

        if (System.currentTimeMillis() - mLastBackTime < CLICK_TIME_THRESHOLD) {
            finish()
        } else {
            Toast.makeText(this, R.string.press_back_tips, Toast.LENGTH_SHORT).show()
        }
        // Updated on every press that reaches this point, so a press after the toast starts a new
        // 2000 ms window.
        mLastBackTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        // Checked on each resume so that a pending deeplink opens once the user has logged in.
        gotoDeeplink()
        reportInit()
    }

    private fun gotoDeeplink() {
        // Runs only when the deeplink flag is set and the user id is positive. The flag is cleared
        // even when no id is stored, so each pending deeplink is tried once.
        if (InfoHelper.getInstance().getGotoDeeplink() && ConfigHelp.getInstance(applicationContext).getUserId() > 0) {
            val deeplinkId = ConfigHelp.getInstance(this).getDeeplinkId()
            if (deeplinkId != null && deeplinkId.isNotEmpty()) {
                val url = getWebUrl("task/details?from=deeplink&taskId=$deeplinkId")
                showWebView(url)
                // toLongOrNull gives null for a non-numeric id, and the event is still sent.
                SAUtils.reportOfferLink("page_view", "deeplink", url, deeplinkId.toLongOrNull())
            }
            InfoHelper.getInstance().setGotoDeeplink(false)
            InfoHelper.getInstance().setHasShowedDeeplink(true)
        }
    }

    private fun register(){
        if (isRegisterPackage){
            return
        }
        isRegisterPackage = true

        val intentFilter = IntentFilter()
        // Matches install broadcasts for any package; these broadcasts carry a package: data URI,
        // so the scheme must be added for the filter to match.
        intentFilter.addAction("android.intent.action.PACKAGE_ADDED")
        intentFilter.addDataScheme("package")
        packageReceive = PackageUpdateReceiver()
        registerReceiver(packageReceive, intentFilter)
    }

    /** 取消注册  */
    private fun unRegister() {
        try {
            // unregisterReceiver throws if the receiver is not registered; the exception is
            // printed and isRegisterPackage keeps its value.
            unregisterReceiver(packageReceive)
            isRegisterPackage = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun preloadWebs() {
        // Waits 15 s before handing three h5Url pages to the shared web cache.
        Handler(Looper.getMainLooper()).postDelayed({
            val url = arrayListOf<String>(
                InfoHelper.getInstance().h5Url + "/pvp",
                InfoHelper.getInstance().h5Url + "/share",
                InfoHelper.getInstance().h5Url + "/pool")
            CacheWebViewHolder.getInstance().preLoadWeb(url)
        },15000L)
    }

    private fun showTransparentWebView(context: Context, url: String) {
        val intent =
            TransparentWebViewActivity.createIntent(context, url, true, true)
        intent.putExtra("fullscreen", true)
        intent.putExtra("show_titlebar", false)
        intent.putExtra("show_progressbar", false)
        intent.putExtra("pin_close", false)
        intent.putExtra("statusbar_light", true)
        intent.putExtra("transparent", true)
        intent.putExtra("not_back", true)
        startActivity(intent)
    }

    /// ----------------------------- Observer and Report ----------------------------

    private fun observerReport(){
    }

    /// ----------------------------- App Init And Update Start ----------------------------

    private val handler = UpdateHandler(this)

    /**
     * The weak reference lets a queued message outlive the activity without holding it. Messages
     * with what 1 call reportUpdate() and queue the next run, and only removeMessages(1) in
     * onDestroy ends the loop.
     */
    private class UpdateHandler(activity: HomeActivity) : Handler(Looper.getMainLooper()) {
        private val outer: WeakReference<HomeActivity> = WeakReference<HomeActivity>(activity)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when(msg.what){
                1 ->{
                    val activity = outer.get()
                    activity?.reportUpdate()

                    // repeat every 10 minutes
                    sendEmptyMessageDelayed(1, 600000L)
                }
            }
        }
    }

    private fun reportInit(){
    }

    /**
     * app update
     */
    private fun reportUpdate(){
    }
}
