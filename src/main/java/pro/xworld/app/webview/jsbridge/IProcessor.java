/*
 * Turns a raw bridge message from a page into a JSRequestData, throwing JSBridgeParseException
 * when it cannot.
 */
package pro.xworld.app.webview.jsbridge;

import android.app.Activity;
import android.webkit.WebView;

public interface IProcessor {


	JSRequestData parse(Activity activity, WebView webView, String url, String message) throws JSBridgeParseException;
}
