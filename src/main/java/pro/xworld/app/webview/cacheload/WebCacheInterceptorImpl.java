/*
 * Serves WebView resource requests from local copies. A URL first passes an extension filter, then
 * is looked up in packaged assets and, failing that, in a dynamic loader that returns an OkHttp
 * Response. The loadUrl overloads either load a page or just record the referer, origin and user
 * agent, which buildHeaders later turns into request headers for URL-only interception. These
 * three fields are read and written under the instance lock. Both loaders are obtained through
 * getInstance() and configured in the constructor, and clearCache empties those same instances.
 */
package pro.xworld.app.webview.cacheload;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.ResponseBody;

import pro.xworld.app.webview.cacheload.utils.MimeTypeMapUtils;
import pro.xworld.app.webview.cacheload.utils.NetUtils;

/**
 * WebResource回调资源处理实现类
 */
class WebCacheInterceptorImpl implements WebRequestInterceptor {

    public static final String KEY_CACHE = "WebResourceInterceptor-Key-Cache";

    /**
     * Directory names handed to the asset loader and the dynamic loader through setDir.
     */
    private static final String assetsDir = "xworld_h5";
    private static final String cacheDir = "XWorldCacheWeb";

    private final Context context;
    /**
     * One instance serves both checkUrl and the dynamic loader, so both judge extensions by the
     * same rules.
     */
    private final ExtensionCacheConfig extensionCacheConfig;

    /**
     * An empty value means not yet known; buildHeaders omits any header whose value is empty.
     */
    private String referer = "";
    private String origin = "";
    private String userAgent = "";

    private CacheDynamicLoader cacheDynamicLoader;
    private CacheAssetLoader cacheAssetLoader;

    public WebCacheInterceptorImpl(final Context context) {
        this.context = context;
        extensionCacheConfig = new ExtensionCacheConfig();

        initAssetsLoader();
        initDynamicLoader();
    }

    private void initAssetsLoader() {
        cacheAssetLoader = CacheAssetLoader.getInstance()
                .init(context)
                .setDir(assetsDir);
    }

    private void initDynamicLoader() {
        // initHttpClient is chained last, after the context, config and directory have been set on
        // the loader.
        cacheDynamicLoader = CacheDynamicLoader.getInstance()
                .init(context, extensionCacheConfig)
                .setDir(cacheDir)
                .initHttpClient();
    }

    /**
     * URLUtil.isValidUrl rejects null and strings without a recognized scheme prefix. The loadUrl
     * methods use this check to ignore such input before changing any state.
     */
    private boolean isInvalidUrl(String url) {
        return !URLUtil.isValidUrl(url);
    }

    /**
     * 资源缓存方法
     *
     * @param request
     * @return WebResourceResponse
     */
    @Override
    public WebResourceResponse interceptRequest(final WebResourceRequest request) {
        // Uses the headers WebView attached to this request rather than the values recorded by
        // loadUrl.
        String url = request.getUrl().toString();
        Map<String, String> headers = request.getRequestHeaders();
        return interceptRequest(url, headers);
    }

    @Override
    public WebResourceResponse interceptRequest(String url) {
        // With only a URL, the headers come from the last values recorded by a loadUrl call;
        // before any such call the map is empty.
        return interceptRequest(url, buildHeaders());
    }

