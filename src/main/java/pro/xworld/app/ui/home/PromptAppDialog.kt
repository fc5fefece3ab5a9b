/*
 * Shows a modal, centered dialog with an app icon and a title built from the app name, and reports
 * back through a callback when the user closes it. show inflates the binding, sets up a Dialog
 * that cannot be cancelled and configures its window. It then shows the dialog and only afterwards
 * fills in the icon, title and click handlers. Both the submit button and the close icon call
 * confirm(true) before dismissing, so the caller always receives true.
 */
package pro.xworld.app.ui.home

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import pro.xworld.app.R
import pro.xworld.app.databinding.DialogPromptAppBinding

/**
 * Any of the three inputs may be null: a null activity shows nothing, a null icon skips image
 * loading, and appName is passed as is into the title format.
 */
class PromptAppDialog(
    val activity: Activity?,
    val appName: String?,
    val icon: String?) {

    fun show(confirm: (Boolean) -> Unit) {
        // With no activity there is nothing to attach a Dialog to, so the method returns without
        // showing anything and confirm is never called.
        val activity = activity ?: return
        val dialogBinding =
            DialogPromptAppBinding.inflate(LayoutInflater.from(activity))
        val shareView = dialogBinding.root
        // Width matches the parent so the content fills the window width set below, while the
        // height follows the content.
        shareView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val shareDialog = Dialog(activity)
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        shareDialog.setContentView(shareView)
        // Touching outside and the back key are both disabled, so only the two click listeners at
        // the end can close the dialog.
        shareDialog.setCanceledOnTouchOutside(false)
        shareDialog.setCancelable(false)
        shareDialog.setOnShowListener {
        }
        shareDialog.setOnDismissListener {

        }
        shareDialog.setOnCancelListener {

        }
        shareDialog.window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.CENTER)
            val dm: DisplayMetrics = activity.resources.displayMetrics
            val margin = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 36f, dm
            ).toInt()
            // Width is the screen width minus 36dp, which leaves 18dp on each side once centered;
            // for example, 1080px at density 3 gives a 108px margin and a 972px dialog.
            window.setLayout(dm.widthPixels - margin, WindowManager.LayoutParams.WRAP_CONTENT)
            //隐藏状态栏
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // The window draws edge to edge with both status and navigation bars hidden, and a
            // swipe brings the bars back only temporarily.
            WindowInsetsControllerCompat(window, window.decorView).let { controller ->
                controller.hide(WindowInsetsCompat.Type.systemBars())
                controller.systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//给耳朵屏增加适配
                val lp = window.attributes
                lp.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        // Window settings are applied before show(), while the icon, title and listeners are bound
        // afterwards on the views already inside the dialog.
        shareDialog.show()
        // Glide center-crops the icon and rounds it with 18dp corners, converted by
        // HomeAppAdapter's dp2px; with a null icon, ivIcon keeps whatever image the layout gives
        // it.
        icon?.let { icon ->
            Glide.with(activity)
                .load(icon)
                .apply(
                    RequestOptions()
                        .transform(
                            CenterCrop(),
                            RoundedCorners(HomeAppAdapter.AppViewHolder.dp2px(18f))
                        )
                )
                .into(dialogBinding.ivIcon)
        }

        // appName is the format argument of the home_guide_tip2_title resource.
        val string = activity.resources.getString(R.string.home_guide_tip2_title, appName)
        dialogBinding.tvTitle.text = string

        // Submit and close both report true, so the caller cannot tell the two actions apart.
        dialogBinding.tvSubmit.setOnClickListener {
            confirm(true)
            shareDialog.dismiss()
        }
        dialogBinding.ivClose.setOnClickListener {
            confirm(true)
            shareDialog.dismiss()
        }
    }
}
