/*
 * Reads system usage statistics about packages: whether usage access is granted, when a package
 * was last used, how long it spent in the foreground, and which package was used most recently.
 * Each query covers the time from a start the caller gives up to now. The test and print helpers
 * compute aggregated stats and write them to standard output, but print a line for one fixed
 * package only.
 */
package pro.xworld.usagewindow;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UsageUtils {
    /**
     * Only MODE_ALLOWED counts; MODE_DEFAULT and every other mode are treated as not granted.
     */
    public static boolean hasPermission(Context context) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static void testUsageStats(Context context) {
        // The default window is the last 24 hours, 1000 * 60 * 60 * 24 = 86,400,000 ms.
        long start = System.currentTimeMillis() - 1000 * 60 * 60 * 24;
        testUsageStats(context, start);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void testUsageStats(Context context, long start) {
        long now = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        System.out.println("--------------------------------------------------------------------------");
        // Aggregation merges the buckets for each package, so every package appears once in the
        // map.
        Map<String, UsageStats> statsMap = usageStatsManager.queryAndAggregateUsageStats(start, now);
        for (Map.Entry<String, UsageStats> entry: statsMap.entrySet()) {
            printUsageStatsInfo(entry.getValue());
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static long getLastTimeStamp(Context context, String pkgName, long start) {
        long now = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        Map<String, UsageStats> statsMap = usageStatsManager.queryAndAggregateUsageStats(start, now);
        for (Map.Entry<String, UsageStats> entry: statsMap.entrySet()) {
            UsageStats stats = entry.getValue();
            // Entries are scanned and compared by package name; a package with no use in the range
            // gives 0.
            if (stats.getPackageName().equals(pkgName)) {
                return stats.getLastTimeUsed();
            }
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static long getForegroundTime(Context context, String pkgName, long start) {
        long now = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // INTERVAL_BEST lets the system choose bucket sizes, so a package can appear more than
        // once; the first match is returned, not a sum, in whole seconds, for example 90,500 ms
        // becomes 90.
        List<UsageStats> statsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, start, now);
        for (UsageStats stats: statsList) {
            if (stats.getPackageName().equals(pkgName)) {
                return stats.getTotalTimeInForeground() / 1000;
            }
        }
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getTopPackage(Context context, long beginTime) {
        //获取当前的时间戳，使用系统当前时间即可
        long endTime = System.currentTimeMillis();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, beginTime, endTime);
        // With no stats for the range, the result is the empty string.
        if (stats == null || stats.size() == 0) {
            return "";
        }
        // Sorted by last use, newest first, so index 0 is the most recently used package; last
        // uses of 500 and 900 put the 900 entry first.
        Collections.sort(stats, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats usageStats, UsageStats t1) {
                return Long.compare(t1.getLastTimeUsed(), usageStats.getLastTimeUsed());
            }
        });
        return stats.get(0).getPackageName();
    }

    public static void printUsageStatsInfo(UsageStats stats) {
        @SuppressLint("SimpleDateFormat")
        DateFormat df = new SimpleDateFormat("yyyy.MM.dd_HH:mm:ss", Locale.getDefault());
        String pkgName = stats.getPackageName();
        String firstTimeStamp = df.format(new Date(stats.getFirstTimeStamp()));
        String lastTimeStamp = df.format(new Date(stats.getLastTimeStamp()));
        String lastTimeUsed = df.format(new Date(stats.getLastTimeUsed()));
        // Foreground time in whole seconds.
        long foreground = stats.getTotalTimeInForeground() / 1000;
        int launchCount = 0;
        int oldLaunchCount = 0;
        // Both launch counts are read by reflection on the runtime class; if a lookup or call
        // throws, the stack trace is printed, any count not yet read stays 0, and a count already
        // read is kept.
        try {
            Class clz = stats.getClass();
            Method method = clz.getDeclaredMethod("getAppLaunchCount");
            oldLaunchCount = (int) method.invoke(stats);
            Field field = clz.getDeclaredField("mLaunchCount");
            launchCount = field.getInt(stats);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every package is formatted, but only one fixed package name is printed.
        if (pkgName.equals("pro.xworld.app")) {
            System.out.println(pkgName + " | " + firstTimeStamp + " | " + lastTimeStamp + " | " + lastTimeUsed
                    + " | " + foreground + " | " + oldLaunchCount + " | " + launchCount + " |");
        }
    }
}
