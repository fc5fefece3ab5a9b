/*
 * Stores cached web pages and resources as files in the offline cache directory, each body file
 * paired with a JSON sidecar holding its response headers. Lookups resolve a URL to a file path
 * through OfflineDiskStore. Headers drive freshness: saveHeaders stamps Response-Time, and
 * isCacheExpired adds the Cache-Control max-age to it. Eviction works through the
 * OfflineConfigManager records: files no config references are deleted, and whole pages are
 * removed until the cache fits under the size cap. freeCache, clearCache and clearFragmentFiles
 * are synchronized on this instance, so they never run at the same time on the same store.
 */
package pro.xworld.app.webview.offline;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.xworld.app.utils.FormatUtils;
import pro.xworld.app.utils.URLUtils;

public class OfflineStore {
    private static final String TAG = "OfflineStore";
    private static final String HEADER_SUFFIX = "_headers";
    private static final String KEY_RESPONSE_TIME = "Response-Time";
    private static final String KEY_CONTNET_LENGTH = "Content-Length";

    private static final long MB = 1024 * 1024;
    /**
     * Size threshold of 10 MB for freeCache; cache sizes above it trigger page eviction.
     */
    private static final long maxCacheBytes = 10 * MB;

    private final String cacheDir;

    private final Context mContext;
    private final OfflineConfigManager mConfigManager;

    public OfflineStore(Context context, OfflineConfigManager configManager) {
        this.mContext = context;
        this.mConfigManager = configManager;
        this.cacheDir = OfflineDiskStore.getCachePath(context);
    }

    public File findHtmlCache(String urlRaw) {
        String path = OfflineDiskStore.getUrlCachePath(cacheDir, urlRaw, true);

        if (path == null) {
            return null;
        }

        return new File(path);
    }

    /**
     * Returns null when no path is known or the stored Content-Length disagrees with the file
     * size, so a partly written body is not served. A missing, unparseable or zero Content-Length
     * skips the check.
     */
    public File findResourceCache(String urlRaw) {
        String path = OfflineDiskStore.getUrlCachePath(cacheDir, urlRaw, true);

        if (path == null) {
            return null;
        }

        long contentLength = 0;
        Map<String, List<String>> headers = findCacheHeaders(urlRaw);
        String lengthStr = this.getHeaderValue(headers, "Content-Length");
        if (lengthStr != null) {
            try {
                contentLength = Long.parseLong(lengthStr);
            } catch (Exception ignored) { }
        }

        File file = new File(path);
        // Example: a header of 2048 and a 1024-byte file give null; a header of 2048 and a
        // 2048-byte file return the file.
        if (contentLength != 0 && contentLength != file.length()) {
            Log.e(TAG, String.format(Locale.ENGLISH, "findResourceCache error, file length: (%d) != contentLength: (%d)", file.length(), contentLength));
            return null;
        }
        return file;
    }

    /**
     * Header sidecar name is the body's filename plus "_headers", in the same directory as the
     * body.
     */
    private static File getHeaderCacheFile(String cacheDir, String url) {
        String urlFilename = OfflineDiskStore.convertUrlToFilename(url, true) + HEADER_SUFFIX;
        return new File(cacheDir, urlFilename);
    }

