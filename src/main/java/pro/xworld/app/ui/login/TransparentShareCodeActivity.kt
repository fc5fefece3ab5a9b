/*
 * Hosts a see-through screen whose whole job is to show a share-code dialog fragment, then a
 * reward dialog, and then to leave. Submitting the code shows the reward dialog; cancelling, or
 * dismissing the reward dialog, goes to finishCurrent. That method either opens a web page for a
 * pending deeplink or routes back home, and then finishes. The deeplink state is shared through
 * the InfoHelper singleton's gotoDeeplink and hasShowedDeeplink flags, which finishCurrent clears.
 * System bars stay hidden throughout: initWindow runs at creation and again whenever focus
 * returns.
 */
package pro.xworld.app.ui.login

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.databinding.ActivityTransparentShareCodeBinding
import pro.xworld.app.net.bean.RegisterReward
import pro.xworld.app.notify.SAUtils
import pro.xworld.app.route.XRouter
import pro.xworld.app.ui.BaseActivity
import pro.xworld.app.ui.web.WebViewActivity
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.Utils

/**
 * 透明 Activity，承载 ShareCodeDialogFragment。
 */
class TransparentShareCodeActivity : BaseActivity() {

    private lateinit var binding: ActivityTransparentShareCodeBinding

    companion object {
        /**
         * The from_page extra is added only for a non-empty page. finishCurrent later reads it,
         * and only the value "main", compared ignoring case, triggers the home route.
         */
        fun createIntent(context: Context, page: String? = null): Intent {
            return Intent(context, TransparentShareCodeActivity::class.java).apply {
                if (!page.isNullOrEmpty()) {
                    putExtra("from_page", page)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initWindow()
        binding = ActivityTransparentShareCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        observeData()
    }

    /**
     * Swiping shows the bars only for a moment, and closing a dialog hands focus back to this
     * window, so they are hidden again each time focus is regained.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // 重新隐藏系统栏
            initWindow()
        }
    }

    private fun observeData() {
        // After recreation the fragment manager restores the existing fragment under this tag.
        // Returning early avoids stacking a second dialog and reporting a second page view.
        if (supportFragmentManager.findFragmentByTag("share_code") != null) return
        val dialog = ShareCodeDialogFragment()
        // Back and outside touches cannot close the fragment, so the screen ends only through the
        // two callbacks below.
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, "share_code")
        SAUtils.reportPageResult(this, "page_view", "new_share_code")
    }

    /**
     * Submitting does not finish the screen; finishing waits until the reward dialog is dismissed.
     */
    fun onShareCodeSubmited(reward: RegisterReward) {
        showRegisterRewardDialog(reward)
    }

    fun onShareCodeCancelled() {
        finishCurrent()
    }

    private fun showRegisterRewardDialog(registerReward: RegisterReward) {
        SAUtils.reportPageResult(this, "page_view", "new_register_reward")
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_register_reward, null, false)
        val tvValue = view.findViewById<TextView>(R.id.tv_value)
        val ivLogo = view.findViewById<ImageView>(R.id.iv_value_logo)
        var default = R.mipmap.ic_build
        // A positive ctokenContribute takes precedence. For example, a null or 0 contribution
        // falls through to the red packet, whose value defaults to 0.0 when absent. An unmatched
        // currency keeps the ic_build icon.
        when {
            (registerReward.ctokenContribute ?: 0f) > 0f -> {
                tvValue.text = Utils.humanWalletNum(registerReward.ctokenContribute!!.toDouble(), 2)
                ivLogo.setImageResource(R.mipmap.ic_build)
            }
            else -> {
                val value = registerReward.redPacket?.data?.value?.toDouble() ?: 0.0
                tvValue.text = Utils.humanWalletNum(value, 2)
                when (registerReward.redPacket?.data?.currency) {
                    "build" -> default = R.mipmap.ic_build
                    "world" -> default = R.mipmap.ic_xct
                    "xusdt" -> default = R.mipmap.ic_xusd
                }
                ivLogo.setImageResource(default)
            }
        }
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // The dialog cannot be cancelled, so the submit button's dismiss is the only way to reach
        // this listener and leave.
        dialog.setOnDismissListener {
            finishCurrent()
        }
        view.findViewById<View>(R.id.btn_submit).setOnClickListener {
            SAUtils.reportPageResult(it.context, "item_click", "new_register_reward", itemId = "submit")
            dialog.dismiss()
        }
        val window = dialog.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        // The width is the screen minus 20dp on each side, capped at 340dp. For example, a 1080px
        // screen at density 3 gives min(1080−120, 1020) = 960px, while a 1440px screen at density
        // 2 gives min(1360, 680) = 680px.
        val params = WindowManager.LayoutParams()
        params.copyFrom(window.attributes)
        val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, dialog.context.resources.displayMetrics).toInt()
        val maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 340f, dialog.context.resources.displayMetrics).toInt()
        val screenWidth = dialog.context.resources.displayMetrics.widthPixels
        val desiredWidth = screenWidth - (margin * 2)
        params.width = minOf(desiredWidth, maxWidth)
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
        dialog.show()
    }

