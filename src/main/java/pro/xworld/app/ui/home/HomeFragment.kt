/*
 * Renders the home tab and routes its taps. onCreate builds a HomeViewModel from an OkHttp-backed
 * repository and a preference repository, then subscribeUi attaches observers that draw the
 * wallet, level, pet, pool, daily missions, the CPL task grid and the app-mission row. Taps open
 * H5 pages through WebViewActivity or TransparentWebViewActivity, or open LoginActivity when
 * ConfigHelp's userId is not positive. onUserVisible refreshes data and shows one-time guides kept
 * in PreferenceUtils flags. UsageWindowManager checks permissions and launches app missions, and a
 * TimeHandler redraws the pool countdown every 800 ms until onDestroyView removes its messages.
 */
package pro.xworld.app.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.preference.PreferenceManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import java.lang.ref.WeakReference

import kotlin.math.min

import org.json.JSONException
import org.json.JSONObject

import pro.xworld.app.ConfigHelp
import pro.xworld.app.DeviceConstant
import pro.xworld.app.R
import pro.xworld.app.databinding.FragmentHomeBinding
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.bean.CPLTask
import pro.xworld.app.net.bean.SimpleMission
import pro.xworld.app.net.okhttp.OkHttpRespository
import pro.xworld.app.notify.SAUtils.Companion.reportClick
import pro.xworld.app.notify.SAUtils.Companion.reportModuleView
import pro.xworld.app.notify.SAUtils.Companion.reportOfferEvent
import pro.xworld.app.notify.SAUtils.Companion.reportPageView
import pro.xworld.app.respository.HttpHomeRespository
import pro.xworld.app.respository.SharedPreferencesRespository
import pro.xworld.app.route.XRouter
import pro.xworld.app.ui.BaseTabActivity
import pro.xworld.app.ui.IBaseActivity
import pro.xworld.app.ui.IStartActivityCallback
import pro.xworld.app.ui.guideui.NoviceGuideActivity
import pro.xworld.app.ui.guideui.NoviceGuideActivity.ViewRect
import pro.xworld.app.ui.guideui.PetGuideActivity
import pro.xworld.app.ui.guideui.PoolGuideActivity
import pro.xworld.app.ui.guideui.TypeWritingGuideActivity
import pro.xworld.app.ui.login.LoginActivity
import pro.xworld.app.ui.web.TransparentWebViewActivity
import pro.xworld.app.ui.web.WebViewActivity
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.PreferenceUtils
import pro.xworld.app.utils.Utils
import pro.xworld.app.views.CplTaskView
import pro.xworld.app.views.DragLayout
import pro.xworld.app.views.ShakeAnimation
import pro.xworld.usagewindow.PackageUtils
import pro.xworld.usagewindow.UsageWindowManager

// Handler message id
private const val MSG_CHECK_TIME = 1

/**
 * As a TabFragment it supplies the tab's identifier, icons and title from mHomeTab, returning
 * empty strings where those fields are null.
 */
class HomeFragment : BaseTabActivity.TabFragment(), IStartActivityCallback {

    // 只是用来判断tab是否可见的
    private var mIsVisibleToUser: Boolean = false

    /**
     * Each of these is set just before leaving for another screen, and onUserVisible clears it on
     * the next hidden-to-visible change.
     */
    private var gotoUserInfo = false
    private var gotoUnread = false
    private var gotoPet = false
    /**
     * These two flags also make the next visible pass with a logged-in user call refreshDayMission
     * once, so mission progress reloads after returning from the day plan dialog or a launched
     * app.
     */
    private var gotoDayplan = false
    private var gotoMissionApp = false

    /**
     * Holds the mission that was tapped while the usage permission was missing, so
     * startActivityCallback can open it once a permission result arrives and hasPermission returns
     * true.
     */
    private var prepareOpenMission: SimpleMission? = null

    /**
     * The first tick is posted in onViewCreated, and each tick posts the next one.
     */
    private val handler = TimeHandler(this)

    /**
     * The time the first guide activity was started. The result callback measures against it to
     * choose between the short follow-up guide and the full four-page guide.
     */
    private var showGuideCurrent: Long = 0L

    /**
     * binding is assigned in onCreateView and viewModel in onCreate. The observers read binding,
     * but they use the fragment as lifecycle owner, so they only dispatch once the fragment has
     * started, which is after the view exists.
     */
    private lateinit var binding: FragmentHomeBinding
    private lateinit var viewModel: HomeViewModel

    /**
     * Created in onCreate with startActivityCallback, so the manager and this fragment share one
     * result handler.
     */
    private var mUsageWindowManager: UsageWindowManager? = null
    /**
     * Every activity result goes to the manager first. Only the two permission request codes then
     * go on to open the pending mission, and only if the permission is now granted and a mission
     * was parked.
     */
    private var startActivityCallback = IStartActivityCallback {
            requestCode, resultCode, data ->

        mUsageWindowManager?.let { mgr ->
            mgr.onActivityResult(requestCode, resultCode, data)
            // Both request codes are read from the manager instance, which is why the same
            // instance is registered with the host activity in onCreate.
            if (requestCode == mgr.REQUEST_DIALOG_PERMISSION
                || requestCode == mgr.REQUEST_USAGE_PERMISSION) {
                val mission = prepareOpenMission
                if (mgr.hasPermission() && mission != null) {
                    // Reported before openMission, which still checks the package install and the
                    // permission itself before launching.
                    reportClick(requireContext(), "appHome", "float_permission", "float_permission_success")
                    openMission(mission)
                }
            }
        }
    }

    /**
     * At most one shake animation runs per gift icon. Every restart cancels the previous one, and
     * onDestroyView cancels both.
     */
    private var appMissionAnimator: ShakeAnimation? = null
    private var recommendMissionAnimator: ShakeAnimation? = null

