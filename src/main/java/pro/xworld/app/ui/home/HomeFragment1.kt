/*
 * Drives the home tab: it builds a fragment-scoped HomeViewModel, observes its LiveData to fill
 * the wallet balances, market price, pet card, pool countdown and task lists, and sends taps to
 * web pages, router intents or the usage-window game launcher. A main-looper TimeHandler runs
 * three self-rescheduling loops (pool countdown, market refresh, PVP carousel) that onDestroyView
 * and visibility changes cancel. The first-run guides and the two prompt dialogs share the
 * visibility and isShow flags plus counters kept in preferences, so overlays do not stack. App
 * tasks that lack permission wait in prepareOpenMission until the permission result callback
 * retries them.
 */
package pro.xworld.app.ui.home

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.lang.ref.WeakReference
import java.math.BigDecimal
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import pro.xworld.app.ConfigHelp
import pro.xworld.app.DeviceConstant
import pro.xworld.app.DialogCancelListener
import pro.xworld.app.DialogDismissListener
import pro.xworld.app.DialogShowListener
import pro.xworld.app.R
import pro.xworld.app.WorldApplication
import pro.xworld.app.databinding.DialogPromptAppBinding
import pro.xworld.app.databinding.DialogPromptBuildBinding
import pro.xworld.app.databinding.FragmentHome1Binding
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.bean.CPLTask
import pro.xworld.app.net.bean.PvpTask
import pro.xworld.app.net.okhttp.OkHttpRespository
import pro.xworld.app.notify.SAUtils
import pro.xworld.app.respository.HttpHomeRespository
import pro.xworld.app.respository.SharedPreferencesRespository
import pro.xworld.app.route.XRouter
import pro.xworld.app.ui.BaseTabActivity
import pro.xworld.app.ui.IBaseActivity
import pro.xworld.app.ui.IStartActivityCallback
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.ui.web.TransparentWebViewActivity
import pro.xworld.app.ui.web.WebViewActivity
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.PreferenceUtils
import pro.xworld.app.utils.Utils
import pro.xworld.app.views.FragVpAdapter
import pro.xworld.app.views.SimpleCreator
import pro.xworld.app.views.guide.Component
import pro.xworld.app.views.guide.Guide
import pro.xworld.app.views.guide.GuideBuilder
import pro.xworld.app.views.guide.GuideStep1Component
import pro.xworld.app.views.guide.GuideStep2Component
import pro.xworld.app.views.guide.GuideTime1Component
import pro.xworld.app.views.guide.GuideTime3Component
import pro.xworld.app.views.guide.GuideTime4Component
import pro.xworld.app.views.guide.OnVisibilityChangedListener
import pro.xworld.usagewindow.PackageUtils
import pro.xworld.usagewindow.UsageWindowManager

// Handler message ids
private const val MSG_CHECK_TIME = 1

/**
 * Market data is requested again every 15 seconds while the tab is visible.
 */
private const val MSG_CHECK_MARKET = 2

/**
 * The PVP pager moves one page every 5 seconds, and the delay restarts whenever the task list
 * changes or a tab is selected.
 */
private const val MSG_PVP = 3

/**
 * Results of the permission screens reach this fragment through the startActivityCallback property
 * registered in onCreate, not through the interface methods.
 */
class HomeFragment1: BaseTabActivity.TabFragment(), IStartActivityCallback {
    // Coroutines
    private val mainScope = MainScope()
    // Handlers
    private val handler = TimeHandler(this)

    /**
     * Host activity captured in onAttach; several methods fall back to the application context
     * when it is null.
     */
    private var activityHome : Activity? = null
    /**
     * Holds the last value given to onUserVisible, so a hidden-to-visible transition can be
     * detected and overlays can check visibility before appearing.
     */
    private var mIsVisibleToUser = false
    /**
     * True while the two-step home guide runs, and also after showFloatGuide has run once in the
     * current visible stretch; either way it blocks further float guides.
     */
    private var isShowHomeGuide = false
    /**
     * Set when the float-guide counter reaches its second step, which allows the recently-used app
     * dialog before the counter reaches 4.
     */
    private var isShouldShowAppGuide = false
    /**
     * Set when the daily-mission guide appears; it suppresses both prompt dialogs for the rest of
     * the visible stretch.
     */
    private var isShowLastGuide = false
    /**
     * This flag and the next each allow one prompt dialog per visible stretch and block the other
     * dialog; onUserVisible clears them when the tab is hidden.
     */
    private var isShowXAppDialog = false
    private var isShowXBuildDialog = false

    /**
     * The one current guide overlay; each show method skips its work while this guide is still
     * showing.
     */
    private var guide: Guide? = null

    /**
     * Last PVP list rendered; initPvpTask compares by content so an identical update does not
     * rebuild the pager.
     */
    private var lastPvpTask: Array<PvpTask>? = null
    /**
     * Page index reported by the pager listener; refreshPvp advances from this value.
     */
    private var lastPvpPosition = 0

    private lateinit var viewModel: HomeViewModel
    lateinit var binding: FragmentHome1Binding

    /**
     * This adapter and the next are created in onViewCreated and fed by the task list observers.
     */
    private var cplAdapter: HomeCplAdapter? = null
    private var appAdapter: HomeAppAdapter? = null

    // Tab 监听
    private var listener: TabLayout.OnTabSelectedListener? = null
    /**
     * Kept so a rebuilt PVP pager can remove the previous page listener before adding a new one.
     */
    private var listenerPv: ViewPager.OnPageChangeListener? = null

    /**
     * An installed-app task tapped without usage permission; startActivityCallback retries it once
     * permission is granted, and openMission clears it.
     */
    private var prepareOpenMission: CPLTask? = null

    /**
     * Created in onCreate; it launches task apps with the floating window and owns the two
     * permission request codes.
     */
    private var mUsageWindowManager: UsageWindowManager? = null

