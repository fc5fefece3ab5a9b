/*
 * Runs the login screen, which offers Google, Facebook, and web-page phone login or registration,
 * and then decides where the user goes next. Each button starts an outside flow. Google and the
 * web pages return through onActivityResult, and Facebook returns through callbackManager and its
 * registered callback. Tokens go to the view model, whose results subscribeUi observes. Every
 * success ends in finishLogin or gotoShareCode, which report the push token, may open the
 * permission guide or a deeplink page, and then finish the activity. The shared state is the start
 * times used for timing reports, the once-only failure-dialog flags, and the scroll state of the
 * background animation, which starts in onStart and stops in onStop.
 */
package pro.xworld.app.ui.login

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import pro.xworld.app.ConfigHelp
import pro.xworld.app.EnvironmentDialog
import pro.xworld.app.R
import pro.xworld.app.net.HostOverride
import pro.xworld.app.WorldApplication
import pro.xworld.app.databinding.ActivityLoginBinding
import pro.xworld.app.net.api.API
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.bean.LoginResult
import pro.xworld.app.net.okhttp.OkHttpRespository
import pro.xworld.app.notify.SAUtils
import pro.xworld.app.respository.HttpLoginRespository
import pro.xworld.app.respository.SharedPreferencesRespository
import pro.xworld.app.ui.BaseActivity
import pro.xworld.app.ui.guideui.PermissionGuideActivity
import pro.xworld.app.ui.web.WebViewActivity
import pro.xworld.app.utils.InfoHelper
import pro.xworld.usagewindow.PackageUtils
import pro.xworld.usagewindow.UsageUtils

class LoginActivity : BaseActivity() {

