package pro.xworld.app.net;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one setting that sends every HTTP call of the app to another server: a base URL such as
 * "http://127.0.0.1:8080", of which scheme, host and port are used while each request keeps its
 * own path and query. It starts from the system property "xworld.base_url"; unset or empty, every
 * call keeps the host the code names. Added as an interceptor to each OkHttp client.
 */
public class HostOverride implements Interceptor {

    public static volatile String baseUrl = System.getProperty("xworld.base_url");

    public static HttpUrl apply(HttpUrl url) {
        HttpUrl base = baseUrl == null || baseUrl.isEmpty() ? null : HttpUrl.parse(baseUrl);
        if (base == null) {
            return url;
        }
        return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    public static String apply(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        return httpUrl == null ? url : apply(httpUrl).toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return chain.proceed(request.newBuilder().url(apply(request.url())).build());
    }
}
