/*
 * Checks the push path end to end under Robolectric: a data message handed straight to
 * onMessageReceived of a MyFirebaseMessagingService built by Robolectric's service controller must
 * post a notification titled from the message data. Tapping that notification must then lead
 * through NotificationActivity to MainActivity, carrying the message's link. No Firebase
 * connection is involved, because the RemoteMessage is built locally and passed in by hand.
 */
package pro.xworld.app.service

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pro.xworld.app.notify.NotificationActivity
import pro.xworld.app.ui.main.MainActivity

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {

    @Test
    fun dataMessageShowsNotificationWhoseTapOpensItsLink() {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // What Firebase hands the service for a data message.
        service.onMessageReceived(
            RemoteMessage.Builder("1234@fcm.googleapis.com")
                .addData("msg_id", "m-1").addData("title", "Daily reward").addData("text", "Come back")
                .addData("link", "xworld://home?tab=game").build()
        )

        // single() fails if the service posted no notification or more than one, so a second post
        // for the same message also fails the test.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Daily reward", notification.extras.getString(Notification.EXTRA_TITLE))

        // The pending intent's saved intent is what a tap would fire; starting
        // NotificationActivity with it and then reading the next started activity checks the
        // forward hop to MainActivity.
        val tap = shadowOf(notification.contentIntent).savedIntent
        Robolectric.buildActivity(NotificationActivity::class.java, tap).setup()
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertEquals("xworld://home?tab=game", main.getStringExtra(NotificationActivity.EXTRA_NOTIC_LINK))
    }
}
