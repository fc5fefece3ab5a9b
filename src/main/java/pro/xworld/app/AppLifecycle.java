/*
 * Derives app state from the system's activity callbacks, held in three instance fields. Creating
 * an activity adds it to mActivities and destroying it removes it. Starting and stopping move
 * mStartedCount, and only the steps from 0 to 1 and from 1 to 0 reach the listeners. The listener
 * list is static, so every instance shares it, while the activity state belongs to the instance
 * the application registered.
 */
package pro.xworld.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered by WorldApplication as its activity callbacks: keeps the open activities, the
 * started count and the resumed one, and tells the listeners when the app goes to the foreground
 * (first activity started) or the background (last one stopped).
 */
public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    public interface OnAppStatusChangedListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    /**
     * Static, so listeners added before or after registration are all seen; the duplicate check in
     * register means each one hears a change once.
     */
    private static final List<OnAppStatusChangedListener> sListeners = new ArrayList<>();

    private final List<Activity> mActivities = new ArrayList<>();
    private int mStartedCount = 0;
    private Activity mResumeActivity;

    public static void registerAppStatusChangedListener(OnAppStatusChangedListener listener) {
        // A null listener or one already present is ignored.
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unregisterAppStatusChangedListener(OnAppStatusChangedListener listener) {
        sListeners.remove(listener);
    }

    public boolean isAppInForeground() {
        // True while at least one activity sits between onStart and onStop.
        return mStartedCount > 0;
    }

    public Activity getResumeActivity() {
        return mResumeActivity;
    }

    public int numStartedActivities() {
        return mStartedCount;
    }

    public void finishAllActivities() {
        // Loops over a copy, so removals made by onActivityDestroyed cannot disturb the loop.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }

    public void finishOtherActivities(Class<? extends Activity> keep) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Matches the exact class: a subclass of keep is finished, and every open activity of
            // the kept class stays.
            if (activity.getClass() != keep) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        // Only the first start reports: with two activities started, a third moves the count from
        // 2 to 3 and tells no one.
        if (mStartedCount == 1) {
            // A copy of the list, so a listener may unregister itself inside its callback.
            for (OnAppStatusChangedListener listener : new ArrayList<>(sListeners)) {
                listener.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mResumeActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is still the recorded one, so a later resume of
        // another activity is not undone.
        if (mResumeActivity == activity) {
            mResumeActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
        // Android starts the new activity before stopping the old one, so moving between
        // activities keeps the count above zero; only the last stop, from 1 to 0, reports
        // background.
        if (mStartedCount == 0) {
            for (OnAppStatusChangedListener listener : new ArrayList<>(sListeners)) {
                listener.onBackground(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
