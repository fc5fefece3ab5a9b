/*
 * Builds one plain-text send intent; the public methods differ only in the target package, and
 * shareToOther goes straight to the chooser.
 */
package pro.xworld.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Shares a text and link through the chosen app; when that app is not installed, the system
 * chooser opens instead.
 */
public class ShareUtils {
    private static final String PACKAGE_FACEBOOK = "com.facebook.katana";
    private static final String PACKAGE_MESSENGER = "com.facebook.orca";
    private static final String PACKAGE_ZALO = "com.zing.zalo";

    public static void shareToFacebook(Activity activity, String text, String url) {
        share(activity, PACKAGE_FACEBOOK, text, url);
    }

    public static void shareToMessenger(Activity activity, String text, String url) {
        share(activity, PACKAGE_MESSENGER, text, url);
    }

    public static void shareToZalo(Activity activity, String text, String url) {
        share(activity, PACKAGE_ZALO, text, url);
    }

    public static void shareToOther(Activity activity, String text, String url) {
        share(activity, null, text, url);
    }

    private static void share(Activity activity, String pkg, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Without text only the url is sent; otherwise they are joined by a space, so text "Hi"
        // and url "u" give "Hi u".
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(text) ? url : text + " " + url);
        if (pkg != null) {
            intent.setPackage(pkg);
            // Restricting to one package leaves no handler when that app is missing, which Intents
            // reports as false.
            if (Intents.startActivity(activity, intent)) {
                return;
            }
            // The package is cleared so the chooser lists every app that can send text.
            intent.setPackage(null);
        }
        Intents.startActivity(activity, Intent.createChooser(intent, null));
    }
}
