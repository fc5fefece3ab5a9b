/*
 * Builds WebViewActivity from an intent made by createIntent plus extra display settings. It
 * checks that the web view is asked to load the link unchanged and that the screen honours each
 * extra. The shadow web view records the URL it was asked to load, and that recorded URL is what
 * the first check reads. No server is needed.
 */
package pro.xworld.app.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pro.xworld.app.R;
import pro.xworld.app.webview.AppWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensTheLinkWithItsDisplayExtras() {
        String link = "http://127.0.0.1:1/en-US/pool?from=appTab";
        Intent intent = WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), link, true, true);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, "Pool");
        intent.putExtra(WebViewActivity.EXTRA_SHOW_PROGRESSBAR, false);
        intent.putExtra(WebViewActivity.EXTRA_PIN_CLOSE, true);

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        FrameLayout container = activity.findViewById(R.id.framelayout);
        // The activity adds the AppWebView in code as the first child of the frame, so the test
        // reaches it by position rather than by id.
        AppWebView webView = (AppWebView) container.getChildAt(0);
        assertEquals(link, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Pool", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.toobar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_close).getVisibility());
        // FLAG_FULLSCREEN is one bit among the window flags, so the test masks it out and only
        // requires that bit to be set.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
