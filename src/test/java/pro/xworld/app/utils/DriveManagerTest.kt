/*
 * Drives the web bridge's checkDriveFile call from start to finish. A WebViewActivity on the
 * server's settings page receives a JSON message through the "xworld" JavaScript interface. The
 * test answers the sign-in screen that the bridge starts with an account holding the Drive file
 * scope, then reads the bridge's reply back from the javascript: URL it loads.
 * StartDriver.startBackend both starts the server and points the app at it. @After stops the
 * server and restores the base URL from the xworld.base_url system property.
 */
package pro.xworld.app.utils

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.webkit.WebView
import android.widget.FrameLayout
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.google.api.services.drive.DriveScopes
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pro.xworld.app.R
import pro.xworld.app.net.HostOverride
import pro.xworld.app.ui.main.StartDriver
import pro.xworld.app.ui.web.WebViewActivity
import pro.xworld.app.waitUntil
import pro.xworld.standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class DriveManagerTest {

    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StartDriver.startBackend()
    }

    @After
    fun stopServer() {
        server.stop()
        HostOverride.baseUrl = System.getProperty("xworld.base_url")
    }

    @Test
    fun bridgeSavesToDriveThenReadsItBack() {
        // A save must answer code 0 and return a drive_save_file_id, which the read below depends
        // on.
        val saved = settingsPageCalls(""""is_save_file":true,"drive_file_name":"notes.txt","drive_content":"hello drive"""")
        assertEquals(0, saved.get("code").asInt)
        val fileId = saved.get("drive_save_file_id").asString

        val read = settingsPageCalls(""""is_save_file":false,"drive_file_id":"$fileId"""")
        assertEquals(0, read.get("code").asInt)
        // The read answer carries the content Base64-encoded, and Android's Base64 decodes it back
        // to the saved text.
        assertEquals("hello drive", String(Base64.decode(read.get("drive_save_content").asString, Base64.DEFAULT)))

        // An id that Drive does not hold.
        assertEquals(-15, settingsPageCalls(""""is_save_file":false,"drive_file_id":"no-such-file"""").get("code").asInt)
    }

    /**
     * The settings page calls the bridge's checkDriveFile with these params, Google's sign-in screen
     * returns the chosen account, and the bridge answers the page: its params.
     */
    private fun settingsPageCalls(params: String): JsonObject {
        // Every call opens a fresh page, so each bridge call has its own activity, sign-in request
        // and result.
        val intent = WebViewActivity.createIntent(RuntimeEnvironment.getApplication(), server.url() + "/user/setting", true, true)
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = page.findViewById<FrameLayout>(R.id.framelayout).getChildAt(0) as WebView
        // The bridge is found under the name the activity registered and invoked by reflection,
        // the same way page script calls it.
        val bridge = shadowOf(webView).getJavascriptInterface("xworld")
        bridge.javaClass.getMethod("jsbridge", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"method":"checkDriveFile","params":{$params},"callback":"cb"}""")

        // Builds an account through the Play services factory zaa with DriveScopes.DRIVE_FILE
        // granted.
        val account = GoogleSignInAccount.zaa("g-1", null, "player@example.com", null, null, null, null, 0L, "g-1",
            setOf(Scope(DriveScopes.DRIVE_FILE)))
        // Hands the account back as the result of the activity the bridge started for a result,
        // under the googleSignInAccount extra.
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra("googleSignInAccount", account))

        // The reply only comes after the Drive work finishes, so the looper runs until the page is
        // told to call cb.
        waitUntil { shadowOf(webView).lastLoadedUrl.startsWith("javascript:cb(") }
        val js = shadowOf(webView).lastLoadedUrl
        // The argument of cb is a JSON string literal whose content is itself JSON, so it is
        // parsed twice. For example, cb("{\"params\":{}}") first gives the text {"params":{}} and
        // then the object.
        val answer = JsonParser.parseString(JsonParser.parseString(js.substring("javascript:cb(".length, js.length - 1)).asString)
        return answer.asJsonObject.getAsJsonObject("params")
    }
}
