/*
 * Builds and shows a one-off quit confirmation dialog over the given activity. It inflates the
 * quit layout, sizes the window to screen width minus 36 dp, centres it, hides the system bars and
 * lets content reach into the display cutout. SAUtils receives an analytics event once when the
 * dialog is built and once for each button tap. The caller's confirm callback runs only from the
 * sure button, after the dialog is dismissed, and always receives true; cancel, back and outside
 * taps close the dialog without calling it.
 */
package pro.xworld.app.ui.guideui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import pro.xworld.app.databinding.DialogQuitAppBinding
import pro.xworld.app.notify.SAUtils

class QuitAppDialog(val activity: Activity?) {

    fun show(confirm: (Boolean) -> Unit) {
        // With no activity there is nothing to attach the dialog to, so no page-view event is
        // reported and confirm is never called.
        if (activity == null) return
        SAUtils.reportPageResult(activity, "page_view", "new_quit_dialog")

        val binding = DialogQuitAppBinding.inflate(LayoutInflater.from(activity))
        // These params give the root full width and wrapped height inside the dialog window.
        binding.root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.setOnShowListener {  }
        dialog.setOnDismissListener {  }
        dialog.setOnCancelListener {  }

        val window = dialog.window
        if (window != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER)

            val metrics = activity.resources.displayMetrics
            val marginPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                36f,
                metrics
            ).toInt()
            // Worked example: a 1080 px wide screen at density 3 gives a 108 px margin and a 972
            // px wide dialog, leaving about 54 px free on each side once centred.
            val dialogWidth = metrics.widthPixels - marginPx

            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)

            WindowCompat.setDecorFitsSystemWindows(window, false)
            val controller = WindowInsetsControllerCompat(window, window.decorView)
            controller.hide(WindowInsetsCompat.Type.systemBars())
            // Hidden bars come back only briefly when the user swipes in from an edge.
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            // The cutout mode field exists only from Android 9 (API 28), so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                window.attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }

        dialog.show()

        // Listeners are set after show() on the same binding, so they apply to the dialog already
        // on screen.
        binding.tvCancel.setOnClickListener {
            SAUtils.reportPageResult(it.context, "item_click", "new_quit_dialog", null, "cancel")
            dialog.dismiss()
        }
        binding.tvSure.setOnClickListener {
            SAUtils.reportPageResult(it.context, "item_click", "new_quit_dialog", null, "sure")
            dialog.dismiss()
            confirm.invoke(true)
        }
    }
}
