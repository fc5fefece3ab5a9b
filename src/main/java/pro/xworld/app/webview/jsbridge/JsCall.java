/*
 * Delivers a JSResponseData to a page by running a JavaScript function the page named. The WebView
 * is held weakly, so a pending reply does not keep the view alive. The script runs only if the
 * WebView still shows the same host and path the request came from.
 */
package pro.xworld.app.webview.jsbridge;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class JsCall implements IJsCall {

    private final WeakReference<WebView> webViewReference;
    private final String url;
    private final String callback;

    public JsCall(WebView webView, String url, String callback) {
        this.webViewReference = new WeakReference<>(webView);
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void destroy() {
        webViewReference.clear();
    }

    @Override
    public void callback(JSResponseData responseData) {
        // Without a callback name there is no function to call, so the result is dropped with an
        // error log.
        if (TextUtils.isEmpty(callback)) {
            Log.e("JsCall", "callback is empty.");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // 标记返回状态
        jsonObject.addProperty("ret", responseData.getRet());
        jsonObject.addProperty("msg", responseData.getMsg());
        jsonObject.add("params", responseData.getParams());
        String json = jsonObject.toString();
        // Wrapping the JSON text as a JsonPrimitive turns it into a quoted, escaped string
        // literal, so the callback receives a string to parse rather than an object. Example:
        // callback cb with ret 0 gives javascript:cb("{\"ret\":0,\"msg\":\"\",\"params\":null}").
        String jsArgument = new JsonPrimitive(json).toString();
        String jsMethod = String.format(Locale.ENGLISH, "javascript:%s(%s)", callback, jsArgument);

        // 检查webview依然存在
        WebView webView = webViewReference.get();
        if (webView == null) {
            Log.e("JsCall", "webView is null.");
            return;
        }
        // 检查url是否地址是否一致
        String currentUrl = webView.getUrl();
        // The comparison happens at reply time, so a reply meant for a page that has since
        // navigated to another host or path is dropped.
        if (isUrlChanged(url, currentUrl)) {
            Log.e("JsCall", String.format("ur changed, url: %s , current: %s", url, currentUrl));
            return;
        }
        webView.loadUrl(jsMethod);
        JSHookAop.loadUrl(webView, jsMethod);
    }

    private static boolean isUrlChanged(String oldUrl, String newUrl) {
        URL url1 = null;
        URL url2 = null;
        try {
            url1 = new URL(oldUrl);
        } catch (MalformedURLException ignore) {
        }
        try {
            url2 = new URL(newUrl);
        } catch (MalformedURLException ignore) {
        }
        if (url1 == null || url2 == null) {
            return true;
        }
        if (!TextUtils.equals(url1.getHost(), url2.getHost())) {
            return true;
        }
        if (!TextUtils.equals(url1.getPath(), url2.getPath())) {
            return true;
        }

        return false;
    }
}
