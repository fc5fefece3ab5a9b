/*
 * Shows a modal dialog about a build value and picks one of two backgrounds and body texts
 * depending on whether that value is below 100. show follows the same path as the app prompt. It
 * sets up a centered Dialog that cannot be cancelled and that hides the system bars, shows it, and
 * then fills in the title, background and content. Both buttons call confirm(true) before
 * dismissing.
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
import pro.xworld.app.R
import pro.xworld.app.databinding.DialogPromptBuildBinding

class PromptBuildDialog(
    val activity: Activity?,
    val build: Int?
) {
    fun show(confirm: (Boolean) -> Unit) {
        val activity = activity ?: return
        // A null activity or a null build stops here, so no dialog appears and no callback is
        // made.
        val build = build ?: return
        val dialogBinding =
            DialogPromptBuildBinding.inflate(LayoutInflater.from(activity))
        val shareView = dialogBinding.root
        shareView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val shareDialog = Dialog(activity)
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        shareDialog.setContentView(shareView)
        // Outside touches and the back key cannot close the dialog; only the two buttons below
        // can.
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
            // The screen width minus 36dp gives an 18dp gap on each side once centered.
            window.setLayout(dm.widthPixels - margin, WindowManager.LayoutParams.WRAP_CONTENT)
            //隐藏状态栏
            WindowCompat.setDecorFitsSystemWindows(window, false)
            // Content is drawn behind the system bars, both bars are hidden, and a swipe shows
            // them only transiently.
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
        // The dialog is shown first, and its text and images are set on the already displayed
        // views.
        shareDialog.show()

        // build is converted to text and passed as the argument of home_guide_tip5_title.
        val string = activity.resources.getString(R.string.home_guide_tip5_title, build.toString())
        dialogBinding.tvTitle.text = string

        // One threshold picks the background and body text together: 99 or any negative value gets
        // bg_prompt_build_20 with the tip5 content, while 100 or more gets bg_prompt_build_100
        // with the tip6 content.
        dialogBinding.tvCo.text = if (build < 100) {
            dialogBinding.ivBg.setImageResource(R.mipmap.bg_prompt_build_20)
            activity.resources.getString(R.string.home_guide_tip5_content)
        } else {
            dialogBinding.ivBg.setImageResource(R.mipmap.bg_prompt_build_100)
            activity.resources.getString(R.string.home_guide_tip6_content)
        }

        // Both buttons report true and then dismiss, so the caller sees the same result either
        // way.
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
