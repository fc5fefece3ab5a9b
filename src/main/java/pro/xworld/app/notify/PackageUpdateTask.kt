/*
 * Resolves an installed package's label and icon, converts the icon to a Bitmap, and asks
 * API.getRecentTaken for a product tied to that package. The request's result goes to a
 * TakenCallback that carries the caller's lambda.
 */
package pro.xworld.app.notify

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.util.Log
import pro.xworld.app.net.api.API
import pro.xworld.usagewindow.BitmapUtils

class PackageUpdateTask(
    val context: Context,
    val packageName: String,
    val receiver: PackageUpdateReceiver,
    private val callback: (name: String, icon: Bitmap, id: String) -> Unit
) : Runnable {

    override fun run() {
        // 包管理器
        val pm = context.packageManager
        try {
            // Throws NameNotFoundException if the package is gone by the time this runs; the stack
            // trace is then printed and nothing reaches the callback.
            val applicationInfo = pm.getApplicationInfo(packageName, 0)
            val appName = pm.getApplicationLabel(applicationInfo).toString()
            val appIcon = pm.getApplicationIcon(packageName)
            val bitmap = BitmapUtils.drawable2Bitmap(appIcon)
            Log.d(TAG, "appName: $appName")
            API.getRecentTaken(packageName, TakenCallback(callback, appName, bitmap))
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
}
