/*
 * Extends the platform WebView into a self-configuring page host: attach keeps the hosting
 * activity through a weak reference, takes an optional error view and progress bar, and on its
 * first call builds an internal WebViewClient, a WebChromeClient and a download listener and
 * applies fixed settings. Clients passed to setWebViewClient or setWebChromeClient are not
 * installed; they are stored and called from inside the internal ones. The internal ones first
 * update shared load state (current, failing and start URLs, loading and commit-visible flags) and
 * notify every registered OnActionListener. Play Store and APK links are handed to ClickHandler
 * and reported through reportLoad. Native code calls page functions through excuteJavascript, and
 * page scripts reach native code through named JSInterface objects that run a JSBridge on the UI
 * thread.
 */
package pro.xworld.app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pro.xworld.app.net.base.UserAgentManager;
import pro.xworld.app.notify.SAUtils;
import pro.xworld.app.ui.IBaseActivity;
import pro.xworld.app.ui.IStartActivityCallback;
import pro.xworld.app.utils.ClickHandler;
import pro.xworld.app.utils.URLUtils;
import pro.xworld.app.webview.jsbridge.JSBridge;
import pro.xworld.app.webview.jsbridge.JSInterfaceProcessor;
import pro.xworld.app.webview.jsbridge.JsProvider;
import pro.xworld.app.webview.permission.WebLevelManager;

public class XWebView extends WebView implements IAppWebView, AppWebViewClient.WebViewCallback, IStartActivityCallback {
    private final static String TAG = "XWebView";
    /**
     * Request code shared by both file-chooser paths; onActivityResult only answers results that
     * carry it.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 101;

    protected ProgressBar mProgressBar;
    private View mErrorView;
    /**
     * When set, the progress bar hides at 90 percent in onProgressChanged, and onPageFinished
     * leaves it alone.
     */
    protected boolean isLoadingBar;
    protected List<OnActionListener> mOnActionListeners = new ArrayList<>();
    /**
     * Offer link and id read by reportLoad; both must be set from outside, non-empty and non-zero
     * before anything is reported.
     */
    public String mLink;
    public Long mOfferId;

    /**
     * Weak so the view does not keep the activity alive; every use checks for null or a cleared
     * reference.
     */
    private WeakReference<Activity> mActivityReference;
    private AppWebViewClient webViewClient;
    /**
     * Caller-supplied clients, called after the internal handling and skipped once mDestroyed is
     * set.
     */
    private WebChromeClient mOutWebChromeClient;
    private WebViewClient mOutWebViewClient;
    /**
     * Pending file-chooser answers; at most one of each is held, and onActivityResult nulls each
     * after answering so the next request starts fresh.
     */
    private ValueCallback<Uri> valueCallback;
    private ValueCallback<Uri[]> filePathCallback;
    private WebViewDialog mWebViewDialog;

    /**
     * URL of the load begun most recently; onReceivedError only treats errors for this URL as page
     * failures.
     */
    private String mCurrentUrl;
    /**
     * Set when the current page fails and cleared when the next load starts; invalidate and
     * onReceivedTitle check it to keep a failed page hidden.
     */
    private String mFailingUrl;

    /**
     * Ensures listeners hear onPageCommitVisible at most once per load, whether it comes from the
     * client callback or from invalidate.
     */
    private boolean mCommitVisibled = false;
    private boolean mDestroyed = false;
    /**
     * True from onPageStarted until onPageFinished or invalidate sees content; the onAppear-style
     * calls are skipped while it is true.
     */
    private boolean mLoading = false;
    /**
     * Becomes true once the start URL finishes loading; before that, an overridden navigation is
     * reported as onBlankRedirectOtherPage.
     */
    private boolean mStartPageLoaded = false;

    protected String mStartOriginUrl;
    /**
     * Compared with each callback's URL to compute the isStartPage flag passed to listeners.
     */
    private String mStartUrl;
    private long mStartWebLevel;
    /**
     * Forwarded to the internal client only inside init, so these must be set before the first
     * attach to take effect.
     */
    private boolean offlineHtml = false;
    private boolean ignoreHtmlPath = false;

