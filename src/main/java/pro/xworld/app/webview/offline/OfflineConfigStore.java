/*
 * Reads and writes OfflineConfig objects as UTF-8 JSON files in the cache directory given by
 * OfflineDiskStore, one file per page URL, named from that URL plus the "_config" suffix. Saving
 * first merges with any config already in the target file, then overwrites it and stamps the
 * result with the file's modification time. When watching is on, a FileObserver on the cache
 * directory forwards creation, close-after-write and deletion of config files to a single
 * registered listener. checkConfigResourcePath clears asset entries whose files are gone, and
 * loadAllConfigs writes such corrections back.
 */
package pro.xworld.app.webview.offline;

import android.content.Context;
import android.os.FileObserver;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class OfflineConfigStore {
    private Gson                             gson;
    private Context                          mContext;
    private OfflineConfigFileListener        mOfflineConfigFileListener;
    /**
     * Held in a field so that the observer stays referenced; a FileObserver stops delivering
     * events once it is garbage collected.
     */
    private OfflineConfigStore.ConfigFileObserver mConfigFileObserver;

    public static final String CONFIG_FILE_SUFFIX = "_config";

    public OfflineConfigStore(Context context) {
        this(context, true);
    }

    public OfflineConfigStore(Context context, boolean watch) {
        mContext = context;
        // Annotated fields keep their @SerializedName names; the naming policy only affects fields
        // without one.
        gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

        String cachePath = OfflineDiskStore.getCachePath(mContext);
        // Watching starts right away, and only when a cache path exists and watch is true.
        if (cachePath != null && watch) {
            mConfigFileObserver = new OfflineConfigStore.ConfigFileObserver(cachePath);
            mConfigFileObserver.startWatching();
        }
    }

    public List<OfflineConfig> loadAllConfigs() {
        return loadAllConfigs(true);
    }

    /**
     * Returns null when there is no cache path, the directory is missing or not a directory, or
     * listing fails; otherwise a list, possibly empty. Files that fail to parse are skipped.
     */
    public List<OfflineConfig> loadAllConfigs(boolean checkValid) {
        List<OfflineConfig> configs = null;

        String cachePath = OfflineDiskStore.getCachePath(mContext);
        if (cachePath == null) {
            return configs;
        }

        File cacheDir = new File(cachePath);
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            File[] files = cacheDir.listFiles();
            if (files == null) {
                return configs;
            }

            configs = new ArrayList<>();
            for (File file : files) {
                if (isConfigFile(file.getName())) {
                    OfflineConfig config = parseOfflineConfig(file);
                    if (config != null) {
                        // checkConfigResourcePath clears the paths of missing files in place, and
                        // saveConfig persists that. The corrected object itself, not saveConfig's
                        // merged return, is what gets added.
                        if (checkValid && !checkConfigResourcePath(config)) {
                            saveConfig(config);
                        }
                        configs.add(config);
                    }
                }
            }
        }

        return configs;
    }

    public OfflineConfig saveConfig(OfflineConfig config) {
        OfflineConfig.AssetConfig htmlAssetConfig = config.getHtml();
        if (htmlAssetConfig == null) {
            Log.e("OfflineConfigStore", "saveConfig error: htmlAssetConfig is null.");
            return null;
        }

        String cachePath = OfflineDiskStore.getCachePath(mContext);
        if (cachePath == null) {
            Log.e("OfflineConfigStore", "saveConfig error: cachePath is null.");
            return null;
        }

        // 兼容 并且有新的url覆盖 之前的配置中的URL.
        String filename = convertUrlToConfigFilename(htmlAssetConfig.getUrl());
        String filePath = cachePath + File.separator + filename;
        File configFile = new File(filePath);
        if (configFile.exists()) {
            OfflineConfig oldConfig = parseOfflineConfig(configFile);
            if (oldConfig != null) {
                Log.d("OfflineConfigStore", "saveConfig, merge:\n" + config + "\nold config: \n" + oldConfig);
                // Per mergeOld, earlier response times survive, and resources listed only in the
                // old file are dropped.
                config = config.mergeOld(oldConfig);
            }
        }

        Log.d("OfflineConfigStore", "saveConfig: \n" + config);

        String string = gson.toJson(config);
        if (string == null) {
            Log.e("OfflineConfigStore", "saveConfig error: convert config to json error.");
            return null;
        }

        try {
            // The final false argument overwrites the file instead of appending.
            FileUtils.writeStringToFile(configFile, string, Charset.forName("utf-8"), false);
        } catch (IOException e) {
            Log.e("OfflineConfigStore", "saveConfig error", e);
            return null;
        }

        // Stamping from the file just written lets change checks treat this write as already seen.
        config.setLastModified(configFile.lastModified());
        Log.d("OfflineConfigStore", "saveConfig success to " + configFile.getName());

        return config;
    }

    public boolean deleteConfig(String url) {

        String cachePath = OfflineDiskStore.getCachePath(mContext);
        if (cachePath == null) {
            Log.e("OfflineConfigStore", "deleteConfig error: cachePath is null.");
            return false;
        }

        String filename = convertUrlToConfigFilename(url);
        String filePath = cachePath + File.separator + filename;
        File configFile = new File(filePath);
        if (!configFile.exists()) {
            Log.e("OfflineConfigStore", "deleteConfig error: file '" + filename + "' not exists.");
            return false;
        }

        // Returns File.delete's result, so a deletion that fails reports false.
        return configFile.delete();
    }

    public static String convertUrlToConfigFilename(String url) {
        return OfflineDiskStore.convertUrlToFilename(url, true) + CONFIG_FILE_SUFFIX;
    }

    /**
     * A pure suffix test, used to filter both directory listings and observer events; null is
     * rejected.
     */
    public static boolean isConfigFile(String configName) {
        return configName != null && configName.endsWith(CONFIG_FILE_SUFFIX);
    }

    /**
     * The name is taken relative to the cache directory. Returns null when the file is missing or
     * is a directory.
     */
    public File configFile(String configFilename) {
        String cachePath = OfflineDiskStore.getCachePath(mContext);
        if (cachePath == null) {
            return null;
        }
        File configFile = new File(cachePath, configFilename);
        if (configFile.exists() && configFile.isFile()) {
            return configFile;
        } else {
            return null;
        }
    }

    public OfflineConfig getConfig(String url) {
        String cachePath = OfflineDiskStore.getCachePath(mContext);
        if (cachePath == null) {
            Log.e("OfflineConfigStore", "getConfig error: cachePath is null.");
            return null;
        }

        String filename = convertUrlToConfigFilename(url);
        String filePath = cachePath + File.separator + filename;
        File configFile = new File(filePath);
        if (!configFile.exists()) {
            Log.e("OfflineConfigStore", "getConfig error: file not exists.");
            return null;
        }

        return parseOfflineConfig(configFile);
    }

    public OfflineConfig readOfflineConfig(String configName) {
        File configFile = configFile(configName);
        if (configFile == null) {
            return null;
        }
        return parseOfflineConfig(configFile);
    }

    /**
     * Returns null on a read error or malformed JSON. Gson yields null for empty content, which is
     * passed through. A parsed config is stamped with the file's modification time.
     */
    private OfflineConfig parseOfflineConfig(File file) {
        String configString;
        try {
            configString = FileUtils.readFileToString(file, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        OfflineConfig config = null;
        try {
            config = gson.fromJson(configString, OfflineConfig.class);
            if (config != null) {
                config.setLastModified(file.lastModified());
            }
        } catch (Exception e) {
            return null;
        }
        return config;
    }

    /**
     * Each asset with a path needs both its file and the header file named by
     * OfflineStore.findHeaderPath to exist as regular files. Otherwise its path is cleared and its
     * response time reset to 0, changing the config in place. Example: a present HTML file with a
     * missing header gives a null path, response time 0, and a false result. Assets with a null
     * path are skipped and do not make the result false.
     */
    public static boolean checkConfigResourcePath(OfflineConfig config) {
        if (config == null) {
            return false;
        }

        boolean resourceAllExists = true;

        OfflineConfig.AssetConfig htmlAssetConfig = config.getHtml();
        if (htmlAssetConfig != null && htmlAssetConfig.getPath() != null) {
            String htmlPath = htmlAssetConfig.getPath();
            File file = new File(htmlPath);
            if (!file.exists() || !file.isFile()) {
                Log.d("OfflineConfigStore", "checkConfigResourcePath, html path not exists: " + file.getPath());
                htmlAssetConfig.setPath(null);
                htmlAssetConfig.setResponseTime(0);
                resourceAllExists = false;
            }
            // The header is checked even if the body check already cleared the path; htmlPath
            // still holds the original value.
            file = new File(OfflineStore.findHeaderPath(htmlPath));
            if (!file.exists() || !file.isFile()) {
                Log.d("OfflineConfigStore", "checkConfigResourcePath, html header path not exists: " + file.getPath());
                htmlAssetConfig.setPath(null);
                htmlAssetConfig.setResponseTime(0);
                resourceAllExists = false;
            }
        }

        List<OfflineConfig.AssetConfig> resourceConfigs = config.getResources();
        if (resourceConfigs != null) {
            for (OfflineConfig.AssetConfig assetConfig : resourceConfigs) {
                if (assetConfig != null && assetConfig.getPath() != null) {
                    String resPath = assetConfig.getPath();
                    File file = new File(resPath);
                    if (!file.exists() || !file.isFile()) {
                        Log.d("OfflineConfigStore", "checkConfigResourcePath, resource path not exists: " + file.getPath());
                        assetConfig.setPath(null);
                        assetConfig.setResponseTime(0);
                        resourceAllExists = false;
                    }
                    // Same two-file rule as for the HTML asset, applied to each listed resource.
                    file = new File(OfflineStore.findHeaderPath(resPath));
                    if (!file.exists() || !file.isFile()) {
                        Log.d("OfflineConfigStore", "checkConfigResourcePath, resource header path not exists: " + file.getPath());
                        assetConfig.setPath(null);
                        assetConfig.setResponseTime(0);
                        resourceAllExists = false;
                    }
                }
            }
        }

        return resourceAllExists;
    }

    public void setOfflineConfigFileListener(OfflineConfigFileListener offlineConfigFileListener) {
        this.mOfflineConfigFileListener = offlineConfigFileListener;
    }

    public static interface OfflineConfigFileListener {
        void onConfigFileCreate(String configFilename);

        void onConfigFileModify(String configFilename);

        void onConfigFileDelete(String configFilename);
    }

    private class ConfigFileObserver extends FileObserver {
        public ConfigFileObserver(String path) {
            // CLOSE_WRITE reports a change only after the writer closes the file, so the listener
            // reads complete content.
            super(path, FileObserver.CLOSE_WRITE | FileObserver.DELETE | FileObserver.CREATE);
        }

        @Override
        public void onEvent(int event, String path) {
            if (!isConfigFile(path)) {
                return;
            }
            // Creation is forwarded too, but the file's content is handled when its close-write
            // event follows.
            if (event == FileObserver.CREATE) {
                Log.d("OfflineConfigStore", "onEvent create: " + path);
                if (mOfflineConfigFileListener != null) {
                    mOfflineConfigFileListener.onConfigFileCreate(path);
                }
            } else if (event == FileObserver.CLOSE_WRITE) {
                Log.d("OfflineConfigStore", "onEvent closeWrite: " + path);
                if (mOfflineConfigFileListener != null) {
                    mOfflineConfigFileListener.onConfigFileModify(path);
                }
            } else if (event == FileObserver.DELETE) {
                Log.d("OfflineConfigStore", "onEvent delete: " + path);
                if (mOfflineConfigFileListener != null) {
                    mOfflineConfigFileListener.onConfigFileDelete(path);
                }
            }
        }
    }
}
