/*
 * Builds a WebResourceResponse for a WebView request from locally held content. The main page,
 * found by comparing the request URL with htmlUrl, comes from a background preparation in
 * WebViewPrepareManager when one is registered, after waiting on its lock for it to finish.
 * Without a preparation, the main page is read through OfflineManager from cache or network; other
 * URLs are looked up only in the offline cache. Headers come from cached headers or from a proxied
 * network stream, and the mime type from the URL extension, then Content-Type, then a text/html
 * default for the main page. A null result means no local content was found.
 */
package pro.xworld.app.webview.offline.tools;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.xworld.app.utils.URLUtils;
import pro.xworld.app.webview.offline.OfflineManager;
import pro.xworld.app.webview.offline.OfflineResourceStreamFetcher;
import pro.xworld.app.webview.prepare.WebViewPrepareManager;

public class AppWebViewCache {
    private static final String TAG = "AppWebViewCache";

    /**
     * Takes the URL and the request headers from the WebResourceRequest, so the headers can be
     * forwarded if the main page is fetched from the network.
     */
    public static WebResourceResponse interceptRequest(
            WebView webView,
            final WebResourceRequest request,
            final String htmlUrl,
            boolean allowReqNetwork,
            boolean ignoreHtmlPath) {
        Context context = webView.getContext();
        final String url = request.getUrl().toString();
        return interceptRequest(context, url, htmlUrl, request.getRequestHeaders(), allowReqNetwork, ignoreHtmlPath);
    }

    /**
     * Variant for callers that hold only a URL string; an empty header map is passed on.
     */
    public static WebResourceResponse interceptRequest(
            WebView webView,
            final String url,
            final String htmlUrl,
            boolean allowReqNetwork,
            boolean ignoreHtmlPath) {
        Context context = webView.getContext();
        return interceptRequest(context, url, htmlUrl, new HashMap<>(), allowReqNetwork, ignoreHtmlPath);
    }

    private static WebResourceResponse interceptRequest(
            Context context,
            final String url,
            final String htmlUrl,
            Map<String, String> reqHeaders,
            boolean allowReqNetwork,
            boolean ignoreHtmlPath) {
        Log.d(TAG, "interceptRequest, htmlUrl: " + htmlUrl
                + ", url: " + url + ", ignoreHtmlPath: " + ignoreHtmlPath);

        // get InputStream
        InputStream finalInputStream;
        String finalUrl = htmlUrl;
        // With ignoreHtmlPath, the stream and cache lookups key on the scheme plus host of htmlUrl
        // instead of the full page URL, while the prepare-state checks below still use htmlUrl
        // itself.
        if (ignoreHtmlPath) {
            finalUrl = URLUtils.getHostWithScheme(htmlUrl);
        }
        if (URLUtils.equals(url, htmlUrl)) {
            // request MainPage
            Boolean prepared = WebViewPrepareManager.getInstance().getPrepareDone(htmlUrl);
            Object lock = WebViewPrepareManager.getInstance().getLock(htmlUrl);
            // Both values are non-null only while WebViewPrepareManager holds an entry for this
            // page. Without an entry, the page is read directly when network use is allowed, and
            // otherwise nothing is returned.
            if (prepared != null && lock != null) {
                long begin = System.currentTimeMillis();
                synchronized (lock) {
                    // The done flag is read again inside the lock because the preparing thread
                    // sets it and calls notifyAll under the same lock, so a finish that lands
                    // between the earlier check and the wait is not missed. The wait ends on that
                    // notify or after 3000 ms. An interrupt is only printed, and the code goes on
                    // either way.
                    if (Boolean.FALSE.equals(WebViewPrepareManager.getInstance().getPrepareDone(htmlUrl))) {
                        Log.d(TAG, "OfflineResource not prepared, wait 3000ms.");
                        try {
                            lock.wait(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Claiming the stream removes the entry, so a later main-page request with the
                // same key no longer finds a prepared stream. A null stream here, as when the wait
                // timed out before the read finished, makes the method return null.
                finalInputStream = WebViewPrepareManager.getInstance().useHtmlInputStream(finalUrl);
                Log.d(TAG, "OfflineResource get prepared InputStream: " + (finalInputStream != null)
                        + ", used: " + (System.currentTimeMillis() - begin) + "ms");
            } else if (allowReqNetwork) {
                finalInputStream = OfflineManager.getInstance(context).readHtmlInputStreamFromCacheOrNetwork(
                        finalUrl, reqHeaders, allowReqNetwork);
            } else {
                finalInputStream = null;
            }

        } else {
            OfflineManager offlineManager = OfflineManager.getInstance(context);
            finalInputStream = offlineManager.getResourceInputStreamFromCache(finalUrl, url);
        }

        if (finalInputStream == null) {
            return null;
        }


        Map<String, String> responseHeaders = new HashMap<>();
        OfflineManager offlineManager = OfflineManager.getInstance(context);
        Map<String, List<String>> cacheHeaders = offlineManager.findCacheHeaders(url);
        // Cached headers for the request URL take priority. Headers of a live network response are
        // used only when none are cached and the stream came from the proxied fetch.
        if (cacheHeaders == null && finalInputStream instanceof OfflineResourceStreamFetcher.OkHttpProxyStream) {
            // from network
            OfflineResourceStreamFetcher.OkHttpProxyStream stream =
                    (OfflineResourceStreamFetcher.OkHttpProxyStream) finalInputStream;
            cacheHeaders = stream.getResponseHeaders();
        }
        if (cacheHeaders != null) {
            for (Map.Entry<String, List<String>> entry : cacheHeaders.entrySet()) {
                String key = entry.getKey();
                List<String> value = entry.getValue();
                if (value == null) {
                    continue;
                }
                // Only the first value of each header is kept, because the response takes a
                // single-valued map. A null list is skipped, and an empty list gives an empty
                // value.
                responseHeaders.put(key, value.size() > 0 ? value.get(0) : "");
            }
        }

        // get mimetype
        String mimetype = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (TextUtils.isEmpty(mimetype)) {
            for (Map.Entry<String, String> entry : responseHeaders.entrySet()) {
                if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                    mimetype = entry.getValue();
                    // Example: 'text/html; charset=utf-8' becomes 'text/html'. If the part before
                    // ';' itself contains 'charset', as in 'charset=utf-8; text/html', no mime
                    // type is taken from the header.
                    if (mimetype != null && mimetype.contains(";")) {
                        mimetype = mimetype.substring(0, mimetype.indexOf(";"));
                        if (mimetype.contains("charset")) {
                            // the part before ';' is not a usable mime type
                            mimetype = null;
                        }
                    }
                    break;
                }
            }
        }
        // The text/html default applies only to the main page; any other resource with neither an
        // extension type nor a header type keeps a null mime type.
        if (TextUtils.isEmpty(mimetype)) {
            if (URLUtils.equals(url, htmlUrl)) {
                mimetype = "text/html";
            }
        }

        // make response
        WebResourceResponse response;
        // On API 21 and later, the response carries status 200 with reason 'ok' and the collected
        // headers. The older constructor takes only the mime type, the encoding and the stream, so
        // headers are dropped there. The encoding is given as utf-8 in both branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d(TAG, "WebResourceResponse, mimetype: " + mimetype + ", responseHeaders: " + responseHeaders);
            response = new WebResourceResponse(
                    mimetype,
                    "utf-8",
                    200,
                    "ok",
                    responseHeaders,
                    finalInputStream);
        } else {
            response = new WebResourceResponse(
                    mimetype,
                    "utf-8",
                    finalInputStream);
        }
        return response;
    }
}
