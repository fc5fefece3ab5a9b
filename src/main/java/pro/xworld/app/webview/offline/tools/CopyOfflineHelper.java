/*
 * Seeds the offline cache with web content bundled under the app's offlineweb assets folder, then
 * rewrites the stored offline configs so their file paths point into the cache directory. Each
 * top-level asset entry is copied only when an entry of the same name is missing from the cache
 * path. The configs are loaded, and the changed ones re-saved through OfflineConfigStore, only
 * when at least one copy succeeded.
 */
package pro.xworld.app.webview.offline.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pro.xworld.app.utils.AssetUtils;
import pro.xworld.app.webview.offline.OfflineConfig;
import pro.xworld.app.webview.offline.OfflineConfigStore;
import pro.xworld.app.webview.offline.OfflineDiskStore;

public class CopyOfflineHelper {

    public static void copySearchPageAssets(Context context) {
        String cachePath = OfflineDiskStore.getCachePath(context);
        // Without a cache directory nothing can be copied or rewritten, so the method stops here.
        if (cachePath == null) {
            Log.e("CopyOfflineHelper", String.format("cachePath '%s' not exixts.", cachePath));
            return;
        }
        File rootPath = new File(cachePath);
        AssetManager assetManager = context.getAssets();
        String[] items = null;
        try {
            items = assetManager.list("offlineweb");
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (items == null || items.length == 0) {
            Log.e("CopyOfflineHelper", "no offlineweb in assets.");
            return;
        }

        boolean copySuccess = false;
        for (String item : items) {
            // Presence is checked inside the cache directory itself, so an entry already there is
            // never copied over.
            File checkFile = new File(rootPath, item);
            if (checkFile.exists()) {
                Log.d("CopyOfflineHelper", String.format("copy '%s' skip, exists in cache.", item));
                continue;
            }

            String targetPath = "offlineweb" + File.separator + item;
            // The destination handed to AssetUtils is the parent of the cache directory, not the
            // cache directory, and the source path keeps its offlineweb prefix.
            boolean success = AssetUtils.copyAssetData(
                    context,
                    targetPath,
                    rootPath.getParentFile().getAbsolutePath());
            if (success) {
                copySuccess = true;
            }
            Log.d("CopyOfflineHelper", String.format("copy '%s' to '%s', result %s",
                    targetPath, checkFile.getAbsolutePath(), success));
        }

        // If every copy failed or was skipped, the configs are left untouched.
        if (!copySuccess) {
            return;
        }

        OfflineConfigStore configStore = new OfflineConfigStore(context, false);
        List<OfflineConfig> configs = configStore.loadAllConfigs(false);
        if (configs == null) {
            Log.d("CopyOfflineHelper", "copyAssets");
            return;
        }

        Log.d("CopyOfflineHelper", "copyAssets, configs: " + configs.size());
        for (OfflineConfig config : configs) {
            // A config is saved when its html entry or any of its resource entries had its path
            // changed.
            boolean modify = modifyPath(config.getHtml(), cachePath);

            List<OfflineConfig.AssetConfig> resources = config.getResources();
            if (resources != null) {
                for (OfflineConfig.AssetConfig assetConfig : resources) {
                    boolean modifyResource = modifyPath(assetConfig, cachePath);
                    if (modifyResource) {
                        modify = true;
                    }
                }
            }

            if (modify) {
                configStore.saveConfig(config);
            }
        }
    }

    /**
     * Moves a config path into cachePath, keeping only the text after the last '/'. With cachePath
     * '/c/offline', '/old/dir/page.html' becomes '/c/offline/page.html'. It returns false and
     * leaves the path alone for a null config, an empty path, a path with no '/', or a path whose
     * directory already equals cachePath.
     */
    private static boolean modifyPath(OfflineConfig.AssetConfig assetConfig, String cachePath) {
        if (assetConfig == null) {
            return false;
        }
        String path = assetConfig.getPath();
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        int end = path.lastIndexOf("/");
        if (end < 0) {
            return false;
        }

        String dstPath = path.substring(0, end);
        if (TextUtils.equals(dstPath, cachePath)) {
            return false;
        }


        String fileName = path.substring(end + 1);
        String newFilePath = cachePath + File.separator + fileName;
        assetConfig.setPath(newFilePath);
        Log.d("CopyOfflineHelper", String.format("modifyPath '%s' to '%s'", path, newFilePath));
        return true;
    }
}
