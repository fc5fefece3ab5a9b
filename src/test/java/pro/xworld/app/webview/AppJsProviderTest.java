/*
 * Each test opens WebViewActivity on a fixed page in @Before. It then calls the object that the
 * activity registered as xworld by reflection, as page script would, and reads the answer from the
 * last URL the shadow web view was told to load. pageCalls idles the main looper after each call,
 * so posted work is done before any check. answer requires the form javascript:cb(...) with a JSON
 * string inside it. A malformed message is judged by the loaded URL still being the page itself.
 */
package pro.xworld.app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import pro.xworld.app.R;
import pro.xworld.app.ui.web.WebViewActivity;

/** A page calls window.xworld.jsbridge(json) and gets its answer through javascript:callback(...). */
@RunWith(RobolectricTestRunner.class)
public class AppJsProviderTest {
    /**
     * This URL is also what the shadow reports as last loaded until the bridge answers, which the
     * malformed-call test relies on.
     */
    private static final String PAGE = "http://127.0.0.1:1/en-US/task";

    private WebViewActivity activity;
    private AppWebView webView;

    @Before
    public void openPage() {
        Intent intent = WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), PAGE, true, true);
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        webView = (AppWebView) ((FrameLayout) activity.findViewById(R.id.framelayout)).getChildAt(0);
    }

    private void pageCalls(String message) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("xworld");
        // getMethod finds only public methods. setAccessible lets invoke reach one even when its
        // class is not public.
        Method jsbridge = bridge.getClass().getMethod("jsbridge", String.class);
        jsbridge.setAccessible(true);
        jsbridge.invoke(bridge, message);
        // The bridge may post its work and its answer to the main looper, so the looper is idled
        // before returning.
        shadowOf(activity.getMainLooper()).idle();
    }

    private JsonObject answer() {
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:cb("));
        // Drops the "javascript:cb(" prefix and the final ")". For javascript:cb("{\"ret\":0}"),
        // the first parse gives the text {"ret":0} and the second gives the object.
        String arg = js.substring("javascript:cb(".length(), js.length() - 1);
        return JsonParser.parseString(JsonParser.parseString(arg).getAsString()).getAsJsonObject();
    }

    @Test
    public void dataCallIsAnswered() throws Exception {
        // The question names the app's own package, so the answer must report it as installed.
        pageCalls("{\"method\":\"checkAppInstall\",\"params\":{\"packageName\":\"pro.xworld.app\"},\"callback\":\"cb\"}");

        JsonObject answer = answer();
        assertEquals(0, answer.get("ret").getAsInt());
        assertTrue(answer.getAsJsonObject("params").get("installed").getAsBoolean());
    }

    @Test
    public void openWebViewStartsTheScreen() throws Exception {
        String link = "http://127.0.0.1:1/en-US/vote";
        pageCalls("{\"method\":\"openWebView\",\"params\":{\"url\":\"" + link + "\",\"page_titlebar\":false},\"callback\":\"cb\"}");

        // openWebView starts another WebViewActivity with url as EXTRA_LINK, and page_titlebar
        // false becomes EXTRA_SHOW_TITLEBAR false. The caller still gets an answer with ret 0.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getStringExtra(WebViewActivity.EXTRA_LINK));
        assertFalse(started.getBooleanExtra(WebViewActivity.EXTRA_SHOW_TITLEBAR, true));
        assertEquals(0, answer().get("ret").getAsInt());
    }

    @Test
    public void malformedCallGetsNoAnswer() throws Exception {
        // The message is cut off mid-JSON, so no callback is loaded and the last URL stays the
        // page.
        pageCalls("{\"method\":\"checkAppInstall\",\"callback\":");

        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
    }
}
