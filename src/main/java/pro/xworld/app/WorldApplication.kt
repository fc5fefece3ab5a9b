package pro.xworld.app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.util.TimeZone
import pro.xworld.app.deeplink.AFDeferredDeepLink
import pro.xworld.app.net.base.BaseRequest
import pro.xworld.app.net.normal.NetHelper
import pro.xworld.app.net.normal.utils.AesUtil
import pro.xworld.app.net.normal.utils.ParamUtil
import pro.xworld.app.route.IProvider
import pro.xworld.app.route.UrlMap
import pro.xworld.app.route.XRouter
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.LanguageUtil
import pro.xworld.app.webview.cacheload.WebCacheInterceptor
import pro.xworld.app.webview.offline.OfflineManager
import pro.xworld.app.webview.offline.tools.CopyOfflineHelper

open class WorldApplication : Application() {
    val appLifecycle = AppLifecycle()
    private lateinit var deferredDeepLink: AFDeferredDeepLink

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LanguageUtil.attachBaseContext(base))
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        registerActivityLifecycleCallbacks(appLifecycle)
        NetHelper.getInstance().context = this
        BaseRequest.init(this)
        // The given keys are placeholders that are no Base58, so the body crypto stays off and
        // EncryptInterceptor sends plain requests.
        runCatching { AesUtil.instance.initSecretKey() }
        initDeviceConstant()
        InfoHelper.getInstance().setLanguage()
        InfoHelper.getInstance().startTime = System.currentTimeMillis()
        WebCacheInterceptor.getInstance().init(this)
        CopyOfflineHelper.copySearchPageAssets(this)
        OfflineManager.initialize(this)

        XRouter.initialize(this)
        XRouter.getInstance().addProvider(object : IProvider {
            override fun getKey() = "UrlMap"
            override fun match(url: String?) = UrlMap.values().any { it.isPattern(url) }
            override fun navigation(context: Context, url: String?) =
                createIntent(context, url)?.let { context.startActivity(it); true } ?: false
            override fun createIntent(context: Context, url: String?): Intent? = UrlMap.createMapIntent(context, url)
        })

        // No SensorsData server is configured, so events are kept and not sent.
        SensorsDataAPI.startWithConfigOptions(this, SAConfigOptions(""))
        // Options come from the google_app_id, google_api_key, ... strings.
        FirebaseApp.initializeApp(this)
        // LoginManager needs the SDK; the ids come from the manifest meta-data.
        @Suppress("DEPRECATION")
        FacebookSdk.sdkInitialize(this)

        deferredDeepLink = AFDeferredDeepLink(this)
        try {
            deferredDeepLink.initialize()
        } catch (e: NoClassDefFoundError) {
            // Only on a JVM (Robolectric): its verifier loads the optional Xiaomi referrer classes
            // that AppsFlyer looks for, which no registry serves; Android's verifier does not.
        }
    }

    private fun initDeviceConstant() {
        val locale = LanguageUtil.getLocal(resources.configuration)
        DeviceConstant.LANGUAGE = locale.language
        DeviceConstant.COUNTRY = locale.country
        DeviceConstant.TIMEZONE = TimeZone.getDefault().id
        @Suppress("DEPRECATION")
        DeviceConstant.INSTALLER = packageManager.getInstallerPackageName(packageName)
        val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        DeviceConstant.NETWORK_OPERATOR = telephonyManager?.networkOperator
        DeviceConstant.NETWORK_OPERATOR_NAME = telephonyManager?.networkOperatorName
        // The Play services client refuses calls on the main thread.
        Thread { DeviceConstant.ADID = ParamUtil.getGAID() }.start()
    }

    /** Sends again the deferred deep links that were not reported with a user id. */
    fun postDraftDeferLink() {
        deferredDeepLink.postDraftDeferLink()
    }

    companion object {
        private lateinit var app: WorldApplication

        /** Kotlin reads WorldApplication.instance or calls getInstance(); Java calls Companion.getInstance(). */
        @get:JvmName("instance")
        val instance: WorldApplication
            get() = app

        fun getInstance(): WorldApplication = app
    }
}