    /**
     * The manager must exist before the callbacks are registered. viewModel must be assigned
     * before subscribeUi, because the observers read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mUsageWindowManager = UsageWindowManager(requireActivity(), startActivityCallback)
        val baseActivity = activity as? IBaseActivity
        // The host activity routes results for these request codes to the callback. If the
        // activity is not an IBaseActivity, nothing is registered.
        baseActivity?.setRequestCodeCallback(mUsageWindowManager!!.REQUEST_DIALOG_PERMISSION,
            startActivityCallback)
        baseActivity?.setRequestCodeCallback(mUsageWindowManager!!.REQUEST_USAGE_PERMISSION,
            startActivityCallback)
        // Gives the manager the host activity's launch intent, or null when the fragment has no
        // activity.
        mUsageWindowManager?.setIntent(activity?.intent)

        // The repositories are layered: OkHttpRespository is wrapped by DataRespository, which
        // HttpHomeRespository uses. The default shared preferences back
        // SharedPreferencesRespository.
        val okhttp = OkHttpRespository(requireContext())
        val http = DataRespository(okhttp)
        val homeRespository = HttpHomeRespository(requireContext(), http)
        val pref = PreferenceManager.getDefaultSharedPreferences(requireContext())
        val prefRepo = SharedPreferencesRespository(pref)
        val factory = HomeViewModel.provideFactory(
            requireActivity().application, homeRespository, prefRepo)
        // Scoped to this fragment, so the same HomeViewModel instance is returned while the
        // fragment's view model store lives.
        viewModel = ViewModelProvider(this, factory)[HomeViewModel::class.java]
        subscribeUi()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A logged-in tap opens the user center and sets gotoUserInfo. The xct and build taps
        // below do the same.
        binding.avatar.setOnClickListener {
            if (ConfigHelp.getInstance(it.context.applicationContext).userId > 0) {
                gotoUserInfo = true
                showWebView("user/center")
            } else {
                startActivity(LoginActivity.createIntent(it.context))
            }
        }
        // The day plan dialog opens in the transparent web view. The click is reported whether or
        // not the user is logged in.
        binding.dayMission.setOnClickListener {
            if (ConfigHelp.getInstance(it.context.applicationContext).userId > 0) {
                showTransparentWebView("appDialog?type=dayplan")
            } else {
                startActivity(LoginActivity.createIntent(it.context))
            }

            reportClick(it.context, "appHome", "appTab", "dayplan")
        }
        binding.messageBox.setOnClickListener {
            if (ConfigHelp.getInstance(it.context.applicationContext).userId > 0) {
                gotoUnread = true
                showWebView("user/report")
            } else {
                startActivity(LoginActivity.createIntent(it.context))
            }
        }

        // The withdraw page opens without setting any return flag.
        binding.xusd.setOnClickListener {
            if (ConfigHelp.getInstance(it.context.applicationContext).userId > 0) {
                showWebView("user/withdraw")
            } else {
                startActivity(LoginActivity.createIntent(it.context))
            }
        }

        binding.xct.setOnClickListener {
            if (ConfigHelp.getInstance(it.context.applicationContext).userId > 0) {
                gotoUserInfo = true
                showWebView("user/center")
            } else {
                startActivity(LoginActivity.createIntent(it.context))
            }
        }

        binding.build.setOnClickListener {
            if (ConfigHelp.getInstance(it.context.applicationContext).userId > 0) {
                gotoUserInfo = true
                showWebView("user/center")
            } else {
                startActivity(LoginActivity.createIntent(it.context))
            }
        }

        // showApplicationsDialog does its own login check.
        binding.appAdd.setOnClickListener {
            showApplicationsDialog()
            reportClick(it.context, "appHome", "appTab", "app_edit")
        }

        binding.pvp.setOnClickListener {
            if (ConfigHelp.getInstance(it.context.applicationContext).userId > 0) {
                showWebView("pvp?from=appHome")
            } else {
                startActivity(LoginActivity.createIntent(it.context))
            }

            reportClick(it.context, "appHome", "appTab", "pvp")
        }

        binding.invite.setOnClickListener {
            if (ConfigHelp.getInstance(it.context.applicationContext).userId > 0) {
                showWebView("share?from=appHome")
            } else {
                startActivity(LoginActivity.createIntent(it.context))
            }
        }

        // The pool page opens with no login check.
        binding.pool.setOnClickListener {
            showWebView("pool?from=appHome")
        }

        // A logged-in user is routed by deep link to the nft tab, and a null intent from XRouter
        // is ignored. The pet guide result also triggers this listener through performClick.
        binding.petUnlogin.setOnClickListener {
            gotoPet = true
            if (ConfigHelp.getInstance(it.context.applicationContext).userId > 0) {
                val intent = XRouter.getInstance().createIntent(
                    context, "xworld://home?tab=nft")
                intent?.let { context?.startActivity(it) }
            } else {
                startActivity(LoginActivity.createIntent(it.context))
            }
        }

        // Both branches run without a login check. A known pet NFT id opens the pet dialog, and a
        // missing pet or id opens the petV2 page.
        binding.pet.setOnClickListener {
            val petId = viewModel.petInfo.value?.petNftId
            gotoPet = true
            if (petId != null) {
                showTransparentWebView("appDialog?type=pet&petId=$petId")
            } else {
                showWebView("petV2")
            }

            reportClick(it.context, "appHome", "appTab", "pet")
        }

        // Setting gotoDayplan makes the day missions reload when the tab becomes visible again.
        // The recommend gift below does the same with a different report tag.
        binding.appGiftClick.setOnClickListener {
            if (ConfigHelp.getInstance(it.context.applicationContext).userId > 0) {
                gotoDayplan = true
                showTransparentWebView("appDialog?type=dayplan")
            } else {
                startActivity(LoginActivity.createIntent(it.context))
            }

            reportClick(it.context, "appHome", "appTab", "app_dayplan")
        }

        binding.recommendGiftClick.setOnClickListener {
            if (ConfigHelp.getInstance(it.context.applicationContext).userId > 0) {
                gotoDayplan = true
                showTransparentWebView("appDialog?type=dayplan")
            } else {
                startActivity(LoginActivity.createIntent(it.context))
            }

            reportClick(it.context, "appHome", "appTab", "rec_dayplan")
        }

        // The bar counts 0 to 100 because the petInfo observer computes experience as a
        // percentage.
        binding.petProgress.setMax(100)

        // Half the screen width minus one 128dp item, taking two thirds of the leftover as the
        // left margin. For example, a 1080 px wide screen at density 3 gives width 540 and
        // itemWidth 384, so the margin is 2 × 156 / 3 = 104 px.
        val width = resources.displayMetrics.widthPixels / 2
        val itemWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 128F, resources.displayMetrics).toInt()

        val margin = 2 * (width - itemWidth) / 3

        (binding.invite.layoutParams as LinearLayout.LayoutParams).leftMargin = margin
        (binding.pool.layoutParams as LinearLayout.LayoutParams).leftMargin = margin

        // The recent-play view is positioned before data arrives. Placeholder 0/0 mission texts
        // show until dayMission delivers, and the countdown tick starts 800 ms later.
        initRecentView()
        viewModel.refresh()
        refreshDayMission(0, 0, null, 0, 0, null)
        handler.sendEmptyMessageDelayed(MSG_CHECK_TIME, 800L)
    }

    /**
     * The tick re-posts itself, so removing the pending message is what stops the loop. The
     * animators are cancelled because they belong to views that are being torn down.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeMessages(MSG_CHECK_TIME)
        appMissionAnimator?.cancel()
        appMissionAnimator = null
        recommendMissionAnimator?.cancel()
        recommendMissionAnimator = null
    }

    override fun getIdentifier(): String {
        return mHomeTab.identifier ?: ""
    }

    override fun getTabButtonOffSrc(): String {
        return mHomeTab.icon ?: ""
    }

    override fun getTabButtonOnSrc(): String {
        return mHomeTab.iconSelected ?: ""
    }

    override fun getButtonTitle(context: Context): String {
        return mHomeTab.title ?: ""
    }

    /**
     * Limits the pet guide to once per fragment instance. The pet_guide_show_count preference caps
     * it at 3 across instances.
     */
    private var petGuideShowed = false

