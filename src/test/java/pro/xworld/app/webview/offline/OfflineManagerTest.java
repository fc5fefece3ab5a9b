/*
 * Three tests cover the offline store. The first prefetches a page through OfflineManager and
 * waits for its callback, then opens an offline WebViewActivity and reads the page and its
 * stylesheet through the web client, expecting one server hit for each. The second opens the
 * offline screen twice without prefetching and expects a single fetch. The third calls the
 * resource parser directly on a small HTML string. Page URLs come from InfoHelper's H5 URL, which
 * the hit paths show resolving to this server under /en-US.
 */
package pro.xworld.app.webview.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Set;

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
import pro.xworld.app.utils.InfoHelper;
import pro.xworld.app.webview.AppWebView;
import pro.xworld.standin.StandInServer;

/** A page and its files are prefetched into the offline store; an offline web screen is served from it. */
@RunWith(RobolectricTestRunner.class)
public class OfflineManagerTest {
    private final StandInServer server;

    public OfflineManagerTest() throws Exception {
        server = StandInServer.start(0);
        HostOverride.baseUrl = server.url();
    }

    @After
    public void stop() {
        HostOverride.baseUrl = null;
        server.stop();
    }

    @Test
    public void savedPageIsServedFromTheStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = InfoHelper.getInstance().getH5Url() + "/pool";
        String css = server.url() + "/static/h5.css";
        // A one-element array lets the anonymous callback store a result that the test thread
        // reads, since captured locals must be effectively final.
        String[] result = new String[1];
        OfflineManager.getInstance(app).prefetchHtml(page, new OfflinePageFetcher.OfflineHtmlCallback() {
            @Override
            public void onSuccess(String htmlUrl, String offlineToken) {
                result[0] = "saved";
            }

            @Override
            public void onFailed(String htmlUrl) {
                result[0] = "failed";
            }
        });
        // Runs the looper in up to 500 rounds of 10 ms, about 5 s, until either callback has set
        // the result.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("saved", result[0]);
        // After the callback, the store must report the page as prefetched.
        assertTrue(OfflineManager.getInstance(app).isHtmlPrefetched(page));

        Intent intent = WebViewActivity.createIntent(app, page, true, true);
        // EXTRA_OFFLINE_HTML makes the screen's web client read from the offline store.
        intent.putExtra(WebViewActivity.EXTRA_OFFLINE_HTML, true);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        AppWebView webView = (AppWebView) ((FrameLayout) activity.findViewById(R.id.framelayout)).getChildAt(0);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // Both reads go through the client. The single hits asserted below come from the prefetch,
        // which shows the screen took both files from the store.
        String html = IOUtils.toString(client.shouldInterceptRequest(webView, page).getData(), "utf-8");
        String style = IOUtils.toString(client.shouldInterceptRequest(webView, css).getData(), "utf-8");

        assertTrue(html, html.contains("/static/h5.css"));
        assertTrue(style, style.contains("background-image"));
        assertEquals(1, server.hits("/en-US/pool"));
        assertEquals(1, server.hits("/static/h5.css"));
    }

    /** Not prefetched: the page read over the network is stored as it is read, and the next screen reads the store. */
    @Test
    public void pageReadOverTheNetworkIsStoredForTheNextScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String page = InfoHelper.getInstance().getH5Url() + "/honor";
        // The first screen reads the page over the network and stores it; the second screen must
        // read the stored copy.
        for (int screen = 0; screen < 2; screen++) {
            Intent intent = WebViewActivity.createIntent(app, page, true, true);
            intent.putExtra(WebViewActivity.EXTRA_OFFLINE_HTML, true);
            WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
            AppWebView webView = (AppWebView) ((FrameLayout) activity.findViewById(R.id.framelayout)).getChildAt(0);
            // try-with-resources closes the stream, and closing it is what starts the store's
            // write.
            try (InputStream html = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, page).getData()) {
                assertTrue(IOUtils.toString(html, "utf-8").contains("/static/h5.css"));
            }
            if (screen == 0) {
                Thread.sleep(1500); // the store writes on a thread of its own once the stream is closed
            }
        }
        // Two screens made one request between them, so the second screen read the store.
        assertEquals(1, server.hits("/en-US/honor"));
    }

    /** A file named without a scheme (//host/path) is fetched with the page's scheme from its own host. */
    @Test
    public void protocolRelativeFileKeepsItsHost() {
        // Parses the HTML bytes for the files the page loads, resolved against the page URL.
        Set<String> files = OfflinePageFetcher.getHtmlResources("https://h5.example/en-US/pool",
                "<html><body><script src=\"//cdn.example/x.js\"></script></body></html>".getBytes(StandardCharsets.UTF_8), null);
        // The set holds exactly one entry, so the page URL itself is not added. The scheme-less
        // //cdn.example/x.js takes https from the page.
        assertEquals(Collections.singleton("https://cdn.example/x.js"), files);
    }
}
