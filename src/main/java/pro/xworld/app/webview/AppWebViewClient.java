package pro.xworld.app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.lang.ref.WeakReference;

import pro.xworld.app.route.XRouter;
import pro.xworld.app.utils.URLUtils;
import pro.xworld.app.webview.cacheload.WebCacheInterceptor;
import pro.xworld.app.webview.offline.OfflineManager;
import pro.xworld.app.webview.offline.tools.AppWebViewCache;
import pro.xworld.app.webview.permission.WebLevelManager;

class AppWebViewClient extends WebViewClient {
    private static final String TAG = "AppWebViewClient";

    /**
     * The URL of the last page that started loading, set by setStartUrl and updated by
     * onPageStarted. While it is null, offline interception is off.
     */
    private String pageStartUrl;
    /**
     * The start URL with its query params removed. It is fixed by the first setStartUrl call, and
     * the offline cache matches requests against it.
     */
    private String mFirstStartUrl;
    private long mStartWebLevel;
    /**
     * Held weakly so this client does not keep the activity alive. Once the reference is cleared,
     * each override falls back to super.
     */
    private final WeakReference<Context> mContextReference;
    private WebViewCallback callback;
    private boolean offlineHtml = false;
    private boolean ignoreHtmlPath = false;

    public AppWebViewClient(Context context, WebViewCallback callback) {
        mContextReference = new WeakReference<>(context);
        this.callback = callback;
    }

    public void enableOfflineHtml() {
        offlineHtml = true;
    }

    public void setIgnoreHtmlPath() {
        ignoreHtmlPath = true;
    }

    public void setStartUrl(String url) {
        // Only the first call counts. Later calls, for example when the same client loads a second
        // URL, leave the start page unchanged.
        if (mFirstStartUrl != null) return;
        // For example, a start URL ending in ?a=1 is stored without ?a=1, so later requests that
        // differ only in their params still match it.
        mFirstStartUrl = URLUtils.urlWithoutParams(url);
        mStartWebLevel = WebLevelManager.getInstance().getWebLevel(mFirstStartUrl);
        pageStartUrl = url;
    }

    private boolean isEnableCacheIntercept(String url) {
        if (pageStartUrl == null) {
            Log.d(TAG, "isEnableCacheIntercept, pageStartUrl null");
            return false;
        }
        // A request for the start page matches regardless of its params. Any other request is
        // intercepted only when OfflineManager holds a cache for that exact URL.
        String urlWithoutParams = URLUtils.urlWithoutParams(url);
        if (URLUtils.equals(mFirstStartUrl, urlWithoutParams)) {
            return true;
        } else {
            Context context = mContextReference.get();
            if (context != null) {
                boolean hasCache = OfflineManager.getInstance(context).hasResourceCache(url);
                Log.d(TAG, "isEnableCacheIntercept, hasCache: " + hasCache);
                return hasCache;
            } else {
                return false;
            }
        }
    }

