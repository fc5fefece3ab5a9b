/*
 * Acts as the launch screen: it lays the window out edge to edge, prepares the web view cache,
 * records any campaign deep link, then routes on the launching intent. onCreate runs these steps
 * in order, so campaign ids are stored in InfoHelper and ConfigHelp before gotoXWorldAccount
 * starts the next activity and finishes this one. Routing looks only at the intent's data URI. Pay
 * and bind URIs of the xworld scheme go to their own screens with the URI passed on. Everything
 * else, including a missing URI, goes to MainActivity.
 */
package pro.xworld.app.ui.splash

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.messaging.FirebaseMessaging
import pro.xworld.app.ConfigHelp
import pro.xworld.app.DeviceConstant
import pro.xworld.app.R
import pro.xworld.app.databinding.ActivitySplashBinding
import pro.xworld.app.net.api.API
import pro.xworld.app.net.base.RequestCallback
import pro.xworld.app.pay.XWorldBindActivity
import pro.xworld.app.pay.XWorldPayActivity
import pro.xworld.app.pay.XWorldPayActivityIn
import pro.xworld.app.ui.home.SplashViewModel
import pro.xworld.app.ui.main.MainActivity
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.webview.cacheload.CacheWebViewHolder

class SplashActivity : AppCompatActivity() {

    private val TAG = "Splash"

    private lateinit var binding: ActivitySplashBinding
    private lateinit var viewModel: SplashViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.clC.setBackgroundResource(R.drawable.bg_splash)
        binding.logo.setImageResource(R.mipmap.ic_splash_logo)

        //全屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        //移动到刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The cutout attribute exists only from Android P, hence the guard; SHORT_EDGES lets
            // the splash background draw into the cutout along the short screen edges.
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        //布局延伸到系统栏区域，Android 12 及以上同时隐藏状态栏和虚拟按键
        window.decorView.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else {
            // Below Android 12 both bars stay visible and only the layout extends behind them;
            // LAYOUT_STABLE keeps the insets given to the layout the same whether or not the bars
            // are shown.
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status is cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS added so that the
            // window itself paints the status bar with the transparent colour set below.
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        window.navigationBarColor = Color.BLACK

        // Gets the Application, which outlives this activity; every path through gotoXWorldAccount
        // finishes the activity straight after onCreate.
        CacheWebViewHolder.getInstance().init(application)
        // Must run before gotoXWorldAccount, so the campaign ids are already stored in the helpers
        // when the next activity starts.
        getDeepLinkData()
        gotoXWorldAccount()
    }

    private fun toMain() {
        // Finishing the splash keeps it out of the back stack, so Back from the main screen does
        // not return here.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun version() {
        API.version(object : RequestCallback<String>() {
            override fun onSuccessed(baseResponse: String?) {
                DeviceConstant.REVIEW = baseResponse?.endsWith("0") != true
                toMain()
            }

            override fun onError() {
            }

            override fun onFailed(status: Int, msg: String?, response: String?) {
            }
        })
    }

    private fun fetchPushId() {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w(TAG, "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result
            Log.d(TAG, "FCM token: $token")

            API.reportPushToken(token, null)
        }
    }

    /**
     * 产品跳转
     * campaign=OFFER_xxx      ID
     * campaign=PRODUCT_xxx    productId
     */
    private fun getDeepLinkData() {
        try {
            val uri = intent.data
            val id = uri?.getQueryParameter("campaign")
            if (id != null) {
                // A campaign value such as abc-PRODUCT_42-OFFER_7 splits into three segments; the
                // first segment containing PRODUCT_ wins, giving product id 42, and the OFFER_
                // loop is then skipped.
                val list = id.split("-")
                var deeplinkPro = false
                for (s in list) {
                    if (s.contains("PRODUCT_")) {
                        val proId = s.replace("PRODUCT_", "")
                        InfoHelper.getInstance().gotoDeeplink = true
                        ConfigHelp.getInstance(this).deeplinkProId = proId
                        // A bare PRODUCT_ segment still sets gotoDeeplink and stores an empty
                        // product id, but leaves deeplinkPro false, so offer ids are searched as
                        // well.
                        deeplinkPro = proId.length > 0
                        break
                    }
                }
                if (!deeplinkPro) {
                    for (s in list) {
                        // contains matches the marker anywhere in a segment and replace removes
                        // every occurrence, so xOFFER_7 gives the id x7.
                        if (s.contains("OFFER_")) {
                            val offerId = s.replace("OFFER_", "")
                            InfoHelper.getInstance().gotoDeeplink = true
                            ConfigHelp.getInstance(this).deeplinkId = offerId
                            break
                        }
                    }
                }
            }
            Log.d("getDeepLinkData", "go to deeplink: $uri id: $id")
        } catch (e: java.lang.Exception) {
            // A parsing exception is only printed; onCreate still goes on to routing.
            e.printStackTrace()
        }
    }

    /**
     * Every path starts exactly one activity and then finishes this one.
     */
    private fun gotoXWorldAccount() {
        val uri = intent?.data
        if (uri == null) {
            toMain()
            return
        }
        Log.d("gotoXWorldAccount", "go to account: $uri, path: ${uri.path ?: ""}")
        // startsWith also accepts longer paths such as /payment. The jump_page query picks the pay
        // screen: the value xworld opens XWorldPayActivityIn, and any other or missing value opens
        // XWorldPayActivity.
        if (uri.scheme == "xworld" && uri.host == "pro.xworld.app" && uri.path?.startsWith("/pay") == true) {
            if (uri.getQueryParameter("jump_page") == "xworld") {
                val mainIntent = Intent(this, XWorldPayActivityIn::class.java)
                mainIntent.data = uri
                startActivity(mainIntent)
            } else {
                val mainIntent = Intent(this, XWorldPayActivity::class.java)
                mainIntent.data = uri
                startActivity(mainIntent)
            }
            finish()
            return
        }
        // Reached only when the pay branch did not match. A bind path opens XWorldBindActivity
        // with the URI as its data.
        if (uri.scheme == "xworld" && uri.host == "pro.xworld.app" && uri.path?.startsWith("/bind") == true) {
            val mainIntent = Intent(this, XWorldBindActivity::class.java)
            mainIntent.data = uri
            startActivity(mainIntent)
            finish()
            return
        }
        // Any other scheme, host or path falls through to the main screen.
        toMain()
    }

}
