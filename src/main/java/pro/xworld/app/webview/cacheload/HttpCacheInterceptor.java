/*
 * Reads a per-request cache marker header, strips it before the request goes on, and rewrites the
 * response's caching headers unless the marker is NORMAL.
 */
package pro.xworld.app.webview.cacheload;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络拦截器：html(NORMAL)按服务器的缓存头缓存，其它静态资源改为长期缓存
 */
class HttpCacheInterceptor implements Interceptor {
    private static final String NORMAL = "NORMAL";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String cache = request.header(WebCacheInterceptorImpl.KEY_CACHE);
        Response response = chain.proceed(request.newBuilder().removeHeader(WebCacheInterceptorImpl.KEY_CACHE).build());
        // A missing marker is null, which TextUtils.equals treats as unequal, so that request
        // takes the long-cache branch.
        if (TextUtils.equals(cache, NORMAL)) {
            return response;
        }
        // Any Cache-Control the server sent is replaced, not merged.
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "max-age=31536000")
                .build();
    }
}
