/*
 * Saves deep link reports in preferences, one per source, under a key made from a prefix and the
 * source enum name. It keeps a separate reported flag for each source and a count of saved events.
 * The count is used only to return early from getDeferDeeplinkEvents; the events themselves are
 * found by scanning every preference key for the prefix.
 */
package pro.xworld.app.deeplink;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pro.xworld.app.bean.ReportDeeplink;
import pro.xworld.app.utils.PreferenceUtils;

public class DeferredDeepLinkUtils {
    private static final String KEY_DEFER_DEEPLINK_PREF = "key.defer_deeplink_event";
    private static final String KEY_DEFER_DEEPLINK_COUNT = "key.defer_deeplink_count";
    private static final String KEY_DEFER_DEEPLINK_REPORTED_PREF = "key.defer_deeplink_reported";

    public static void saveDeferDeeplinkEvent(Context context, ReportDeeplink report) {
        String key = KEY_DEFER_DEEPLINK_PREF + report.source.name();
        // The count grows only when the key is new, so saving the same source again overwrites its
        // report without counting it twice.
        if (!PreferenceUtils.contains(context, key)) {
            int count = PreferenceUtils.getInt(context, KEY_DEFER_DEEPLINK_COUNT, 0);
            PreferenceUtils.putInt(context, KEY_DEFER_DEEPLINK_COUNT, count + 1);
        }
        PreferenceUtils.setObject(context, key, report);
    }

    public static void removeDeferDeeplinkEvent(Context context, ReportDeeplink report) {
        PreferenceUtils.remove(context, KEY_DEFER_DEEPLINK_PREF + report.source.name());
        // The count is decremented whether or not the key existed; Math.max keeps it at zero or
        // above, so a count of 0 stays 0.
        int count = PreferenceUtils.getInt(context, KEY_DEFER_DEEPLINK_COUNT, 0);
        PreferenceUtils.putInt(context, KEY_DEFER_DEEPLINK_COUNT, Math.max(count - 1, 0));
    }

    public static void setDeferDeeplinkEventReported(Context context, ReportDeeplink report, boolean reported) {
        PreferenceUtils.putBoolean(context, KEY_DEFER_DEEPLINK_REPORTED_PREF + report.source.name(), reported);
    }

    public static boolean isDeferDeeplinkEventReported(Context context, ReportDeeplink report) {
        return PreferenceUtils.getBoolean(context, KEY_DEFER_DEEPLINK_REPORTED_PREF + report.source.name(), false);
    }

    public static List<ReportDeeplink> getDeferDeeplinkEvents(Context context) {
        List<ReportDeeplink> events = new ArrayList<>();
        int events_count = PreferenceUtils.getInt(context, KEY_DEFER_DEEPLINK_COUNT, 0);
        // A count of zero returns an empty list without reading all preferences.
        if (events_count <= 0) {
            return events;
        }
        Map<String, ?> keys = PreferenceUtils.getPreferences(context).getAll();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            // Keys for reported flags and the count start with different prefixes, so only saved
            // events match here.
            if (entry.getKey().startsWith(KEY_DEFER_DEEPLINK_PREF)) {
                ReportDeeplink event = PreferenceUtils.getObject(context, entry.getKey(), ReportDeeplink.class);
                // Entries that deserialize to null are skipped instead of being added to the list.
                if (event != null) {
                    events.add(event);
                }
            }
        }
        return events;
    }
}