    /**
     * The cast throws ClassCastException if the fragment is attached to a context that is not an
     * Activity, so the host must be an activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        activityHome = context as Activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //用来启动挂浮窗领金币管理类
        mUsageWindowManager = UsageWindowManager(requireActivity(), startActivityCallback)
        // Both request codes are registered so that results from the manager's permission screens
        // come back to startActivityCallback; a host that is not an IBaseActivity never delivers
        // them.
        if(activity is IBaseActivity){
            (activity as IBaseActivity).setRequestCodeCallback(mUsageWindowManager!!.REQUEST_DIALOG_PERMISSION, startActivityCallback)
        }
        if(activity is IBaseActivity){
            (activity as IBaseActivity).setRequestCodeCallback(mUsageWindowManager!!.REQUEST_USAGE_PERMISSION, startActivityCallback)
        }
        // Passes the launching intent of the host to the manager; a null activity passes null.
        mUsageWindowManager?.setIntent((activity as? Activity)?.intent)

        // The repository stack is built on every onCreate, but ViewModelProvider only calls the
        // factory when no HomeViewModel exists yet for this fragment.
        val respository = HttpHomeRespository(
            requireContext(),
            DataRespository(OkHttpRespository(requireContext()))
        )
        val preferences = SharedPreferencesRespository(
            PreferenceManager.getDefaultSharedPreferences(requireContext())
        )
        val factory = HomeViewModel.provideFactory(
            requireActivity().application,
            respository,
            preferences
        )
        // Scoped to this fragment, so the ViewModel and its LiveData survive configuration changes
        // and are not shared with other fragments.
        viewModel = ViewModelProvider(this, factory).get(HomeViewModel::class.java)

        // Observers are registered with the fragment lifecycle before any view exists; LiveData
        // delivers only once the fragment is started, which comes after onCreateView has assigned
        // binding.
        subscribeUi()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit and assigned only here; every observer, click handler and timer tick
        // reads it.
        binding = FragmentHome1Binding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Adapters must exist before the first task lists arrive, and the lists cannot arrive
        // until the fragment starts after this method.
        initCplAdapter()
        initAppAdapter()

        // Most tap targets call shouldLogin first, which opens the login screen and swallows the
        // tap when no user id is stored.
        binding.avatar.setOnClickListener {
            if(shouldLogin()) return@setOnClickListener
            showWebView("user/center")
        }
        binding.dayMission.setOnClickListener {
            if(shouldLogin()) return@setOnClickListener
            showTransparentWebView("appDialog?type=dayplan")
            SAUtils.reportClick(activityHome, "appHome", "appTab", "dayplan")
        }
        binding.messageBox.setOnClickListener {
            if(shouldLogin()) return@setOnClickListener
            showWebView("user/report")
        }
        binding.xusd.setOnClickListener {
            if(shouldLogin()) return@setOnClickListener
            showWebView("user/withdraw")
        }
        binding.xct.setOnClickListener {
            if(shouldLogin()) return@setOnClickListener
            showWebView("user/center")
        }
        binding.build.setOnClickListener {
            if(shouldLogin()) return@setOnClickListener
            showWebView("user/center")
        }

        // Tab switches go through XRouter intents; if createIntent returns null, or there is no
        // context, the tap only reports the click.
        binding.clWorld.setOnClickListener {
            if(shouldLogin()) return@setOnClickListener
            val appLink = "xworld://home?tab=trade"
            val intent = XRouter.getInstance().createIntent(context, appLink)
            if (intent != null) {
                context?.startActivity(intent)
            }
            SAUtils.reportClick(activityHome, "appHome", "appTab", "price_trade")
        }

        binding.ivInvite.setOnClickListener {
            if(shouldLogin()) return@setOnClickListener
            showWebView("share?from=appHome")
            SAUtils.reportClick(activityHome, "appHome", "appTab", "invite_item")
        }
        // The pool entry opens without a login check, unlike most of its neighbours.
        binding.ivPool.setOnClickListener {
            showWebView("pool?from=appHome")
            SAUtils.reportClick(activityHome, "appHome", "appTab", "profit_sharing")
        }
        binding.petUnlogin.setOnClickListener {
            if(shouldLogin()) return@setOnClickListener
            val appLink = "xworld://home?tab=nft"
            val intent = XRouter.getInstance().createIntent(context, appLink)
            if (intent != null) {
                context?.startActivity(intent)
            }
        }
        // Opens the pet dialog when a pet id is loaded and the pet page otherwise; this handler
        // has no login check.
        binding.pet.setOnClickListener {
            val petId = viewModel.petInfo.value?.petNftId
            if (petId != null) {
                showTransparentWebView("appDialog?type=pet&petId=${petId}")
            } else {
                showWebView("petV2")
            }
            SAUtils.reportClick(activityHome, "appHome", "appTab", "pet")
        }
        binding.tvAppGo.setOnClickListener {
            if(shouldLogin()) return@setOnClickListener
            showWebView("task/strategy?strategy=rcmd_strategy_recently_v2")
            SAUtils.reportClick(activityHome, "appHome", "appTab", "my_app_more")
        }
        binding.tvCplGo.setOnClickListener {
            if(shouldLogin()) return@setOnClickListener
            val appLink = "xworld://home?tab=game"
            val intent = XRouter.getInstance().createIntent(context, appLink)
            if (intent != null) {
                context?.startActivity(intent)
            }
            SAUtils.reportClick(activityHome, "appHome", "appTab", "hot_app_more")
        }
        binding.tvPvpGo.setOnClickListener {
            if(shouldLogin()) return@setOnClickListener
            showWebView("pvp?from=appHome")
            SAUtils.reportClick(activityHome, "appHome", "appTab", "pvp_more")
        }
        binding.ivAppHelp.setOnClickListener {
            AppHelpDialog(activityHome).show()
        }
        binding.tvAppNo.setOnClickListener {
            if(shouldLogin()) return@setOnClickListener
            val appLink = "xworld://home?tab=game"
            val intent = XRouter.getInstance().createIntent(context, appLink)
            if (intent != null) {
                context?.startActivity(intent)
            }
        }

        // Initial load; the countdown loop first fires after 800 ms and the market loop after 15
        // seconds.
        refreshData()
        handler.sendEmptyMessageDelayed(MSG_CHECK_TIME, 800)
        handler.sendEmptyMessageDelayed(MSG_CHECK_MARKET, 15000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling only the children stops pending tab icon loads that would touch views being
        // destroyed.
        mainScope.coroutineContext.cancelChildren()
        handler.removeMessages(MSG_CHECK_TIME)
        handler.removeMessages(MSG_CHECK_MARKET)
        handler.removeMessages(MSG_PVP)
        // Detaching the tab and page listeners stops callbacks into the old views; listenerPv
        // keeps its object until the next initPvpTask replaces it.
        binding.tlTab.clearOnTabSelectedListeners()
        binding.vpPager.clearOnPageChangeListeners()
        listener = null
        // Clearing the cached list makes initPvpTask rebuild the pager for the new view even if
        // the PVP content has not changed.
        lastPvpTask = null
        dismissGuide()
    }

    override fun getIdentifier(): String {
        // Each tab getter returns an empty string when the matching mHomeTab value is null.
        return mHomeTab.identifier ?:""
    }

    override fun getTabButtonOffSrc(): String {
        return mHomeTab.icon ?:""
    }

    override fun getTabButtonOnSrc(): String {
        return mHomeTab.iconSelected ?:""
    }

    override fun getButtonTitle(context: Context): String {
        return mHomeTab.title ?:""
    }

    override fun onUserVisible(isVisibleToUser: Boolean) {
        super.onUserVisible(isVisibleToUser)
        // Only a hidden-to-visible change refreshes data; any other call, including a second
        // visible call in a row, takes the else branch and resets the overlay flags.
        if (!mIsVisibleToUser && isVisibleToUser) {
            refreshData()
            handler.sendEmptyMessageDelayed(MSG_CHECK_MARKET, 15000)
            // Posting defers the guide check to the view's message queue; by the time it runs,
            // mIsVisibleToUser already holds the value set at the end of this method.
            binding.ivInvite.post {
                val context = activityHome ?: WorldApplication.getInstance()
                val firstGuide = PreferenceUtils.getBoolean(context, "first_guide_showed", false)
                val homeGuide = PreferenceUtils.getBoolean(context, "home_guide_showed", false)
                // The home guide is offered once, after the first guide has been seen; it is
                // marked shown before the decision, so a signed-in user never gets it later.
                if (firstGuide && !homeGuide ) {
                    //是否显示首页指引
                    PreferenceUtils.putBoolean(context, "home_guide_showed", true)
                    // The two-step home guide is only for signed-out users still viewing the tab;
                    // everyone else goes to the float-guide sequence.
                    if(mIsVisibleToUser && ConfigHelp.getInstance(context).userId <= 0){
                        val component = GuideStep1Component()
                        showGuide1(binding.ivPool, component)
                    }else{
                        showFloatGuide()
                    }
                }
                else{
                    showFloatGuide()
                }
            }

        } else {
            // Hiding stops market polling only; the pool countdown and PVP rotation keep their
            // queued messages.
            handler.removeMessages(MSG_CHECK_MARKET)

            isShowHomeGuide = false
            isShouldShowAppGuide = false
            isShowLastGuide = false
            isShowXAppDialog = false
            isShowXBuildDialog = false
        }
        mIsVisibleToUser = isVisibleToUser
    }

    // 刷新数据
    private fun refreshData() {
        // Results from both requests come back through the observers set up in subscribeUi, not as
        // return values.
        viewModel.refreshNew()
        refreshMarket()
    }

    /**
     * 展示webview
     */
    fun showWebView(param: String){
        // param carries the path and any query, so "user/withdraw" is appended after a slash to
        // the base URL from InfoHelper.
        val url = "${InfoHelper.getInstance().h5Url}/$param"
        val intent = WebViewActivity.createIntent(activity, url, true, true)
        // Extras ask for a full-screen page with no title bar, a progress bar and a light status
        // bar.
        intent.putExtra("fullscreen", true)
        intent.putExtra("show_titlebar", false)
        intent.putExtra("show_progressbar", true)
        intent.putExtra("pin_close", false)
        intent.putExtra("statusbar_light", true)
        startActivity(intent)
    }

