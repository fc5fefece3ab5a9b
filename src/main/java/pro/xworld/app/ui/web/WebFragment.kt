/*
 * Hosts one web tab: newInstance puts the tab URL and identifier into the fragment arguments, and
 * onViewCreated reads them back. loadWebView creates an AppWebView inside the binding's frame
 * layout and points it at that URL. onViewCreated loads only when ConfigHelp reports a login,
 * while every onResume loads again, and loadWebView returns early once the view reports itself
 * attached. Fragment resume and pause are forwarded to the web view as appear and disappear.
 * App-wide foreground and background changes reach it through an activity-lifecycle callback
 * registered in onCreate and removed in onDestroy.
 */
package pro.xworld.app.ui.web

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import pro.xworld.app.ConfigHelp
import pro.xworld.app.WorldApplication
import pro.xworld.app.databinding.FragmentTabWebBinding
import pro.xworld.app.ui.main.HomeTabFragment
import pro.xworld.app.utils.NetworkUtils
import pro.xworld.app.utils.Utils
import pro.xworld.app.webview.AppWebView

class WebFragment : HomeTabFragment() {
    /**
     * Created on the first loadWebView and set back to null in onDestroy, so every use goes
     * through a null-safe call or follows creation.
     */
    private var webView: AppWebView? = null
    private lateinit var binding: FragmentTabWebBinding

    /**
     * Read in onViewCreated; the "" default gives "" when the key is absent, and null only when
     * arguments itself is null.
     */
    private var tabUrl: String? = null
    private var tabIdentifier: String? = null

    companion object {
        /**
         * These keys must match the ones read in onViewCreated; the arguments bundle survives
         * fragment recreation, unlike the fields.
         */
        fun newInstance(tabUrl: String, identifier: String) =
            WebFragment().apply {
                arguments = bundleOf(
                    "extra.tab_url" to tabUrl,
                    "extra.tab_identifier" to identifier
                )
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the application so that starts and stops of any activity reach
        // activityLife; the matching unregister is in onDestroy, without which the application
        // would keep a reference to this fragment.
        WorldApplication.instance.registerActivityLifecycleCallbacks(activityLife)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTabWebBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabUrl = arguments?.getString("extra.tab_url", "")
        tabIdentifier = arguments?.getString("extra.tab_identifier", "")
        val userInfo = ConfigHelp.getInstance(view.context)
        // Before login no web view is created here, though onResume still calls loadWebView
        // without this check.
        if (userInfo.isLogined) {
            loadWebView()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs before onAppear so that on the first resume the web view already exists when
        // onAppear is called.
        loadWebView()
        webView?.onAppear()
    }

    override fun onPause() {
        super.onPause()
        webView?.onDisappear()
    }

    override fun onBackPressed(): Boolean {
        // While no web view exists, back handling falls through to the base tab behaviour.
        val webView = webView ?: return super.onBackPressed()
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else super.onBackPressed()
    }

    override fun onDestroy() {
        // Destroyed and cleared before unregistering, so a lifecycle callback arriving in between
        // finds null and does nothing.
        webView?.destroy()
        webView = null
        WorldApplication.instance.unregisterActivityLifecycleCallbacks(activityLife)
        super.onDestroy()
    }

    private fun loadWebView() {
        // An attached view is left alone, so repeated resumes do not restart the page; a created
        // but unattached view falls through and gets attached and loaded again.
        if (webView?.isAttached() == true) return
        if (webView == null) {
            val context = binding.framelayout.context
            webView = AppWebView(context).also {
                // -1 by -1 is MATCH_PARENT in both directions; index 0 puts the web view beneath
                // the layout's existing children in drawing order.
                binding.framelayout.addView(it, 0, FrameLayout.LayoutParams(-1, -1))
            }
            // The error-view click handlers are wired only once, together with creation.
            setListener()
        }
        // Only onPageBack does anything: the page's back request goes to the activity's back
        // handling. Returning false from shouldOverrideUrlLoading leaves navigation to the web
        // view, and every other event is ignored.
        webView!!.addOnActionListener(object : AppWebView.OnWebViewActionListener() {
            override fun onPageStart(isStartPage: Boolean) {}
            override fun onPageFinished(isStartPage: Boolean) {}
            override fun onBlankRedirectOtherPage() {}
            override fun shouldOverrideUrlLoading(view: WebView, url: String) = false
            override fun onPageError(isStartPage: Boolean, errorCode: Int, msg: String, failingUrl: String) {}
            override fun onReceivedTitle(title: String) {}
            override fun onPageClose() {}
            override fun onPageBack() {
                activity!!.onBackPressed()
            }

            override fun onPageCommitVisible(isStartPage: Boolean) {}
            override fun onStartGame() {}
            override fun onProgress(newProgress: Int) {}
        })
        webView!!.apply {
            val intent = activity?.intent
            // Hands over the activity's intent along with this layout's error view and progress
            // bar.
            attach(activity, binding.webviewError.root, binding.progress, intent)
            setLoadingBar()
        }
        // tabUrl can be "" or null when the arguments lacked it.
        webView!!.startLoad(tabUrl)
    }

    private val activityLife: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {
            // A count of 1 just after a start is treated as the app entering the foreground, for
            // example going from 0 to 1 started activity.
            if (WorldApplication.instance.appLifecycle.numStartedActivities() == 1) {
                webView?.onForeground()
            }
        }

        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {
            // Mirrors onActivityStarted: once no started activities remain, the app is treated as
            // being in the background.
            if (WorldApplication.instance.appLifecycle.numStartedActivities() <= 0) {
                webView?.onBackground()
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    private fun setListener() {
        binding.webviewError.root.setOnClickListener {
            // Tapping the error view reloads only when a network is reported available; otherwise
            // the tap does nothing.
            if (NetworkUtils.isNetworkAvailable(context)) {
                webView?.reload()
            }
        }
        binding.webviewError.btnNetSetting.setOnClickListener(View.OnClickListener { Utils.startNetworkSettingActivity(context) })
    }
}
