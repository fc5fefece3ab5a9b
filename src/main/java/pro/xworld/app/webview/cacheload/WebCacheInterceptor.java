/*
 * A process-wide entry point for the WebView resource cache. It is a lazily created singleton that
 * forwards each interception, page-load and cache-clearing call to a WebCacheInterceptorImpl. The
 * delegate exists only after init(Context) has run. Before that, both interceptRequest overloads
 * return null and every other call does nothing. Calling init again replaces the delegate with a
 * new one built from the given context.
 */
package pro.xworld.app.webview.cacheload;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

/**
 * WebResource回调资源处理类
 */
public class WebCacheInterceptor implements WebRequestInterceptor {

    /**
     * Double-checked locking: volatile makes the fully constructed instance visible to threads
     * that read it outside the synchronized block.
     */
    private static volatile WebCacheInterceptor INSTANCE;
    private WebRequestInterceptor interceptor;

    public static WebCacheInterceptor getInstance() {
        if (INSTANCE == null) {
            synchronized (WebCacheInterceptor.class) {
                if (INSTANCE == null) {
                    INSTANCE = new WebCacheInterceptor();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Must run before any other call has an effect; the context is passed on to the
     * implementation, which hands it to its asset and dynamic loaders.
     */
    public void init(Context context) {
        interceptor = new WebCacheInterceptorImpl(context);
    }

    /**
     * 资源缓存方法
     *
     * @param request the source of the resource
     * @return WebResourceResponse
     */
    @Override
    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        // Null means no local response was produced. It is the same value the delegate returns for
        // URLs it declines.
        if (interceptor == null) {
            return null;
        }
        return interceptor.interceptRequest(request);
    }

    @Override
    public WebResourceResponse interceptRequest(String url) {
        if (interceptor == null) {
            return null;
        }
        return interceptor.interceptRequest(url);
    }

    @Override
    public void loadUrl(WebView webView, String url) {
        if (interceptor == null) {
            return;
        }
        interceptor.loadUrl(webView, url);
    }

    @Override
    public void loadUrl(String referer, String userAgent) {
        if (interceptor == null) {
            return;
        }
        interceptor.loadUrl(referer, userAgent);
    }

    @Override
    public void loadUrl(String origin, Map<String, String> header, String userAgent) {
        if (interceptor == null) {
            return;
        }
        interceptor.loadUrl(origin, header, userAgent);
    }

    @Override
    public void loadUrl(WebView webView, String url, Map<String, String> map) {
        if (interceptor == null) {
            return;
        }
        interceptor.loadUrl(webView, url, map);
    }

    @Override
    public void clearCache() {
        if (interceptor == null) {
            return;
        }
        interceptor.clearCache();
    }
}
