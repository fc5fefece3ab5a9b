package pro.xworld.app.deeplink

import android.os.Looper
import com.appsflyer.AppsFlyerConversionListener
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pro.xworld.app.ConfigHelp
import pro.xworld.app.net.HostOverride

@RunWith(RobolectricTestRunner::class)
class AFDeferredDeepLinkTest {

    @Test
    fun productCampaignStoresProductAndPostsReport() {
        // SCRATCH server until NET's stand-in exists
        val bodies = java.util.concurrent.CopyOnWriteArrayList<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/report/android/deeplink") { ex ->
            bodies.add(ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val body = """{"code":200,"data":{}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
        HostOverride.baseUrl = "http://127.0.0.1:" + server.address.port

        val app = RuntimeEnvironment.getApplication()
        val deepLink = AFDeferredDeepLink(app)
        val listener = AFDeferredDeepLink::class.java.getDeclaredField("listener")
            .apply { isAccessible = true }.get(deepLink) as AppsFlyerConversionListener
        // What the AppsFlyer SDK hands the listener for an install from a campaign.
        listener.onConversionDataSuccess(mapOf(
            "af_status" to "Non-organic", "media_source" to "googleadwords_int",
            "campaign" to "spring-PRODUCT_12", "is_first_launch" to true
        ))

        assertEquals("12", ConfigHelp.getInstance(app).deeplinkProId)
        val end = System.currentTimeMillis() + 15_000
        while (bodies.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        val report = JsonParser.parseString(bodies.single()).asJsonObject
        assertEquals(4, report.get("source").asInt)
        assertEquals("spring-PRODUCT_12", report.getAsJsonObject("data").get("campaign").asString)
        server.stop(0)
    }
}
