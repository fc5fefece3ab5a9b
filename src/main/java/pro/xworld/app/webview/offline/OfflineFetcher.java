/*
 * Sends conditional GET requests for an HTML page or a page resource with OkHttp and wraps the
 * outcome in the app's Response type. Each download first checks whether a cached file exists
 * through OfflineDiskStore. Only if it does, it reads Last-Modified and ETag from the headers
 * OfflineStore kept for the URL and sends them as If-Modified-Since and If-None-Match, letting the
 * server reply 304 Not Modified. A fresh client with the given timeout and AddHeadersInterceptor
 * is built for each call. Caller headers are copied except User-Agent. okhttpResponse runs the
 * call synchronously and passes the unread body stream along with the headers, and any exception
 * turns the result into null.
 */
package pro.xworld.app.webview.offline;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import pro.xworld.app.net.base.AddHeadersInterceptor;
import pro.xworld.app.net.base.HttpResult;
import pro.xworld.app.net.http.Response;
import pro.xworld.app.utils.URLUtils;

public class OfflineFetcher {
    private static final String TAG = "OfflineFetcher";

    /**
     * Consulted only for the response headers saved with an earlier download.
     */
    private final OfflineStore mOfflineStore;

    public OfflineFetcher(OfflineStore offlineStore) {
        mOfflineStore = offlineStore;
    }

    /**
     * Looks up the cached file with URL params ignored, so a page cached under any query string
     * can supply validators. Blocks the calling thread until response headers arrive, the timeout
     * expires or an error occurs.
     */
    public Response downloadHtml(Context context, String url, Map<String, String> headers, long timeout) {
        String cachedData = OfflineDiskStore.getUrlCachePath(context, url, true);
        Map<String, List<String>> cacheHeaders = mOfflineStore.findCacheHeaders(url);

        // read validators from cached headers if the cached file exists.
        String lastModified = null;
        String etag = null;
        // Validators are sent only when the file is also on disk; otherwise a 304 could come back
        // with nothing local to serve.
        if (cachedData != null && cacheHeaders != null) {
            for (Map.Entry<String, List<String>> entry : cacheHeaders.entrySet()) {
                String key = entry.getKey();
                List<String> values = entry.getValue();

                // Header names match case-insensitively and only the first value is used. If a
                // name appears under several casings, the entry iterated last wins.
                if (values == null || values.size() == 0) {
                    continue;
                }

                if (key.equalsIgnoreCase("Last-Modified")) {
                    lastModified = values.get(0);
                } else if (key.equalsIgnoreCase("ETag")) {
                    etag = values.get(0);
                }
            }
        }

        // Timeout is in milliseconds and applies to both connecting and each read; for example,
        // 5000 gives 5 s for each.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AddHeadersInterceptor(context))
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                String key = header.getKey();
                // Null keys and User-Agent are skipped. header() replaces any earlier value of the
                // same name, so the validators and Cache-Control set below override
                // caller-supplied copies.
                if (key != null && !key.equalsIgnoreCase("User-Agent")) {
                    requestBuilder.header(header.getKey(), header.getValue());
                }
            }
        }

        if (lastModified != null) {
            requestBuilder.header("If-Modified-Since", lastModified);
        }

        if (etag != null) {
            requestBuilder.header("If-None-Match", etag);
        }

        // max-age=0 asks intermediate caches to revalidate with the origin rather than answer from
        // their own copy.
        requestBuilder.header("Cache-Control", "max-age=0");

        long downloadStartTime = System.currentTimeMillis();

        Call call = client.newCall(requestBuilder.get().build());
        try {
            Response response = okhttpResponse(call);
            // Elapsed time is logged in seconds (1500 ms prints 1.5s), with the query removed from
            // the logged URL.
            Log.d(TAG, "download html: " + URLUtils.urlWithoutParams(url) + ", response code: " + response.code() + ", used: " + (System.currentTimeMillis() - downloadStartTime)/ 1000.f+ "s");
            return response;
        } catch (Exception e) {
            Log.e(TAG, "download html: " + URLUtils.urlWithoutParams(url) + " error , used: " + (System.currentTimeMillis() - downloadStartTime)/ 1000.f+ "s\n"
                    + e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * call.execute() is synchronous. The body is neither read nor closed here, and status codes
     * such as 304 or 500 come back as a normal Response instead of an exception.
     */
    private static Response okhttpResponse(Call call) throws IOException {
        okhttp3.Response okResponse = call.execute();
        ResponseBody body = okResponse.body();

        InputStream is = body.byteStream();
        Map<String, List<String>> headers = new HashMap<>();
        Headers okHeaders = okResponse.headers();
        // names() yields each distinct header name, and values(name) gathers every occurrence, so
        // a repeated header such as Set-Cookie is kept as a list.
        for (String name : okHeaders.names()) {
            headers.put(name, okHeaders.values(name));
        }

        HttpResult<InputStream> httpResult = new HttpResult<>(is, okResponse.code(), headers);
        return new Response(httpResult);
    }

    /**
     * Same flow as downloadHtml, except the cache lookup keeps URL params, so each distinct query
     * string needs its own cached file before validators are sent.
     */
    public Response downloadResource(Context context, String url, Map<String, String> headers, long timeout) {
        String cachedData = OfflineDiskStore.getUrlCachePath(context, url);
        Map<String, List<String>> cacheHeaders = mOfflineStore.findCacheHeaders(url);

        // read validators from cached headers if the cached file exists.
        String lastModified = null;
        String etag = null;
        if (cachedData != null && cacheHeaders != null) {
            for (Map.Entry<String, List<String>> entry : cacheHeaders.entrySet()) {
                String key = entry.getKey();
                List<String> values = entry.getValue();

                if (values == null || values.size() == 0) {
                    continue;
                }

                if (key.equalsIgnoreCase("Last-Modified")) {
                    lastModified = values.get(0);
                } else if (key.equalsIgnoreCase("ETag")) {
                    etag = values.get(0);
                }
            }
        }

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AddHeadersInterceptor(context))
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        Request.Builder requestBuilder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                String key = header.getKey();
                if (key != null && !key.equalsIgnoreCase("User-Agent")) {
                    requestBuilder.header(header.getKey(), header.getValue());
                }
            }
        }

        if (lastModified != null) {
            requestBuilder.header("If-Modified-Since", lastModified);
        }

        if (etag != null) {
            requestBuilder.header("If-None-Match", etag);
        }

        requestBuilder.header("Cache-Control", "max-age=0");

        long downloadStartTime = System.currentTimeMillis();

        Call call = client.newCall(requestBuilder.get().build());
        try {
            Response response = okhttpResponse(call);
            Log.d(TAG, "download resource: " + URLUtils.urlWithoutParams(url) + ", response code: " + response.code() + ", used: " + (System.currentTimeMillis() - downloadStartTime)/ 1000.f+ "s");
            return response;
        } catch (Exception e) {
            Log.e(TAG, "download resource: " + URLUtils.urlWithoutParams(url) + " error , used: " + (System.currentTimeMillis() - downloadStartTime)/ 1000.f+ "s\n"
                    + e.getLocalizedMessage());
        }

        return null;
    }
}
