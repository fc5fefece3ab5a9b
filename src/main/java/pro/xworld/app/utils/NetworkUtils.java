/*
 * Reads the active network and the Wi-Fi connection from system services, giving fixed defaults
 * when a service or connection is missing.
 */
package pro.xworld.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context counts as offline; the other methods need a non-null context.
        NetworkInfo info = context == null ? null : getActiveNetworkInfo(context);
        // A network can be active yet not connected, for example while connecting, so both checks
        // are needed.
        return info != null && info.isConnected();
    }

    /** ConnectivityManager.TYPE_* of the active network, -1 when there is none. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info == null ? -1 : info.getType();
    }

    public static String getBssid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        // An empty string when the Wi-Fi service or its connection info is missing.
        return wifiInfo == null ? "" : wifiInfo.getBSSID();
    }
}