    /**
     * True while PetGuideActivity is open. During that time the cplList observer starts the
     * animation on freshly built task views.
     */
    private var isPetGuideShowing = false

    override fun onResume() {
        super.onResume()
        // Cleared on every resume, so later cplList updates no longer start animations.
        isPetGuideShowing = false
    }

    /**
     * Acts only on the hidden-to-visible transition. A refresh runs when the view model's login
     * state disagrees with ConfigHelp. For example, loginStatus false with userId 5 refreshes. A
     * null loginStatus falls to the else branch, so it refreshes only when userId is 0 or less.
     */
    override fun onUserVisible(isVisibleToUser: Boolean) {
        super.onUserVisible(isVisibleToUser)

        if (!mIsVisibleToUser && isVisibleToUser) {
            if (viewModel.loginStatus.value == false) {
                if (ConfigHelp.getInstance(requireContext().applicationContext).userId > 0) {
                    viewModel.refresh()
                }
            } else if (ConfigHelp.getInstance(requireContext().applicationContext).userId <= 0) {
                viewModel.refresh()
            }

            if (gotoUserInfo) {
                gotoUserInfo = false
            }
            if (gotoUnread) {
                gotoUnread = false
            }
            if (gotoPet) {
                gotoPet = false
            }

            // User, unread, CPL and progress data are reloaded only for a logged-in user. Pet and
            // pool info below reload on every visible transition.
            if (ConfigHelp.getInstance(requireContext().applicationContext).isLogined) {
                viewModel.refreshUserInfo()
                viewModel.refreshUnreadDaily()
                viewModel.refreshUnreadCount()
                viewModel.refreshCPLList()
                viewModel.refreshCPLProgressList()

                if (gotoDayplan) {
                    viewModel.refreshDayMission()
                    gotoDayplan = false
                }

                if (gotoMissionApp) {
                    viewModel.refreshDayMission()
                    gotoMissionApp = false
                }
            }

            viewModel.refreshPetInfo()

            // 显示新手引导
            if (PreferenceUtils.getBoolean(requireContext(), "first_guide_showed",
                    false)) {
                // The home guide needs first_guide_showed to be set, and it runs once. The flag is
                // written before the guide is shown. Posting to invite defers the guide until
                // layout, so the mask rectangles measure real sizes.
                if (!PreferenceUtils.getBoolean(requireContext(), "home_guide_showed",
                        false)) {
                    PreferenceUtils.putBoolean(requireContext(), "home_guide_showed", true)
                    binding.invite.post { showGuideView() }
                }
            }

            viewModel.refreshPoolInfo()
        }

        // 将状态保存
        mIsVisibleToUser = isVisibleToUser
    }

