/*
 * Drives LoginActivity through its Google, Facebook and web phone logins against a test server,
 * with HostOverride pointing the app's requests at that server and the stored user id reset to 0.
 * For each path the test builds the result the external sign-in screen would return and feeds it
 * back with receiveResult. assertLoggedInAs then checks that the activity finished with RESULT_OK,
 * checks the stored id and secret, and waits for a register report to reach the server. A last
 * test shows that a failed Google result opens LoginFailedDialog, whose positive button starts the
 * same sign-in again.
 */
package pro.xworld.app.ui.login

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.FacebookSdk
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.net.HostOverride
import pro.xworld.app.ui.web.WebViewActivity
import pro.xworld.app.waitUntil
import pro.xworld.standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private lateinit var server: StandInServer
    private lateinit var login: LoginActivity
    private val config get() = ConfigHelp.getInstance(RuntimeEnvironment.getApplication())

    @Before
    fun openLogin() {
        // Each test starts its own server and points HostOverride at it before the activity is
        // built, so LoginActivity's first requests already go there.
        server = StandInServer.start(0)
        HostOverride.baseUrl = server.url()
        // A user id of 0 is the signed-out state the screen starts from; the failure test checks
        // that it is still 0 at the end.
        config.userId = 0
        login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    /** An account that already exists on the server for this social login. */
    private fun existingAccount(path: String, json: String): Long {
        val request = Request.Builder().url(server.url() + path).post(json.toRequestBody()).build()
        OkHttpClient().newCall(request).execute().use { response ->
            val body = JsonParser.parseString(response.body!!.string()).asJsonObject
            return body.getAsJsonObject("data").get("user_id").asLong
        }
    }

    private fun assertLoggedInAs(userId: Long) {
        waitUntil { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals(userId, config.userId)
        // The stored secret must be the word secret followed by the id; for a user id of 7 it
        // would read secret7.
        assertEquals("secret$userId", config.userSecret)
        // The register report is polled rather than checked once, so it may arrive after the
        // activity has finished.
        waitUntil { server.hits("/v1/task/report/register") > 0 }
    }

    @Test
    fun googleAccountResultLogsIn() {
        val userId = existingAccount("/user/login_google", """{"id_token":"google-id-token"}""")
        login.findViewById<View>(R.id.login_google).performClick()
        val signIn = shadowOf(login).nextStartedActivityForResult
        // The sign-in screen is declared, so the intent can be started on a device.
        assertNotNull(login.packageManager.resolveActivity(signIn.intent, 0))

        // What Google's sign-in screen returns for a chosen account.
        val account = GoogleSignInAccount.zaa("g-1", "google-id-token", "player@example.com", null, null, null,
            null, 0L, "g-1", emptySet())
        // The account goes back under the googleSignInAccount extra, and its id token is the one
        // posted in existingAccount, so the server resolves it to the same user.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))

        assertLoggedInAs(userId)
        // Exactly one usage-stat report is expected after a Google login.
        assertEquals(1, server.hits("/api/report_ustat"))
    }

    @Test
    fun facebookCallbackLogsIn() {
        val userId = existingAccount("/user/login_facebook", """{"fb_user_id":"fb-user-1"}""")
        login.findViewById<View>(R.id.login_facebook).performClick()
        val started = shadowOf(login).nextStartedActivityForResult

        // What FacebookActivity returns: the SDK's own token result for the request it was given.
        val request = started.intent.getBundleExtra("com.facebook.LoginFragment:Request")!!
            .getParcelable<Parcelable>("request")
        val token = AccessToken("fb-access-token", FacebookSdk.getApplicationId(), "fb-user-1",
            listOf("public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null)
        // LoginClient.Result.createTokenResult is not public, so it is reached by reflection using
        // the request's runtime class and the token; the result goes back under the extra key that
        // the SDK reads.
        val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request!!.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, token) as Parcelable
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK,
            Intent().putExtra("com.facebook.LoginFragment:Result", result))

        assertLoggedInAs(userId)
        // The access token from the built result is what the app must post as access_token.
        assertEquals("fb-access-token", server.lastBody("/user/login_facebook").get("access_token").asString)
    }

    @Test
    fun webLoginResultFromTheJsBridgeLogsIn() {
        login.findViewById<View>(R.id.login_phone).performClick()
        val started = shadowOf(login).nextStartedActivityForResult
        val web = Robolectric.buildActivity(WebViewActivity::class.java, started.intent).setup().get()

        // The phone-login page calls the bridge's onLoginResult.
        val webView = web.findViewById<FrameLayout>(R.id.framelayout).getChildAt(0)
        // The page's JavaScript interface is registered under the name xworld; calling its
        // jsbridge method with an onLoginResult call plays the message the phone-login page would
        // send.
        val bridge = shadowOf(webView as WebView).getJavascriptInterface("xworld")
        bridge.javaClass.getMethod("jsbridge", String::class.java).apply { isAccessible = true }.invoke(bridge,
            """{"method":"onLoginResult","params":{"user_id":${StandInServer.USER_ID},"secret_key":"${StandInServer.USER_SECRET}",""" +
                """"user_login":"${StandInServer.USER_LOGIN}","is_new_account":false},"callback":"cb"}""")
        // Idling the main looper runs the work the bridge posted, after which WebViewActivity must
        // have finished.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(web.isFinishing)
        // The web activity's own result code and intent are handed back to LoginActivity as the
        // result of the activity it started.
        shadowOf(login).receiveResult(started.intent, shadowOf(web).resultCode, shadowOf(web).resultIntent)

        assertLoggedInAs(StandInServer.USER_ID)
    }

    @Test
    fun failedLoginShowsTheDialogAndRetries() {
        login.findViewById<View>(R.id.login_google).performClick()
        val signIn = shadowOf(login).nextStartedActivityForResult
        // A failed sign-in comes back as RESULT_CANCELED with a NETWORK_ERROR status under
        // googleSignInStatus.
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_CANCELED,
            Intent().putExtra("googleSignInStatus", Status(CommonStatusCodes.NETWORK_ERROR)))

        // The cast fails unless the latest alert dialog is a LoginFailedDialog.
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as LoginFailedDialog
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val retry = shadowOf(login).nextStartedActivityForResult
        // The retry must reuse the request code and target of the first sign-in, and no user id
        // may have been stored.
        assertEquals(signIn.requestCode, retry.requestCode)
        assertEquals(signIn.intent.component, retry.intent.component)
        assertEquals(0L, config.userId)
    }
}