    /**
     * Returns null if the sidecar is missing, unreadable or not valid JSON. Otherwise maps each
     * key whose value is a JSON array to that array's strings, and drops keys whose value is not
     * an array.
     */
    public Map<String, List<String>> findCacheHeaders(String urlRaw) {
        File file = getHeaderCacheFile(cacheDir, urlRaw);

        if (!file.exists()) {
            return null;
        }

        String jsonStr = null;
        try {
            jsonStr = FileUtils.readFileToString(file, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (jsonStr == null) {
            return null;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            return null;
        }

        Map<String, List<String>> headers = new HashMap<>();
        Iterator<String> it = json.keys();
        while (it.hasNext()) {
            String key = it.next();
            JSONArray array = json.optJSONArray(key);
            if (array == null) {
                continue;
            }
            List<String> values = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String value = array.optString(i);
                if (value != null) {
                    values.add(value);
                }
            }
            headers.put(key, values);
        }
        return headers;
    }

    /**
     * Writes the given headers as a JSON object of string arrays, replacing any previous sidecar.
     * A null key is skipped.
     */
    public void saveHeaders(String urlRaw, Map<String, List<String>> headers) {
        JSONObject json = new JSONObject();
        for (String key : headers.keySet()) {
            if (key == null) {
                continue;
            }
            List<String> value = headers.get(key);
            JSONArray array = new JSONArray(value);
            try {
                json.put(key, array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Response-Time is set to the current time in seconds on every save, so expiry runs from
        // the latest save.
        Map<String, List<String>> oldHeaders = findCacheHeaders(urlRaw);
        int responseTime = (int) (System.currentTimeMillis() / 1000);
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(responseTime));
        try {
            json.put(KEY_RESPONSE_TIME, new JSONArray(list));
        } catch (JSONException ignored) {
        }

        if (oldHeaders != null) {
            for (Map.Entry<String, List<String>> entry : oldHeaders.entrySet()) {
                List<String> value = entry.getValue();
                if (value == null) {
                    continue;
                }
                // A Content-Type from the previous save is kept only when the new headers lack
                // one. The has check is case-sensitive, so an incoming "content-type" key does not
                // block the carry-over.
                if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                    if (!json.has("Content-Type")) {
                        JSONArray array = new JSONArray(value);
                        try {
                            json.put("Content-Type", array);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            }
        }

        File file = getHeaderCacheFile(cacheDir, urlRaw);
        String text = json.toString();
        try {
            FileUtils.writeStringToFile(file, text, "utf-8", false);
            Log.d(TAG, "save headers: " + URLUtils.urlWithoutParams(urlRaw) + " to " + file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the body file and returns its path, or null if the write fails. Headers are
     * stored separately via saveHeaders.
     */
    public String saveBody(String urlRaw, byte[] data) {
        String filename = OfflineDiskStore.convertUrlToFilename(urlRaw, true);
        String path = cacheDir + File.separator + filename;
        File file = new File(path);
        try {
            FileUtils.writeByteArrayToFile(file, data);
            Log.d(TAG, "save body: " + URLUtils.urlWithoutParams(urlRaw) + " to " + file.getAbsolutePath());
            return path;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Treated as expired unless both a positive max-age and a positive Response-Time are present.
     * Example: Response-Time 1000 and max-age 600 give expiry at 1600, so it is expired at 1601
     * seconds but not at 1600.
     */
    public boolean isCacheExpired(String urlRaw) {
        Map<String, List<String>> headers = findCacheHeaders(urlRaw);
        if (headers == null) {
            Log.w(TAG, "isCacheExpired, headers is null.");
            return true;
        }
        int maxAge = getMaxAge(headers);
        int lastUpdated = getResponseTime(headers);
        int expired = maxAge + lastUpdated;

        boolean isExpired = true;
        if (maxAge > 0 && lastUpdated > 0) {
            isExpired = (int) (System.currentTimeMillis() / 1000) > expired;
        }
        Log.d(TAG, "isCacheExpired, " + URLUtils.urlWithoutParams(urlRaw)
                + " lastUpdated: " + lastUpdated + ", expired: " + expired
                + ", current: " + (int) (System.currentTimeMillis() / 1000) + ", maxAge: " + maxAge + ", isExpired: " + isExpired);
        return isExpired;
    }

    /**
     * If several keys match Cache-Control case-insensitively, the one iterated last wins. Only the
     * first value of that key is parsed.
     */
    private static int getMaxAge(Map<String, List<String>> headers) {
        int maxAge = 0;
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                String key = entry.getKey();
                List<String> value = entry.getValue();
                if (value == null || value.size() == 0) {
                    continue;
                }
                if (key.equalsIgnoreCase("Cache-Control")) {
                    String maxAgeStr = value.get(0);
                    maxAge = parseMaxAge(maxAgeStr);
                }
            }
        }
        return maxAge;
    }

    private static int parseMaxAge(String cacheControl) {
        if (cacheControl == null) {
            return 0;
        }

        // Each comma-separated piece, trimmed, must be exactly "max-age=N" to match. The first
        // matching piece wins, and an N too large for int is ignored so the next
        // piece is tried.
        String[] directives = cacheControl.toLowerCase().split(",");

        Pattern pattern = Pattern.compile("^max-age=(\\d+)$");
        for (String directive: directives) {
            Matcher matcher = pattern.matcher(directive.trim());
            if (matcher.find()) {
                String seconds = matcher.group(1);
                try {
                    return Integer.parseInt(seconds);
                } catch (Exception ignored) { }
            }
        }
        return 0;
    }

    /**
     * Returns the first parseable value of a case-insensitive Response-Time key, or 0 when none is
     * found, which makes isCacheExpired report expired.
     */
    private static int getResponseTime(Map<String, List<String>> headers) {
        if (headers == null) {
            return 0;
        }

        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            if (value == null || value.size() == 0) {
                continue;
            }
            if (key.equalsIgnoreCase(KEY_RESPONSE_TIME)) {
                String str = value.get(0);
                try {
                    return Integer.parseInt(str);
                } catch (Exception ignored) { }
            }
        }
        return 0;
    }

    /**
     * Case-insensitive lookup returning only the first value of the first matching key with a
     * non-empty list.
     */
    private static String getHeaderValue(Map<String, List<String>> headers, String header) {
        if (headers == null) {
            return null;
        }

        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            String key = entry.getKey();
            List<String> value = entry.getValue();
            if (value == null || value.size() == 0) {
                continue;
            }
            if (key.equalsIgnoreCase(header)) {
                return value.get(0);
            }
        }
        return null;
    }

    /**
     * Deletes the page's HTML, its resources and each of their header sidecars, then the config
     * itself. It returns false only when no config exists; failed deletions are logged but still
     * return true.
     */
    public boolean removePage(String url) {
        OfflineConfig config = mConfigManager.getConfig(url);
        if (config == null) {
            Log.e(TAG, "removePage error: config not found.");
            return false;
        }

        OfflineConfig.AssetConfig html = config.getHtml();
        if (html != null) {
            String htmlPath = html.getPath();
            if (htmlPath != null) {
                File f = new File(htmlPath);
                // Only the file name is passed on, so this relies on asset files living directly
                // in the directory OfflineDiskStore.deleteFile resolves.
                boolean deleted = OfflineDiskStore.deleteFile(mContext, f.getName());
                Log.d(TAG, "removePage, delete html '" + f.getName() + "' deleted: " + deleted);

                File h = new File(findHeaderPath(htmlPath));
                boolean deletedHeader = OfflineDiskStore.deleteFile(mContext, h.getName());
                Log.d(TAG, "removePage, delete html header '" + h.getName() + "' deleted: " + deletedHeader);
            }
        }

        List<OfflineConfig.AssetConfig> resources = config.getResources();
        if (resources != null) {
            for (OfflineConfig.AssetConfig resource : resources) {
                String resourcePath = resource.getPath();
                if (resourcePath == null) {
                    continue;
                }

                File f = new File(resourcePath);
                boolean deleted = OfflineDiskStore.deleteFile(mContext, f.getName());
                Log.d(TAG, "removePage, delete resource '" + f.getName() + "' deleted: " + deleted);

                File h = new File(findHeaderPath(resourcePath));
                boolean deletedHeader = OfflineDiskStore.deleteFile(mContext, h.getName());
                Log.d(TAG, "removePage, delete resource header '" + h.getName() + "' deleted: " + deletedHeader);
            }
        }

        boolean deleted = mConfigManager.deleteConfig(url);
        Log.d(TAG, "removePage, delete config deleted: " + deleted);

        return true;
    }

    /**
     * Must stay consistent with getHeaderCacheFile, which appends the same suffix, so removal and
     * cleanup find the sidecars that saveHeaders wrote.
     */
    public static String findHeaderPath(String assetFile) {
        return assetFile + OfflineStore.HEADER_SUFFIX;
    }

    /**
     * Deletes any file in the cache directory that no config references, either as an asset or as
     * its header sidecar. Files ending in "_config" are always kept.
     */
    private synchronized void clearFragmentFiles() {
        Collection<OfflineConfig> configs = mConfigManager.getAllConfigs();

        Set<String> usedFilePaths = new HashSet<>();
        for (OfflineConfig config : configs) {
            if (config.getHtml() != null && config.getHtml().getPath() != null) {
                usedFilePaths.add(config.getHtml().getPath());
                usedFilePaths.add(findHeaderPath(config.getHtml().getPath()));
            }

            List<OfflineConfig.AssetConfig> resources = config.getResources();
            if (resources != null) {
                for (OfflineConfig.AssetConfig resource : resources) {
                    if (resource == null || resource.getPath() == null) {
                        continue;
                    }
                    usedFilePaths.add(resource.getPath());
                    usedFilePaths.add(findHeaderPath(resource.getPath()));
                }
            }
        }

        String path = OfflineDiskStore.getCachePath(mContext);
        if (path == null) {
            return;
        }

        File dir = new File(path);
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }

        int count = 0;
        for (File f : files) {
            // Matching compares absolute paths, so config paths must be stored in the same
            // absolute form. A referenced file whose stored path differs in form would be deleted
            // here.
            String filePath = f.getAbsolutePath();
            if (filePath.endsWith("_config")) {
                continue;
            }
            if (!usedFilePaths.contains(filePath)) {
                count++;
                boolean deleted = f.delete();
                Log.d(TAG, "clearFragmentFiles: " + f.getName() + ", deleted: " + deleted);
            }
        }
        Log.d(TAG, "clearFragmentFiles, count: " + count);
    }

    /**
     * Orphaned files are removed first so the measured size reflects only files in use. Pages are
     * evicted only if the cache is still above maxCacheBytes.
     */
    public synchronized void freeCache() {
        Log.d(TAG, "freeCache");

        clearFragmentFiles();

        long bytes = OfflineDiskStore.cacheSize(mContext);
        Log.d(TAG, "dirSize: " + FormatUtils.humanReadableByteCount(bytes));

        if (bytes > maxCacheBytes) {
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
            // Removes 40% of the pages plus one, rounded down. Example: 5 pages give (int)(2.0 +
            // 1) = 3. With 0 pages the loop bound on file.size() keeps this from running.
            int size = (int) (file.size() * 0.4 + 1);

            // remove 40% cache file.
            for (int i = 0; i < size && i < file.size(); i++) {
                // Pages are taken from the end of the FileLastModifSort order. The URL lookup uses
                // the absolute path, so it only finds the page when the stored HTML path is
                // absolute.
                String url = modifyTimes.get(file.get(file.size() - 1 - i).getAbsolutePath());
                this.removePage(url);
            }
        }
    }

    /**
     * Configs are cleared before the files are deleted.
     */
    public synchronized void clearCache() {
        mConfigManager.clearConfigs();
        OfflineDiskStore.clearCache(mContext);
    }

}
