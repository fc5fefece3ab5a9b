/*
 * Static helpers for the web cache: a connectivity check, flattening multi-value headers, and
 * reducing a URL to its origin.
 */
package pro.xworld.app.webview.cacheload.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络工具类
 */
public class NetUtils {

    /**
     * 当前是否没有可用网络
     */
    public static boolean isDisconnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the device counts as offline.
        if (manager == null) {
            return true;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /**
     * 多值头转为单值头，取第一个值
     */
    public static Map<String, String> multimapToSingle(Map<String, List<String>> multimap) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : multimap.entrySet()) {
            List<String> values = entry.getValue();
            // Keys are copied unchanged; a key whose list is null or empty maps to an empty
            // string.
            map.put(entry.getKey(), values == null || values.isEmpty() ? "" : values.get(0));
        }
        return map;
    }

    /**
     * 取url的源: scheme://host[:port]
     */
    public static String getOriginUrl(String referer) {
        try {
            URL url = new URL(referer);
            int port = url.getPort();
            return url.getProtocol() + "://" + url.getHost() + (port == -1 ? "" : ":" + port);
        } catch (MalformedURLException e) {
            // Unparseable input comes back unchanged rather than as an error.
            return referer;
        }
    }
}
