/*
 * Opens WebViewActivity on a page and passes an .apk link to the page's WebViewClient. It checks
 * that the WebView does not load the link and that the link goes out as a Custom Tab view intent.
 */
package pro.xworld.app.chrometabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import androidx.browser.customtabs.CustomTabsIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pro.xworld.app.R;
import pro.xworld.app.ui.web.WebViewActivity;
import pro.xworld.app.webview.AppWebView;

@RunWith(RobolectricTestRunner.class)
public class ChromeTabsManagerTest {

    @Test
    public void apkLinkInAPageOpensInACustomTab() {
        Intent intent = WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/en-US/task", true, true);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebView sits as the first child of the framelayout container.
        AppWebView webView = (AppWebView) ((FrameLayout) activity.findViewById(R.id.framelayout)).getChildAt(0);

        String apk = "http://127.0.0.1:1/download/game.apk";
        // true means the WebView does not load the link itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, apk));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(apk), started.getData());
        // The androidx CustomTabsIntent builder always puts EXTRA_SESSION, so this extra marks a
        // Custom Tab rather than a plain browser intent.
        assertTrue(started.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }
}
