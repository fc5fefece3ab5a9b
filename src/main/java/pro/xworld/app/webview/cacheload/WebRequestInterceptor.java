/*
 * Contract shared by the public singleton and its implementation: two ways to intercept a resource
 * request, four loadUrl variants that load a page or record request context, and a cache reset.
 */
package pro.xworld.app.webview.cacheload;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.Map;

interface WebRequestInterceptor {

    WebResourceResponse interceptRequest(WebResourceRequest request);

    WebResourceResponse interceptRequest(String url);

    void loadUrl(WebView webView, String url);

    void loadUrl(String referer, String userAgent);

    void loadUrl(String referer, Map<String, String> header, String userAgent);

    void loadUrl(WebView webView, String url, Map<String, String> header);

    void clearCache();

}
