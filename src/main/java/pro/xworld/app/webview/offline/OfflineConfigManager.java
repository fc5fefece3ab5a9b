/*
 * Keeps an in-memory map from page URL to OfflineConfig. It is filled from the store on a
 * background load at construction and then kept in step with config files through the store's file
 * listener. Disk reads run on the io scheduler, and the subscribers apply results to the map on
 * the main thread, then notify the single Callback through onConfigsChanged. getConfig reads from
 * disk on each call rather than from the map, while saveConfig, deleteConfig and clearConfigs also
 * update the map directly.
 */
package pro.xworld.app.webview.offline;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pro.xworld.app.utils.URLUtils;

public class OfflineConfigManager {
    /**
     * Keyed by a config's htmlUrl when loaded from disk, but by its html asset URL when stored
     * through saveConfig.
     */
    private Map<String, OfflineConfig> mConfigs;
    private OfflineConfigStore         mConfigStore;
    private Callback                   mCallback;

    public OfflineConfigManager(Context context) {
        mConfigs = new HashMap<>();

        mConfigStore = new OfflineConfigStore(context);

        // The listener is registered before the initial load starts, so file events during loading
        // also reach it.
        mConfigStore.setOfflineConfigFileListener(new OfflineConfigStore.OfflineConfigFileListener() {
            @Override
            public void onConfigFileCreate(String configFilename) {
            }

            @Override
            // 新增/逻辑改变 配置文件.
            public void onConfigFileModify(String configFilename) {
                Log.d("OfflineConfigManager", "onConfigFileModify: " + configFilename);
                // A file name can only be matched to a URL already in the map, so a file whose
                // config is not yet loaded goes down the new-config branch.
                String key = findUrlByFileName(configFilename);
                if (key != null) {
                    OfflineConfig config = mConfigs.get(key);
                    File configFile = mConfigStore.configFile(configFilename);
                    // Reloads only when the file is newer than the copy in memory. Parsing and
                    // saving both stamp lastModified from the file, so a write already reflected
                    // in the map compares equal and is skipped.
                    if (config != null && configFile != null && config.getLastModified() < configFile.lastModified()) {
                        Log.d("OfflineConfigManager", String.format("update config from: %s(%d), current(%d)", configFilename, configFile.lastModified(), config.getLastModified()));
                        asyncUpdateConfig(configFilename);
                    }
                } else {
                    // 新增的config
                    Log.d("OfflineConfigManager", "add config from: " + configFilename);
                    asyncUpdateConfig(configFilename);
                }
            }

            @Override
            public void onConfigFileDelete(String configFilename) {
                Log.d("OfflineConfigManager", "onConfigFileDelete: " + configFilename);
                // Deletion only drops the map entry; no callback is fired.
                String key = findUrlByFileName(configFilename);
                if (key != null) {
                    Log.d("OfflineConfigManager", "remove config of: " + configFilename);
                    mConfigs.remove(key);
                }
            }
        });

        // loadAllConfigs validates resource paths and rewrites configs whose files are missing,
        // and those writes raise close-write events that reach the listener above.
        Observable.create(new ObservableOnSubscribe<List<OfflineConfig>>() {
            @Override
            public void subscribe(ObservableEmitter<List<OfflineConfig>> e) throws Exception {
                List<OfflineConfig> configs = mConfigStore.loadAllConfigs();
                if (configs != null) {
                    e.onNext(configs);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<OfflineConfig>>() {
            @Override
            public void accept(List<OfflineConfig> configs) throws Exception {
                // A later config with the same htmlUrl overwrites an earlier one; a null htmlUrl
                // becomes HashMap's null key.
                for (OfflineConfig config : configs) {
                    mConfigs.put(config.getHtmlUrl(), config);
                }

                // The callback fires only when at least one config was loaded.
                if (mCallback != null && configs.size() > 0) {
                    mCallback.onConfigsChanged();
                }
            }
        });
    }

    private String findUrlByFileName(String configFilename) {
        // Iterates over a snapshot of the keys, converting each to its file name, so the cost
        // grows with the number of cached configs.
        String[] keys = mConfigs.keySet().toArray(new String[0]);
        for (String key : keys) {
            if (TextUtils.equals(OfflineConfigStore.convertUrlToConfigFilename(key), configFilename)) {
                return key;
            }
        }
        return null;
    }

    private void asyncUpdateConfig(final String configFilename) {
        Observable.create(new ObservableOnSubscribe<OfflineConfig>() {
            @Override
            public void subscribe(ObservableEmitter<OfflineConfig> e) throws Exception {
                OfflineConfig config = mConfigStore.readOfflineConfig(configFilename);
                if (config != null) {
                    e.onNext(config);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<OfflineConfig>() {
            @Override
            public void accept(OfflineConfig config) throws Exception {
                // A config without an htmlUrl is logged and not stored. A missing or unparsable
                // file emits nothing, so this consumer is not called at all.
                if (!TextUtils.isEmpty(config.getHtmlUrl())) {
                    Log.d("OfflineConfigManager", "asyncUpdateConfig success: " + config.getHtmlUrl());
                    mConfigs.put(config.getHtmlUrl(), config);
                    if (mCallback != null) {
                        mCallback.onConfigsChanged();
                    }
                } else {
                    Log.e("OfflineConfigManager", "asyncUpdateConfig fail: " + configFilename);
                }
            }
        });
    }

    public Collection<OfflineConfig> getAllConfigs() {
        // Returns the map's live values view, which reflects later changes to the map.
        return mConfigs.values();
    }

    public OfflineConfig getConfig(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        // Query parameters are stripped so that URLs differing only in parameters share one config
        // file.
        return mConfigStore.getConfig(URLUtils.urlWithoutParams(url));
    }

    public boolean deleteConfig(String url) {
        if (url == null || url.length() == 0) {
            return false;
        }

        boolean success = mConfigStore.deleteConfig(url);
        // The map entry is removed only when the file was actually deleted.
        if (success) {
            mConfigs.remove(URLUtils.urlWithoutParams(url));
        }
        return success;
    }

    public boolean saveConfig(OfflineConfig config) {
        // The store merges with any existing file and returns the merged config, and that merged
        // copy is what gets cached.
        OfflineConfig result = mConfigStore.saveConfig(config);
        if (result != null) {
            OfflineConfig.AssetConfig assetConfig = result.getHtml();
            if (assetConfig != null) {
                mConfigs.put(assetConfig.getUrl(), result);
            }
        }
        return result != null;
    }

    /**
     * Only one callback is held; a new one replaces the old, and null stops notifications.
     */
    public void setCallack(Callback callack) {
        this.mCallback = callack;
    }

    public void clearConfigs() {
        Log.d("OfflineConfigManager", "clearConfigs");
        // Clears memory only. The files remain and come back on the next modify event for them or
        // on the next construction.
        mConfigs.clear();
    }

    public static interface Callback {

        void onConfigsChanged();
    }
}