    /**
     * 展示透明webview
     */
    private fun showTransparentWebView(param: String){
        // Builds the URL the same way as showWebView but targets the transparent activity, hides
        // the progress bar and adds the transparent flag.
        val url = "${InfoHelper.getInstance().h5Url}/$param"
        val intent = TransparentWebViewActivity.createIntent(activity, url, true, true)
        intent.putExtra("fullscreen", true)
        intent.putExtra("show_titlebar", false)
        intent.putExtra("show_progressbar", false)
        intent.putExtra("pin_close", false)
        intent.putExtra("statusbar_light", true)
        intent.putExtra("transparent", true)
        startActivity(intent)
    }

    private fun refreshPoolTime() {
        // With no pool or end time, the pending tick is removed and nothing is drawn; endTime is
        // compared in seconds.
        val endTime = viewModel.poolInfo.value?.endTime ?: return handler.removeMessages(
            MSG_CHECK_TIME
        )
        // 剩余时间
        val validTime = endTime - System.currentTimeMillis() / 1000
        if (validTime > 0) {
            val day = validTime / 86400 // 天
            val hour = validTime % 86400 / 3600 // 小时
            val min = validTime % 3600 / 60 // 分
            val s = validTime % 60 // 秒
            // The day field and tvPoolDayTime1 appear only when at least one full day is left, and
            // visibility is written only when it actually changes.
            if (day > 0) {
                binding.tvPoolDay.text = String.format("%dd", day)
                binding.tvPoolHour.text = String.format("%02d", hour)
                binding.tvPoolMin.text = String.format("%02d", min)
                binding.tvPoolSec.text = String.format("%02d", s)
                if (binding.tvPoolDay.visibility != View.VISIBLE) binding.tvPoolDay.visibility =
                    View.VISIBLE
                if (binding.tvPoolDayTime1.visibility != View.VISIBLE) binding.tvPoolDayTime1.visibility =
                    View.VISIBLE
            } else {
                binding.tvPoolHour.text = String.format("%02d", hour)
                binding.tvPoolMin.text = String.format("%02d", min)
                binding.tvPoolSec.text = String.format("%02d", s)
                if (binding.tvPoolDay.visibility != View.GONE) binding.tvPoolDay.visibility =
                    View.GONE
                if (binding.tvPoolDayTime1.visibility != View.GONE) binding.tvPoolDayTime1.visibility =
                    View.GONE
            }
            if (binding.llPoolTime.visibility != View.VISIBLE) binding.llPoolTime.visibility =
                View.VISIBLE
        } else {
            // Once the end time has passed, the countdown row hides and the tick queued just
            // before this call is removed, ending the loop.
            binding.llPoolTime.visibility = View.GONE
            handler.removeMessages(MSG_CHECK_TIME)
        }
    }

    private fun refreshMarket() {
        // Called on view creation, on each hidden-to-visible change and on every 15-second tick.
        viewModel.refreshWorld()
    }

