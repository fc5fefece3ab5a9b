/*
 * Keeps one WebViewPrepare per key, where the key is the page URL with its query parameters
 * stripped, and exposes its state to the request-intercepting code. A caller first registers a
 * page with asyncPrepareHtml. An intercepting thread then reads getPrepareDone and getLock, waits
 * on the lock if needed, and claims the stream once with useHtmlInputStream. removePrepareHtml
 * discards an entry and closes its stream.
 */
package pro.xworld.app.webview.prepare;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import pro.xworld.app.utils.URLUtils;

public class WebViewPrepareManager {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile WebViewPrepareManager sInstance;
    private static final Object lock = new Object();
    private Map<String, WebViewPrepare> prepareMap = new HashMap<>();


    private WebViewPrepareManager() {}

    public static WebViewPrepareManager getInstance() {
        if (sInstance == null) {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new WebViewPrepareManager();
                }
            }
        }
        return sInstance;
    }

    public void asyncPrepareHtml(Context context, String htmlUrl, boolean allowReqNetwork) {
        if (htmlUrl == null || htmlUrl.length() == 0) {
            Log.e("WebViewPrepareManager", "asyncPrepareHtml, htmlUrl is empty.");
            return;
        }

        // Because the key drops parameters, 'page.html?a=1' and 'page.html?a=2' share one entry,
        // and the second registration is ignored while the first is held.
        final String htmlKey = URLUtils.urlWithoutParams(htmlUrl);
        if (prepareMap.containsKey(htmlKey)) {
            Log.e("WebViewPrepareManager", "asyncPrepareHtml, already prepare");
            return;
        }
        WebViewPrepare item = new WebViewPrepare(context, htmlUrl);
        prepareMap.put(htmlKey, item);

        item.asyncPreparseHtml(allowReqNetwork);
        Log.d("WebViewPrepareManager", "asyncPrepareHtml, count: " + prepareMap.size());
    }

    public void removePrepareHtml(String htmlUrl) {
        if (htmlUrl == null || htmlUrl.length() == 0) {
            return;
        }

        final String htmlKey = URLUtils.urlWithoutParams(htmlUrl);
        WebViewPrepare item = prepareMap.get(htmlKey);
        if (item != null) {
            item.close();
        }
        prepareMap.remove(htmlKey);
        Log.d("WebViewPrepareManager", "removePrepareHtml, count: " + prepareMap.size());
    }

    /**
     * Null means there is no entry for the key, as for an empty URL or after the stream was
     * claimed or removed. Callers treat null differently from false, which means a read is still
     * running.
     */
    public Boolean getPrepareDone(String htmlUrl) {
        if (htmlUrl == null || htmlUrl.length() == 0) {
            return null;
        }

        Boolean ret;
        final String htmlKey = URLUtils.urlWithoutParams(htmlUrl);
        WebViewPrepare item = prepareMap.get(htmlKey);
        if (item != null) {
            ret = item.getPrepareDone();
        } else {
            ret = null;
        }
        return ret;
    }

    /**
     * Hands the stream over once. The entry is removed so later lookups miss it, and ownership of
     * a non-null stream passes to the caller.
     */
    public InputStream useHtmlInputStream(String htmlUrl) {
        if (htmlUrl == null || htmlUrl.length() == 0) {
            return null;
        }

        InputStream ret;
        final String htmlKey = URLUtils.urlWithoutParams(htmlUrl);
        WebViewPrepare item = prepareMap.get(htmlKey);
        if (item != null) {
            InputStream stream = item.getHtmlInputStream();
            ret = stream;
            prepareMap.remove(htmlKey);
            // When there is no stream yet, the item is closed so that a read finishing later
            // closes its own stream instead of leaving it unclaimed.
            if (stream == null) {
                item.close();
            }
        } else {
            ret = null;
        }
        return ret;
    }

    public Object getLock(String htmlUrl) {
        if (htmlUrl == null || htmlUrl.length() == 0) {
            return null;
        }

        Object ret;
        final String htmlKey = URLUtils.urlWithoutParams(htmlUrl);
        WebViewPrepare item = prepareMap.get(htmlKey);
        if (item != null) {
            ret = item.getLock();
        } else {
            ret = null;
        }
        return ret;
    }
}
