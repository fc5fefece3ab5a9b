/*
 * A minimal contract for a web view that loads URLs and runs script with arguments.
 */
package pro.xworld.app.webview;

public interface IAppWebView {
    void loadUrl(String url);

    void excuteJavascript(String js, Object... params);
}
