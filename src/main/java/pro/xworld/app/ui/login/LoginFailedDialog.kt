/*
 * Builds a cancelable alert whose positive button calls the retry callback with true, and shows it
 * with system bars hidden. create sets the message and button and calls create() before returning.
 * Cancelling does not invoke the callback.
 */
package pro.xworld.app.ui.login

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Build
import android.view.WindowManager

import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

import pro.xworld.app.R

class LoginFailedDialog(val activity: Activity) : AlertDialog(activity) {

    companion object {
        fun create(activity: Activity, retry: (Boolean) -> Unit): LoginFailedDialog {
            val dialog = LoginFailedDialog(activity)
            dialog.setMessage(activity.resources.getString(R.string.login_retry))
            dialog.setCancelable(true)
            dialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                activity.resources.getString(R.string.retry)
            ) { _, _ -> retry.invoke(true) }
            // Builds the alert's content and button ahead of show.
            dialog.create()
            return dialog
        }
    }

    /**
     * Bars are hidden and cutout mode set before super.show, so the dialog appears without system
     * bars; a swipe shows them only transiently.
     */
    override fun show() {
        val window = window
        if (window != null) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val windowsInsetsControllerCompat = WindowInsetsControllerCompat(window, window.decorView)
            windowsInsetsControllerCompat.hide(WindowInsetsCompat.Type.systemBars())
            windowsInsetsControllerCompat.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val layoutParam = window.attributes
                layoutParam.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        super.show()
    }

}
