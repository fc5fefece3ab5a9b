/*
 * Keeps offline pages fresh by re-fetching their HTML through OfflineManager, either on request or
 * when the app moves to the background. Background runs happen at most once every two hours.
 * startUpdate takes the configs in FileLastModifSort order of their HTML files, drops the ones
 * that are fresh or not past their max-age, and keeps at most three. It then fetches them one at a
 * time: each fetch callback starts the next. mUpdating stays true from the start of a run until
 * that chain finishes, which blocks overlapping runs.
 */
package pro.xworld.app.webview.offline;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pro.xworld.app.utils.NetworkUtils;
import pro.xworld.app.utils.ProcessUtils;

public class OfflineUpdateManager {
    private static final String TAG = "OfflineUpdateManager";

    private Context mContext;

    /**
     * Two hours in milliseconds (7,200,000) between background-triggered updates.
     */
    private static final long MIN_BACKGROUND_UPDATE_INTERVAL = 1000 * 60 * 60 * 2;

    private boolean mUpdating = false;

    private static final long CONFIG_UPDATE_EXPIRED = 1000 * 60 * 60; // 1h
    /**
     * Start time of the current or last run. onActivityStopped uses it to detect whether
     * startUpdate actually began a run.
     */
    private long beginUpdateTs = 0;
    /**
     * Also set by the first run of any kind, so the first background trigger waits two hours after
     * the first update.
     */
    private long lastBackgroundUpdateTs = 0;

    private static final int MAX_UPDATE_COUNT = 3;

    private OfflineManager mOfflineManager;
    private OfflineConfigManager mConfigManager;

    /**
     * Lifecycle callbacks are registered only when app is non-null and this is the main process,
     * so background updates happen only there.
     */
    public OfflineUpdateManager(Application app, OfflineManager offlineManager, OfflineConfigManager configManager) {
        if (app != null) {
            mContext = app.getApplicationContext();

            if (ProcessUtils.isMainProcess(mContext)) {
                app.registerActivityLifecycleCallbacks(activityLife);
            }
        }

        this.mOfflineManager = offlineManager;
        this.mConfigManager = configManager;
    }

    public boolean isUpdating() {
        return mUpdating;
    }

    private void setUpdating(boolean updating) {
        this.mUpdating = updating;
    }

