package pro.xworld.app.notify

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.net.HostOverride
import pro.xworld.usagewindow.AppAddFloatView

@RunWith(RobolectricTestRunner::class)
class PackageUpdateReceiverTest {

    @Test
    fun installedAppWithOfferShowsFloatView() {
        // SCRATCH server until NET's stand-in exists
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/recent_taken") { ex ->
            val body = """{"code":0,"data":{"product_info":{"product_id":12}}}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
        HostOverride.baseUrl = "http://127.0.0.1:" + server.address.port

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ConfigHelp.getInstance(activity).userId = 42
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.game"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.game"; nonLocalizedLabel = "Example Game" }
        })
        shadowOf(activity.packageManager).setApplicationIcon("com.example.game", ColorDrawable(Color.RED))

        PackageUpdateReceiver().onReceive(activity, Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")))

        val windowManager = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager)
        val end = System.currentTimeMillis() + 15_000
        while (windowManager.views.none { it.findViewById<android.view.View>(R.id.cl_container) != null } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        val floatView = windowManager.views.single { it.findViewById<android.view.View>(R.id.cl_container) != null }
        assertEquals("Example Game", floatView.findViewById<TextView>(R.id.tv_title).text.toString())
        server.stop(0)
    }
}
