package pro.xworld.app.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Draw-over-other-apps (overlay) permission, which the usage window's floating views need.
 */
public class PermissionWindowHelper {

    public static boolean checkPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
