/*
 * Fetches web resources through an OkHttp client whose disk cache lives in a folder under the
 * app's cache directory, and can look up a file in a directory tree by URL. Set up the shared
 * instance with init, an optional setDir, and then initHttpClient; until the client exists, the
 * network getResByUrl returns null. That method marks html-type requests with a cache header and
 * returns the Response only for status 200 with a body. clear deletes the cache folder's contents
 * through FileUtils.
 */
package pro.xworld.app.webview.cacheload;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import pro.xworld.app.net.HostOverride;
import pro.xworld.app.webview.cacheload.utils.FileUtils;
import pro.xworld.app.webview.cacheload.utils.MimeTypeMapUtils;
import pro.xworld.app.webview.cacheload.utils.NetUtils;

/**
 * @Desc 官网的html资源文件
 */
class CacheDynamicLoader {
    private static volatile CacheDynamicLoader INSTANCE;
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes of disk cache.
     */
    private static final long cacheSize = 100 * 1024 * 1024;
    private static final long connectTimeout = 20;// 连接超时
    private static final long readTimeout = 20;// 读取数据超时
    private Context context;
    /**
     * Must be changed with setDir before initHttpClient, because the cache folder is fixed when
     * the client is built.
     */
    private String cacheDir = "XWorldCacheWeb";
    private OkHttpClient httpClient = null;
    private ExtensionCacheConfig extensionCacheConfig;
    private File cacheFile;

    public static CacheDynamicLoader getInstance() {
        if (INSTANCE == null) {
            synchronized (CacheDynamicLoader.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CacheDynamicLoader();
                }
            }
        }
        return INSTANCE;
    }

    public CacheDynamicLoader init(Context context, ExtensionCacheConfig extensionCacheConfig) {
        this.context = context.getApplicationContext();
        this.extensionCacheConfig = extensionCacheConfig;
        return this;
    }

    public CacheDynamicLoader setDir(String dir) {
        this.cacheDir = dir;
        return this;
    }

    public CacheDynamicLoader initHttpClient() {
        // 设置缓存文件路径
        cacheFile = new File(context.getCacheDir().toString(), cacheDir);
        // Each call builds a new client and a new cache over the same folder. HostOverride is an
        // application interceptor that runs before the cache is consulted. HttpCacheInterceptor is
        // a network interceptor that sees only requests that actually reach the network, before
        // their responses are stored.
        Cache cache = new Cache(cacheFile, cacheSize);
        // 创建OkHttpClient对象
        httpClient = new OkHttpClient.Builder()
                .cache(cache) //添加缓存配置
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .addInterceptor(new HostOverride())
                .addNetworkInterceptor(new HttpCacheInterceptor())
                .build();
        return this;
    }

    public Response getResByUrl(String url, Map<String, String> headers) {
        if (null == httpClient) {
            return null;
        }
        // When the URL's extension counts as html under extensionCacheConfig, a header is written
        // into headers, so that map must then be non-null and mutable. Headers are added before
        // the offline check, and while the device is disconnected null is returned even for cached
        // URLs.
        try {
            // 构建Request对象，并设置请求URL
            Request.Builder builder = new Request.Builder().url(url);
            String extension = MimeTypeMapUtils.getFileExtensionFromUrl(url);
            if (extensionCacheConfig != null && extensionCacheConfig.isHtml(extension)) {
                headers.put("WebResourceInterceptor-Key-Cache", "NORMAL");
            }
            addHeader(builder, headers);
            if (NetUtils.isDisconnected(context)) {
                return null;
            }
            // 发送请求并获取Response对象
            Request request = builder.build();
            Response response = httpClient.newCall(request).execute();
            // Any status other than 200 closes the response and gives null; 20-second connect and
            // read timeouts surface as IOException and also give null. A returned Response is
            // owned by the caller, who must close it.
            if (response.code() != 200) {
                response.close();
                return null;
            }
            if (response.cacheResponse() != null) {
                Log.v("WebCacheInterceptor", String.format("from cache: %s", url));
            } else {
                Log.v("WebCacheInterceptor", String.format("from server: %s", url));
            }
            ResponseBody body = response.body();
            if (null == body) {
                return null;
            }
            return response;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clear() {
        if (cacheFile == null) {
            return;
        }
        FileUtils.deleteDirs(cacheFile.getAbsolutePath(), false);
    }

    /**
     * 网络请求添加头参数，用于适配缓存策略
     * 匹配不同的缓存文件
     */
    private void addHeader(Request.Builder builder, Map<String, String> headers) {
        if (null == headers) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Searches depth-first in listFiles order and returns the first file whose name the URL path
     * ends with. For example, the path "static/css/xa.css" matches a file named "a.css" anywhere
     * in the tree. A malformed URL gives an empty path, so no non-empty name matches.
     */
    public File getResByUrl(File file, String url) {
        String urlPath = getUrlPath(url);
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null) {
                return null;
            }
            for (File f : childFile) {
                if (f.isDirectory()) {
                    File tmp = getResByUrl(f, url);
                    if (tmp != null) {
                        return tmp;
                    }
                } else {
                    if (urlPath.endsWith(f.getName())) {
                        return f;
                    }
                }
            }
        } else {
            if (urlPath.endsWith(file.getName())) {
                return file;
            }
        }
        return null;
    }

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
}
