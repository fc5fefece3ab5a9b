/*
 * Package-private contract for returning a result to the page and releasing the WebView handle.
 */
package pro.xworld.app.webview.jsbridge;

interface IJsCall {

    void destroy();

    void callback(JSResponseData responseData);

}
