/*
 * Maps WebView resource URLs to files packaged under an assets directory. The shared instance is
 * configured by init (asset manager and a fresh set) and setDir, and then initData. initData
 * starts a background breadth-first walk of that directory, storing each file's path relative to
 * assetDir in a concurrent set. getResByUrl matches URL paths against that set once it has
 * entries. While the set is empty, because the walk is unfinished or clear ran, it instead guesses
 * an asset path from the URL's ending. clear stops the walk and empties the set.
 */
package pro.xworld.app.webview.cacheload;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * @Desc assets文件资源
 */
class CacheAssetLoader {
    /**
     * Set by double-checked locking; the field must stay volatile so that other threads never see
     * a partly built instance.
     */
    private static volatile CacheAssetLoader INSTANCE;
    // 要遍历的asset的文件夹
    private String assetDir = "";
    private AssetManager assetManager;
    /**
     * A copy-on-write set, because the walker thread adds entries while request threads iterate
     * it. Iteration follows insertion order.
     */
    private CopyOnWriteArraySet<String> assetResSet;
    // 控制非递归遍历结束
    private volatile boolean isCleared = false;

    public static CacheAssetLoader getInstance() {
        if (INSTANCE == null) {
            synchronized (CacheAssetLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CacheAssetLoader();
                }
            }
        }
        return INSTANCE;
    }

    public CacheAssetLoader init(Context context) {
        this.assetManager = context.getApplicationContext().getAssets();
        this.assetResSet = new CopyOnWriteArraySet<>();
        isCleared = false;
        return this;
    }

    public CacheAssetLoader setDir(String dir) {
        this.assetDir = dir;
        return this;
    }

    /**
     * Starts a walk only while the set is empty, so once entries exist, repeated calls do nothing.
     * setDir must run first, because the walk reads assetDir.
     */
    public CacheAssetLoader initData() {
        if (assetResSet == null) {
            assetResSet = new CopyOnWriteArraySet<>();
        }
        if (assetResSet.size() == 0) {
            new Thread(() -> initResourceNoneRecursion(assetDir)).start();
        }
        return this;
    }

    /**
     * Setting the flag stops the walker's queue loop at its next check; entries the walker adds
     * afterwards are not removed.
     */
    public void clear() {
        isCleared = true;
        if (assetResSet != null && assetResSet.size() > 0) {
            assetResSet.clear();
        }
    }

    public InputStream getResByUrl(String url) {
        if (TextUtils.isEmpty(assetDir)) {
            return null;
        }
        if (assetResSet != null && !assetResSet.isEmpty()) {
            String urlPath = getUrlPath(url);
            if (TextUtils.isEmpty(urlPath)) {
                return null;
            }
            for (String assetPathTmp : assetResSet) {
                if (urlPath.endsWith(assetPathTmp)) {
                    return getAssetFileStream(assetDir + File.separator + assetPathTmp);
                }
            }
            return null;
        } else {
            String assetsPath = filterFilePath(url);
            Log.v("WebCacheInterceptor", String.format("url: %s, assetsPath: %s", url, assetsPath));
            return getAssetFileStream(assetsPath);
        }
    }


    /**
     * Drops the leading slash, for example "/a/b.js" becomes "a/b.js", but returns a bare "/"
     * unchanged. A malformed URL yields "", which getResByUrl treats as no match.
     */
    private String getUrlPath(String url) {
        URL oUrl;
        String path = "";
        try {
            oUrl = new URL(url);
            path = oUrl.getPath();
            if (path.startsWith("/")) {
                if (path.length() == 1) {
                    return path;
                }
                path = path.substring(1);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 过滤需要处理过后的文件
     */
    private String filterFilePath(String url) {
        if (TextUtils.isEmpty(assetDir)) {
            return "";
        }
        // The two named public scripts are checked before the generic ".js" rule, so they resolve
        // under "public" instead of the chunks folder. Each rule tests the URL's end, so
        // "a.css?v=1" matches none and the result "" makes getAssetFileStream return null.
        String type = filterPublicJs(url);
        if (!TextUtils.isEmpty(type)) {
            return assetDir + File.separator + type;
        }
        type = filterCss(url);
        if (!TextUtils.isEmpty(type)) {
            return assetDir + File.separator + type;
        }
        type = filterImg(url);
        if (!TextUtils.isEmpty(type)) {
            return assetDir + File.separator + type;
        }
        type = filterJs(url);
        if (!TextUtils.isEmpty(type)) {
            return assetDir + File.separator + type;
        }
        return "";
    }

    private String filterPublicJs(String url) {
        if (url.endsWith("fixHtmlFontSize.js")) {
            return "public" + File.separator + "fixHtmlFontSize.js";
        }
        if (url.endsWith("sensorsdata-sat.es6.min.js")) {
            return "public" + File.separator + "sensorsdata-sat.es6.min.js";
        }

        return "";
    }

    private String filterCss(String url) {
        // build/static/css/17-d783ac0cca7996d2.chunk.css
        // build/static/css/main-a6daadd1d99d6919.chunk.css
        if (url.endsWith(".css")) {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            return "build" + File.separator + "static" + File.separator + "css" + File.separator + fileName;
        }
        return "";
    }

    private String filterImg(String url) {
        // build/static/media/backbtn@2x.c5903435.png
        if (url.endsWith(".png") || url.endsWith(".jpg")) {
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            return "build" + File.separator + "static" + File.separator + "media" + File.separator + fileName;
        }
        return "";
    }

    private String filterJs(String url) {
        if (url.endsWith(".js")) {
            if (url.contains("/pages/")) {
                String fileName = url.substring(url.lastIndexOf("/pages/") + 1);
                return "build" + File.separator + "static" + File.separator + "chunks" + File.separator + fileName;
            }
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            return "build" + File.separator + "static" + File.separator + "chunks" + File.separator + fileName;
        }
        return "";
    }

    /**
     * 非递归实现获取assets的所有文件
     */
    private void initResourceNoneRecursion(String assets) {
        if (TextUtils.isEmpty(assets) || null == assetManager) {
            return;
        }
        try {
            LinkedList<String> list = new LinkedList<>();
            // Breadth-first walk using a LinkedList as a queue. A path whose listing is empty is
            // recorded as a file, so an empty directory is recorded too. The first level is listed
            // without checking isCleared, and an IOException ends the walk and leaves a partial
            // set.
            String[] strings = assetManager.list(assets);
            for (String item : strings) {
                String fileAndDirPath = assets + File.separator + item;
                if (assetManager.list(fileAndDirPath).length == 0) {
                    addAssetsFile(fileAndDirPath);
                } else {
                    list.add(fileAndDirPath);
                }
            }
            while (!list.isEmpty() && !isCleared) {
                String s = list.removeFirst();
                strings = assetManager.list(s);
                if (strings.length == 0) {
                    addAssetsFile(s);
                    continue;
                }
                for (String item : strings) {
                    if (assetManager.list(s + File.separator + item).length == 0) {
                        addAssetsFile(s + File.separator + item);
                    } else {
                        list.add(s + File.separator + item);
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 剔除无用的asset文件路径
     */
    private void addAssetsFile(String fileAndDirPath) {
        // Strips the first "assetDir/" from the path, so "web/build/a.css" is stored as
        // "build/a.css". A path without that prefix is stored whole.
        if (TextUtils.isEmpty(assetDir)) {
            return;
        }
        String assetsFilePath = "";
        String assetPathTmp = assetDir + File.separator;
        int index = fileAndDirPath.indexOf(assetPathTmp);
        if (index >= 0) {
            assetsFilePath = fileAndDirPath.substring(index + assetPathTmp.length());
        } else {
            assetsFilePath = fileAndDirPath;
        }
        assetResSet.add(assetsFilePath);
    }

    /**
     * Returns null when there is no asset manager, the path is empty, or the asset cannot be
     * opened.
     */
    private InputStream getAssetFileStream(String assetsFilePath) {
        if (assetManager == null) {
            return null;
        }
        if (TextUtils.isEmpty(assetsFilePath)) {
            return null;
        }
        try {
            return assetManager.open(assetsFilePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
