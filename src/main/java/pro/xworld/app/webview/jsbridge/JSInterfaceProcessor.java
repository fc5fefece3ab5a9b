/*
 * Parses a bridge message as a JSON object with Gson and wraps its fields in a JSRequestData.
 */
package pro.xworld.app.webview.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JSInterfaceProcessor implements IProcessor {

    @Override
    public JSRequestData parse(Activity activity, WebView webView, String url, String message) throws
            JSBridgeParseException {
        try {
            JsonObject jsonObject = new JsonParser().parse(message).getAsJsonObject();
            // Expected shape: {"method":"name","params":{},"callback":"cb"}. method and params are
            // required; callback is optional.
            String methodName = jsonObject.get("method").getAsString();
            JsonObject params = jsonObject.get("params").getAsJsonObject();
            String callback = null;
            if (jsonObject.has("callback")) {
                callback = jsonObject.get("callback").getAsString();
            }

            JSRequestData jsRequestData = new JSRequestData(activity, webView, url, methodName, callback, params);
            return jsRequestData;

        } catch (Exception e) {
            // Every failure here, such as malformed JSON, a missing or non-string method, or
            // missing or non-object params, becomes one JSBridgeParseException, and the cause is
            // discarded.
            throw new JSBridgeParseException();
        }
    }
}
