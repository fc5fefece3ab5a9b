/*
 * Each public check matches fixed lowercase names against the device's maker string, ignoring
 * case; only isHuawei accepts two names.
 */
package pro.xworld.app.utils;

import android.os.Build;

/** Tells the phone maker's system apart by Build.MANUFACTURER. */
public class RomUtils {

    private static boolean is(String manufacturer) {
        // Called on the constant, so a null Build.MANUFACTURER gives false instead of throwing.
        return manufacturer.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        // Honor devices count as Huawei here.
        return is("huawei") || is("honor");
    }

    public static boolean isXiaomi() {
        return is("xiaomi");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }

    public static boolean isZte() {
        return is("zte");
    }

    public static boolean isOneplus() {
        return is("oneplus");
    }

    public static boolean isNubia() {
        return is("nubia");
    }

    public static boolean isSony() {
        return is("sony");
    }

    public static boolean isSamsung() {
        return is("samsung");
    }
}
