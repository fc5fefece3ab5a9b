@file:JvmName("PackageUpdateReceiverKt")

package pro.xworld.app.notify

/**
 * Group key shared by all app-installed notifications.
 */
const val GROUP_KEY_APP_ADD = "pro.xworld.app.app_add"

/**
 * Log tag shared by every class in this package.
 */
internal const val TAG = "PackageUpdateReceiver"
