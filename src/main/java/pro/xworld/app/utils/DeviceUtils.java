/*
 * Probes the device environment: navigation bar, emulator signs, root binaries and VPN use. The
 * navigation-bar pair matches the one in DensityUtil, and AndroidBug5497Workaround calls
 * isNavigationBarShowing below API 31. checkEmulator checks build properties first, then the
 * telephony operator name, then whether anything handles a dial intent. It returns a short reason
 * for the first hit, or "" when none match. The VPN helpers each take a different view: a legacy
 * network type, interface names, and transport capabilities of the active network. Methods that
 * need a context take it from WorldApplication.Companion.getInstance().
 */
package pro.xworld.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

import pro.xworld.app.WorldApplication;

public class DeviceUtils {

    public static boolean hasNavigationBar(Activity activity) {
        boolean result = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            result = realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(activity).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            if (menu || back) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    private static final String XIAOMI = "xiaomi";
    private static final String VIVO = "vivo";

    public static boolean isNavigationBarShowing(Activity activity) {
        boolean show = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            String brand = android.os.Build.MANUFACTURER != null ? android.os.Build.MANUFACTURER : "";
            if (XIAOMI.equalsIgnoreCase(brand)
                    && Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0) { //小米
                show = false;
            } else if (VIVO.equalsIgnoreCase(brand)
                    && Settings.Secure.getInt(activity.getContentResolver(), "navigation_gesture_on", 0) != 0) { //vivo
                show = true;
            } else { //其它
                show = hasNavigationBar(activity);
            }
        } else {
            show = hasNavigationBar(activity);
        }
        return show;
    }

    /**
     * Checks run in order and the first match returns, so the reason string names only one cause;
     * the generic prefix tests are case-sensitive, while the vbox and test-keys tests lowercase
     * the fingerprint first.
     */
    public static String checkEmulator() {

        if (Build.FINGERPRINT.startsWith("generic")) {
            return "CHECK_BUILD: fingerprint startsWith 'generic'";
        }

        if (Build.FINGERPRINT.toLowerCase().contains("vbox")) {
            return "CHECK_BUILD: fingerprint contains 'vbox'";
        }

        if (Build.FINGERPRINT.toLowerCase().contains("test-keys")) {
            return "CHECK_BUILD: fingerprint contains 'test-keys'";
        }

        if (Build.MODEL.contains("google_sdk")) {
            return "CHECK_BUILD: model contains 'google_sdk'";
        }

        if (Build.MODEL.contains("Emulator")) {
            return "CHECK_BUILD: model contains 'Emulator'";
        }

        if (Build.MODEL.contains("Android SDK built for x86")) {
            return "CHECK_BUILD: model contains 'Android SDK built for x86'";
        }

        if (Build.MANUFACTURER.contains("Genymotion")) {
            return "CHECK_BUILD: manufacturer contains 'Genymotion'";
        }

        if (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) {
            return "CHECK_BUILD: brand and device all startsWith 'generic'";
        }

        if ("google_sdk".equals(Build.PRODUCT)) {
            return "CHECK_BUILD: product equals 'google_sdk'";
        }

        // Uses the application instance, so this method needs no caller-supplied context.
        Context context = WorldApplication.Companion.getInstance();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = "";
        if (tm != null) {
            operatorName = tm.getNetworkOperatorName();
        }
        // A null operator name or a missing TelephonyManager both become "", which never equals
        // "android".
        if (operatorName == null) {
            operatorName = "";
        }
        if (operatorName.equalsIgnoreCase("android")) {
            return "CHECK_IMEI: operator_name equals 'android'";
        }

        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction(Intent.ACTION_DIAL);
        // A device with no activity able to handle a tel: dial intent is reported.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return "CHECK_DIAL: dial is null";
        }

        // An empty string means no check matched.
        return "";
    }

    public static boolean isDeviceRooted() {
        String[] paths = new String[]{
                "/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/system/bin/failsafe/",
                "/data/local/xbin/", "/data/local/bin/", "/data/local/", "/system/sbin/", "/usr/bin/",
                "/vendor/bin/"
        };

        for (String path : paths) {
            // Returns true on the first su file found in any listed directory; only existence is
            // tested.
            if (new File(path + "su").exists()) {
                return true;
            }
        }

        return false;
    }

    public static boolean isVpnTypeConnected() {
        ConnectivityManager cm = (ConnectivityManager) WorldApplication.Companion.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Queries the legacy VPN network type; null info counts as not connected.
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_VPN);
        boolean isDeviceInVPN = networkInfo != null && networkInfo.isConnected();
        Log.d("Device", "isVpnTypeConnected --> " + isDeviceInVPN);
        return isDeviceInVPN;
    }

    /**
     * @return "" | "tun0" | "ppp0" | "tun0/ppp0"
     */
    public static String getVpnInterfaceName() {
        String tun0Name = "";
        String ppp0Name = "";
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            // Each interface name is compared separately, so tun0 and ppp0 are recorded
            // independently; an enumeration error leaves whatever was found so far.
            for (NetworkInterface networkInterface : Collections.list(networkInterfaces)) {
                if (networkInterface.getName().equals("tun0")) {
                    tun0Name = networkInterface.getName();
                    Log.d("Device", "getVpnInterfaceName --> " + networkInterface.getName());
                }

                if (networkInterface.getName().equals("ppp0")) {
                    ppp0Name = networkInterface.getName();
                    Log.d("Device", "getVpnInterfaceName --> " + networkInterface.getName());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With one side empty, concatenation yields the other or "": only tun0 gives "tun0", and
        // both give "tun0/ppp0".
        if (TextUtils.isEmpty(tun0Name) || TextUtils.isEmpty(ppp0Name)) {
            return tun0Name + ppp0Name;
        }

        return tun0Name + "/" + ppp0Name;
    }

    public static boolean hasVpnTransport() {
        // getActiveNetwork needs API 23, so older devices report false.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        Context context = WorldApplication.Companion.getInstance();

        boolean isVPN = false;

        // With no active network the capabilities are null, and the resulting exception is caught,
        // leaving false.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network activeNetwork = cm.getActiveNetwork();
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
            Log.d("Device", "hasVpnTransport networkCapabilities -> " + networkCapabilities.toString());
            // True only when the active network's transports include VPN.
            isVPN =  networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isVPN;
    }
}