    /**
     * One processor shared by every JSBridge created in addJsProvider.
     */
    private final JSInterfaceProcessor mJSInterfaceProcessor = new JSInterfaceProcessor();
    /**
     * Keyed by the script-visible name so destroy can remove each registered interface.
     */
    private final Map<String, JSInterface> mJSInterfaces = new HashMap<>();

    public XWebView(Context context) {
        super(getFixedContext(context));
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    public XWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * On API 21 and 22 the view is built on a new context made from an empty Configuration; on
     * every other level the given context is used unchanged.
     */
    private static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());
        }
        return context;
    }

    /**
     * Must be called before startLoad, which returns early while the internal client is missing. A
     * second attach replaces the activity, error view and bar but does not rebuild the clients, so
     * their activity stays the one passed first.
     */
    public void attach(Activity activity, View errorView, ProgressBar progressBar, Intent intent) {
        mActivityReference = new WeakReference<>(activity);
        mErrorView = errorView;
        mProgressBar = progressBar;
        // Both views start hidden; onPageStarted and onProgressChanged show the bar, and the error
        // callbacks show the error view.
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if(webViewClient == null) {
            init();
        }
    }

    public void setLoadingBar(){
        isLoadingBar = true;
    }

    /**
     * Must follow attach, since it clears the reference created there; the clients stay installed,
     * and callbacks afterwards find no views to update.
     */
    public void detach() {
        mActivityReference.clear();
        mErrorView = null;
        mProgressBar = null;
    }

    public void enableOfflineHtml() {
        offlineHtml = true;
    }

    public void setIgnoreHtmlPath() {
        ignoreHtmlPath = true;
    }

    private void init() {
        Activity activity = mActivityReference.get();
        // The internal client wraps AppWebViewClient; each callback lets the outer client act
        // first, then updates this view's state.
        webViewClient = new AppWebViewClient(activity, this) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Decision order: outer client, then each listener, then Play Store and APK
                // diversion, and only then the base class; the first one that returns true ends
                // the search.
                if (!mDestroyed && mOutWebViewClient != null && mOutWebViewClient.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
                for (OnActionListener listener : mOnActionListeners) {
                    if (listener.shouldOverrideUrlLoading(view, url)) {
                        return true;
                    }
                }

                Matcher matchAppstoreUrl = Pattern.compile("^market://details?\\S+$").matcher(url);
                if (matchAppstoreUrl.find() && ClickHandler.jumpToAppStore(mActivityReference != null ? mActivityReference.get() : null, "com.android.vending", url)) {
                    reportLoad("success", "gp_link", true);
                    return true;
                }

                if (shouldOverrideGPUrl(url)) {
                    return true;
                }

                if (shouldOverrideApkUrl(url)) {
                    return true;
                }
                boolean ret = super.shouldOverrideUrlLoading(view, url);

                // A navigation the base client consumed before the start page ever finished is
                // announced to listeners as a redirect away from a blank page.
                if (ret && !mStartPageLoaded) {
                    for (OnActionListener listener : mOnActionListeners) {
                        listener.onBlankRedirectOtherPage();
                    }
                }

                // Any non-http(s) URL is consumed here, so the WebView never tries to load a
                // scheme such as "intent:" itself, whatever the base client answered.
                if (URLUtil.isNetworkUrl(url)) {
                    return ret;
                } else {
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                Log.d(TAG, "onPageStarted: " + url);
                if (!mDestroyed && mOutWebViewClient != null) {
                    mOutWebViewClient.onPageStarted(webView, url, bitmap);
                }
                // Each new load resets the error state, reveals the WebView hidden by a previous
                // error and re-arms the one-time commit-visible notice.
                if (!mDestroyed) {
                    mCurrentUrl = url;
                    mFailingUrl = null;
                    if (mErrorView != null) {
                        mErrorView.setVisibility(GONE);
                    }
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    webView.setVisibility(View.VISIBLE);
                    mCommitVisibled = false;
                    mLoading = true;
                    boolean isStartPage = URLUtils.equals(url, mStartUrl);
                    for (OnActionListener listener : mOnActionListeners) {
                        listener.onPageStart(isStartPage);
                    }
                }
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                if (!mDestroyed && mOutWebViewClient != null) {
                    // The outer client's onPageCommitVisible only exists from API 23, so it is
                    // called only there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        mOutWebViewClient.onPageCommitVisible(view, url);
                    }
                }
                if (!mDestroyed) {
                    boolean isStartPage = URLUtils.equals(url, mStartUrl);
                    // Skipped when invalidate has already delivered this notice for the current
                    // load.
                    if (!mCommitVisibled) {
                        for (OnActionListener listener : mOnActionListeners) {
                            listener.onPageCommitVisible(isStartPage);
                        }
                    }
                    mCommitVisibled = true;
                }
                Log.d(TAG, "onPageCommitVisible: " + url);
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
                Log.v(TAG, "onLoadResource: " + url);
                if (!mDestroyed && mOutWebViewClient != null) {
                    mOutWebViewClient.onLoadResource(webView, url);
                }
            }

            @Override
            public void onPageFinished(final WebView webView, final String url) {
                super.onPageFinished(webView, url);
                Log.d(TAG, "onPageFinished:" + url);
                if (!mDestroyed && mOutWebViewClient != null) {
                    mOutWebViewClient.onPageFinished(webView, url);
                }
                if (!mDestroyed) {
                    // Start pages are matched through URLUtils.equals; after the first match,
                    // redirects no longer count as blank redirects.
                    mLoading = false;
                    boolean isStartPage = URLUtils.equals(url, mStartUrl);
                    for (OnActionListener listener : mOnActionListeners) {
                        listener.onPageFinished(isStartPage);
                    }
                    if (isStartPage) {
                        mStartPageLoaded = true;
                    }
                    Log.d(TAG, "isCurrentNews: " + isStartPage + " , isLoading: " + isLoading());
                    // With the loading-bar mode on, hiding is left to onProgressChanged, which
                    // hides the bar at 90 percent.
                    if(!isLoadingBar){
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }

                }
            }

            // Legacy error callback: any failing URL other than null is treated as a page failure,
            // with no comparison to the current URL.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!mDestroyed && mOutWebViewClient != null) {
                    mOutWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }
                if (!mDestroyed && failingUrl != null) {
                    boolean isStartPage = URLUtils.equals(failingUrl, mStartUrl);
                    for (OnActionListener listener : mOnActionListeners) {
                        listener.onPageError(isStartPage, errorCode, description, failingUrl);
                    }
                    mFailingUrl = failingUrl;
                    if (mErrorView != null) {
                        mErrorView.setVisibility(View.VISIBLE);
                    }
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(GONE);
                    }
                    // Blanking the body and hiding the WebView leaves only the error view visible
                    // in place of the browser's own error page.
                    view.loadUrl("javascript:document.body.innerHTML=''");
                    JSHookAop.loadUrl(view, "javascript:document.body.innerHTML=''");
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Log.d(TAG, "onReceivedError:" + error.getErrorCode() + " description:" + error.getDescription());
                if (!mDestroyed && mOutWebViewClient != null) {
                    mOutWebViewClient.onReceivedError(view, request, error);
                }
                // Newer error callback, which also reports failing sub-resources; only an error
                // whose URL equals mCurrentUrl shows the error view, so a broken image leaves the
                // page up.
                String failingUrl = request.getUrl().toString();
                if (!mDestroyed) {
                    if (URLUtils.equals(failingUrl, mCurrentUrl)) {
                        boolean isStartPage = URLUtils.equals(failingUrl, mStartUrl);
                        for (OnActionListener listener : mOnActionListeners) {
                            listener.onPageError(isStartPage, error.getErrorCode(), error.getDescription().toString(), failingUrl);
                        }
                        mFailingUrl = failingUrl;
                        if (mErrorView != null) {
                            mErrorView.setVisibility(View.VISIBLE);
                        }
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(GONE);
                        }
                        view.loadUrl("javascript:document.body.innerHTML=''");
                        JSHookAop.loadUrl(view, "javascript:document.body.innerHTML=''");
                        view.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // The outer client's HTTP-error callback is called only on API 23 and later.
                if (!mDestroyed && mOutWebViewClient != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mOutWebViewClient.onReceivedHttpError(view, request, errorResponse);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // A non-null response from the outer client wins; otherwise AppWebViewClient
                // decides, for example when serving offline HTML.
                if (!mDestroyed && mOutWebViewClient != null) {
                    WebResourceResponse response = mOutWebViewClient.shouldInterceptRequest(view, request);
                    if (response != null) {
                        return response;
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
                if (!mDestroyed && mOutWebViewClient != null) {
                    WebResourceResponse response = mOutWebViewClient.shouldInterceptRequest(view, url);
                    if (response != null) {
                        return response;
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }
        };
        // Settings are applied once, together with the client objects, on the first attach.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCacheMaxSize(10);
        settings.setTextZoom(100);
        settings.setCacheMode(-1);
        settings.setSaveFormData(true);
        settings.setEnableSmoothTransition(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        String userAgent = UserAgentManager.getUserAgent(this.getContext());
        if (userAgent != null) {
            //userAgent可能含有"; wv"
            settings.setUserAgentString(userAgent.replace(";" + " wv", ""));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets page media start playing without a user tap.
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // The super setters are used because this class overrides setWebViewClient and
        // setWebChromeClient to store outer clients only.
        super.setWebViewClient(webViewClient);

        super.setWebChromeClient(webChromeClient);
        super.setDownloadListener(mDownloadListener);

        if (offlineHtml) {
            webViewClient.enableOfflineHtml();
        }
        if (ignoreHtmlPath) {
            webViewClient.setIgnoreHtmlPath();
        }
        //设置背景
        setBackgroundColor(0);
    }

    @Override
    public void destroy() {
        // Set first so that any callback arriving during teardown forwards nothing and touches no
        // state.
        mDestroyed = true;
        if (mActivityReference != null) {
            mActivityReference.clear();
        }
        if (webViewClient != null) {
            webViewClient.destroy();
        }
        mProgressBar = null;
        mErrorView = null;
        mOnActionListeners.clear();
        // Removes every name added through addJsProvider before the platform destroy runs last.
        for (String name : mJSInterfaces.keySet()) {
            removeJavascriptInterface(name);
        }
        mJSInterfaces.clear();
        mOutWebViewClient = null;
        super.destroy();

    }

    /**
     * Runs on every redraw as a second signal that content is visible: once the page is taller
     * than 20 and it is the current, unfailed URL, listeners get the commit-visible notice if the
     * client has not sent it and loading is marked done.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (mDestroyed) {
            return;
        }
        String url = getUrl();
        if (url == null) {
            return;
        }
        if (getContentHeight() > 20) {
            if (URLUtils.equals(url, mCurrentUrl) && mFailingUrl == null) {
                if (!mCommitVisibled) {
                    mLoading = false;
                    Log.d(TAG, "invalidate, onPageCommitVisible");
                    boolean isStartPage = URLUtils.equals(url, mStartUrl);
                    for (OnActionListener listener : mOnActionListeners) {
                        listener.onPageCommitVisible(isStartPage);
                    }
                }
                if (URLUtils.equals(url, mFailingUrl) && getVisibility() == View.VISIBLE) {
                    loadUrl("javascript:document.body.innerHTML=''");
                    JSHookAop.loadUrl(this, "javascript:document.body.innerHTML=''");
                    setVisibility(View.GONE);
                }
                // Hides the bar once content shows, even when onPageFinished has not arrived yet.
                if (mProgressBar != null && getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                }
                mCommitVisibled = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "onActivityResult, requestCode: " + requestCode + " , resultCode: " + resultCode);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // A cancelled pick or a missing intent gives null, which is still delivered so the
            // page's pending chooser request is completed instead of left waiting.
            Uri result = (intent != null && resultCode == Activity.RESULT_OK) ? intent.getData() : null;
            if (valueCallback != null) {
                valueCallback.onReceiveValue(result);
                valueCallback = null;
            }
            if (filePathCallback != null) {
                // The newer callback expects an array, so one picked image becomes a one-element
                // array and no pick stays null.
                filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                filePathCallback = null;
            }
        }
    }

    @Override
    public void onClose() {
        for (OnActionListener listener : mOnActionListeners) {
            listener.onPageClose();
        }
    }

    /**
     * Receives load events, progress, titles and close requests; shouldOverrideUrlLoading
     * returning true stops the rest of the URL decision chain.
     */
    public interface OnActionListener {
        void onProgress(int newProgress);
        //返回是否已消费
        boolean shouldOverrideUrlLoading(WebView view, String url);
        void onPageBack();
        void onPageStart(boolean isStartPage);
        void onPageCommitVisible(boolean isStartPage);
        void onPageFinished(boolean isStartPage);
        void onPageError(boolean isStartPage, int errorCode, String description, String failingUrl);
        void onReceivedTitle(String title);
        void onPageClose();
        //空白页重定向到外链页面
        void onBlankRedirectOtherPage();
    }

    /**
     * Opens the gallery picker filtered by acceptType. It starts only from an IBaseActivity, which
     * routes the result to onActivityResult here; with no such activity, or if starting throws, no
     * picker appears.
     */
    private void openImageChooserActivity(String acceptType, boolean capture) {
        Activity activity = mActivityReference.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, acceptType);

        if (activity instanceof IBaseActivity) {
            IBaseActivity a = (IBaseActivity) activity;
            try {
                a.startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE, this);
            }catch (Exception e){

            }
        }
    }

    /**
     * Installed in init; each callback updates this view and listeners first, then calls the outer
     * chrome client unless destroyed.
     */
    private final WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(TAG, "onProgressChanged:" + newProgress);
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
                // Example: at 95 percent the bar is hidden in loading-bar mode but still shown in
                // normal mode, where only 100 hides it.
                if(newProgress >= (isLoadingBar?90:100)){
                    mProgressBar.setVisibility(INVISIBLE);
                }else {
                    mProgressBar.setVisibility(VISIBLE);
                }
            }
            for (OnActionListener listener : mOnActionListeners) {
                listener.onProgress(newProgress);
            }
            if (!mDestroyed && mOutWebChromeClient != null) {
                mOutWebChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            String url = view.getUrl();
            if (url == null || title == null || title.contains(url)) {// title含有url时不回调
                return;
            }
            Log.d(TAG, "onReceivedTitle:" + url);

            if (!mDestroyed) {
                // A title arriving for a page that already failed must not bring it back, so the
                // body is blanked and the view stays hidden.
                if (URLUtils.equals(url, mFailingUrl)) {
                    view.loadUrl("javascript:document.body.innerHTML=''");
                    JSHookAop.loadUrl(view, "javascript:document.body.innerHTML=''");
                    view.setVisibility(View.GONE);
                }

                for (OnActionListener listener : mOnActionListeners) {
                    listener.onReceivedTitle(title);
                }
            }
            if (!mDestroyed && mOutWebChromeClient != null) {
                mOutWebChromeClient.onReceivedTitle(view, title);
            }
        }

        // Older platform chooser entry points; they receive no override annotation because the
        // base class offers no method to override, and both use the single-Uri callback.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            Log.d(TAG, "openFileChooser, acceptType: " + acceptType);
            valueCallback = uploadMsg;
            openImageChooserActivity(acceptType, false);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.d(TAG, "openFileChooser, acceptType: " + acceptType + ", capture: " + capture);
            valueCallback = uploadMsg;
            openImageChooserActivity(acceptType, false);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            Log.d(TAG, "onShowFileChooser, acceptType:" + Arrays.toString(fileChooserParams.getAcceptTypes()) + ", capture: " + fileChooserParams.isCaptureEnabled());
            XWebView.this.filePathCallback = filePathCallback;
            String offerType = "*/*";
            if (fileChooserParams.getAcceptTypes().length > 0) {
                String type = fileChooserParams.getAcceptTypes()[0];
                if (type.endsWith(".png") || type.endsWith(".jpg") || type.endsWith(".jpeg")) {
                    offerType = "image/*";
                }
            }
            openImageChooserActivity(offerType, fileChooserParams.isCaptureEnabled());
            return true;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Only dialog-style window requests with a live activity open a WebViewDialog; all
            // others fall back to the base class.
            Activity activity = getActivity();
            if (!isDialog || activity == null) {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }
            mWebViewDialog = new WebViewDialog();
            mWebViewDialog.show(activity, view, resultMsg);
            return true;
        }
    };

    @Override
    public void excuteJavascript(String funcname, Object... parms) {
        StringBuffer sb = new StringBuffer();
        sb.append(funcname).append("(");
        for (int i = 0; i < parms.length; i++) {
            if (i > 0) {
                sb.append(",");
            }

            sb.append(object2JsParams(parms[i]));
        }
        sb.append(")");

        String url = sb.toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Log.d(TAG, "evaluateJavascript: " + url);
            evaluateJavascript(url, null);
        } else {
            url = "javascript:" + url;
            Log.d(TAG, "excuteJavascript: " + url);
            loadUrl(url);
            JSHookAop.loadUrl(this, url);
        }
    }

    /** 把对象转换成Js允许的参数
     * @param obj	对象
     */
    private static String object2JsParams(Object obj) {
        // JSONObject.quote adds the quotes and escapes quotes, backslashes and control characters,
        // so a string argument cannot end the call text early.
        if (obj instanceof String) {
            return JSONObject.quote((String) obj);
        }

        if (obj instanceof Object[]
                ||
                obj instanceof boolean[] || obj instanceof byte[] || obj instanceof char[]
                || obj instanceof short[] || obj instanceof int[] || obj instanceof long[]
                || obj instanceof float[] || obj instanceof double[]) {
            return array2JsParams(obj);
        }

        // Anything else, boxed numbers and booleans included, uses its toString; null becomes the
        // literal null.
        return String.valueOf(obj);
    }

    /** 转换数组为js参数
     */
    private static String array2JsParams(Object obj) {
        StringBuffer sb = new StringBuffer();

        // Array.getLength and Array.get work on both object and primitive arrays; primitive
        // elements come back boxed and each element goes back through object2JsParams, so nested
        // arrays nest in the output.
        int length = Array.getLength(obj);
        sb.append("[");

        for (int i = 0; i < length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(object2JsParams(Array.get(obj, i)));
        }

        sb.append("]");
        return sb.toString();
    }

    private final DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Log.d(TAG, "onDownloadStart: " + url);

            Activity activity = mActivityReference != null ? mActivityReference.get() : null;
            if (activity == null) {
                return;
            }
            if (!mDestroyed) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
    };

    public void addOnActionListener(OnActionListener listener) {
        mOnActionListeners.add(listener);
    }

    public String getStartOriginUrl() {
        return mStartOriginUrl;
    }

    /**
     * Records the URL as both the origin and the start URL used for isStartPage checks, and looks
     * up its web level before loading.
     */
    public void startLoad(String url) {
        if (webViewClient == null) {
            Log.e(TAG, "startLoad, WebViewClient not initialized.");
            return;
        }
        mStartOriginUrl = url;
        mStartUrl = url;
        mStartWebLevel = WebLevelManager.getInstance().getWebLevel(url);
        Log.d(TAG, "startLoad: " + url + " level: " + mStartWebLevel);

        loadUrl(mStartUrl);
        JSHookAop.loadUrl(this, mStartUrl);
    }

    /**
     * Each call wraps the provider in its own JSBridge sharing one processor and exposes it under
     * the given name. The platform makes injected objects visible only after the next page load,
     * so providers belong before startLoad.
     */
    public void addJsProvider(String name, JsProvider jsProvider) {
        JSBridge jsBridge = new JSBridge(jsProvider, mJSInterfaceProcessor);
        JSInterface jsInterface = new JSInterface(jsBridge, this);
        mJSInterfaces.put(name, jsInterface);
        addJavascriptInterface(jsInterface, name);
    }

    @Override
    public void loadUrl(String url) {
        if(webViewClient!=null){
            webViewClient.setStartUrl(url);
        }

        super.loadUrl(url);
    }

    public boolean isAttached() {
        return mActivityReference != null && mActivityReference.get() != null;
    }

    public long getStartWebLevel() {
        return mStartWebLevel;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public Activity getActivity() {
        return mActivityReference != null ? mActivityReference.get() : null;
    }

    public String getCurrentUrl() {
        return mCurrentUrl;
    }

    public void onAppear() {
        Log.d(TAG, "onAppear");
        // Page lifecycle notices are sent only when no load is in progress, so a page still
        // loading misses them.
        if (!isLoading()) {
            excuteJavascript("vnnative.onappear");
        }
    }

    public void onDisappear() {
        Log.d(TAG, "onDisappear");
        if (!isLoading()) {
            excuteJavascript("vnnative.ondisappear");
        }
    }

    public void onForeground() {
        Log.d(TAG, "onForeground");
        if (!isLoading()) {
            excuteJavascript("vnnative.onforeground");
        }
    }

    public void onBackground() {
        Log.d(TAG, "onBackground");
        if (!isLoading()) {
            excuteJavascript("vnnative.onbackground");
        }
    }

    public void onScrollTop() {
        Log.d(TAG, "onScrollTop");
        if (!isLoading()) {
            excuteJavascript("vnnative.onscrolltop");
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        mOutWebChromeClient = client;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mOutWebViewClient = client;
    }

    public boolean shouldOverrideGPUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (url.startsWith("https://play.google.com/store/apps/details")) {
                String pkgName = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(pkgName)) {
                    ClickHandler.gotoGooglePlay(getActivity(), pkgName);
                    reportLoad("success", "gp_link", true);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean shouldOverrideApkUrl(String url) {
        // Both a URL ending in ".apk" and one containing "apk/download" anywhere are opened
        // through ClickHandler instead of the WebView.
        if (!url.endsWith(".apk") && !url.contains("apk/download")) {
            return false;
        }

        ClickHandler.tryOpenInChromeTabs(getActivity(), url);
        reportLoad("success", "apk_link", true);
        return true;
    }

    public void reportLoad(String level, String link, boolean clearInfo) {
        // Reports only when both link and offer id are set, the link is non-empty and the id is
        // non-zero.
        if (mLink == null ||
                mOfferId == null ||
                TextUtils.isEmpty(mLink) ||
                mOfferId==0)
            return;

        SAUtils.Companion.reportOfferLink(level, link, mLink,mOfferId);

        // Clearing the pair limits reporting to once per assigned offer; after a gp_link success,
        // a later APK link reports nothing.
        if (clearInfo) {
            mLink = null;
            mOfferId = null;
        }
    }

    /**
     * Object exposed to page scripts; it holds the view weakly, so a script-side reference does
     * not keep the view alive.
     */
    private static class JSInterface {
        private final JSBridge mJsBridge;
        private final WeakReference<XWebView> mWebViewReference;

        public JSInterface(JSBridge jsBridge, XWebView webView) {
            mJsBridge = jsBridge;
            mWebViewReference = new WeakReference<>(webView);
        }

        @JavascriptInterface
        public void jsbridge(final String data) {
            final XWebView webView = mWebViewReference.get();
            if (webView == null) {
                return;
            }
            Activity activity = webView.mActivityReference != null ? webView.mActivityReference.get() : null;
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the posted task, because destroy may run between
                    // posting and execution.
                    if (webView.mDestroyed) {
                        return;
                    }
                    if (mJsBridge == null) {
                        return;
                    }
                    String currentUrl = webView.getUrl();
                    mJsBridge.handle(activity, webView, currentUrl, data);
                }
            });
        }
    }
}
