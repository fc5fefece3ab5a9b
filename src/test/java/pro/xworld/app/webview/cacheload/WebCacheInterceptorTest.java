/*
 * Builds WebViewActivity on a page of a per-instance StandInServer. The test then calls the
 * installed WebViewClient's shouldInterceptRequest twice for the same URL, as the WebView would.
 * Both responses must carry the same HTML while the server counts a single hit, so the second
 * answer must come from the cache. The constructor points HostOverride at the server before any
 * activity is built, and @After clears it and stops the server.
 */
package pro.xworld.app.webview.cacheload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pro.xworld.app.R;
import pro.xworld.app.net.HostOverride;
import pro.xworld.app.ui.web.WebViewActivity;
import pro.xworld.app.webview.AppWebView;
import pro.xworld.standin.StandInServer;

/** The WebView asks its client for each page; the app's web cache answers the second ask from disk. */
@RunWith(RobolectricTestRunner.class)
public class WebCacheInterceptorTest {
    private final StandInServer server;

    public WebCacheInterceptorTest() throws Exception {
        server = StandInServer.start(0);
        HostOverride.baseUrl = server.url();
    }

    @After
    public void stop() {
        HostOverride.baseUrl = null;
        server.stop();
    }

    @Test
    public void pageFetchedOnceIsServedFromTheCacheTheSecondTime() throws Exception {
        // The hit count below is asked for the path alone, without the locale query.
        String page = server.url() + "/pvp_popup/index.html?locale=en-US";
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), page, true, true)).setup().get();
        AppWebView webView = (AppWebView) ((FrameLayout) activity.findViewById(R.id.framelayout)).getChildAt(0);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Each call returns a response whose stream is read in full as UTF-8.
        String first = IOUtils.toString(client.shouldInterceptRequest(webView, page).getData(), "utf-8");
        String second = IOUtils.toString(client.shouldInterceptRequest(webView, page).getData(), "utf-8");

        // Finding the script path shows the first read got the real page. The body is printed if
        // that check fails.
        assertTrue(first, first.contains("/static/h5.js"));
        assertEquals(first, second);
        assertEquals(1, server.hits("/pvp_popup/index.html"));
    }
}
