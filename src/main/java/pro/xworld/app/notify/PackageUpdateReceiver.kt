/*
 * Reacts to a newly installed package by telling the user about a matching product. onReceive
 * filters the broadcast and hands the package name to a PackageUpdateTask on a new thread. That
 * task and its TakenCallback call back into postUpdateView with the app's label, icon and product
 * id. postUpdateView then branches on whether the app is in the foreground: it shows a floating
 * view over the resumed activity, or otherwise posts a system notification that opens
 * NotificationActivity.
 */
package pro.xworld.app.notify

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.PendingIntent.FLAG_MUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.WorldApplication
import pro.xworld.app.net.api.API
import pro.xworld.usagewindow.AppAddFloatView
import pro.xworld.usagewindow.FloatToast

/**
 * Group key set on every notification that notifyBackground posts, so the system can bundle them.
 */
const val GROUP_KEY_APP_ADD = "pro.xworld.app.app_add"

/**
 * Shared log tag; PackageUpdateTask and TakenCallback in this package log under it too.
 */
internal const val TAG = "PackageUpdateReceiver"

class PackageUpdateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)

        val action = intent.action
        Log.d(TAG, "action: $action, pkgName: ${intent.dataString}")

        // A broadcast without a data URI carries no package name, so it is dropped before the
        // action is even checked.
        val data = intent.data ?: return
        if (action != Intent.ACTION_PACKAGE_ADDED) return
        Log.d(TAG, "install--" + data.schemeSpecificPart + "--" + "app")

        // 通过data.getSchemeSpecificPart得到包名
        val pkgName = data.schemeSpecificPart
        // Work starts only for a positive userId and a non-empty package name; otherwise the
        // install is ignored without any log.
        val userId = ConfigHelp.getInstance(context.applicationContext).userId
        if (userId > 0 && !pkgName.isNullOrEmpty()) {
            // The lookup and the network request run on a fresh thread rather than inside
            // onReceive; the lambda is what TakenCallback finally invokes.
            Thread(PackageUpdateTask(context, pkgName, this) { name, icon, id ->
                postUpdateView(context, name, icon, id)
            }).start()
        }
    }

    private fun updatePackage(
        context: Context,
        pkgName: String?,
        callback: (name: String, icon: Bitmap, id: String) -> Unit
    ) {
        val userId = ConfigHelp.getInstance(context.applicationContext).userId
        if (userId <= 0) return

        if (pkgName.isNullOrEmpty()) return
        Thread(PackageUpdateTask(context, pkgName, this, callback)).start()
    }

    private fun checkPg(
        packageName: String,
        appName: String,
        appIcon: Bitmap,
        callback: (name: String, icon: Bitmap, id: String) -> Unit
    ) {
        API.getRecentTaken(packageName, TakenCallback(callback, appName, appIcon))
    }

    private fun postUpdateView(context: Context, name: String?, icon: Bitmap?, id: String?) {
        // A missing label or icon leaves nothing worth showing, so no view or notification is
        // produced.
        if (name.isNullOrEmpty() || icon == null) return
        val isForeground = WorldApplication.instance.appLifecycle.isAppInForeground()
        Log.d(TAG, "isForeground: $isForeground")

        // Deep-link path for the product page: id "42" gives
        // "task/product?from=deeplink&productId=42", and a null id leaves the parameter empty.
        val param = "task/product?from=deeplink&productId=" + (id ?: "")

        if (isForeground) {
            notifyForeground(context, name, icon, param)
        } else {
            notifyBackground(context, name, icon, param)
        }
    }

    private fun notifyForeground(context: Context, name: String, icon: Bitmap, param: String) {
        // Captured once, before the view is shown, so the click handler and the toast both use the
        // activity that is resumed at this moment.
        val resumeActivity = WorldApplication.instance.appLifecycle.resumeActivity
        val appView = AppAddFloatView(context)
        appView.show(context, name, icon) {
            if (resumeActivity != null) {
                // Passes 0 as the notification id, since the foreground path posts no
                // notification.
                val intent = NotificationActivity.createShowNotifyIntent(context, 0, param)
                resumeActivity.startActivity(intent)
            }
        }

        // With a resumed activity, the float view is wrapped in a FloatToast and shown at full
        // width for 5000 ms, that is 5 seconds.
        val t = if (resumeActivity != null) FloatToast(resumeActivity, appView) else null
        t?.showFullWidth(5000L)
    }

    private fun notifyBackground(context: Context, name: String, icon: Bitmap, param: String) {
        val notificationManager =
            NotificationManagerCompat.from(context)

        // Milliseconds since the epoch, truncated to their low 32 bits, so the value may be
        // negative. It serves as both notification id and request code, so installs posted in
        // different milliseconds get separate notifications and PendingIntents.
        val notifyId = System.currentTimeMillis().toInt()
        val channelId = context.getString(R.string.notification_app_update_channel_id)
        // Channels exist only from API 26 on; recreating a channel with an existing id does not
        // reset settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                context.getString(R.string.notification_app_update_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                enableLights(true)
                enableVibration(true)
            }
            notificationManager.createNotificationChannel(channel)
        }

        // clear noti
        val flag =
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) FLAG_MUTABLE or FLAG_UPDATE_CURRENT else FLAG_UPDATE_CURRENT
        // Above R, that is from API 31, PendingIntents must declare mutability, so FLAG_MUTABLE is
        // added. FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the
        // same request code. The delete intent carries the notification id under "notic_id".
        val deleteIntent = Intent(context, NotificationDeleteReceiver::class.java).apply {
            putExtra("notic_id", notifyId)
        }
        // Each PendingIntent creation is surrounded by analytics hooks that receive the same
        // arguments as the real call.
        PushAutoTrackHelper.hookIntentGetBroadcast(context, notifyId, deleteIntent, flag)
        val cleanPendingIntent = PendingIntent.getBroadcast(
            context,
            notifyId,
            deleteIntent,
            flag
        )
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(
            cleanPendingIntent,
            context,
            notifyId,
            deleteIntent,
            flag
        )

        // 跳转task
        val showNotifyIntent =
            NotificationActivity.createShowNotifyIntent(context, notifyId, param)

        // Request code notifyId + 1 keeps the activity PendingIntent apart from the delete one;
        // Int arithmetic wraps if notifyId is Int.MAX_VALUE.
        PushAutoTrackHelper.hookIntentGetActivity(
            context,
            notifyId + 1,
            showNotifyIntent,
            flag
        )
        val showPendingIntent = PendingIntent.getActivity(
            context,
            notifyId + 1,
            showNotifyIntent,
            flag
        )
        PushAutoTrackHelper.hookPendingIntentGetActivity(
            showPendingIntent,
            context,
            notifyId + 1,
            showNotifyIntent,
            flag
        )

        val checkMsg = context.getString(R.string.app_installed_check)
        // Auto-cancel removes the notification when it is tapped, which fires showPendingIntent;
        // swiping it away fires cleanPendingIntent instead.
        val noti = NotificationCompat
            .Builder(context, channelId)
            .setColor(Color.parseColor("#FF1C58CD"))
            .setSmallIcon(R.mipmap.ic_notification)
            .setLargeIcon(icon)
            .setContentTitle(name)
            .setContentText(checkMsg)
            .setStyle(NotificationCompat.BigTextStyle().bigText(checkMsg))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setContentIntent(showPendingIntent)
            .setDeleteIntent(cleanPendingIntent)
            .setGroupSummary(false)
            .setGroup(GROUP_KEY_APP_ADD)
            .build()

        // The id posted here is the same one stored in the delete intent's extra and passed to
        // createShowNotifyIntent.
        notificationManager.notify(notifyId, noti)
    }
}
