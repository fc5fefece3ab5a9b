/*
 * Holds density conversions and screen-geometry checks. dp2px and px2dp scale by display density
 * and round the result. getScreenSize prefers the real display size, which includes system bars,
 * on API 17 and later. hasNavigationBar compares real height with usable height, and
 * isNavigationBarShowing puts two manufacturer settings checks in front of that test.
 * getScreenHeightWithoutNavigationbar subtracts the system navigation_bar_height dimension when
 * the bar shows. isDisplayCutout inspects a framework config string.
 */
package pro.xworld.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class DensityUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 100 px at density 2.75 gives 36.36 + 0.5 = 36.86, so 36.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int[] getScreenSize(Context context) {
        int widthPixel;
        int heightPixel;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        widthPixel = displayMetrics.widthPixels;
        heightPixel = displayMetrics.heightPixels;
        // On API 17 and later the metrics size is replaced by the real size, which includes system
        // decoration such as bars.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display realDisplay = windowManager.getDefaultDisplay();
            Point realSize = new Point();
            realDisplay.getRealSize(realSize);
            widthPixel = realSize.x;
            heightPixel = realSize.y;
        }
        return new int[]{widthPixel, heightPixel};
    }

    /**
     * 判断是否存在NavigationBar
     */
    public static boolean hasNavigationBar(Activity activity) {
        boolean result = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            // Only heights are compared, so decoration that only narrows the width, such as a side
            // bar, is not detected.
            result = realSize.y != size.y;
        } else {
            // Before API 17 a bar is assumed only when the device has neither a permanent menu key
            // nor a back key.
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
            // The manufacturer match ignores case; when the global setting force_fsg_nav_bar is
            // non-zero the bar is reported hidden without measuring.
            if (XIAOMI.equalsIgnoreCase(brand)
                    && Settings.Global.getInt(activity.getContentResolver(), "force_fsg_nav_bar", 0) != 0) { //小米
                show = false;
            } else if (VIVO.equalsIgnoreCase(brand)
                    && Settings.Secure.getInt(activity.getContentResolver(), "navigation_gesture_on", 0) != 0) { //vivo
                // For the second brand constant, a non-zero secure setting navigation_gesture_on
                // reports the bar as shown without measuring.
                show = true;
            } else { //其它
                show = hasNavigationBar(activity);
            }
        } else {
            show = hasNavigationBar(activity);
        }
        return show;
    }

    public static int getScreenHeightWithoutNavigationbar(Activity activity) {
        int[] screenSize = getScreenSize(activity);
        int statusBarHeight = 0;
        if (isNavigationBarShowing(activity)) {
            int statusBarHeightId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightId);
        }
        // Real height 2400 with a showing bar of 126 px gives 2274.
        return screenSize[1] - statusBarHeight;
    }

    public static boolean isDisplayCutout(Context context) {
        boolean hasDisplayCutout = false;
        try {
            String configName = "config_mainBuiltInDisplayCutout";
            Resources resources = context.getResources();
            // getIdentifier returns 0 when the resource isn't defined, so value stays null and the
            // result is false; any exception also gives false, and only a non-empty string counts
            // as a cutout.
            int resourceId = resources.getIdentifier(configName, "string", "android");
            String value = null;
            if (resourceId > 0) {
                value = resources.getString(resourceId);
            }
            if (value != null) {
                if (!TextUtils.isEmpty(value)) {
                    hasDisplayCutout = true;
                }
            }
        } catch (Exception e) {
        }
        return hasDisplayCutout;
    }
}
