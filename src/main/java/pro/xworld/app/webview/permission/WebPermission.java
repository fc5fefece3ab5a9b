/*
 * Holds long permission-level constants and two permission checks. Both checks return true for any
 * arguments, so neither one reads the constants.
 */
package pro.xworld.app.webview.permission;

public final class WebPermission {
    public static final long NONE = 0x00000000;
    public static final long PART = 0x00000001;
    public static final long DPLINK = 0x00000002;
    public static final long FULL = 0x000000FF;

    public static boolean hasFullPermission(long level) {
        return true;
    }

    public static boolean hasPermission(long level, long hasLevel) {
       return true;
    }

}