    /**
     * RESULT_OK is set on every path, whether the screen was cancelled or a reward was shown.
     */
    private fun finishCurrent() {
        setResult(Activity.RESULT_OK)
        val userId = ConfigHelp.getInstance(applicationContext).userId
        // The flag is read before it is reset below, so the later non-deeplink check still uses
        // the original value.
        val isDeeplink = InfoHelper.getInstance().gotoDeeplink
        if (isDeeplink) {
            // The deeplink page opens only for a logged-in user (userId > 0). A product id wins
            // over a task id, and if both are empty nothing opens.
            if (userId > 0L) {
                val proId = ConfigHelp.getInstance(this).deeplinkProId
                if (!proId.isNullOrEmpty()) {
                    val path = "task/product?from=deeplink&productId=$proId"
                    showWebView(path)
                    val fullUrl = "${InfoHelper.getInstance().h5Url}/$path"
                    // toLongOrNull passes null when the id is not numeric.
                    SAUtils.reportOfferLink("page_view", "deeplink_product", fullUrl, proId?.toLongOrNull())
                } else {
                    val taskId = ConfigHelp.getInstance(this).deeplinkId
                    if (!taskId.isNullOrEmpty()) {
                        val path = "task/detailsV2?from=deeplink&taskId=$taskId"
                        showWebView(path)
                        val fullUrl = "${InfoHelper.getInstance().h5Url}/$path"
                        SAUtils.reportOfferLink("page_view", "deeplink", fullUrl, taskId?.toLongOrNull())
                    }
                }
            }
            // These flags are cleared even when no page was opened, so the deeplink is handled
            // only once.
            InfoHelper.getInstance().gotoDeeplink = false
            InfoHelper.getInstance().hasShowedDeeplink = true
        }
        if (!isDeeplink) {
            val fromPage = intent.getStringExtra("from_page")
            if (!fromPage.isNullOrEmpty() && "main".equals(fromPage, ignoreCase = true)) {
                val intent = XRouter.getInstance().createIntent(this, "xworld://home?tab=xworld&extra=login")
                if (intent != null) {
                    startActivity(intent)
                }
            }
        }
        finish()
    }

    private fun showWebView(path: String) {
        // The web page URL is built the same way as the fullUrl reported in finishCurrent.
        val url = InfoHelper.getInstance().h5Url + "/" + path
        val intent = WebViewActivity.createIntent(this, url, true, true)
        intent.putExtra("fullscreen", true)
        intent.putExtra("show_titlebar", false)
        intent.putExtra("show_progressbar", true)
        intent.putExtra("pin_close", false)
        intent.putExtra("statusbar_light", true)
        startActivity(intent)
    }

    /**
     * Lets content draw behind the hidden system bars and, on Android P and above, into the
     * display cutout area.
     */
    private fun initWindow() {
        val window = window
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }
}
