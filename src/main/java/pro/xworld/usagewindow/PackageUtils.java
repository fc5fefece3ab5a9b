/*
 * Helpers for packages on the device: checking the floating-window permission through
 * PermissionWindowHelper, checking whether a package is installed, and starting a package through
 * its launch intent.
 */
package pro.xworld.usagewindow;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import pro.xworld.app.utils.PermissionWindowHelper;

public class PackageUtils {

    public static boolean checkFloatPermission(Context context) {
        return PermissionWindowHelper.checkPermission(context);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // NameNotFoundException means the package is not installed, and the null packageInfo
            // then yields false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return packageInfo != null;
    }

    public static boolean launchPackage(Context context, String packageName) {
        try {
            // The intent is null when the package is missing or has no launcher activity; any
            // exception from startActivity also gives false.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }
}