    /**
     * Runs in two stages. TypeWritingGuideActivity first masks llMission and clPool under request
     * code 87. Its result, whatever the code, starts a PoolGuideActivity through showGuide.
     */
    private fun showGuideView() {
        reportPageView(requireContext(), "appHome", "home_guide_start")
        var layouts = intArrayOf(
            R.layout.layout_guide_home_1,
            R.layout.layout_guide_home_3)
        var maskRects = arrayOf(
            getMaskViewRect(binding.llMission),
            getMaskViewRect(binding.clPool)
        )

        var intent = TypeWritingGuideActivity.createIntent(context, layouts, arrayListOf(*maskRects))
        showGuideCurrent = System.currentTimeMillis()
        var baseActivity = activity as? IBaseActivity
        baseActivity?.startActivityForResult(intent, 87) { _, resultCode, _ ->
            if (System.currentTimeMillis() - showGuideCurrent > 1200L) {
                layouts = intArrayOf(R.layout.layout_guide_home_4,
                    R.layout.layout_guide_home_5)
                maskRects = arrayOf(
                    getMaskViewRect(binding.ivPvp),
                    getTabMaskViewRect()
                )
                intent = PoolGuideActivity.createIntent(context, layouts, arrayListOf(*maskRects))
                showGuide(intent)
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    layouts = intArrayOf(
                        R.layout.layout_guide_home_1,
                        R.layout.layout_guide_home_3,
                        R.layout.layout_guide_home_4,
                        R.layout.layout_guide_home_5)
                    maskRects = arrayOf(
                        getMaskViewRect(binding.llMission),
                        getMaskViewRect(binding.clPool),
                        getMaskViewRect(binding.ivPvp),
                        getTabMaskViewRect()
                    )
                    intent = PoolGuideActivity.createIntent(context, layouts, arrayListOf(*maskRects))
                    showGuide(intent)
                }, 300)
            }
        }
    }

    /**
     * Uses request code 88. Whatever the result, finishing is reported and the user is routed to
     * the game tab.
     */
    private fun showGuide(intent: Intent) {
        val baseActivity = activity as? IBaseActivity
        baseActivity?.startActivityForResult(intent, 88) { _, _, _ ->
            reportClick(requireContext(), "appHome", "", "home_guide_finish")
            val router = XRouter.getInstance()
            router.createIntent(context, "xworld://home?tab=game")?.let {
                context?.startActivity(it)
            }
        }
    }

    /**
     * Window coordinates plus the measured size. For example, a view at (40, 300) measuring
     * 200×100 gives left 40, top 300, right 240, bottom 400. Before layout the measured sizes are
     * 0.
     */
    private fun getMaskViewRect(view: View): ViewRect {
        val rect = ViewRect()
        val array = IntArray(2)
        view.getLocationInWindow(array)

        rect.left = array[0]
        rect.top = array[1]
        rect.right = rect.left + view.measuredWidth
        rect.bottom = rect.top + view.measuredHeight

        return rect
    }

    /**
     * If the host is not a BaseTabActivity, or it has no tab view, a fixed dp box is used near the
     * screen bottom. Otherwise the tab's bounds are inset by 10dp on left, top and right and 8dp
     * at the bottom. For example, at density 2 a tab at (0, 1800) measuring 1080×120 gives 20,
     * 1820, 1060, 1904.
     */
    private fun getTabMaskViewRect(): ViewRect {
        val tab = (activity as? BaseTabActivity)?.tab
        if (tab == null) {
            val rect = ViewRect()
            rect.left = getDimen(202F)
            rect.top = resources.displayMetrics.heightPixels - getDimen(57F)
            rect.right = getDimen(264F)
            rect.bottom = resources.displayMetrics.heightPixels - getDimen(8F)
            return rect
        } else {
            val rect = ViewRect()
            val array = IntArray(2)
            tab.getLocationInWindow(array)

            rect.left = array[0] + getDimen(10F)
            rect.top = array[1] + getDimen(10F)
            rect.right = array[0] + tab.measuredWidth - getDimen(10F)
            rect.bottom = array[1] + tab.measuredHeight - getDimen(8F)
            return rect
        }
    }

    /**
     * Converts dp to pixels for the current display, truncating toward zero.
     */
    private fun getDimen(value: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
    }

    /**
     * The param is appended after a slash to the H5 base URL and may carry its own query string,
     * as in "pvp?from=appHome".
     */
    private fun showWebView(param: String) {
        val url = "${InfoHelper.getInstance().h5Url}/${param}"
        val intent = WebViewActivity.createIntent(activity, url, true, true)
        intent.putExtra("fullscreen", true)
        intent.putExtra("show_titlebar", false)
        intent.putExtra("show_progressbar", true)
        intent.putExtra("pin_close", false) // 禁用固定的关闭按钮
        intent.putExtra("statusbar_light", true)
        startActivity(intent)
    }

    /**
     * The same URL building as showWebView, but with the progress bar off and the transparent
     * extra set, for dialog-style pages.
     */
    private fun showTransparentWebView(param: String) {
        val url = "${InfoHelper.getInstance().h5Url}/${param}"
        val intent = TransparentWebViewActivity.createIntent(activity, url, true, true)
        intent.putExtra("fullscreen", true)
        intent.putExtra("show_titlebar", false)
        intent.putExtra("show_progressbar", false)
        intent.putExtra("pin_close", false) // 禁用固定的关闭按钮
        intent.putExtra("statusbar_light", true)

        // transparent
        intent.putExtra("transparent", true)
        startActivity(intent)
    }

    /**
     * Holds the fragment only weakly. Each MSG_CHECK_TIME redraws the countdown and queues the
     * next tick 800 ms later, whether or not the fragment is still reachable.
     */
    private class TimeHandler(fragment: HomeFragment) : Handler() {
        private val outer = WeakReference<HomeFragment>(fragment)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_CHECK_TIME) {
                outer.get()?.refreshPoolTime()
                sendEmptyMessageDelayed(MSG_CHECK_TIME, 800L)
            }
        }
    }

    /**
     * endTime is compared in epoch seconds. For example, 93784 s remaining shows "1d 02:03:04",
     * and 3725 s shows "01:02:05". Zero or less shows "-". With no pool info, the text is left as
     * it was.
     */
    private fun refreshPoolTime() {
        val pool = viewModel.poolInfo.value
        if (pool != null) {
            val remainSec = pool.endTime - System.currentTimeMillis() / 1000
            if (remainSec > 0) {
                val day = remainSec / (24 * 60 * 60)
                val hour = remainSec % (24 * 60 * 60) / (60 * 60)
                val min = remainSec % (60 * 60) / 60
                val sec = remainSec % 60
                if (day > 0) {
                    binding.tvPoolTime.text = "%dd %02d:%02d:%02d".format(day, hour, min, sec)
                } else {
                    binding.tvPoolTime.text = "%02d:%02d:%02d".format(hour, min, sec)
                }
            } else {
                binding.tvPoolTime.text = "-"
            }
        }
    }

    /**
     * All observers use the fragment as lifecycle owner, so each one is registered once, from
     * onCreate.
     */
    private fun subscribeUi() {
        // true shows the level and sends the user profile to analytics. false or null resets the
        // avatar and the xct and build texts, and puts the missions back to 0/0.
        viewModel.loginStatus.observe(this) {
            if (it == true) {
                // 显示用户信息
                binding.level.visibility = View.VISIBLE
                setUserProperty()
            } else {
                binding.ivAvatar.setImageResource(R.mipmap.ic_default_avatar)
                binding.level.visibility = View.GONE
                binding.tvXct.text = "-"
                binding.tvBuild.text = "-"

                refreshDayMission(0, 0, null, 0, 0, null)
            }
        }
        // A null response or null data leaves the header unchanged. Missing or unparsable wallet
        // strings count as 0.0 before Utils.simNumanWalletNum formats them.
        viewModel.userInfo.observe(this) {
            if (it == null) {
                return@observe
            }

            val data = it.data ?: return@observe

            val url = data.avatar
            if (!url.isNullOrBlank()) {
                Glide.with(requireContext())
                    .asBitmap()
                    .load(Uri.parse(url))
                    .transform(CircleCrop())
                    .into(binding.ivAvatar)
            } else {
                binding.ivAvatar.setImageResource(R.mipmap.ic_default_avatar)
            }
            val wallet = data.cWallet

            // xusd
            val xusd = wallet?.ctokenKusdt?.toDoubleOrNull() ?: 0.0
            val xct = wallet?.ctokenKther?.toDoubleOrNull() ?: 0.0
            val xbt = wallet?.ctokenContribute?.toDoubleOrNull() ?: 0.0

            binding.tvXusd.text = Utils.simNumanWalletNum(xusd)
            binding.tvXct.text = Utils.simNumanWalletNum(xct)
            binding.tvBuild.text = Utils.simNumanWalletNum(xbt)
        }
        // A null value shows level 0.
        viewModel.sbtInfo.observe(this) {
            var level = 0

            if (it != null) {
                level = it.level
            }

            binding.tvLevel.text = level.toString()
        }
        // Only an exact true shows the daily marker. null hides it like false.
        viewModel.unreadDaily.observe(this) {
            if (it == true) {
                binding.tvDayMission.visibility = View.VISIBLE
            } else {
                binding.tvDayMission.visibility = View.GONE
            }
        }
        // The badge is hidden for zero or negative counts, but its text is still updated.
        viewModel.unreadCnt.observe(this) {
            binding.tvUnread.text = it.toString()
            binding.tvUnread.visibility = if (it > 0) View.VISIBLE else View.GONE
        }
        // The CPL grid is rebuilt first, because each CplTaskView is shown with a flag that
        // depends on whether pet info exists. A null pet swaps in the unlogged entry and may start
        // the pet guide.
        viewModel.petInfo.observe(this) { petInfo ->

            val cplList = viewModel.cplList.value
            if (cplList != null) {
                refreshCplList(cplList)
            }

            if (petInfo == null) {
                binding.petUnlogin.visibility = View.VISIBLE
                binding.pet.visibility = View.GONE
                // 没有宠物时尝试显示引导
                tryShowPetGuide()
            } else {
                binding.petUnlogin.visibility = View.GONE
                binding.pet.visibility = View.VISIBLE

                // Rarity values outside 1 to 5 fall back to the first icon, here and in the
                // diamond mapping below.
                val rarityIcon = when(petInfo.rarity) {
                    1 -> R.mipmap.ic_rarity_1
                    2 -> R.mipmap.ic_rarity_2
                    3 -> R.mipmap.ic_rarity_3
                    4 -> R.mipmap.ic_rarity_4
                    5 -> R.mipmap.ic_rarity_5
                    else -> R.mipmap.ic_rarity_1
                }

                val rarityDiamondIcon = when(petInfo.rarity) {
                    1 -> R.mipmap.ic_rarity_diamond_1
                    2 -> R.mipmap.ic_rarity_diamond_2
                    3 -> R.mipmap.ic_rarity_diamond_3
                    4 -> R.mipmap.ic_rarity_diamond_4
                    5 -> R.mipmap.ic_rarity_diamond_5
                    else -> R.mipmap.ic_rarity_diamond_1
                }

                binding.ivRarity.setImageResource(rarityIcon)
                binding.ivRarityDiamond.setImageResource(rarityDiamondIcon)

                // 宠物信息
                val logo = petInfo.logo
                // A null logo leaves whatever image was already loaded.
                if (logo != null) {
                    Glide.with(requireContext())
                        .asBitmap()
                        .load(Uri.parse(logo))
                        .transform(CircleCrop())
                        .into(binding.ivPet)
                }

                // 等级
                binding.tvPetLevel.text = "${petInfo.levelInfo?.level ?: 0}"
                binding.tvPetNextlevel.text = "${petInfo.levelInfo?.nextLevel ?: 0}"

                // 进度
                val levelInfo = petInfo.levelInfo
                // Percent of the next level. For example, remainExp 30 with nextLevelExp 120 gives
                // 25. Without levelInfo the bar keeps its previous value.
                if (levelInfo != null) {
                    val progress = levelInfo.remainExp * 100 / levelInfo.nextLevelExp
                    binding.petProgress.setProgress(progress)
                }

                // 增益显示
                val extra = (100 * (petInfo.accu?.nftExtraContributeTimes ?: 0.0F)).toInt()
                binding.tvPetExtra.text = "${extra}%"
            }
        }

        // null is ignored. Otherwise the prize value is formatted like the wallet amounts.
        viewModel.poolInfo.observe(this) { poolInfo ->
            if (poolInfo == null) {
                return@observe
            }

            binding.tvPoolPrize.text = Utils.simNumanWalletNum(poolInfo.getUsdtValue())
        }

        // Progress strings are parsed as floats and truncated, so "12.7" becomes 12. Missing or
        // unparsable values become 0. After the texts are refreshed, each mission's state picks
        // the view. State 1 gives a full bar, a gift background and a shake. State 0 with progress
        // gives the real bar. State 0 without progress shows the lock. Any other state, or no
        // mission, gives an empty bar with no lock.
        viewModel.dayMission.observe(this) {
            // app mission
            val appMissionMaxProgress =
                (it?.appMission?.maxProgressValue ?:
                "0").toFloatOrNull()?.toInt() ?: 0
            val appMissionProgress =
                (it?.appMission?.progress ?:
                "0").toFloatOrNull()?.toInt() ?: 0

            // recommend mission
            val recommendMissionMaxProgress =
                (it?.recommendMission?.maxProgressValue ?:
                "0").toFloatOrNull()?.toInt() ?: 0
            val recommendMissionProgress =
                (it?.recommendMission?.progress ?:
                "0").toFloatOrNull()?.toInt() ?: 0

            // name
            var appMissionName: String? = null
            var recommendMissionName: String? = null

            appMissionName = it?.appMission?.name
            recommendMissionName = it?.recommendMission?.name

            refreshDayMission(appMissionMaxProgress, appMissionProgress, appMissionName,
                recommendMissionMaxProgress, recommendMissionProgress, recommendMissionName)

            // app mission
            if (it?.appMission != null) {
                if (it.appMission!!.state == 1) {
                    binding.appMissionProgress.max = 100
                    binding.appMissionProgress.progress = 100

                    binding.appGift.setBackgroundResource(R.drawable.bg_build_gift)
                    binding.appMissionLock.visibility = View.GONE

                    appMissionAnimator?.cancel()
                    appMissionAnimator = ShakeAnimation(binding.appGiftIcon)
                    appMissionAnimator?.start()
                } else if (it.appMission!!.state == 0) {
                    if (appMissionProgress == 0) {
                        binding.appMissionProgress.progress = 0
                        binding.appGift.setBackgroundColor(0)
                        binding.appMissionLock.visibility = View.VISIBLE
                    } else {
                        binding.appMissionProgress.max = appMissionMaxProgress
                        binding.appMissionProgress.progress = appMissionProgress

                        binding.appGift.setBackgroundResource(R.drawable.bg_build_gift)
                        binding.appMissionLock.visibility = View.GONE
                    }

                    appMissionAnimator?.cancel()
                    appMissionAnimator = null
                } else {
                    binding.appMissionProgress.max = 100
                    binding.appMissionProgress.progress = 0

                    binding.appGift.setBackgroundColor(0)
                    binding.appMissionLock.visibility = View.GONE

                    appMissionAnimator?.cancel()
                    appMissionAnimator = null
                }
            } else {
                binding.appMissionProgress.max = 100
                binding.appMissionProgress.progress = 0

                binding.appGift.setBackgroundColor(0)
                binding.appMissionLock.visibility = View.GONE

                appMissionAnimator?.cancel()
                appMissionAnimator = null
            }

            // recommend mission
            if (it?.recommendMission != null) {
                // The recommend mission views follow the same state rules as the app mission block
                // above.
                if (it.recommendMission!!.state == 1) {
                    binding.recommendMissionProgress.max = 100
                    binding.recommendMissionProgress.progress = 100

                    binding.recommendGift.setBackgroundResource(R.drawable.bg_build_gift)
                    binding.recommendMissionLock.visibility = View.GONE

                    recommendMissionAnimator?.cancel()
                    recommendMissionAnimator = ShakeAnimation(binding.recommendGiftIcon)
                    recommendMissionAnimator?.start()
                } else if (it.recommendMission!!.state == 0) {
                    if (recommendMissionProgress == 0) {
                        binding.recommendMissionProgress.progress = 0

                        binding.recommendGift.setBackgroundColor(0)
                        binding.recommendMissionLock.visibility = View.VISIBLE
                    } else {
                        binding.recommendMissionProgress.max = recommendMissionMaxProgress
                        binding.recommendMissionProgress.progress = recommendMissionProgress

                        binding.recommendGift.setBackgroundResource(R.drawable.bg_build_gift)
                        binding.recommendMissionLock.visibility = View.GONE
                    }

                    recommendMissionAnimator?.cancel()
                    recommendMissionAnimator = null
                } else {
                    binding.recommendMissionProgress.max = 100
                    binding.recommendMissionProgress.progress = 0

                    binding.recommendGift.setBackgroundColor(0)
                    binding.recommendMissionLock.visibility = View.GONE

                    recommendMissionAnimator?.cancel()
                    recommendMissionAnimator = null
                }
            } else {
                binding.recommendMissionProgress.max = 100
                binding.recommendMissionProgress.progress = 0

                binding.recommendGift.setBackgroundColor(0)
                binding.recommendMissionLock.visibility = View.GONE

                recommendMissionAnimator?.cancel()
                recommendMissionAnimator = null
            }
        }

        viewModel.cplProgressList.observe(this) {
            // The recent-play view shows only for a non-empty list. Its one-time guide opens 500
            // ms later, and only if the tab is still visible and the fragment still added.
            if (it != null && it.isNotEmpty()) {

                binding.recentPlayView.visibility = View.VISIBLE
                binding.recentPlayView.showRecents(it)
                reportModuleView(requireContext(),
                    "appHome", "appTab", "recent_play")
                Handler().postDelayed({
                    if (!mIsVisibleToUser || !isAdded) {
                        return@postDelayed
                    }

                    // The flag is written after the guide is launched, so the recent-play guide
                    // appears only while this preference is unset.
                    if (!PreferenceUtils.getBoolean(requireContext(), "guide_recent_play", false)) {
                        startActivity(NoviceGuideActivity.createIntent(context, intArrayOf(
                            R.layout.layout_guide_recent_play)))
                        PreferenceUtils.putBoolean(requireContext(), "guide_recent_play", true)
                    }
                }, 500L)
            } else {
                binding.recentPlayView.visibility = View.INVISIBLE
            }
        }

        // refreshCplList replaces the task views. While the pet guide is open, the new views must
        // be animated again.
        viewModel.cplList.observe(this) {
            refreshCplList(it)

            if (isPetGuideShowing) {
                startCplAnimation()
            }
        }

        // Builds four equal-weight slots. For example, 2 missions give mission, mission, add,
        // spacer. 0 missions give add followed by three 1 px spacers. With 4 or more missions,
        // only the first 4 show and no add tile appears.
        viewModel.settingMissions.observe(this) {
            binding.appContainer.removeAllViews()

            // app mission
            for (i in 0 until min(4, it.size)) {
                val padding = missionView(it[i])
                binding.appContainer.addView(padding, LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    weight = 1.0F
                })
            }

            for (i in binding.appContainer.childCount until 4) {
                if (i == it.size) {
                    val padding = missionView(null)
                    binding.appContainer.addView(padding, LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                        weight = 1.0F
                    })
                } else {
                    val padding = View(requireContext())
                    binding.appContainer.addView(padding, LinearLayout.LayoutParams(0,
                        1).apply {
                        weight = 1.0F
                    })
                }
            }
        }
    }

    /**
     * The "\$" escapes write keys that begin with a literal dollar sign instead of starting a
     * string template. A JSONException is printed and the profile is not sent.
     */
    private fun setUserProperty() {
        try {
            val properties = JSONObject()
            properties.put("\$app_version", "app_3.0.6")
            properties.put("\$os_version", Build.VERSION.RELEASE)
            properties.put("product", "xworld")
            properties.put("login_user_id", ConfigHelp.getInstance(requireContext()).userId)
            properties.put("\$tz", 7)
            SensorsDataAPI.sharedInstance().profileSetOnce(properties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Fills two rows of four. Row one holds tasks 0 to 2 and then spacers. Row two holds tasks 3
     * to 5, then a "more" tile in the first free slot whose index is 3 or equals the list size.
     * For example, 5 tasks give t3, t4, spacer, more. 2 tasks give spacer, spacer, more, spacer.
     * Every task shown is reported as a module view.
     */
    private fun refreshCplList(cplList: Array<CPLTask>) {
        binding.tasks1.removeAllViews()
        binding.tasks2.removeAllViews()

        // cpl
        for (i in 0 until min(3, cplList.size)) {
            val padding = cplTaskView(cplList[i])
            binding.tasks1.addView(padding, LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                weight = 1.0F
            })
            reportOfferEvent("sub_module_view", "rec_item", cplList[i].title, cplList[i].xbOfferId, cplList[i].contributeValue)
        }

        for (i in binding.tasks1.childCount until 4) {
            val padding = View(requireContext())
            binding.tasks1.addView(padding, LinearLayout.LayoutParams(0,
                1).apply {
                weight = 1.0F
            })
        }

        for (i in 3 until min(6, cplList.size)) {
            val padding = cplTaskView(cplList[i])
            binding.tasks2.addView(padding, LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                weight = 1.0F
            })
            reportOfferEvent("sub_module_view", "rec_item", cplList[i].title, cplList[i].xbOfferId, cplList[i].contributeValue)
        }

        // 补齐到4列，第一个合适的空位放“更多”入口
        var x = 0
        for (i in binding.tasks2.childCount until 4) {
            if (x == 0 && (i == 3 || i == cplList.size)) {
                val padding = cplTaskView(null)
                binding.tasks2.addView(padding, LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    weight = 1.0F
                })
                x = 1
            } else {
                val padding = View(requireContext())
                binding.tasks2.addView(padding, LinearLayout.LayoutParams(0,
                    1).apply {
                    weight = 1.0F
                })
            }
        }
    }

    /**
     * null builds the "more" tile, which routes a logged-in user to the game tab. A task builds a
     * CplTaskView flagged true whenever pet info exists. Its tap opens the task details with the
     * offer id and the URL-encoded title, and a null id or title becomes empty.
     */
    private fun cplTaskView(cplTask: CPLTask?): View {
        if (cplTask == null) {
            val view = layoutInflater.inflate(R.layout.item_mission, null, false)
            val icon: ImageView = view.findViewById(R.id.logo)
            val text: TextView = view.findViewById(R.id.title)
            icon.setImageResource(R.mipmap.ic_cpl_list_more)
            text.setText(R.string.recommend_mission_more)
            view.setOnClickListener {
                if (ConfigHelp.getInstance(it.context.applicationContext).userId > 0) {
                    val router = XRouter.getInstance()
                    router.createIntent(context, "xworld://home?tab=game")?.let {
                        context?.startActivity(it)
                    }
                } else {
                    startActivity(LoginActivity.createIntent(it.context))
                }

                reportClick(it.context, "appHome", "appTab", "rec_more")
            }

            return view
        } else {
            var petInfoUnaccu = false
            val petInfo = viewModel.petInfo.value
            if (petInfo != null) {
                petInfoUnaccu = true
            }
            val cplView = CplTaskView(requireContext())
            cplView.show(cplTask, petInfoUnaccu)
            cplView.setOnClickListener {
                if (ConfigHelp.getInstance(it.context.applicationContext).userId > 0) {
                    showWebView("task/details?from=appHome&taskId=${cplTask.xbOfferId ?: ""}&gameName=${Uri.encode(cplTask.title ?: "")}")
                } else {
                    startActivity(LoginActivity.createIntent(it.context))
                }

                reportOfferEvent("item_click", "rec_item", cplTask.title, cplTask.xbOfferId, cplTask.contributeValue)
            }

            return cplView
        }
    }

    /**
     * A mission tile reacts only when its package is installed. With the permission it opens at
     * once. Without it, the mission is parked in prepareOpenMission, because checkUsagePermission
     * has already asked for the permission. null builds the "add" tile, which opens the
     * applications dialog.
     */
    private fun missionView(mission: SimpleMission?) : View {
        val view = layoutInflater.inflate(R.layout.item_mission, null, false)
        val icon: ImageView = view.findViewById(R.id.logo)
        val text: TextView = view.findViewById(R.id.title)

        if (mission != null) {
            if (mission.cplData?.imageUrl != null) {
                // The icon corners are rounded by 12dp, converted to pixels.
                val radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12F, resources.displayMetrics).toInt()
                Glide.with(requireContext())
                    .asBitmap()
                    .load(Uri.parse(mission.cplData?.imageUrl))
                    .transform(RoundedCorners(radius))
                    .into(icon)
            }

            val title = mission.cplData?.title ?: ""
            text.text = title

            view.setOnClickListener {
                val packageName = mission.cplData?.packageName
                if (packageName != null && PackageUtils.isPackageInstalled(activity, packageName)) {
                    if (checkUsagePermission()) {
                        openMission(mission)
                    } else {
                        prepareOpenMission = mission
                    }
                }

                reportClick(it.context, "appHome", "appTab", "app_item")
            }
        } else {
            icon.setImageResource(R.mipmap.ic_app_item_add)
            text.setText(R.string.app_mission_add)

            view.setOnClickListener {
                showApplicationsDialog()

                reportClick(it.context, "appHome", "appTab", "app_add")
            }
        }

        return view
    }

    /**
     * Rechecks the install and the permission before launching. The value named nickname holds the
     * userId. The game starts with hello false, an empty game URL, the main mission id as a Long,
     * 0 for the task and product ids, DeviceConstant.ADID and no click id. gotoMissionApp then
     * makes the next visible pass reload the day missions.
     */
    private fun openMission(mission: SimpleMission) {
        val packageName = mission.cplData?.packageName
        val nickname = ConfigHelp.getInstance(requireContext()).userId
        val username = viewModel.userInfo.value?.data?.userName
        val headerUrl = viewModel.userInfo.value?.data?.avatar
        val mainMissionId = mission.mainMissionId

        var adid = DeviceConstant.ADID

        if (packageName != null && PackageUtils.isPackageInstalled(activity, packageName)) {
            if (checkUsagePermission()) {
                startGame(false, packageName,
                    nickname, username, headerUrl,
                    "", mainMissionId.toLong(), 0, 0, adid, null)
                gotoMissionApp = true
            }
        }
    }

    /**
     * Returns silently when the fragment has no context. Each change made in the dialog refreshes
     * the mission row.
     */
    private fun showApplicationsDialog() {
        if (ConfigHelp.getInstance(context ?: return).userId > 0) {
            val dialog = ApplicationsDialog(requireActivity())
            dialog.setOnChangeListener {
                viewModel.refreshMission()
            }
            // Confirm only closes the dialog; the change listener above refreshes.
            dialog.setOnSureListener { }
            dialog.show()
        } else {
            startActivity(LoginActivity.createIntent(requireContext()))
        }
    }

    /**
     * Each text reads "progress/max", with the part before the slash enlarged to 1.2×. For
     * example, progress 3 and max 10 show "3/10" with a larger "3". A null name falls back to the
     * default title resource.
     */
    private fun refreshDayMission(appMissionMaxProgress: Int, appMissionProgress: Int, appMissionName: String?,
                                  recommendMissionMaxProgress: Int, recommendMissionProgress: Int, recommendMissionName: String?) {

        val aMaxString = appMissionProgress.toString()
        val aString = SpannableString("$aMaxString/$appMissionMaxProgress")
        aString.setSpan(RelativeSizeSpan(1.2f), 0, aMaxString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        binding.tvAppMissionProgress.text = aString
        binding.tvAppMissionName.text = appMissionName ?: resources.getString(R.string.app_misssion_title)

        val rMaxString = recommendMissionProgress.toString()
        val rString = SpannableString("$rMaxString/$recommendMissionMaxProgress")
        rString.setSpan(RelativeSizeSpan(1.2f), 0, rMaxString.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        binding.tvRecommendMissionProgress.text = rString
        binding.tvRecommendMissionName.text = recommendMissionName ?: resources.getString(R.string.recommend_mission_title)
    }

    /**
     * Passes every argument through to the manager. Without a manager it does nothing.
     */
    fun startGame(hello: Boolean = true, packageName: String, userId: Long?, username: String?, headUrl: String?,
                  xworldGameUrl: String?,
                  mainTaskId: Long?, taskId: Long?, productId: Long?, gid: String?,
                  clickId: String?) {
        mUsageWindowManager?.startGame(hello, packageName, userId, username, headUrl, xworldGameUrl,
            mainTaskId, taskId, productId, gid, clickId)
    }

    /**
     * Returns true only when the manager exists and already has permission. Otherwise the manager
     * is asked to request it, false is returned, and the outcome reaches startActivityCallback.
     */
    fun checkUsagePermission() : Boolean {
        mUsageWindowManager?.let { mgr ->
            if (!mgr.hasPermission()) {
                mgr.checkHomePermission()
                return false
            }

            return true
        }

        return false
    }

    /**
     * Places the draggable recent-play view at the screen width minus 63dp, and 455dp from the
     * top. For example, a 1080 px width at density 3 gives left 891 and top 1365. If the context
     * is null or the params are not FrameLayout params, no listeners are set.
     */
    private fun initRecentView() {
        val metrics = context?.resources?.displayMetrics ?: return
        val viewOffsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            63F, metrics).toInt()
        val viewOffsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            0F, metrics).toInt()

        val viewOffsetLeft = metrics.widthPixels - viewOffsetX - viewOffsetY
        val viewOffsetTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            455F, metrics).toInt()

        (binding.recentPlayView.layoutParams as? FrameLayout.LayoutParams)?.apply {
            leftMargin = viewOffsetLeft
            topMargin = viewOffsetTop
        } ?: return
        binding.recentPlayView.setOnClickListener {
            // A drag that ends on the view is not treated as a tap.
            if (binding.recentPlayView.hasMove()) {
                return@setOnClickListener
            }

            viewModel.cplProgressList.value?.let {
                // The dialog opens anchored at the view's current position, and only when progress
                // data exists.
                RecentPlayDialog(requireActivity())
                    .show(binding.recentPlayView.left,
                        binding.recentPlayView.top, it)
            }

            reportClick(it.context, "appHome", "appTab", "recent_play")
        }
        binding.recentPlayView.setDragListener(object : DragLayout.DragListener {
            override fun onMoveStart() {
                // nothing
            }

            override fun onMove(x: Int, y: Int) {
                // nothing
            }

            // Copies the final position into the margins so later layout passes keep the dragged
            // spot.
            override fun onMoveEnd() {
                (binding.recentPlayView.layoutParams as? FrameLayout.LayoutParams)?.apply {
                    leftMargin = binding.recentPlayView.left
                    topMargin = binding.recentPlayView.top
                } ?: return
            }
        })
    }

    /**
     * Only CplTaskView children animate. Spacers and the inflated "more" tile are skipped.
     * stopCplAnimation below walks the rows the same way.
     */
    private fun startCplAnimation() {
        for (i in 0 until binding.tasks1.childCount) {
            val v = binding.tasks1[i]
            (v as? CplTaskView)?.startAnimation()
        }
        for (i in 0 until binding.tasks2.childCount) {
            val v = binding.tasks2[i]
            (v as? CplTaskView)?.startAnimation()
        }
    }

    private fun stopCplAnimation() {
        for (i in 0 until binding.tasks1.childCount) {
            val v = binding.tasks1[i]
            (v as? CplTaskView)?.stopAnimation()
        }
        for (i in 0 until binding.tasks2.childCount) {
            val v = binding.tasks2[i]
            (v as? CplTaskView)?.stopAnimation()
        }
    }

    /**
     * Runs after 1000 ms and only while the tab is still visible with a view. It hides the
     * unlogged entry, animates the tasks and opens PetGuideActivity under code 491. RESULT_OK taps
     * the entry programmatically. The stored count goes up on each launch, so a count of 2 becomes
     * 3 and stops later guides.
     */
    private fun tryShowPetGuide() {
        if (petGuideShowed) {
            return
        }

        if (PreferenceUtils.getInt(requireContext(), "pet_guide_show_count", 0) >= 3) {
            return
        }

        Handler().postDelayed({
            if (!mIsVisibleToUser || !isAdded || view == null) {
                return@postDelayed // 已经切到别的tab去了，不显示了
            }

            if (petGuideShowed) {
                return@postDelayed
            }

            binding.petUnlogin.visibility = View.INVISIBLE
            val intent = Intent(requireContext(), PetGuideActivity::class.java)
            // 开始动画
            startCplAnimation()
            isPetGuideShowing = true

            (activity as? IBaseActivity)?.startActivityForResult(intent, 491) { r, c, d ->
                binding.petUnlogin.visibility = View.VISIBLE

                isPetGuideShowing = false
                stopCplAnimation()

                if (c == Activity.RESULT_OK) {
                    // 按下领取丹宠
                    binding.petUnlogin.performClick()
                }
            }
            petGuideShowed = true
            val count = PreferenceUtils.getInt(requireContext(), "pet_guide_show_count", 0)
            PreferenceUtils.putInt(requireContext(), "pet_guide_show_count", count + 1)
        }, 1000L)
    }
}
