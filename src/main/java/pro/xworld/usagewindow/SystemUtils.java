/*
 * Brings this app's task to the front unless the app's main process is already in the foreground,
 * and finds that task among the running tasks that the ActivityManager reports.
 */
package pro.xworld.usagewindow;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {
    public static void setTopApp(Context context) {
        if (isRunningForeground(context)) {
            return;
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Checks up to 100 tasks; from Android 5 on, getRunningTasks lists only the caller's own
        // tasks, and moveTaskToFront requires the REORDER_TASKS permission.
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : taskList) {
            // Only the first task whose top activity belongs to this package is moved.
            if (task.topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(task.id, 0);
                return;
            }
        }
    }

    public static boolean isRunningForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : manager.getRunningAppProcesses()) {
            // Only the exact FOREGROUND importance counts, and only for the main process name, so
            // a process that is visible but not foreground reads as false.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals(context.getApplicationInfo().processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