    private fun subscribeUi() {
        // Signed in shows the level badge and sends analytics profile properties; signed out
        // resets the avatar and shows a dash for each balance.
        viewModel.loginStatus.observe(this) { status ->
            if (status){
                binding.level.visibility = View.VISIBLE
                // Runs on every true emission, not only the first sign-in.
                setUserProperty()
            } else {
                binding.ivAvatar.setImageResource(R.mipmap.ic_default_avatar)
                binding.level.visibility = View.GONE

                binding.tvXusd.text = "-"
                binding.tvXct.text = "-"
                binding.tvBuild.text = "-"
            }
        }
        viewModel.userInfo.observe(this) { result ->
            if (result == null) return@observe

            val data = result.data ?: return@observe
            if (!data.avatar.isNullOrBlank()) {
                Glide.with(this)
                    .asBitmap()
                    .load(Uri.parse(data.avatar))
                    .transform(CircleCrop())
                    .into(binding.ivAvatar)
            } else {
                binding.ivAvatar.setImageResource(R.mipmap.ic_default_avatar)
            }

            // Each balance string is parsed to Double; a missing wallet, a null field or
            // unparseable text counts as 0.0.
            val xusd = data.cWallet?.ctokenKusdt?.toDoubleOrNull() ?: 0.0
            val xct = data.cWallet?.ctokenKther?.toDoubleOrNull() ?: 0.0
            val build = data.cWallet?.ctokenContribute?.toDoubleOrNull() ?: 0.0
            binding.tvXusd.text = Utils.simNumanWalletNum(xusd)
            binding.tvXct.text = Utils.simNumanWalletNum(xct)
            binding.tvBuild.text = Utils.simNumanWalletNum(build)

            // The contribution balance also drives the build milestone dialog, which applies its
            // own thresholds and once-only counter.
            showXBuildDialog(build)
        }
        // A null SBT or level shows 0.
        viewModel.sbtInfo.observe(this) { sbt ->
            binding.tvLevel.text = (sbt?.level ?: 0).toString()
        }
        viewModel.unreadDaily.observe(this) { status ->
            binding.tvDayMission.visibility = if (status == true) View.VISIBLE else View.GONE
        }
        // 未读消息
        viewModel.unreadCnt.observe(this) { cnt ->
            binding.tvUnread.text = cnt.toString()
            // The unread badge shows only for a positive count.
            binding.tvUnread.visibility = if (cnt > 0) View.VISIBLE else View.GONE
        }
        viewModel.worldPrices.observe(this) { prices ->
            if (prices == null) return@observe
            // Defaults to the rising style when percent is missing, so the text keeps its earlier
            // value and the colour and icon show a rise.
            var signUp = true
            Glide.with(this)
                .load(prices.logo)
                .placeholder(R.mipmap.ic_xct)
                .apply(RequestOptions().transform(CenterCrop(), CircleCrop()))
                .into(binding.ivWorld)
            binding.tvWorld.text = prices.symbol
            binding.tvWorldValue.text = prices.pricestr
            prices.percent?.let {
                signUp = it >= 0
                // percent is a fraction: 0.012345 becomes 1.2345 after multiplying by 100, and
                // setScale(4, 4) rounds half up to four decimals, so the label reads +1.2345%.
                val f = BigDecimal((it * 100).toDouble()).setScale(4, 4).toDouble()
                // Only positive values get a plus sign; zero shows without one but still uses the
                // rising colour because signUp treats zero as up.
                binding.tvWorldRate.text = if (it > 0) "+$f%" else "$f%"
            }
            if (signUp){
                binding.tvWorldRate.setTextColor(Color.parseColor("#FF2DCE6D"))
                binding.ivWorldRate.setImageDrawable(resources.getDrawable(R.mipmap.ic_world_up, null))
            }
            else{
                binding.tvWorldRate.setTextColor(Color.parseColor("#FFFF5C52"))
                binding.ivWorldRate.setImageDrawable(resources.getDrawable(R.mipmap.ic_world_down, null))
            }
            // Missing kline values become 0.0 before drawing, and signUp is passed along with the
            // points.
            prices.kline?.let { line ->
                val data = Array(line.size) { index ->
                    line[index].kvalue ?: 0.0
                }
                binding.blvPoint.drawLine(data, signUp)
            }
        }
        viewModel.petInfo.observe(this) { pet ->
            if (pet == null){
                // No pet shows the signed-out card and hides the pet details.
                binding.ivPet.setImageDrawable(resources.getDrawable(R.mipmap.bg_pet_un, null))
                binding.petUnlogin.visibility = View.VISIBLE
                binding.pet.visibility = View.GONE
                return@observe
            }
            binding.ivPet.setImageDrawable(resources.getDrawable(R.mipmap.bg_pet, null))
            binding.petUnlogin.visibility = View.GONE
            binding.pet.visibility = View.VISIBLE

            // Rarity codes 2 to 5 map to R, S, SSR and UR; any other value, including 1 or an
            // unknown code, shows N.
            val rarity = when(pet.rarity){
                2 -> "R"
                3 -> "S"
                4 -> "SSR"
                5 -> "UR"
                else -> "N"
            }
            // Reads petInfo.value, which during this callback is the same pet; a null id shows a
            // dash.
            binding.tvPetLabel.text = String.format("#%s · %s", viewModel.petInfo.value?.petNftId ?: "-", rarity)

            val diamondRes = when (pet.rarity) {
                2 -> R.mipmap.ic_rarity_diamond_2
                3 -> R.mipmap.ic_rarity_diamond_3
                4 -> R.mipmap.ic_rarity_diamond_4
                5 -> R.mipmap.ic_rarity_diamond_5
                else -> R.mipmap.ic_rarity_diamond_1
            }
            binding.ivRarityDiamond.setImageResource(diamondRes)

            pet.logo?.let {
                Glide.with(this)
                    .asBitmap()
                    .load(Uri.parse(it))
                    .transform(CircleCrop())
                    .into(binding.ivPetLogo)
            }

            val levelInfo = pet.levelInfo
            binding.tvPetLevel.text = String.format("Lv.%s", (levelInfo?.level ?: 0).toString())
            if (levelInfo != null) {
                // Progress is remainExp over nextLevelExp as a float, for example 30 of 120 gives
                // 0.25, which ivPetPro receives as 25.
                val progress = levelInfo.remainExp.toFloat() / levelInfo.nextLevelExp
                binding.ivProgress.setProgress(progress)
                binding.ivProgress.visibility = View.VISIBLE
                binding.ivPetPro.setProgress((progress * 100), false)
            }
            // nftExtraContributeTimes is a fraction; 0.15 gives 15%, and toInt truncates, so 0.155
            // also shows 15%.
            val extra = (100 * (pet.accu?.nftExtraContributeTimes ?: 0f))
            binding.tvPetExtra.text = "${extra.toInt()}%"
        }
        viewModel.poolInfo.observe(this) { pool ->
            if (pool == null) return@observe
            binding.tvPoolPrize.text = Utils.simNumanWalletNum(pool.getUsdtValue())
            // Each new pool value restarts the countdown loop, replacing any tick already queued.
            handler.removeMessages(MSG_CHECK_TIME)
            handler.sendEmptyMessageDelayed(MSG_CHECK_TIME, 800)

        }
        // cpl任务
        viewModel.taskCplList.observe(this) { tasks ->
            refreshCplList(tasks)
        }
        // 应用任务
        viewModel.taskAppList.observe(this) { tasks ->
            refreshAppList(tasks)
        }
        // The mission tapped last opens once its takeTask answers.
        viewModel.takeTask.observe(this) {
            // The mission is cleared before opening, so a later takeTask emission cannot reopen
            // it; emissions with nothing pending do nothing.
            takeTaskMission?.let { taken -> takeTaskMission = null; openMission(taken) }
        }
        // Each PVP emission goes to initPvpTask, which ignores lists equal in content to the last
        // one.
        viewModel.pvpList.observe(this) { pvps ->
            initPvpTask(pvps)
        }
    }

    /**
     * 刷新PVP列表
     */
    private fun refreshPvp() {
        // Wraps to the first page after the last: with 3 tasks, max is 2, so pages go 0 to 1, 1 to
        // 2, and 2 back to 0.
        lastPvpTask ?: return
        val max = lastPvpTask!!.size - 1
        if (max < 0) return
        val position = if (lastPvpPosition >= max) 0 else lastPvpPosition + 1
        binding.vpPager.setCurrentItem(position, true)
    }