    private Application.ActivityLifecycleCallbacks activityLife = new Application.ActivityLifecycleCallbacks() {
        // Count of started but not yet stopped activities. Zero means the app is in the
        // background.
        private int startedActivities = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

        @Override
        public void onActivityStarted(Activity activity) {
            boolean isForeground = startedActivities > 0;
            startedActivities++;

            if (!isForeground && startedActivities > 0) {
                Log.d(TAG, "becomeForeground");
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities--;
            boolean isForeground = startedActivities > 0;

            if (!isForeground) {
                Log.d(TAG, "becomeBackground");
                // startUpdate returns early when already updating or offline without touching
                // beginUpdateTs. A changed value therefore means a run really began, and only then
                // does the two-hour interval restart.
                if (System.currentTimeMillis() - lastBackgroundUpdateTs > MIN_BACKGROUND_UPDATE_INTERVAL) {
                    long prevBeginUpdateTs = beginUpdateTs;
                    startUpdate();
                    if (beginUpdateTs != prevBeginUpdateTs) {
                        lastBackgroundUpdateTs = beginUpdateTs;
                    }
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) { }

        @Override
        public void onActivityPaused(Activity activity) { }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        @Override
        public void onActivityDestroyed(Activity activity) { }
    };

    public synchronized void startUpdate() {
        if (isUpdating()) {
            Log.e(TAG, "already updating.");
            return;
        }

        Context context = mContext;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Log.e(TAG, "network not avaliable.");
            return;
        }
        setUpdating(true);
        beginUpdateTs = System.currentTimeMillis();

        if (lastBackgroundUpdateTs == 0) {
            lastBackgroundUpdateTs = beginUpdateTs;
        }

        Collection<OfflineConfig> configs = mConfigManager.getAllConfigs();

        List<File> file = new LinkedList<>();
        Map<String, String> modifyTimes = new HashMap<>();
        for (OfflineConfig config : configs) {
            String path = null;
            if (config.getHtml() != null) {
                path = config.getHtml().getPath();
            }
            if (path != null) {
                file.add(new File(path));
                modifyTimes.put(path, config.getHtmlUrl());
            }
        }
        Collections.sort(file, new OfflineDiskStore.FileLastModifSort());

        List<OfflineConfig> updateList = new ArrayList<>();
        for (File f : file) {
            String url = modifyTimes.get(f.getAbsolutePath());
            OfflineConfig config = mConfigManager.getConfig(url);
            if (config != null) {
                updateList.add(config);
            }
        }

        Log.d(TAG, "startUpdate:");
        for (OfflineConfig config : updateList) {
            Log.d(TAG, "        " + config);
        }

        for (Iterator<OfflineConfig> iterator = updateList.iterator(); iterator.hasNext();) {
            OfflineConfig config = iterator.next();
            // Configs with resources still not offlined skip the checks below and stay in the
            // list, so they are always fetched.
            if (!config.isAllResourceOfflined()) {
                Log.d(TAG, "startUpdate has not offlined resource: " + config.getHtmlUrl());
                continue;
            }
            if (isConfigUpdateFresh(config)) {
                Log.d(TAG, "startUpdate skip: " + config.getHtmlUrl()
                        + ", last update time interval: "
                        + (System.currentTimeMillis() - config.getHtml().getUpdateTime()) / 1000 + "s");
                iterator.remove();
                continue;
            }
            // A config is dropped when isConfigExpired reports it still within its max-age.
            if (!mOfflineManager.isConfigExpired(config)) {
                Log.d(TAG, "startUpdate skip: " + config.getHtmlUrl() + ", max-age not expired.");
                iterator.remove();
            }
        }

        int total = updateList.size();
        // Truncation keeps the first three in sort order. Example: 5 candidates give total 5 and 3
        // fetched.
        updateList = updateList.subList(0, Math.min(updateList.size(), MAX_UPDATE_COUNT));
        Log.d(TAG, "startUpdate, resize count from: " + total + " to: " + updateList.size());

        startUpdate(updateList.iterator());
    }

    /**
     * Fetches one config per call and recurses from the callback. This relies on prefetchHtml
     * calling onSuccess or onFailed; if neither is called, mUpdating stays true and later
     * startUpdate calls return early.
     */
    private void startUpdate(final Iterator<OfflineConfig> iterator) {
        if (!iterator.hasNext()) {
            long now = System.currentTimeMillis();
            long dur = now - beginUpdateTs;
            Log.d(TAG, "startUpdate complete, used: " + dur / 1000f + "s");
            setUpdating(false);
            return;
        }

        final OfflineConfig config = iterator.next();
        final long beginTime = System.currentTimeMillis();
        mOfflineManager.prefetchHtml(config.getHtmlUrl(), new OfflinePageFetcher.OfflineHtmlCallback() {
            @Override
            public void onSuccess(String url, String assetPath) {
                Log.d(TAG, "startUpdate success: " + config.getHtmlUrl()
                        + " used: " + (System.currentTimeMillis() - beginTime) + "ms");
                startUpdate(iterator);
            }

            @Override
            public void onFailed(String url) {
                Log.d(TAG, "startUpdate failed: " + config.getHtmlUrl()
                        + " used: " + (System.currentTimeMillis() - beginTime) + "ms");
                startUpdate(iterator);
            }
        });
    }

    /**
     * Fresh means the HTML was updated less than an hour ago, judged in milliseconds. Example: an
     * update 30 minutes ago returns true, so the config is skipped.
     */
    private static boolean isConfigUpdateFresh(OfflineConfig config) {
        if (config == null) {
            return false;
        }
        OfflineConfig.AssetConfig html = config.getHtml();
        if (null == html) {
            return false;
        }
        return (System.currentTimeMillis() - html.getUpdateTime() < CONFIG_UPDATE_EXPIRED);
    }
}
