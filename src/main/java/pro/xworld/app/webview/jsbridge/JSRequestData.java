/*
 * Immutable carrier for one parsed bridge call: the calling activity, WebView, page URL, method
 * name and JSON params. It also holds a JsCall built from the same WebView and URL, so a handler
 * can reply to the page.
 */
package pro.xworld.app.webview.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.JsonObject;

public class JSRequestData {

    private final Activity activity;
    private final WebView webView;
    private final String url;
    private final String methodName;
    private final JsonObject params;
    private final JsCall jsCall;

    public JSRequestData(Activity activity, WebView webView, String url, String methodName, String callback,
                         JsonObject params) {
        this.activity = activity;
        this.webView = webView;
        this.url = url;
        this.methodName = methodName;
        this.params = params;
        // The callback name is kept only inside JsCall. A null callback still creates a JsCall,
        // whose callback() then logs and returns.
        this.jsCall = new JsCall(webView, url, callback);
    }

    public Activity getActivity() {
        return activity;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getUrl() {
        return url;
    }

    public String getMethodName() {
        return methodName;
    }

    public JsonObject getParams() {
        return params;
    }

    public JsCall getJsCall() {
        return jsCall;
    }

    @Override
    public String toString() {
        // Embeds the activity's and WebView's own toString output; JSBridge logs this for every
        // parsed message.
        return "JSRequestData{" +
                "activity=" + activity +
                ", webView=" + webView +
                ", url='" + url + '\'' +
                ", methodName='" + methodName + '\'' +
                ", params=" + params +
                ", jsCall=" + jsCall +
                '}';
    }
}