    /**
     * Both shouldInterceptRequest overloads run the same chain in the same order, so the result
     * does not depend on which one the WebView calls.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Context context = mContextReference.get();
        if (context == null) {
            return super.shouldInterceptRequest(view, request);
        }
        WebResourceResponse resourceResponse;
        String url = request.getUrl().toString();
        if (offlineHtml && isEnableCacheIntercept(url)) {
            // A null from the offline cache is not final. The request continues on to the asset
            // cache and the web cache.
            resourceResponse = AppWebViewCache.interceptRequest(view, request, mFirstStartUrl, true, ignoreHtmlPath);
            if (resourceResponse != null)
                return resourceResponse;
        }
        resourceResponse = AssetCacheUtils.shouldInterceptRequest(context, url);
        if (resourceResponse != null)
            return resourceResponse;
        resourceResponse = WebCacheInterceptor.getInstance().interceptRequest(request);
        if (resourceResponse != null)
            return resourceResponse;
        // Reaching super means no cache answered, and the WebView loads the resource normally.
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * The String-based overload, used by older WebView versions. It mirrors the request-based
     * overload above step for step.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Context context = mContextReference.get();
        if (context == null) {
            return super.shouldInterceptRequest(view, url);
        }
        WebResourceResponse resourceResponse;
        if (offlineHtml && isEnableCacheIntercept(url)) {
            resourceResponse = AppWebViewCache.interceptRequest(view, url, mFirstStartUrl, true, ignoreHtmlPath);
            if (resourceResponse != null)
                return resourceResponse;
        }
        resourceResponse = AssetCacheUtils.shouldInterceptRequest(context, url);
        if (resourceResponse != null)
            return resourceResponse;
        resourceResponse = WebCacheInterceptor.getInstance().interceptRequest(url);
        if (resourceResponse != null)
            return resourceResponse;
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.i(TAG, "onPageStarted:" + url);
        // onPageStarted also sets this field, so once any page starts, the offline check runs even
        // if setStartUrl was never called.
        pageStartUrl = url;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Context context = mContextReference.get();
        if (context == null) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        // Permission is judged by the level of the page currently shown, not by the target. A
        // denied navigation returns true, so the WebView drops it without loading anything.
        String currentUrl = view.getUrl();
        long webLevel = WebLevelManager.getInstance().getWebLevel(currentUrl);
        boolean permission = WebLevelManager.getInstance().hasVisitPermission(webLevel, url);
        Log.d(TAG, String.format("%s, loading: %s, webLevel: %s, permission: %s", currentUrl, url, webLevel, permission));
        if (!permission) {
            return true;
        }
        return handleOverrideUrl(context, view, url);
    }

    /**
     * The router is consulted before the network check, so an http(s) URL that the router
     * recognises opens an in-app screen instead of loading in the WebView.
     */
    private boolean handleOverrideUrl(Context context, WebView view, String url) {
        // 支持deeplink跳转
        if (shouldOverrideDeepLinkUrl(context, view, url))
            return true;
        // 判断是否为网络url
        if (URLUtil.isNetworkUrl(url)) {
            return false; // webview直接加载
        }
        // 支持android intent scheme
        if (shouldOverrideIntentUrl(context, view, url))
            return true;
        // 最后尝试用系统自带的跳转方式
        try {
            // This is the last resort for other schemes, such as mailto: or market:. If no
            // activity can handle the URL, the exception is logged and false lets the WebView try
            // the URL itself.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "aycisowxd", e);
        }
        return false;
    }

    private boolean shouldOverrideDeepLinkUrl(Context context, WebView view, String url) {
        // XRouter returns null for URLs it does not route, which passes control back to
        // handleOverrideUrl.
        Intent intent = XRouter.getInstance().createIntent(context, url);
        if (intent != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    private boolean shouldOverrideIntentUrl(Context context, WebView view, String url) {
        // 判断是否属于android intent scheme
        if (!url.startsWith("intent://")) {
            return false;
        }
        Log.d(TAG, "shouldOverrideIntentUrl: " + url);
        try {
            // parseUri rebuilds the Intent encoded in the URL, including extras such as
            // browser_fallback_url.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            String intentUrl = intent.getStringExtra("browser_fallback_url");
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and the selector, together with adding BROWSABLE, makes the
            // intent resolve only by its action, data and categories, never by a named component.
            // setSelector exists only from API 15 onward.
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            // queryIntentActivities with no flags checks whether any activity can handle the
            // intent. When the context is an Activity, startActivityIfNeeded is used with request
            // code -1.
            if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                if (context instanceof Activity) {
                    ((Activity) context).startActivityIfNeeded(intent, -1);
                } else {
                    context.startActivity(intent);
                }
                return true;
            }

            // With no handler available, the fallback URL is tried instead. Web URLs load in this
            // WebView and the analytics hook is told of the load; other schemes go to the system
            // as ACTION_VIEW.
            if (!TextUtils.isEmpty(intentUrl)) {
                Log.d(TAG, "resolve intent fallback_url: " + intentUrl);
                if (URLUtil.isNetworkUrl(intentUrl)) {
                    view.loadUrl(intentUrl);
                    JSHookAop.loadUrl(view, intentUrl);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityIfNeeded(intent, -1);
                    } else {
                        context.startActivity(intent);
                    }
                }
                return true;
            }

        } catch (Exception e) {
            // A parse or launch failure ends here and returns false, so handleOverrideUrl then
            // tries its generic ACTION_VIEW.
            Log.e(TAG, "Can't resolve intent://", e);
        }
        // This is also reached when nothing handles the intent and no fallback URL exists.
        return false;
    }

    /**
     * After this, mContextReference.get() returns null, so later requests and navigations go
     * straight to WebViewClient's defaults.
     */
    public void destroy() {
        mContextReference.clear();
        callback = null;
    }

    /**
     * A single close hook held by this client. destroy drops the reference to it.
     */
    public interface WebViewCallback {
        void onClose();
    }
}