    /**
     * PVP任务
     */
    private fun initPvpTask(pvpTask: Array<PvpTask>) {
        // contentDeepEquals compares elements with equals; a null lastPvpTask never matches, so
        // the first list always builds the pager.
        if(pvpTask.contentDeepEquals(lastPvpTask)) return
        lastPvpTask = pvpTask
        handler.removeMessages(MSG_PVP)
        handler.sendEmptyMessageDelayed(MSG_PVP, 5000)

        // The adapter makes one PvpFragment per task, and each tab title comes from the task's
        // title.
        binding.vpPager.adapter = FragVpAdapter
            .newBuilder()
            .manager(childFragmentManager)
            .creator(SimpleCreator().apply {
                count(pvpTask.size)
                createFragment { position -> PvpFragment.newInstance(pvpTask[position]) }
            })
            .pageTitle { _, position -> pvpTask[position].title }
            .build()

        with (binding.vpPager) {
            // Keeping every page offscreen means switching tabs never recreates a PvpFragment.
            offscreenPageLimit = (adapter as FragVpAdapter).count
        }
        // setupWithViewPager rebuilds the tabs from the adapter, so tab styling and icons must be
        // applied after this call.
        binding.tlTab.setupWithViewPager(binding.vpPager)

        // view pager
        listenerPv?.let { binding.vpPager.removeOnPageChangeListener(it) }
        listenerPv = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Records manual swipes as well as automatic moves, so rotation continues from the
                // page the user left.
                lastPvpPosition = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
        binding.vpPager.addOnPageChangeListener(listenerPv!!)
        // 选中第一个 tab
        changeTabAttr(binding.tlTab.getTabAt(0), true)
        // tab切换
        listener?.let { binding.tlTab.removeOnTabSelectedListener(it) }
        listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                try {
                    changeTabAttr(tab, true)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                // Choosing a tab restarts the full 5-second delay before the next automatic move.
                handler.removeMessages(MSG_PVP)
                handler.sendEmptyMessageDelayed(MSG_PVP, 5000)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                try {
                    changeTabAttr(tab, false)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }
        binding.tlTab.addOnTabSelectedListener(listener!!)
        // 修改 tab 图标
        for (i in pvpTask.indices) {
            setTabImg(binding.tlTab.getTabAt(i), pvpTask[i].logoUrl)
        }
        // Reported on each pager rebuild, not on every visit.
        SAUtils.reportModuleView(activityHome, "appHome", "appTab", "pvp_show")
    }

    /**
     * 修改字重 tab选中粗体，未选中细体
     */
    private fun changeTabAttr(tab: TabLayout.Tab?, isBold: Boolean) {
        // Both tab helpers create the custom layout when it is missing, so they can run in either
        // order.
        if (tab == null) return
        if (tab.customView == null) {
            tab.setCustomView(R.layout.layout_pvp_task_tab)
        }
        // The custom layout must contain a TextView with the id android.R.id.text1; the lookup
        // relies on it.
        val tv = tab.customView!!.findViewById<TextView>(android.R.id.text1)
        if (isBold) {
            tv.setTextColor(Color.parseColor("#ffffffff"))
            // Bold is imitated by stroking the glyph outline with a 1.1 px stroke; FILL drops that
            // stroke for unselected tabs.
            tv.paint.style = Paint.Style.FILL_AND_STROKE
        } else {
            tv.setTextColor(Color.parseColor("#b3ffffff"))
            tv.paint.style = Paint.Style.FILL
        }
        tv.paint.strokeWidth = 1.1f
        tv.invalidate()
    }

    /**
     * 修改 tab 图标
     */
    private fun setTabImg(tab: TabLayout.Tab?, url: String?) {
        if (tab == null) return
        if (tab.customView == null) {
            tab.setCustomView(R.layout.layout_pvp_task_tab)
        }
        val tv = tab.customView!!.findViewById<TextView>(android.R.id.text1)
        mainScope.launch {
            // Loading runs on the IO dispatcher, and the result comes back on the main thread
            // where mainScope runs.
            val drawable = withContext(Dispatchers.IO) { TabImgDrawableLoader(this@HomeFragment1, url).load() }
            // Skips the icon if the fragment was detached while loading or the loader produced
            // nothing.
            if (isDetached || drawable == null) return@launch
            try {
                // setCompoundDrawables draws with the bounds the drawable already has, so they are
                // set from its minimum size first; without them the icon would not appear.
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv?.setCompoundDrawables(drawable, null, null, null)
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * 初始化 CPL 横向 RecyclerView
     */
    private fun initCplAdapter() {
        val adapter = HomeCplAdapter(Glide.with(this)).apply {
            // Tapping a task with no offer id opens the game tab rather than a details page.
            itemClickListener = setItemClickListener@{ cpl ->
                if (shouldLogin()) return@setItemClickListener
                if (cpl == null || cpl.xbOfferId.isNullOrEmpty()) {
                    val appLink = "xworld://home?tab=game"
                    val intent = XRouter.getInstance().createIntent(context, appLink)
                    if (intent != null) {
                        context?.startActivity(intent)
                    }
                    return@setItemClickListener
                }
                // The title is URL-encoded so spaces or ampersands cannot break the query; a null
                // title becomes empty.
                showWebView("task/details?from=appHome&taskId=${cpl.xbOfferId}&gameName=${Uri.encode(cpl.title ?: "")}")
                SAUtils.reportOfferEvent(
                    "item_click",
                    "hot_app_item",
                    cpl.title,
                    cpl.xbOfferId,
                    cpl.contributeValue
                )
            }
        }
        cplAdapter = adapter

        with(binding.hrvCpl) {
            // 设置布局管理器
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // 设置 Adapter
            setAdapter(adapter)
        }
    }

    private fun refreshCplList(cplList: Array<CPLTask>?) {
        if (cplList == null) return

        // Only the first eight tasks are reported as viewed, while the whole list goes to the
        // adapter; with 12 tasks, 8 events are sent and 12 items shown.
        val items = cplList.copyOfRange(0, min(8, cplList.size)).asList()
        for (i in 0 until min(8, items.size)) {
            SAUtils.reportOfferEvent(
                "sub_module_view",
                "rec_item",
                items[i].title,
                items[i].xbOfferId,
                items[i].contributeValue
            )
        }
        // 提交数据到适配器
        cplAdapter?.submitList(cplList.asList())
    }

    /**
     * 初始化 App 横向 RecyclerView
     */
    private fun initAppAdapter() {
        val adapter = HomeAppAdapter(Glide.with(this)).apply {
            // Items without an offer id open the recently-used page, installed apps start the
            // task, and apps not installed open the task details page.
            itemClickListener = setItemClickListener@{ app ->
                if (shouldLogin()) return@setItemClickListener
                if (app == null || app.xbOfferId.isNullOrEmpty()) {
                    // 跳转应用中心-最近使用
                    showWebView("task/strategy?strategy=rcmd_strategy_recently_v2")
                    SAUtils.reportClick(activityHome, "appHome", "appTab", "my_app_more1")
                } else if (app.packageName != null && PackageUtils.isPackageInstalled(activity, app.packageName!!)) {
                    // Without permission, checkUsagePermission asks the manager to check
                    // permission and the task waits in prepareOpenMission for the permission
                    // callback.
                    if (checkUsagePermission()) {
                        taskTask(app) // 直接做任务
                    } else {
                        prepareOpenMission = app
                    }
                    SAUtils.reportOfferEvent(
                        "item_click",
                        "my_app_item",
                        app.title,
                        app.xbOfferId,
                        app.contributeValue
                    )
                } else {
                    showWebView("task/details?from=appHome&taskId=${app.xbOfferId}&gameName=${Uri.encode(app.title ?: "")}")
                    SAUtils.reportOfferEvent(
                        "item_click",
                        "my_app_item_uninstall",
                        app.title,
                        app.xbOfferId,
                        app.contributeValue
                    )
                }
            }
        }
        appAdapter = adapter

        with(binding.hrvApp) {
            // 设置布局管理器
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // 设置 Adapter
            setAdapter(adapter)
        }
    }

    private fun refreshAppList(cplList: Array<CPLTask>) {
        // An empty list shows the no-app hint in place of the carousel.
        if (cplList.isEmpty()) {
            // 显示无应用提示，隐藏 RecyclerView
            binding.tvAppNo.visibility = View.VISIBLE
            binding.hrvApp.visibility = View.GONE
        } else {
            // 隐藏无应用提示，显示 RecyclerView
            binding.tvAppNo.visibility = View.GONE
            binding.hrvApp.visibility = View.VISIBLE

            // 提交数据到适配器
            val items = cplList + CPLTask()
            appAdapter?.submitList(items.asList())
            // The first real task names the prompt; showXAppDialog decides whether it actually
            // appears.
            showXAppDialog(items[0].title, items[0].logo)  //弹出最近使用弹窗
        }
    }

    /**
     * The task waiting for a takeTask response; only one is kept, so a second tap before the
     * response replaces the first.
     */
    private var takeTaskMission: CPLTask? = null

    /**
     * A null task is ignored; one that needs taking is sent to the ViewModel first and opened from
     * the takeTask observer.
     */
    private fun taskTask(mission: CPLTask?) {
        if (mission == null) return
        val status = mission.status
        // For example, status 0 with an offer id is taken first, while status 1 or a null status
        // opens directly.
        if (status != null && status <= 0 && mission.xbOfferId != null) {
            takeTaskMission = mission
            viewModel.takeTask(mission.xbOfferId, mission.clickId?:"", mission.packageName?:"")
        } else {
            openMission(mission)
        }
    }

    /**
     * Starts the game only when the package is installed and usage permission is held, and clears
     * prepareOpenMission in every case.
     */
    private fun openMission(mission: CPLTask) {
        val context = activityHome ?: WorldApplication.getInstance()
        val lastPackageName = mission.packageName
        val userId = ConfigHelp.getInstance(context).userId
        val userName = viewModel.userInfo.value?.data?.userName
        val headUrl = viewModel.userInfo.value?.data?.avatar
        // toLong throws NumberFormatException if the offer id is not numeric.
        val mainTaskId = mission.xbOfferId?.toLong()
        val productId = mission.productId ?: 0L
        val clickId = mission.clickId

        if (lastPackageName != null
            && PackageUtils.isPackageInstalled(activity, lastPackageName)
            && checkUsagePermission()) {
            // The parameters left out here take the startGame defaults: no hello, an empty game
            // URL, task id 0 and DeviceConstant.ADID as gid.
            startGame(//打开游戏
                packageName = lastPackageName,
                userId = userId,
                username = userName,
                headUrl = headUrl,
                mainTaskId = mainTaskId,
                productId = productId,
                clickId = clickId
            )
        }
        prepareOpenMission = null
    }

    //启动挂浮窗领金币
    private fun startGame(
        hello: Boolean = false,
        packageName: String?,
        userId: Long?,
        username: String?,
        headUrl: String?,
        xworldGameUrl: String = "",                    //链接
        mainTaskId: Long?,
        taskId: Long = 0,                        //任务id
        productId: Long?,
        gid: String = DeviceConstant.ADID,   //设备id
        clickId: String?
    ) {
        // Forwards every argument to the manager in order; nothing happens if the manager was
        // never created.
        mUsageWindowManager?.startGame(hello, packageName, userId, username, headUrl, xworldGameUrl, mainTaskId, taskId, productId, gid, clickId)
    }

    /**
     * Returns false when there is no manager or no permission, and in the second case also calls
     * checkHomePermission on the manager.
     */
    private fun checkUsagePermission(): Boolean {
        val manager = mUsageWindowManager ?: return false
        if (!manager.hasPermission()) {
            manager.checkHomePermission()
            return false
        }
        return true
    }

    // 主页指引 pool:1
    private fun showGuide1(targetView: View, component: Component) {
        // Set before the showing check, so float guides stay blocked even when this guide is
        // skipped because another is on screen.
        isShowHomeGuide = true // 在第一个指引展示前设置为 true

        SAUtils.reportPageView(activityHome, "appHome", "home_guide_start")

        // guide 是否显示中
        if (guide?.isOnShowing == true) return

        // 创建新的guide
        guide = GuideBuilder().setTargetView(targetView)
            .setTargetCorner(getDimen(12F))
            .setOutsideTouchable(false)
            .setAutoDismiss(true)
            .setOnVisibilityChangedListener(object : OnVisibilityChangedListener {
                override fun onShown() {}
                // Dismissing step one chains straight to step two.
                override fun onDismiss() {
                    val component = GuideStep2Component()
                    // Step two targets the tab view of a BaseTabActivity host; any other host
                    // passes null.
                    showGuide2((activity as? BaseTabActivity)?.tab, component)
                }
            })
            .addComponent(component)
            .createGuide()
        guide?.show(activityHome)
    }

    // 主页指引 tab:2
    private fun showGuide2(targetView: View?, component: Component) {
        if (guide?.isOnShowing == true) return

        guide = GuideBuilder().setTargetView(targetView)
            .setTargetCorner(getDimen(12F))
            .setTargetPaddingLeft(- getDimen(10F))
            .setTargetPaddingTop(- getDimen(10F))
            .setTargetPaddingRight(- getDimen(10F))
            .setTargetPaddingBottom(- getDimen(8F))
            .setOutsideTouchable(false)
            .setAutoDismiss(true)
            .setOnVisibilityChangedListener(object : OnVisibilityChangedListener {
                override fun onShown() {}
                override fun onDismiss() {
                    // 跳转游戏中心
                    SAUtils.reportClick(activityHome, "appHome", "", "home_guide_finish")

                    // Finishing the home guide takes the user to the game tab.
                    val appLink = "xworld://home?tab=game"
                    val intent = XRouter.getInstance().createIntent(context, appLink)
                    if (intent != null) {
                        context?.startActivity(intent)
                    }
                    // The flag clears 300 ms after dismissal, which keeps float guides blocked
                    // while the tab switch happens.
                    binding.ivPool.postDelayed({ isShowHomeGuide = false }, 300)
                }
            })
            .addComponent(component)
            .createGuide()
        guide?.show(activityHome)
    }

    // 其他指引展示
    private fun showFloatGuide() {
        // Does nothing while the home guide runs or after a float guide has already run in this
        // visible stretch.
        if (isShowHomeGuide) return

        val context = activityHome ?: WorldApplication.getInstance()
        // show_guide counts the float-guide steps: 0 pool, 1 app-dialog flag, 2 pet, 3 daily
        // mission; 4 or more shows nothing.
        val guideNum = PreferenceUtils.getInt(context, "show_guide", 0)
        // A hidden tab returns before any write, leaving the counter and flags unchanged.
        if (!mIsVisibleToUser) return
        // 分红池指引
        if (guideNum == 0) {
            val component = GuideTime1Component()
            showFloatGuide(binding.ivPool, component)
            PreferenceUtils.putInt(context, "show_guide", guideNum + 1)
            SAUtils.reportPageView(context, "appHome", "profit_sharing")
        }
        //gameTab 引导弹窗
        if (guideNum == 1) {
            // This step shows no guide, only allows the app dialog when the next app list arrives.
            isShouldShowAppGuide = true
            PreferenceUtils.putInt(context, "show_guide", guideNum + 1)
        }
        //宠物 引导弹窗
        if (guideNum == 2) {
            val component = GuideTime3Component()
            showFloatGuide(binding.ivPet, component)
            PreferenceUtils.putInt(context, "show_guide", guideNum + 1)
            SAUtils.reportPageView(context, "appHome", "genie")
        }
        //每日任务指引
        if (guideNum == 3) {
            // Marking the last guide blocks both prompt dialogs until the tab is next hidden.
            isShowLastGuide = true
            val component = GuideTime4Component()
            showFloatGuide(binding.dayMission, component)
            PreferenceUtils.putInt(context, "show_guide", guideNum + 1)
            SAUtils.reportPageView(context, "appHome", "gift_mission")
        }
        // Set even when no step ran, so later calls in this visible stretch return at once; hiding
        // the tab clears it.
        isShowHomeGuide = true
    }

    /**
     * A float guide has a fully transparent mask and is dismissed by touching outside, unlike the
     * two home guide steps.
     */
    fun showFloatGuide(targetView: View?, component: Component) {
        guide?.let {
            if (it.isOnShowing) return
        }

        guide = GuideBuilder()
                .setTargetView(targetView)
                .setAlpha(0)
                .setOutsideTouchable(true)
                .setAutoDismiss(true)
                .addComponent(component)
                .createGuide()
        guide?.show(activityHome)
    }

    /**
     * By default the reference is dropped too, so the dismissed guide no longer blocks new ones.
     */
    private fun dismissGuide(isDestroy: Boolean = true){
        guide?.dismiss()
        if (isDestroy) guide = null
    }

    private fun showXAppDialog(appName: String?, icon: String?) {

        // Only one prompt per visible stretch, and never once the daily-mission guide has been
        // shown.
        if(isShowLastGuide || isShowXAppDialog || isShowXBuildDialog) return

        val context = activityHome ?: WorldApplication.getInstance()
        // Signed-out users never see this prompt.
        if(ConfigHelp.getInstance(context).userId <= 0) return

        val guideNum = PreferenceUtils.getInt(context, "show_guide", 0)
        val hasShowed = PreferenceUtils.getBoolean(context, "show_x_app", false)
        // Shown at most once ever: it needs the app-guide step flag or a counter of 4 or more, and
        // show_x_app must still be unset.
        if((!isShouldShowAppGuide && guideNum < 4)|| hasShowed) return
        if(!mIsVisibleToUser) return
        // Set before building, so a second app list in the same stretch cannot open another
        // dialog.
        isShowXAppDialog = true

        // The holder's activity, appName and icon fill the dialog; when its activity is null no
        // dialog is built, yet the flag and page view below are still written.
        val dialog = PromptAppDialog(activityHome, appName, icon)
        if(dialog.activity != null) {
            val inflate = DialogPromptAppBinding.inflate(LayoutInflater.from(dialog.activity))
            val view = inflate.root
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val appDialog = Dialog(dialog.activity)
            // The platform requires window features to be requested before setContentView.
            appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            appDialog.setContentView(view)
            appDialog.setCanceledOnTouchOutside(false)
            // The dialog can only be closed through its own buttons, not by back or an outside
            // touch.
            appDialog.setCancelable(false)
            appDialog.setOnShowListener(DialogShowListener)
            appDialog.setOnDismissListener(DialogDismissListener)
            appDialog.setOnCancelListener(DialogCancelListener)
            val window = appDialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.setGravity(Gravity.CENTER)
                val displayMetrics = dialog.activity.resources.displayMetrics
                // The dialog is the screen width minus 36 dp, which leaves 18 dp each side when
                // centred.
                val screenMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36.0f, displayMetrics).toInt()
                window.setLayout(displayMetrics.widthPixels - screenMargin, ViewGroup.LayoutParams.WRAP_CONTENT)
                // The dialog window draws edge to edge with system bars hidden, which return
                // briefly when the user swipes.
                WindowCompat.setDecorFitsSystemWindows(window, false)
                WindowInsetsControllerCompat(window, window.decorView).let { controller ->
                    controller.hide(WindowInsetsCompat.Type.systemBars())
                    controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                }
                // From API 28, content may extend into a display cutout on the short edges.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
            appDialog.show()

            // Icon and title are set after show(); the views are already inside the dialog, so
            // they update in place.
            dialog.icon?.let {
                Glide.with(dialog.activity)
                    .load(it)
                    .apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(HomeAppAdapter.AppViewHolder.dp2px(18F))
                        )
                    )
                    .into(inflate.ivIcon)
            }
            // The app name is formatted into the title string resource.
            inflate.tvTitle.text = dialog.activity.resources.getString(R.string.home_guide_tip2_title, dialog.appName)

            // Both buttons get the dialog and this fragment; what they do is decided by those
            // listener classes.
            inflate.tvSubmit.setOnClickListener(XAppDialogSubmitClickListener(appDialog, this))
            inflate.ivClose.setOnClickListener(XAppDialogCloseClickListener(appDialog, this))
        }

        PreferenceUtils.putBoolean(context, "show_x_app", true)

        SAUtils.reportPageView(context, "appHome", "my_often_app")
    }

    private fun showXBuildDialog(build: Double?) {

        // Balances under 20 never trigger the build dialog.
        if (build == null || build < 20.0) return
        if (isShowLastGuide || isShowXAppDialog || isShowXBuildDialog) return

        val context = activityHome ?: WorldApplication.getInstance()
        val guideNum = PreferenceUtils.getInt(context, "show_guide", 0)
        val showXBuild = PreferenceUtils.getInt(context, "show_x_build", 0)
        // show_x_build records the milestone reached: 0 none, 1 the 20 prompt, 2 the 100 prompt;
        // with 1 stored, only 100 or more shows again.
        if((guideNum < 4) || (showXBuild > 1)) return
        if(showXBuild == 1 && build < 100) return
        if(!mIsVisibleToUser) return

        // Example: a balance of 45 with counter 0 shows the 20 prompt and stores 1; a later 150
        // shows the 100 prompt and stores 2, after which no build prompt shows.
        val buildNumber = if(build < 100) {
            PreferenceUtils.putInt(context, "show_x_build", 1)

            SAUtils.reportPageView(context, "appHome", "build_over_20")

            20
        } else {
            PreferenceUtils.putInt(context, "show_x_build", 2)

            SAUtils.reportPageView(context, "appHome", "build_over_100")

            100
        }
        // Set after the counter is written, so the counter advances even if the dialog cannot be
        // built below.
        isShowXBuildDialog = true


        val dialog = PromptBuildDialog(activityHome, buildNumber)
        if(dialog.activity == null || dialog.build == null) return

        val inflate = DialogPromptBuildBinding.inflate(LayoutInflater.from(dialog.activity))
        val view = inflate.root
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val appDialog = Dialog(dialog.activity)
        appDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        appDialog.setContentView(view)
        appDialog.setCanceledOnTouchOutside(false)
        appDialog.setCancelable(false)
        appDialog.setOnShowListener(DialogShowListener)
        appDialog.setOnDismissListener(DialogDismissListener)
        appDialog.setOnCancelListener(DialogCancelListener)
        val window = appDialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER)
            val displayMetrics = dialog.activity.resources.displayMetrics
            // For example, at density 3 the margin is 108 px, so a 1080 px wide screen gives a 972
            // px dialog.
            val screenMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36.0f, displayMetrics).toInt()
            window.setLayout(displayMetrics.widthPixels - screenMargin, ViewGroup.LayoutParams.WRAP_CONTENT)
            WindowCompat.setDecorFitsSystemWindows(window, false)
            WindowInsetsControllerCompat(window, window.decorView).let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
                controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        appDialog.show()

