/*
 * Rewrites each outgoing request before it is sent: the URL is replaced by whatever
 * HostOverride.apply returns for it, and a User-Agent from UserAgentManager is added after being
 * forced to printable ASCII. The rebuilt headers and the time spent building them are logged, then
 * the chain continues with the rebuilt request.
 */
package pro.xworld.app.net.base;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import pro.xworld.app.net.HostOverride;

public class AddHeadersInterceptor implements Interceptor{


    private final Context mContext;

    public AddHeadersInterceptor(Context context) {
        this.mContext = context;
    }

    @Override public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder().url(HostOverride.apply(chain.request().url()));

       long timestamp =  System.currentTimeMillis();
        // Taken from the request as it arrived, so the log shows the URL before HostOverride's
        // rewrite.
        String url = chain.request().url().url().toString();
        String ua = UserAgentManager.getUserAgent(mContext);
        if (ua != null) {
            // addHeader appends rather than replaces, and the value is filtered first because
            // OkHttp's header builder throws on characters outside printable ASCII.
            builder.addHeader("User-Agent", toHumanReadableAscii(ua));
        }


        Request request = builder.build();
        Log.d("request", "AddHeadersInterceptor: " + url + "\n" + request.headers() + "\nused: "+(System.currentTimeMillis() - timestamp)+"ms");
        Response response = chain.proceed(request);
        if (response == null) {
            throw new IOException("null response");
        }
        return response;
    }


    public static String toHumanReadableAscii(String s) {
        if (s == null)
            return null;
        int n = s.length();
        // Fast path: a string made only of printable ASCII (0x20 to 0x7E), such as "Mozilla/5.0
        // (Linux; Android 12)", is returned as is without building a buffer.
        for (int i = 0; i < n; ++i) {
            int c = s.codePointAt(i);
            if (c > 0x1f && c < 0x7f)
                continue;

            Buffer buffer = new Buffer();
            buffer.writeUtf8(s, 0, i);
            // From the first bad character on, each code point is copied or replaced by a single
            // '?', so "café" becomes "caf?" and a surrogate pair also yields one '?'.
            for (int j = i; j < n; j += Character.charCount(c)) {
                c = s.codePointAt(j);
                buffer.writeUtf8CodePoint(c > 0x1f && c < 0x7f ? c : '?');
            }
            return buffer.readUtf8();
        }
        return s;
    }
}
