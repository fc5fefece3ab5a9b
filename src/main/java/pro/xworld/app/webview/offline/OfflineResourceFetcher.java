/*
 * Serves an HTML page and the resources it references for an offline web view, as whole byte
 * arrays. It tries the network first and falls back to files held by the OfflineStore.
 * readHtmlFromNetwork starts a new per-page OfflineConfig and downloads or revalidates the page.
 * When it gets a body that way, it parses the HTML for resource URLs and saves that config through
 * the config manager. offlineResource records each resource's local path in that same config, so
 * readHtmlFromNetwork has to run first. The cache-only readers decide from store expiry and config
 * freshness, not from the network.
 */
package pro.xworld.app.webview.offline;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;

import pro.xworld.app.net.http.Response;
import pro.xworld.app.utils.URLUtils;

public class OfflineResourceFetcher {
    private static final String TAG = OfflineResourceFetcher.class.getSimpleName();
    private Context mContext = null;
    private OfflineConfigManager mConfigManager;
    private OfflineFetcher mOfflineFetcher;
    private OfflineStore mOfflineStore;
    /**
     * Config built for the page passed to the latest readHtmlFromNetwork call; null until that
     * call, and offlineResource dereferences it without a check.
     */
    private OfflineConfig mOfflineConfig;

    /**
     * Set when a 2xx download or a 304 backed by a cached file produced the page body; it makes
     * readHtmlFromNetwork rebuild and persist the config.
     */
    private boolean mNeedUpdateConfig = false;

    public OfflineResourceFetcher(Context context, OfflineConfigManager configManager, OfflineFetcher offlineFetcher, OfflineStore offlineStore) {
        this.mContext = context;
        this.mConfigManager = configManager;
        this.mOfflineFetcher = offlineFetcher;
        this.mOfflineStore = offlineStore;
    }

    /**
     * Returns the page body, or null when neither the network nor the cache yields one; the config
     * is only rebuilt and saved when a body was actually obtained.
     */
    public byte[] readHtmlFromNetwork(String urlString, Map<String, String> headers) {
        Log.d(TAG, "readHtmlFromNetwork: " + urlString);
        mOfflineConfig = new OfflineConfig();
        mOfflineConfig.setHtmlUrl(URLUtils.urlWithoutParams(urlString));

        byte[] body = readHtmlFromNetworkOrCache(urlString, headers);
        if (body == null) {
            return null;
        }

        if (mNeedUpdateConfig) {
            updateOfflineConfig(urlString, body);
        }
        return body;
    }

    /**
     * Cache-only read with two chances: the store says the entry is not expired, or the saved
     * config passes OfflineManager.isConfigFresh. If both fail, it returns null so the caller can
     * go to the network.
     */
    public byte[] readHtmlFromCache(String urlString) {
        if (!mOfflineStore.isCacheExpired(urlString)) {
            byte[] body = useHtmlFromCache(urlString);
            Log.d(TAG, "readHtmlFromCache cache not expired, use cache: " + (body != null));
            if (body != null) {
                return body;
            }
        }

        OfflineConfig config = mConfigManager.getConfig(urlString);
        if (OfflineManager.isConfigFresh(config)) {
            byte[] body = useHtmlFromCache(urlString);
            Log.d(TAG, "readHtmlFromCache updateTime is fresh, use cache: " + (body == null ? false : true));
            if (body != null) {
                return body;
            }
        }

        return null;
    }


