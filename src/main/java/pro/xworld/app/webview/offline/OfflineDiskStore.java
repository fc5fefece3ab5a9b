/*
 * Maps URLs to files in one flat "offlineweb" directory under the app's cache directory and
 * manages that directory. A URL's file name is the hex form of its String hashCode plus an
 * extension from TypeFactory, optionally taken after the query params are dropped. getUrlCachePath
 * resolves that name and returns a path only when the file already exists, so null means a cache
 * miss. getCachePath creates the directory on demand and returns null if it can't. freeCache
 * evicts files by last-modified time, which updateFileTime refreshes, once their total passes a 20
 * MB limit.
 */
package pro.xworld.app.webview.offline;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.io.FileUtils;

import pro.xworld.app.utils.FormatUtils;
import pro.xworld.app.utils.TypeFactory;
import pro.xworld.app.utils.URLUtils;

public class OfflineDiskStore {
    private static final String TAG = OfflineDiskStore.class.getSimpleName();

    /**
     * Eviction threshold for freeCache: 20 × 1024 × 1024 = 20,971,520 bytes.
     */
    private static long maxCacheBytes = 20*1024*1024;
    private static final long MB = 1024*1024;

    /**
     * Plain substring match anywhere in the URL, query included, so "a.com/x?next=p.html" also
     * counts as HTML.
     */
    public static boolean isHtmlUrl(String url) {
        return url.contains(".html") || url.contains(".htm");
    }

    ///////////////////////////
    /// Disk Cache Operation  //
    ///////////////////////////
    public static String getUrlCachePath(Context context, String url) {
        return getUrlCachePath(context, url, false);
    }

    /**
     * Resolves the directory through getCachePath, so the directory gets created if it is missing.
     */
    public static String getUrlCachePath(Context context, String url, boolean ignoreUrlParams) {
        String path = getCachePath(context);
        return getUrlCachePath(path, url, ignoreUrlParams);
    }

    /**
     * Returns null when no file exists under the derived name, and callers treat that null as "not
     * cached".
     */
    public static String getUrlCachePath(String parentPath, String url, boolean ignoreUrlParams) {
        String hashName = convertUrlToFilename(url, ignoreUrlParams);
        File cacheUrlFile = new File(parentPath, hashName);

        if (cacheUrlFile.exists()) {
            return cacheUrlFile.getAbsolutePath();
        }

        return null;
    }

    /**
     * fileName is a bare name inside the cache directory. Returns false both when the file is
     * absent and when the delete fails.
     */
    public static boolean deleteFile(Context context, String fileName) {
        String path = getCachePath(context);
        File f = new File(path, fileName);
        if (f.exists()) {
            return f.delete();
        }
        return false;
    }

    /**
     * Prefers internal cache storage and falls back to the external cache directory only when
     * getCacheDir() returns null.
     */
    public static String getCachePath(Context context) {
        String path;
        if (context.getCacheDir() != null) {
            path = context.getCacheDir() + File.separator + "offlineweb";
        } else {
            path = context.getExternalCacheDir() + File.separator + "offlineweb";
        }

        File dir = new File(path);
        if (!dir.exists()) {
            // mkdir creates only the last path level, so this relies on the parent cache directory
            // already existing. A failed creation makes the method return null.
            boolean rt = dir.mkdir();
            Log.d(TAG, "1. create offline_web directory: " + dir.getAbsolutePath() + " result: " + rt);
            if (!rt) return null;
        }
        return path;
    }

    public static String convertUrlToFilename(String url) {
        return convertUrlToFilename(url, false);
    }

    /**
     * With ignoreUrlParams, "p.html?a=1" and "p.html?a=2" are stripped to the same URL first and
     * so share one file name. Integer.toHexString gives up to 8 hex digits, and a negative hash
     * shows as its two's-complement form.
     */
    public static String convertUrlToFilename(String url, boolean ignoreUrlParams) {
        if (ignoreUrlParams) {
            url = URLUtils.urlWithoutParams(url);
        }
        String hashValue = Integer.toHexString(url.hashCode());
        String extension = TypeFactory.getExtension(url);
        return hashValue + extension;
    }

    /**
     * Static synchronized, so it shares the class lock with freeCache. A refreshed timestamp moves
     * the file to the back of the eviction order.
     */
    public static synchronized void updateFileTime(File f) {
        f.setLastModified(System.currentTimeMillis());
    }

    public static void clearCache(Context context) {
        String cacheDir = getCachePath(context);
        clearCache(cacheDir);
    }

    /**
     * A null cacheDir means getCachePath failed. Only direct children are deleted, and File.delete
     * fails on a subdirectory that isn't empty.
     */
    public static void clearCache(String cacheDir) {
        if (cacheDir == null) {
            Log.e(TAG, "cacheDir not exists.");
            return;
        }
        File[] files = new File(cacheDir).listFiles();
        // listFiles returns null when the path is not a directory or can't be read.
        if (files == null) return;
        Log.d(TAG, "clearCache: " + files.length);
        for (File f : files) {
            f.delete();
        }
    }

    public static long cacheSize(Context context) {
        String cacheDir = getCachePath(context);
        return cacheSize(cacheDir);
    }

    /**
     * Returns 0 for a null, missing or non-directory path. Otherwise it uses
     * FileUtils.sizeOfDirectory, which counts recursively.
     */
    public static long cacheSize(String cacheDir) {
        if (cacheDir == null) {
            return 0;
        }
        File dir = new File(cacheDir);
        if (dir.exists() && dir.isDirectory()) {
            return FileUtils.sizeOfDirectory(dir);
        }
        return 0;
    }

    /**
     * Sums the lengths of direct children only. When that sum exceeds maxCacheBytes, it deletes
     * the least recently modified 40% of entries plus one.
     */
    public static synchronized void freeCache(String cacheDir) {
        File dir = new File(cacheDir);
        File[] files = dir.listFiles();

        if (files == null) return;

        int dirSize = 0;
        for (File file : files) {
            dirSize += file.length();
        }

        Log.d(TAG, "dirSize: " + FormatUtils.humanReadableByteCount(dirSize));

        if(dirSize > maxCacheBytes) {
            Log.d(TAG, "dirSize large then " + FormatUtils.humanReadableByteCount(maxCacheBytes) + ", free cache");

            // Example: 10 files gives (int)(4.0 + 1) = 5 deletions, and 1 file gives (int)1.4 = 1.
            // For any n ≥ 1 the count stays within the array length.
            int removeFactor = (int) (0.4 * files.length + 1);
            // Sorts ascending by timestamp, so index 0 is the oldest file and is the first to go.
            Arrays.sort(files, new FileLastModifSort());

            for (int i = 0; i < removeFactor; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * Orders files by lastModified, oldest first. Equal timestamps compare as 0.
     */
    public static class FileLastModifSort implements Comparator<File> {
        public int compare(File first, File second) {
            if (first.lastModified() > second.lastModified()) {
                return 1;
            } else if (first.lastModified() == second.lastModified()) {
                return 0;
            } else {
                return -1;
            }
        }
    }
}