    private WebResourceResponse interceptRequest(String url, Map<String, String> headers) {
        // Rejected URLs return null at once, before either loader is consulted.
        if (!checkUrl(url)) {
            return null;
        }

        // 从缓存 cacheAssetLoader 中获取，获取到则直接返回
        InputStream inputStream = cacheAssetLoader.getResByUrl(url);
        if (inputStream != null) {
            // Asset hits carry no status or headers. The MIME type comes from the URL's extension
            // and the charset is fixed at utf-8.
            String mime = MimeTypeMapUtils.getMimeTypeFromUrl(url);
            Log.v("WebCacheInterceptor", String.format("from assets: %s, mimeType: %s", url, mime));
            return new WebResourceResponse(mime, "utf-8", inputStream);
        }
        // 如果 cacheAssetLoader 获取不到，则从 cacheDynamicLoader 获取
        Response response = cacheDynamicLoader.getResByUrl(url, headers);
        if (response != null) {
            ResponseBody body = response.body();
            // A response without a body cannot be streamed, so it is closed here since nothing
            // else will read it.
            if (body == null) {
                response.close();
                return null;
            }
            // The body stream is handed to the WebResourceResponse unread and left open, so the
            // OkHttp response is not closed on the success path.
            final InputStream responseInputStream = body.byteStream();
            String mime = MimeTypeMapUtils.getMimeTypeFromUrl(url);
            WebResourceResponse webResourceResponse = new WebResourceResponse(mime, "utf-8", responseInputStream);
            // Status and headers are set only on API 21 and above, where these setters exist. On
            // older versions the response carries just the MIME type, charset and stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String responseMessage = response.message();
                // setStatusCodeAndReasonPhrase rejects an empty reason phrase, so an empty OkHttp
                // message is replaced with OK.
                if (TextUtils.isEmpty(responseMessage)) {
                    responseMessage = "OK";
                }
                try {
                    webResourceResponse.setStatusCodeAndReasonPhrase(response.code(), responseMessage);
                } catch (Exception e) {
                    // http code is not between 100 and 599
                    response.close();
                    return null;
                }
                // OkHttp headers may repeat a name, but WebResourceResponse takes one value per
                // name, so multimapToSingle reduces each list to a single value.
                webResourceResponse.setResponseHeaders(NetUtils.multimapToSingle(response.headers().toMultimap()));
            }
            return webResourceResponse;
        }
        return null;
    }

    private boolean checkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 只拦截 http(s) 请求
        if (!url.startsWith("http")) {
            return false;
        }
        // 无法获取扩展名
        String ext = MimeTypeMapUtils.getFileExtensionFromUrl(url);
        if (TextUtils.isEmpty(ext)) {
            return false;
        }
        // 多媒体不缓存
        if (extensionCacheConfig.isMedia(ext)) {
            return false;
        }
        // 判断是否支持缓存
        return extensionCacheConfig.canCache(ext);
    }

    /**
     * Synchronized so the three fields are read as one consistent set, written together by a
     * single loadUrl call.
     */
    private synchronized Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(origin)) {
            headers.put("Origin", origin);
        }
        if (!TextUtils.isEmpty(referer)) {
            headers.put("Referer", referer);
        }
        if (!TextUtils.isEmpty(userAgent)) {
            headers.put("User-Agent", userAgent);
        }

        return headers;
    }

    @Override
    public void loadUrl(WebView webView, String url) {
        if (isInvalidUrl(url)) {
            return;
        }
        webView.loadUrl(url);
        JSHookAop.loadUrl(webView, url);

        synchronized (this) {
            // The referer is taken from the WebView's current URL rather than from the url
            // argument, and the origin is derived from it by NetUtils.getOriginUrl.
            this.referer = webView.getUrl();
            this.origin = NetUtils.getOriginUrl(this.referer);
            this.userAgent = webView.getSettings().getUserAgentString();
        }
    }

    @Override
    public synchronized void loadUrl(String referer, String userAgent) {
        // Only the referer is validated. userAgent is stored as given, and an empty one just drops
        // the User-Agent header.
        if (isInvalidUrl(referer)) {
            return;
        }
        this.referer = referer;
        this.origin = NetUtils.getOriginUrl(referer);
        this.userAgent = userAgent;
    }

    @Override
    public synchronized void loadUrl(String referer, Map<String, String> header, String userAgent) {
        // Records state the same way as the two-argument overload.
        if (isInvalidUrl(referer)) {
            return;
        }
        this.referer = referer;
        this.origin = NetUtils.getOriginUrl(referer);
        this.userAgent = userAgent;
    }

    @Override
    public void loadUrl(WebView webView, String url, Map<String, String> header) {
        if (isInvalidUrl(url)) {
            return;
        }
        webView.loadUrl(url, header);
        JSHookAop.loadUrl(webView, url, header);

        synchronized (this) {
            this.referer = webView.getUrl();
            this.origin = NetUtils.getOriginUrl(this.referer);
            this.userAgent = webView.getSettings().getUserAgentString();
        }
    }

    @Override
    public void clearCache() {
        // Clears the dynamic loader first, then the asset loader; both are the shared
        // getInstance() objects.
        cacheDynamicLoader.clear();
        cacheAssetLoader.clear();
    }
}
