/*
 * Supplies the User-Agent for outgoing requests, caching it in memory and in a file named
 * "useragent" under the app's files directory. With a cached value, the first call returns it at
 * once and starts one background thread that re-reads the WebView default and rewrites the cache;
 * with no cached value, the WebView default is read on the calling thread instead. sInitedFromWeb
 * makes getUserAgent fetch the web value at most once per process.
 */
package pro.xworld.app.net.base;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class UserAgentManager {

    /**
     * Read and written under the class lock: getUserAgent is synchronized on it and the refresh
     * thread assigns under the same lock.
     */
    private static String sUserAgent;

    private static boolean sInitedFromWeb;

    private static final String UA_FILE_NAME = "useragent";

    public static synchronized String getUserAgent(Context context) {
        long timestamp = System.currentTimeMillis();
        if(TextUtils.isEmpty(sUserAgent)){
            sUserAgent = readCacheUserAgent(context);
            Log.d("UserAgentManager", "readCacheUserAgent: "+sUserAgent);
        }

        // An empty or missing cache file leads here, so the caller, often an OkHttp thread via the
        // interceptor, waits for the WebView lookup.
        if(TextUtils.isEmpty(sUserAgent)) {
            sInitedFromWeb = true;
            sUserAgent = readWebUserAgent(context);
            writeCacheUserAgent(context,sUserAgent);
            Log.d("UserAgentManager", "readWebUserAgent current thread: "+sUserAgent);
        }

        if(!sInitedFromWeb) {
            sInitedFromWeb = true;
            // Until this thread assigns, callers keep getting the value read from the file.
            new Thread() {
                @Override
                public void run() {
                    String ua = readWebUserAgent(context);
                    synchronized (UserAgentManager.class) {
                        sUserAgent = ua;
                    }
                    writeCacheUserAgent(context,ua);
                    Log.d("UserAgentManager", "readWebUserAgent child thread: "+ua);
                }
            }.start();
        }

        Log.d("UserAgentManager", "getUserAgent, used: "+(System.currentTimeMillis()-timestamp)+"ms");

        return sUserAgent;
    }

    private static String readCacheUserAgent(Context context) {
        File file = new File(context.getFilesDir(), UA_FILE_NAME);
        if(file.exists()) {
            try {
                return FileUtils.readFileToString(file, "utf-8");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    private static boolean writeCacheUserAgent(Context context, String userAngent) {
        File file = new File(context.getFilesDir(), UA_FILE_NAME);
        if(!file.exists()) {
            try {
                if(!file.createNewFile())
                    return false;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            FileUtils.write(file, userAngent,"utf-8");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static String readWebUserAgent(Context context) {
        // WebSettings.getDefaultUserAgent exists from API 17; older devices or a failing lookup
        // fall back to the JVM's http.agent property.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
               String  ua = WebSettings.getDefaultUserAgent(context);
                return ua;
            } catch (Exception e) {
            }
        }

        return System.getProperty("http.agent");
    }
}