        // The title shows the milestone reached, 20 or 100, not the actual balance.
        inflate.tvTitle.text = dialog.activity.resources.getString(R.string.home_guide_tip5_title, dialog.build.toString())
        // The milestone also picks the background image and the body text.
        val content = if(dialog.build < 100){
            inflate.ivBg.setImageResource(R.mipmap.bg_prompt_build_20)
            dialog.activity.resources.getString(R.string.home_guide_tip5_content)
        } else {
            inflate.ivBg.setImageResource(R.mipmap.bg_prompt_build_100)
            dialog.activity.resources.getString(R.string.home_guide_tip6_content)
        }
        inflate.tvCo.text = content

        // Both buttons get the dialog, the actual balance and this fragment.
        inflate.tvSubmit.setOnClickListener(XBuildDialogSubmitClickListener(appDialog, build, this))
        inflate.ivClose.setOnClickListener(XBuildDialogCloseClickListener(appDialog, build, this))
    }

    private fun shouldLogin(): Boolean {
        // Falls back to requireActivity, which throws if the fragment is not attached.
        val context: Context = activityHome ?: requireActivity()
        // A user id of zero or less counts as signed out, and the login screen opens.
        return if (ConfigHelp.getInstance(context).userId > 0) {
            false
        } else {
            startActivity(LoginActivity.createIntent(context))
            true
        }
    }

    private fun setUserProperty() {
        try {
            // Any JSONException from put is only logged and the profile is not sent.
            val jsonObject = JSONObject()
            val context = activityHome ?: WorldApplication.getInstance()
            with(jsonObject) {
                put("\$app_version", "app_3.0.6")
                put("\$os_version", Build.VERSION.RELEASE)
                put("product", "xworld")
                put("login_user_id", ConfigHelp.getInstance(context).userId)
                put("\$tz", 7)
            }
            SensorsDataAPI.sharedInstance().profileSetOnce(jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Converts dp to whole pixels, for example 12 dp at density 3 gives 36.
     */
    fun getDimen(value: Float): Int {
        return try {
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
        } catch (e: Exception) {
            // Without attached resources it uses the system density and adds 0.5 so toInt rounds
            // to the nearest pixel.
            value * Resources.getSystem().displayMetrics.density + 0.5F
        }.toInt()
    }

    /**
     * Every result is passed to the manager first; only the two permission codes can retry a
     * waiting task.
     */
    private val startActivityCallback = IStartActivityCallback { requestCode, resultCode, data ->
        mUsageWindowManager?.let {
            it.onActivityResult(requestCode, resultCode, data)
            if (requestCode == it.REQUEST_DIALOG_PERMISSION
                || requestCode == it.REQUEST_USAGE_PERMISSION) {
                // Retries the parked task through taskTask, so it may still need a takeTask
                // response before opening.
                if (it.hasPermission() && prepareOpenMission != null) {
                    SAUtils.reportClick(activityHome, "appHome", "float_permission", "float_permission_success")
                    taskTask(prepareOpenMission)
                }
            }
        }
    }

    // 1: 分红池倒计时, 2: 行情刷新, 3: PVP 轮播
    private class TimeHandler(fragment: HomeFragment1) : Handler(Looper.getMainLooper()) {
        /**
         * The handler does not keep the fragment from being collected; a cleared reference skips
         * the work of a tick.
         */
        private val outer = WeakReference(fragment)

        /**
         * Each loop queues its next message before doing its work, and only removeMessages, from
         * the fragment or from refreshPoolTime, stops a loop.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The next tick is queued before refreshPoolTime runs, so its
            // removeMessages(MSG_CHECK_TIME) can cancel that tick when the pool info is null or the
            // countdown has ended. Swapping the two lines would keep the loop alive after expiry.
            if (msg.what == MSG_CHECK_TIME) {
                sendEmptyMessageDelayed(MSG_CHECK_TIME, 800)
                outer.get()?.refreshPoolTime()
            }
            // Market refresh repeats every 15 seconds until the tab is hidden or its view
            // destroyed.
            if (msg.what == MSG_CHECK_MARKET) {
                sendEmptyMessageDelayed(MSG_CHECK_MARKET, 15000)
                outer.get()?.refreshMarket()
            }
            // PVP rotation repeats every 5 seconds; refreshPvp does nothing while no list is
            // cached.
            if (msg.what == MSG_PVP) {
                sendEmptyMessageDelayed(MSG_PVP, 5000)
                outer.get()?.refreshPvp()
            }
        }
    }


}
