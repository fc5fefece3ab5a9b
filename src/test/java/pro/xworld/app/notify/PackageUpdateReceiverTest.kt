/*
 * Installs a package for which the StandInServer holds an offer and delivers a package-added
 * broadcast to PackageUpdateReceiver. It then waits for a floating card among the window manager's
 * views, checks the card's title and single layout, and clicks it to check the intent it starts.
 */
package pro.xworld.app.notify

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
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
import pro.xworld.standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PackageUpdateReceiverTest {

    @Test
    fun installedAppWithOfferShowsFloatView() {
        val server = StandInServer.start(0)
        HostOverride.baseUrl = server.url()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ConfigHelp.getInstance(activity).userId = StandInServer.USER_ID
        // The stand-in holds an offer (product 12) for this package.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.game.beta"
            applicationInfo = ApplicationInfo().apply { packageName = "com.game.beta"; nonLocalizedLabel = "Beta Racing" }
        })
        shadowOf(activity.packageManager).setApplicationIcon("com.game.beta", ColorDrawable(Color.RED))

        // The package name travels as the data Uri's scheme-specific part, the form the system
        // uses for ACTION_PACKAGE_ADDED.
        PackageUpdateReceiver().onReceive(activity, Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.game.beta")))

        // Lists the views added to this window manager, so the card is found by its cl_container
        // id.
        val windows = Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager)
        val end = System.currentTimeMillis() + 15_000
        // Polls with the looper's clock moving 50 ms a turn, for at most 15 s, while the offer
        // request completes.
        while (windows.views.none { it.findViewById<View>(R.id.cl_container) != null } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // single also fails if more than one window holds the card.
        val floatView = windows.views.single { it.findViewById<View>(R.id.cl_container) != null }
        assertEquals("Beta Racing", floatView.findViewById<TextView>(R.id.tv_title).text.toString())
        // One card, with no second, empty copy of the layout under it.
        assertEquals(1, ((floatView as ViewGroup).getChildAt(0) as ViewGroup).childCount)

        floatView.findViewById<View>(R.id.cl_container).performClick()
        // The started intent carries a Bundle under "extras". Its notify parameter holds product
        // id 12 from the offer.
        val open = shadowOf(activity).nextStartedActivity.getBundleExtra("extras")!!
        assertEquals("task/product?from=deeplink&productId=12", open.getString(NotificationActivity.EXTRA_NOTIFY_PARAM))
        server.stop()
    }
}
