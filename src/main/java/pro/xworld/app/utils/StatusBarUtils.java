/*
 * Changes the status bar on an activity window: its icon colour, or a transparent bar with the
 * content drawn beneath it.
 */
package pro.xworld.app.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowInsetsControllerCompat;

public class StatusBarUtils {

    /** Light mode: a light status bar with dark icons. */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        Window window = activity.getWindow();
        // WindowInsetsControllerCompat picks the API that fits the device's Android version.
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(light);
    }

    /** Draws the content under a transparent status bar. */
    public static void transparentStatusBar(Window window) {
        // The translucent flag would paint its own scrim over the bar, so it is cleared before the
        // colour is set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect with this flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
