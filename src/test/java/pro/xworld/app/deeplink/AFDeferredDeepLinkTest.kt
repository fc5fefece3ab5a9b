/*
 * Feeds AFDeferredDeepLink's conversion listener the data of an install from a campaign. It checks
 * both results: the product id stored in ConfigHelp and the report posted to the StandInServer.
 */
package pro.xworld.app.deeplink

import android.os.Looper
import com.appsflyer.AppsFlyerConversionListener
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pro.xworld.app.ConfigHelp
import pro.xworld.app.net.HostOverride
import pro.xworld.standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class AFDeferredDeepLinkTest {

    @Test
    fun productCampaignStoresProductAndPostsReport() {
        val server = StandInServer.start(0)
        // Sends the app's requests to this server.
        HostOverride.baseUrl = server.url()
        val app = RuntimeEnvironment.getApplication()
        // The listener that initialize() registers with AppsFlyer.
        val listener = AFDeferredDeepLink::class.java.getDeclaredField("listener")
            .apply { isAccessible = true }.get(AFDeferredDeepLink(app)) as AppsFlyerConversionListener

        // What the SDK hands the listener for an install from a campaign.
        listener.onConversionDataSuccess(mapOf(
            "af_status" to "Non-organic", "media_source" to "googleadwords_int",
            "campaign" to "spring-PRODUCT_12", "is_first_launch" to true
        ))

        // The campaign name ends in PRODUCT_12 and the stored id is the "12" after it. This is
        // checked at once, with no wait on the looper.
        assertEquals("12", ConfigHelp.getInstance(app).deeplinkProId)
        val end = System.currentTimeMillis() + 15_000
        // The report goes out asynchronously. Each turn moves the main looper's clock 50 ms and
        // sleeps, until the first hit or 15 s; the assertions below then read the last body.
        while (server.hits("/report/android/deeplink") == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        val report = server.lastBody("/report/android/deeplink")
        assertEquals(4, report.get("source").asInt)
        assertEquals("spring-PRODUCT_12", report.getAsJsonObject("data").get("campaign").asString)
        server.stop()
    }
}
