/*
 * Shows a one-off help dialog over the given activity using the dialog_app_help layout. The window
 * is set up the same way as the quit dialog: transparent background, centred, screen width minus
 * 36 dp, system bars hidden and content allowed into the cutout. Tapping tv_sure dismisses it, and
 * back or outside taps also dismiss it. Nothing is reported and no result is returned to the
 * caller.
 */
package pro.xworld.app.ui.home

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import pro.xworld.app.R

class AppHelpDialog(val activity: Activity?) {

    fun show() {
        if (activity == null) return

        // Inflated with no parent, so the root's own layout attributes are dropped; the params set
        // next supply full width and wrapped height.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_app_help, null)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER)

            val metrics = window.context.resources.displayMetrics
            val paddingPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                36f,
                metrics
            ).toInt()
            // Example: on a 720 px wide screen at density 2, the 36 dp margin is 72 px, giving a
            // 648 px wide dialog.
            val dialogWidth = metrics.widthPixels - paddingPx

            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

            // 沉浸式布局
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // Here the insets controller is built on the inflated content view rather than on the
            // decor view.
            val controller = WindowInsetsControllerCompat(window, view)
            controller.hide(WindowInsetsCompat.Type.systemBars())
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }

        // Listeners are attached before show(), so they are in place for the first show event.
        dialog.setOnShowListener {  }
        dialog.setOnDismissListener {  }
        dialog.setOnCancelListener {  }
        dialog.show()

        view.findViewById<View>(R.id.tv_sure).setOnClickListener {
            dialog.dismiss()
        }
    }
}