    companion object {
        /**
         * Key for the caller's page name. gotoPermissionGuide and gotoShareCode read it back, and
         * only the value "main" (any case) enables the permission-guide check.
         */
        const val FROM_PAGE = "from_page"
        const val SHARE_CODE = "has_share_code"

        /**
         * A call with only a context resolves to this overload, because Kotlin prefers the
         * candidate that needs no default arguments. The intent then carries no FROM_PAGE extra.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }

        /**
         * The extra is added only for a non-null, non-empty page, so passing "" builds the same
         * intent as passing null.
         */
        fun createIntent(context: Context, page: String? = null): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            if (!page.isNullOrEmpty()) {
                intent.putExtra(FROM_PAGE, page)
            }
            return intent
        }
    }

    /**
     * Request codes that onActivityResult uses to tell the Google result apart from the two
     * web-page flows. They must stay distinct from one another.
     */
    private val RQ_LOGIN_GOOGLE = 0xCA
    private val RQ_LOGIN_PHONE = 0xCB
    private val RQ_LOGIN_REGISTER = 0xCC
    /**
     * Set when a Google or Facebook attempt starts. reportLoginResult turns it into elapsed
     * milliseconds and zeroes both values after every report.
     */
    private var googleStartTime = 0L
    private var facebookStartTime = 0L
    private var mGoogleSignInClient: GoogleSignInClient? = null

    private lateinit var binding: ActivityLoginBinding

    /**
     * Time of the previous back press, used for the two-second double-press exit.
     */
    private var lastBackTime = 0L

    /**
     * Counts consecutive taps on the login image for the hidden environment dialog.
     * checkLastTimeMillis holds the time of the previous tap.
     */
    private var checkItem = 0
    private var checkLastTimeMillis = 0L

    private lateinit var viewModel: LoginViewModel

    private lateinit var callbackManager: CallbackManager

    /**
     * Once set to true these flags are never cleared, so each provider's failure dialog appears at
     * most once per activity instance.
     */
    private var isShowGoogle = false
    private var isShowFacebook = false
    /**
     * Handle for the background scroll timer. It is null while the timer is stopped.
     */
    private var disposable: Disposable? = null
    /**
     * Direction and current offset of the background image. The offset moves between 0 and a
     * negative bound, and the image's scrollX is set to its negation.
     */
    private var scrollLeft = true
    private var scrollX = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // On Android P and later, lets the window draw into the display cutout on short edges, so
        // the fullscreen background also covers the notch area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.getAttributes().layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        val decorView = window.decorView
        // On Android S and later the status and navigation bars are also hidden. On older versions
        // only the layout flags apply, so the bars stay visible and the content draws behind them.
        var option = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        } else {
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        decorView.systemUiVisibility = option

        // 5.0以上系统状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // statusBarColor takes effect only when translucent status is cleared and the window
            // draws the system bar backgrounds, so these two calls come before the color is set.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        // 导航栏颜色也可以正常设置
        window.navigationBarColor = Color.BLACK

        // Reports only on first creation, not when the activity is recreated from saved state.
        if (savedInstanceState == null) {
            SAUtils.reportPageResult(
                this,
                "page_view",
                "new_login"
            )
        }

        // Goes through onBackPressed, so a single tap on close only shows the exit hint.
        binding.close.setOnClickListener {
            onBackPressed()
        }

        binding.loginGoogle.setOnClickListener {
            requestGoogleLogin()
            SAUtils.reportClick(
                it.context, "appLogin",
                "",
                "click_google_login"
            )
        }

        binding.loginFacebook.setOnClickListener {
            requestFacebookLogin()
            SAUtils.reportClick(
                it.context, "appLogin",
                "",
                "click_facebook_login"
            )
        }

        // The web page's result returns under RQ_LOGIN_PHONE. onActivityResult then expects a
        // LoginResult under the "login_result" extra.
        binding.loginPhone.setOnClickListener {
            val loginUrl = getWebUrl("user/login?type=login")
            val intent = WebViewActivity.createIntent(it.context, loginUrl, true, true)
            intent.putExtra("fullscreen", true)
            intent.putExtra("show_titlebar", false)
            intent.putExtra("show_progressbar", true)
            intent.putExtra("pin_close", false)
            intent.putExtra("statusbar_light", true)
            startActivityForResult(intent, RQ_LOGIN_PHONE)
            SAUtils.reportClick(
                it.context, "appLogin",
                "",
                "click_phone_login"
            )
        }

        // Handled exactly like phone login in onActivityResult, but under RQ_LOGIN_REGISTER.
        binding.registerText.setOnClickListener {
            val loginUrl = getWebUrl("user/register")
            val intent = WebViewActivity.createIntent(it.context, loginUrl, true, true)
            intent.putExtra("fullscreen", true)
            intent.putExtra("show_titlebar", false)
            intent.putExtra("show_progressbar", true)
            intent.putExtra("pin_close", false)
            intent.putExtra("statusbar_light", true)
            startActivityForResult(intent, RQ_LOGIN_REGISTER)
            SAUtils.reportClick(
                it.context, "appLogin",
                "",
                "click_register"
            )
        }

        // Started without a request code, so closing the policy page triggers no login handling.
        binding.privacyTearms.setOnClickListener {
            val url = HostOverride.apply("https://web.app.example//policy.html")
            val intent = WebViewActivity.createIntent(it.context, url, true, true)
            intent.putExtra("fullscreen", false)
            intent.putExtra("show_titlebar", true)
            intent.putExtra("show_progressbar", true)
            intent.putExtra("pin_close", false)
            intent.putExtra("statusbar_light", false)
            intent.putExtra("title", "")
            startActivity(intent)
        }

        openEnv()

        // These repositories reach the view model only through the factory. ViewModelProvider
        // calls the factory only when no LoginViewModel is stored yet, so on recreation the
        // freshly built objects go unused.
        val httpRespository = OkHttpRespository(applicationContext)
        val dataRespository = DataRespository(httpRespository)
        val loginRespository = HttpLoginRespository(applicationContext, dataRespository)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val defaultRespository = SharedPreferencesRespository(sharedPreferences)
        val factory = LoginViewModel.provideFactory(application, loginRespository, defaultRespository)
        viewModel = ViewModelProvider(this, factory).get(LoginViewModel::class.java)

        // Must exist before requestFacebookLogin registers a callback on it and before
        // onActivityResult forwards results to it.
        callbackManager = CallbackManager.Factory.create()
        // Must run after viewModel is assigned, because it observes the view model's results.
        subscribeUi()

        if (savedInstanceState == null) {
            SAUtils.reportPageView(
                this, "appLogin"
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Starts the scroll 300 ms after the activity becomes visible. The isDestroyed check
        // prevents starting a timer on an activity that was destroyed during the delay.
        Handler().postDelayed(
            {
                if (isDestroyed == false) {
                    startScrollBackground()
                }
            },
            300
        )
    }

    override fun onStop() {
        super.onStop()
        // Stops the 10 ms timer while the screen is not visible.
        stopScrollBackground()
    }

    override fun onBackPressed() {
        // Only a second press within 2000 ms closes every activity. lastBackTime is updated on
        // every press, so presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms just
        // show the hint twice.
        if (System.currentTimeMillis() - lastBackTime < 2000) {
            WorldApplication.getInstance().appLifecycle.finishAllActivities()
        } else {
            Toast.makeText(this, R.string.press_back_tips, Toast.LENGTH_SHORT).show()
        }
        lastBackTime = System.currentTimeMillis()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded here first, so Facebook's own activity result reaches the
        // callback registered in requestFacebookLogin.
        callbackManager.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RQ_LOGIN_GOOGLE) {
            // getResult throws ApiException when sign-in fails or is cancelled. The catch below
            // turns that into the failure path.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                val idToken = account.idToken
                // An account without an ID token cannot be exchanged by the view model, so it is
                // treated as a failure. Every branch dismisses the progress dialog that
                // requestGoogleLogin showed.
                if (idToken != null) {
                    Log.d("LoginActivity", "firebaseAuthWithGoogle:" + account.id)
                    dismissProgressDialog()
                    onGoogleLoginSuccess(idToken)
                } else {
                    dismissProgressDialog()
                    onGoogleLoginFailed("idToken is null")
                }
            } catch (e: ApiException) {
                Log.w("LoginActivity", "Google sign in failed", e)
                dismissProgressDialog()
                onGoogleLoginFailed(e.message)
            }
        } else if (requestCode == RQ_LOGIN_PHONE || requestCode == RQ_LOGIN_REGISTER) {
            // A cancelled page, a missing intent, or a missing "login_result" extra all leave the
            // screen open with no message.
            if (resultCode == Activity.RESULT_OK) {
                data?.apply {
                    val loginResult = getParcelableExtra<LoginResult>("login_result")
                    loginResult?.apply {
                        // A null isNewAccount counts as an existing account and goes straight to
                        // finishLogin.
                        if (isNewAccount == true) {
                            viewModel.onCheckShareCode()
                        } else {
                            finishLogin()
                        }
                    }
                }
            }
        }
    }

    private fun onGoogleLoginSuccess(idToken: String) {
        viewModel.onGoogleLoginToken(idToken)
    }

    /**
     * Shows the retry dialog at most once for Google and always reports the failure with an "sdk:"
     * prefix.
     */
    private fun onGoogleLoginFailed(message: String?) {
        showLoginFailedDialog("google")
        reportLoginResult("failed", "google_login", "sdk:${message}")
    }

    private fun subscribeUi() {
        // Each state is handled the same way. While loading, a progress dialog is shown. Otherwise
        // it is dismissed and one of three outcomes follows: data means success, a non-blank
        // message means a failure shown with that text, and anything else is a generic failure.
        viewModel.googleLoginResult.observe(this) { state ->
            if (state == null) {
                return@observe
            }
            if (state.loading) {
                showProgressDialog(null, true)
            } else {
                dismissProgressDialog()
                if (state.data != null) {
                    if (state.data!!.isNewAccount == true) {
                        viewModel.onCheckShareCode()
                    } else {
                        finishLogin()
                    }
                    // finish() does not stop this callback, so the success report still runs after
                    // navigation.
                    reportLoginResult("success", "google_login", "code:${state.code ?: ""}")
                } else if (!state.message.isNullOrBlank()) {
                    showLoginFailedDialog("google")
                    Toast.makeText(applicationContext, state.message, Toast.LENGTH_SHORT).show()
                    // The ref distinguishes the outcomes by prefix. For example, code 401 with
                    // message "expired" gives "msg:401-expired", and a missing code gives
                    // "msg:-expired".
                    reportLoginResult("failed", "google_login", "msg:${state.code ?: ""}-${state.message}")
                } else {
                    showLoginFailedDialog("google")
                    Toast.makeText(applicationContext, R.string.login_failed, Toast.LENGTH_SHORT).show()
                    reportLoginResult("failed", "google_login", "nomsg:${state.code ?: ""}-login_failed")
                }
            }
        }

        viewModel.facebookLoginResult.observe(this) { state ->
            if (state == null) {
                return@observe
            }
            if (state.loading) {
                showProgressDialog(null, true)
            } else {
                dismissProgressDialog()
                if (state.data != null) {
                    if (state.data!!.isNewAccount == true) {
                        viewModel.onCheckShareCode()
                    } else {
                        finishLogin()
                    }
                    reportLoginResult("success", "facebook_login", "code:${state.code ?: ""}")
                } else if (!state.message.isNullOrBlank()) {
                    showLoginFailedDialog("facebook")
                    Toast.makeText(applicationContext, state.message, Toast.LENGTH_SHORT).show()
                    reportLoginResult("failed", "facebook_login", "msg:${state.code ?: ""}-${state.message}")
                } else {
                    showLoginFailedDialog("facebook")
                    Toast.makeText(applicationContext, R.string.login_failed, Toast.LENGTH_SHORT)
                        .show()
                    reportLoginResult("failed", "facebook_login", "nomsg:${state.code ?: ""}-login_failed")
                }
            }
        }

        // Any non-true data, including null after a failed check, falls back to a normal
        // finishLogin.
        viewModel.shareCodeResult.observe(this) { state ->
            if (state == null) {
                return@observe
            }
            if (state.loading) {
                showProgressDialog(null, true)
            } else {
                dismissProgressDialog()
                if (state.data == true) {
                    gotoShareCode()
                } else {
                    finishLogin()
                }
            }
        }
    }

    private fun startScrollBackground() {
        // Stopping first keeps a repeated onStart from leaving two timers running.
        stopScrollBackground()
        disposable = Observable
            .interval(10, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Half a dp in pixels, truncated to an integer. At a display density of 4 this is
                // 2 px, so each 10 ms tick moves the image 2 px, about 200 px per second.
                val dx = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    0.5f,
                    resources.displayMetrics
                ).toInt()
                if (scrollLeft) {
                    // Turns around once the image has moved by its width minus four fifths of its
                    // height. For example, a width of 2000 and a height of 1000 give a bound of
                    // -1200. The checks come before the step, so the offset can pass 0 or the
                    // bound by up to one step.
                    if (scrollX <= -binding.imageView.width + binding.imageView.height * 4 / 5) {
                        scrollLeft = false
                    }
                } else {
                    if (scrollX >= 0) {
                        scrollLeft = true
                    }
                }
                if (scrollLeft) {
                    scrollX += -dx
                } else {
                    scrollX += dx
                }
                binding.imageView.scrollX = -scrollX
            }
    }

    private fun stopScrollBackground() {
        disposable?.dispose()
        disposable = null
    }

    /**
     * 请求GOOGLE登录
     */
    fun requestGoogleLogin() {
        // Starts the timer that reportLoginResult reads when this attempt succeeds or fails.
        googleStartTime = System.currentTimeMillis()
        val mGoogleSignInOptions = GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID")
            .build()

        // A new client is built on each request from the same options.
        mGoogleSignInClient = GoogleSignIn.getClient(applicationContext, mGoogleSignInOptions)
        val singInIntent = mGoogleSignInClient?.signInIntent
        if (singInIntent != null) {
            startActivityForResult(
                singInIntent, RQ_LOGIN_GOOGLE
            )
            // Shown only when an intent was obtained. The RQ_LOGIN_GOOGLE branch of
            // onActivityResult dismisses it on every outcome.
            showProgressDialog(null, true)
        }
    }

    /**
     * facebook登录
     */
    fun requestFacebookLogin() {
        facebookStartTime = System.currentTimeMillis()
        val loginManager = LoginManager.getInstance()

        // The callback is registered again on each request, on the same callbackManager that
        // onActivityResult feeds.
        loginManager.registerCallback(
            callbackManager,
            object : FacebookCallback<com.facebook.login.LoginResult> {
                override fun onSuccess(loginResult: com.facebook.login.LoginResult) {
                    // The token goes to the view model, and the outcome arrives through the
                    // facebookLoginResult observer in subscribeUi.
                    viewModel.onFacebookLoginToken(loginResult.accessToken)
                }

                // A cancel only shows a toast, with no retry dialog. The toast is skipped once
                // mDestoryed is true, but the report is still sent.
                override fun onCancel() {
                    if (mDestoryed == false) {
                        Toast.makeText(
                            applicationContext,
                            R.string.login_failed,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    reportLoginResult("failed", "facebook_login", "sdk:login_cancel")

                }

                override fun onError(exception: FacebookException) {
                    exception.printStackTrace()
                    if (mDestoryed == false) {
                        showLoginFailedDialog("facebook")
                        Toast.makeText(
                            applicationContext,
                            R.string.login_failed,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    reportLoginResult("failed", "facebook_login", "sdk:${exception.message}")
                }

            })
        // Only the public profile permission is requested.
        var permission_list = listOf("public_profile")
        LoginManager.getInstance()
            .logInWithReadPermissions(
                this, permission_list
            )
    }

    private fun getWebUrl(path: String): String {
        // Joins the base web URL and the path with one slash, so "user/register" becomes the h5Url
        // followed by "/user/register".
        return InfoHelper.getInstance().h5Url + "/" + path
    }

    private fun gotoShareCode() {
        // Push token and registration calls are made only for a logged-in user (userId above 0).
        // Navigation and finish() happen either way.
        val userId = ConfigHelp.getInstance(applicationContext).userId
        if (userId > 0) {
            WorldApplication.getInstance().postDraftDeferLink()

            // 获取Fcm token
            fetchPushId()
            API.register(null)
        }
        // Opens the permission guide with hasCode = true when it is needed. Otherwise it opens the
        // share-code screen, passing the same FROM_PAGE value through.
        if (gotoPermissionGuide(true)) {
            // do nothing
        } else {
            val fromPage = intent.getStringExtra(FROM_PAGE)
            val intent = TransparentShareCodeActivity.createIntent(this, fromPage)
            startActivity(intent)
        }
        finish()
    }

    /**
     * Only callers marked "main" are checked. The float permission is tested before usage access,
     * and the guide opens for whichever is missing first. A true return means a guide screen was
     * started.
     */
    private fun gotoPermissionGuide(hasCode: Boolean = false): Boolean {
        val fromPage = intent.getStringExtra(FROM_PAGE)
        if (!fromPage.isNullOrEmpty() && "main".equals(other = fromPage, ignoreCase = true)) {
            if (PackageUtils.checkFloatPermission(this) == false) {
                val intent = PermissionGuideActivity.createIntent(this, fromPage, hasCode)
                startActivity(intent)
                return true
            }
            if (UsageUtils.hasPermission(this) == false) {
                val intent = PermissionGuideActivity.createIntent(this, fromPage, hasCode)
                startActivity(intent)
                return true
            }
        }

        return false
    }

    private fun finishLogin() {
        // The caller always gets RESULT_OK, whichever screen opens next.
        setResult(Activity.RESULT_OK)
        val userId = ConfigHelp.getInstance(applicationContext).userId
        // Read once before being cleared below, so the check near the end still sees the value it
        // had on entry.
        val gotoDeeplink = InfoHelper.getInstance().gotoDeeplink
        if (true == gotoDeeplink) {
            if (userId > 0L) {
                val productId = ConfigHelp.getInstance(this).deeplinkProId
                // A product deeplink takes precedence over a task deeplink. toLongOrNull reports
                // null for an ID that is not numeric.
                if (!productId.isNullOrEmpty()) {
                    val path = "task/product?from=deeplink&productId=$productId"
                    showWebView(path)
                    SAUtils.reportOfferLink(
                        "page_view",
                        "deeplink_product",
                        InfoHelper.getInstance().h5Url + "/" + path,
                        productId.toLongOrNull()
                    )

                } else {
                    val deeplinkId = ConfigHelp.getInstance(this).deeplinkId
                    if (!deeplinkId.isNullOrEmpty()) {
                        val path = "task/detailsV2?from=deeplink&taskId=$deeplinkId"
                        showWebView(path)
                        SAUtils.reportOfferLink(
                            "page_view",
                            "deeplink",
                            InfoHelper.getInstance().h5Url + "/" + path,
                            deeplinkId.toLongOrNull()
                        )
                    }
                }
            }
            // Both flags are cleared whenever a deeplink was pending, even if the user is not
            // logged in and no page was opened.
            InfoHelper.getInstance().setGotoDeeplink(false)
            InfoHelper.getInstance().hasShowedDeeplink = true
        }

        if (userId > 0) {
            WorldApplication.getInstance().postDraftDeferLink()
            fetchPushId()
            API.register(null)
        }
        // The permission guide is skipped when a deeplink was pending, and its return value is not
        // needed because finish() follows either way.
        if (true != gotoDeeplink) {
            gotoPermissionGuide()
        }
        finish()
    }

    private fun showWebView(url: String) {
        // The url argument is a path relative to h5Url, not a full address.
        val path = InfoHelper.getInstance().h5Url + "/" + url
        val intent = WebViewActivity.createIntent(this, path, true, true)
        intent.putExtra("fullscreen", true)
        intent.putExtra("show_titlebar", false)
        intent.putExtra("show_progressbar", true)
        intent.putExtra("pin_close", false)
        intent.putExtra("statusbar_light", true)
        startActivity(intent)
    }

    private fun fetchPushId() {
        // The token arrives asynchronously, possibly after the activity has finished. A failure is
        // only logged, and a success is sent to API.reportPushToken.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("Splash", "Fetching FCM registration token failed", task.exception)
                return@OnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result

            Log.d("Home", "FCM token received")
            API.reportPushToken(token, null)
        })
    }

    /**
     * Any other loginType skips both flags, so its dialog would show every time with a retry
     * button that does nothing.
     */
    private fun showLoginFailedDialog(loginType: String) {
        if ("google" == loginType) {
            if (isShowGoogle) {
                return
            }
            isShowGoogle = true
        }
        if ("facebook" == loginType) {
            if (isShowFacebook) {
                return
            }
            isShowFacebook = true
        }
        val dialog = LoginFailedDialog(this)
        dialog.setMessage(resources.getString(R.string.login_retry))
        dialog.setCancelable(true)
        dialog.setButton(
            DialogInterface.BUTTON_POSITIVE,
            resources.getString(R.string.retry),
            DialogInterface.OnClickListener { dialogInterface, i ->
                if (loginType == "google") {
                    requestGoogleLogin()
                    SAUtils.reportClick(this, "appLogin", "", "reclick_google_login")
                } else if (loginType == "facebook") {
                    requestFacebookLogin()
                    SAUtils.reportClick(this, "appLogin", "", "reclick_facebook_login")
                }
            })
        dialog.create()
        dialog.show()
        SAUtils.reportModuleView(this, "appLogin", "", "${loginType}_login_failed")
        // The button is fetched after create() and show(), and its color is set last.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1C58CD"))
    }

    private fun reportLoginResult(result: String, loginType: String, ref: String?) {
        // Elapsed milliseconds since the matching attempt started, or 0 if no start was recorded.
        // For example, a Google request at t=1000 and a failure at t=4500 report 3500. A second
        // report for the same attempt reports 0 because both starts are reset below.
        val timeSpent = if (loginType == "google_login") {
            if (googleStartTime == 0L) 0L else System.currentTimeMillis() - googleStartTime
        } else if (loginType == "facebook_login") {
            if (facebookStartTime == 0L) 0L else System.currentTimeMillis() - facebookStartTime
        } else 0L
        SAUtils.reportResult(this, result, "appLogin", loginType, ref, timeSpent)
        googleStartTime = 0L
        facebookStartTime = 0L
    }

    // Opens the environment dialog after five taps, each within two seconds of the previous one
    private fun onEnvClick(view: View) {
        val current = System.currentTimeMillis()
        // The first tap always starts at 1, because checkLastTimeMillis begins at 0. A pause
        // longer than two seconds restarts the count at 1, and the chosen dialog value is passed
        // to InfoHelper.setLanguage.
        if (current - checkLastTimeMillis > 2000) {
            checkItem = 1
        } else {
            checkItem++
        }
        if (checkItem == 5) {
            checkItem = 0
            checkLastTimeMillis = 0L
            EnvironmentDialog(this).show { InfoHelper.getInstance().setLanguage(it) }
        }
        checkLastTimeMillis = current
    }

    private fun openEnv() {
        // Binds the hidden five-tap gesture to the login image.
        binding.ivLogin.setOnClickListener(::onEnvClick)
    }
}
