/*
 * Stores the AppsFlyer deferred deep link string in preferences under a fixed key. The getter
 * defaults to null, which AFDeferredDeepLink treats as not yet received. An instance holds a weak
 * reference to an activity, and destory clears it.
 */
package pro.xworld.app.deeplink;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import pro.xworld.app.utils.PreferenceUtils;

public class DeferredDeepLink {
    /**
     * A weak reference, so this object does not keep the activity alive.
     */
    private final WeakReference<FragmentActivity> activityReference;

    public static final String KEY_APPSFLYER_DEF_DEEPLINK = "key.appsflyer_def_deeplink";

    public DeferredDeepLink(FragmentActivity activity) {
        activityReference = new WeakReference<>(activity);
    }

    public static void setAppsFlyerDefDeepLink(Context context, String value) {
        PreferenceUtils.putString(context, KEY_APPSFLYER_DEF_DEEPLINK, value);
    }

    public static String getAppsFlyerDefDeepLink(Context context) {
        return PreferenceUtils.getString(context, KEY_APPSFLYER_DEF_DEEPLINK, null);
    }

    public void fetchDeepLink() {
    }

    public void destory() {
        activityReference.clear();
    }
}