    /**
     * Maps the download outcome to a body. No response means cache. 304 means the cached file plus
     * refreshed headers and update time. 2xx means the new body is stored and becomes the html
     * entry. Any other status gives null.
     */
    private byte[] readHtmlFromNetworkOrCache(String urlString, Map<String, String> headers) {
        Response response = mOfflineFetcher.downloadHtml(mContext, urlString, headers, 5 * 1000);
        if (response == null) {
            byte[] bytes = useHtmlFromCache(urlString);
            if (bytes != null) {
                Log.d(TAG, "readHtmlFromNetwork error, use cache.");
            }
            return bytes;
        }

        try {
            Map<String, List<String>> headerMap = response.headers();

            if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                byte[] bytes = useHtmlFromCache(urlString);
                if (bytes != null) {
                    mOfflineStore.saveHeaders(urlString, headerMap);

                    // useHtmlFromCache has just put a new html entry on the non-null
                    // mOfflineConfig, so getHtml() returns that entry here.
                    mOfflineConfig.getHtml().setUpdateTime(System.currentTimeMillis());

                    mNeedUpdateConfig = true;
                }
                return bytes;
            }

            // Statuses outside 200–299, such as 404 or 500, return null with no cache fallback,
            // even when a cached copy exists.
            if (response.code() < HttpURLConnection.HTTP_OK || response.code() >= 300) {
                return null;
            }

            byte[] bytes = null;
            try {
                bytes = response.bytes();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bytes == null) {
                return null;
            }

            // Headers are saved before the body. Response and update time are both stamped now, so
            // a fresh download counts as just revalidated.
            mOfflineStore.saveHeaders(urlString, headerMap);
            String savedPath = mOfflineStore.saveBody(urlString, bytes);
            OfflineConfig.AssetConfig assetConfig = new OfflineConfig.AssetConfig();
            assetConfig.setUrl(urlString);
            assetConfig.setPath(savedPath);
            assetConfig.setResponseTime(System.currentTimeMillis());
            assetConfig.setUpdateTime(System.currentTimeMillis());
            mOfflineConfig.setHtml(assetConfig);

            mNeedUpdateConfig = true;
            return bytes;
        } finally {
            response.close();

        }
    }

    /**
     * Looks the resource up in the saved config of its page and reads the whole file. It returns
     * null for a missing config, entry or path, or when the file read fails.
     */
    public byte[] readResourceFromCache(String htmlUrl, String resourceUrl) {
        OfflineConfig config = mConfigManager.getConfig(htmlUrl);
        if (config == null) {
            return null;
        }
        OfflineConfig.AssetConfig assetConfig = config.findResourceConfig(resourceUrl);
        if (assetConfig == null) {
            Log.e(TAG, String.format("readResourceFromCache error: not found resource '%s' in html '%s", resourceUrl, htmlUrl));
            return null;
        }
        String path = assetConfig.getPath();
        if (path == null) {
            Log.e(TAG, "readResourceFromCache error: not found cache.");
            return null;
        }
        try {
            File file = new File(path);
            Log.d(TAG, "readResourceFromCache: " + resourceUrl + ", find cache: " + file.getName());
            return FileUtils.readFileToByteArray(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a local absolute path for the resource and records it in the current page config.
     * The order is: unexpired cache, then download; on no response or 304 it uses the cache file,
     * and on 2xx it saves the new body. A non-2xx status returns null without touching the config.
     */
    public String offlineResource(String urlString) {
        if (!mOfflineStore.isCacheExpired(urlString)) {
            File cache = mOfflineStore.findResourceCache(urlString);
            String absolutePath = cache != null ? cache.getAbsolutePath() : null;
            if (absolutePath != null) {
                Log.d(TAG, "offlineResource cache not expired, use cache.");
                mOfflineConfig.updateResource(urlString, absolutePath, System.currentTimeMillis());
                return absolutePath;
            }
        }

        Response response = mOfflineFetcher.downloadResource(mContext, urlString, null, 5 * 1000);
        if (response == null) {
            File cache = mOfflineStore.findResourceCache(urlString);
            String path = (cache != null ? cache.getAbsolutePath() : null);
            if (cache != null) {
                Log.d(TAG, "offlineResource response error, use cache.");
            } else {
                Log.e(TAG, "offlineResource error: response error, cache not found.");
            }
            // The entry is updated even when path is null, so the config can list a resource that
            // has no file.
            mOfflineConfig.updateResource(urlString, path, System.currentTimeMillis());
            return path;
        }
        try {
            Map<String, List<String>> headers = response.headers();

            if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                File cache = mOfflineStore.findResourceCache(urlString);
                String path = (cache != null ? cache.getAbsolutePath() : null);
                if (path != null) {
                    Log.d(TAG, "offlineResource response 304, use cache.");
                    mOfflineStore.saveHeaders(urlString, headers);
                } else {
                    Log.e(TAG, "offlineResource error: response 304, cache not found.");
                }
                mOfflineConfig.updateResource(urlString, path, System.currentTimeMillis());
                return path;
            }

            if (response.code() < HttpURLConnection.HTTP_OK || response.code() >= 300) {
                return null;
            }

            byte[] bytes = null;
            try {
                bytes = response.bytes();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bytes == null) {
                return null;
            }

            mOfflineStore.saveHeaders(urlString, headers);
            String savedPath = mOfflineStore.saveBody(urlString, bytes);
            // If the store could not save the body, the config keeps its previous entry but the
            // caller still gets null.
            if (savedPath != null) {
                mOfflineConfig.updateResource(urlString, savedPath, System.currentTimeMillis());
            }
            return savedPath;
        } finally {
            response.close();
        }
    }

    /**
     * Reads the whole cached page and, when a page config exists, replaces its html entry with one
     * holding only URL and path (no times). OfflineDiskStore.updateFileTime touches the file. Any
     * exception gives null.
     */
    private byte[] useHtmlFromCache(String urlString) {
        File file = mOfflineStore.findHtmlCache(urlString);
        if (file == null) {
            return null;
        }

        Log.d(TAG, "useHtmlFromCache: " + urlString + ", find cache: " + file.getName());
        try {
            byte[] bytes = FileUtils.readFileToByteArray(file);
            if (bytes == null) {
                return null;
            }

            if (mOfflineConfig != null) {
                OfflineConfig.AssetConfig assetConfig = new OfflineConfig.AssetConfig();
                assetConfig.setUrl(urlString);
                assetConfig.setPath(file.getPath());
                mOfflineConfig.setHtml(assetConfig);
            }

            OfflineDiskStore.updateFileTime(file);
            return bytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lists the resources referenced by the new body. Each one takes its entry from the previously
     * saved config when found, or an empty entry (null path, time 0) otherwise. The config then
     * saved replaces the stored one, so old entries the page no longer references are not carried
     * over.
     */
    private void updateOfflineConfig(final String urlString, final byte[] body) {
        Set<String> resourceUrls = OfflinePageFetcher.getHtmlResources(urlString, body, null);
        OfflineConfig oldConfig = mConfigManager.getConfig(urlString);
        for (String resourceUrl : resourceUrls) {
            OfflineConfig.AssetConfig assetConfig = new OfflineConfig.AssetConfig();
            assetConfig.setUrl(resourceUrl);
            OfflineConfig.AssetConfig oldAssetConfig = oldConfig != null ? oldConfig.findResourceConfig(resourceUrl) : null;
            if (oldAssetConfig != null) {
                mOfflineConfig.updateResource(resourceUrl, oldAssetConfig);
            } else {
                mOfflineConfig.updateResource(resourceUrl, null, 0);
            }
        }
        mConfigManager.saveConfig(mOfflineConfig);
    }
}
