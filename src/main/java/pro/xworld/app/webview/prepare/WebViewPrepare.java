/*
 * Reads one page's HTML stream on a background thread, so it can be ready before the WebView asks
 * for it. The worker sets done and calls notifyAll under lock, which wakes a waiting request
 * thread as soon as the read ends. close() and the worker coordinate through the closed flag, so
 * whichever of them finishes last closes the stream.
 */
package pro.xworld.app.webview.prepare;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import pro.xworld.app.webview.offline.OfflineManager;

public class WebViewPrepare {

    private static final String TAG = "WebViewPrepare";

    private final Context mContext;
    private final String mHtmlUrl;
    private InputStream mHtmlInputStream;

    /**
     * Boxed so that WebViewPrepareManager.getPrepareDone can pass it through. It starts false and
     * turns true once the read attempt ends, whether or not the attempt produced a stream.
     */
    private Boolean done = false;
    private boolean closed = false;
    private final Object lock = new Object();

    public WebViewPrepare(Context context, String htmlUrl) {
        mContext = context;
        mHtmlUrl = htmlUrl;
    }

    /**
     * Each call starts a new thread, so it is meant to be called once per instance.
     * allowReqNetwork is handed to OfflineManager, and no request headers are sent.
     */
    public void asyncPreparseHtml(boolean allowReqNetwork) {
        Log.d(TAG, "asyncPrepareHtml: " + mHtmlUrl);
        final long begin = System.currentTimeMillis();
        new Thread() {
            @Override
            public void run() {
                mHtmlInputStream = OfflineManager.getInstance(mContext).readHtmlInputStreamFromCacheOrNetwork(
                        mHtmlUrl, null, allowReqNetwork);
                Log.d(TAG, "asyncPrepareHtml, success: " + (mHtmlInputStream != null)
                        + ", used: " + (System.currentTimeMillis() - begin) + "ms");
                synchronized (lock) {
                    done = true;
                    if (closed && mHtmlInputStream != null) {
                        try {
                            mHtmlInputStream.close();
                        } catch (IOException e) {

                        }
                    }
                    lock.notifyAll();
                }
            }
        }.start();
    }

    /**
     * Returns null until the worker has finished, and also when the read failed.
     */
    public InputStream getHtmlInputStream() {
        return mHtmlInputStream;
    }

    public Boolean getPrepareDone() {
        return done;
    }

    public Object getLock() {
        return lock;
    }

    public void close() {
        synchronized (lock) {
            closed = true;
        }
        if (mHtmlInputStream != null) {
            try {
                mHtmlInputStream.close();
            } catch (IOException e) {

            }
        }
    }
}
