/*
 * Shows a centred dialog built from DialogPasswordBinding, nearly as wide as the screen, with the
 * system bars hidden. The caller's confirm callback runs, with true, only when tvBt is tapped, and
 * the dialog is then dismissed. Closing it with back or an outside tap never calls confirm.
 */
package pro.xworld.app.pay

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import pro.xworld.app.databinding.DialogPasswordBinding

class PasswordDialog(val activity: Activity?) {

    fun show(confirm: (Boolean) -> Unit) {
        // With no activity, nothing is shown and confirm is never called.
        if (activity == null) return

        val view = DialogPasswordBinding.inflate(LayoutInflater.from(activity)).apply {
            root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view.root)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        //监听dialog的显示
        dialog.setOnShowListener {}
        //监听dialog 的隐藏
        dialog.setOnDismissListener {}
        //监听dialog 的销毁
        dialog.setOnCancelListener {}

        dialog.window?.apply {
            // The transparent window background lets only the layout's own background show.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.CENTER)
            val displayMetrics = activity.resources.displayMetrics
            val marginH = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 36f, displayMetrics
            ).toInt()
            // This leaves 36dp of horizontal space: at 1080 px wide and density 3 the dialog is
            // 1080 - 108 = 972 px.
            val width = displayMetrics.widthPixels - marginH
            setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Lets the dialog draw behind the system bars, which are hidden next and only reappear
            // briefly after a swipe.
            WindowCompat.setDecorFitsSystemWindows(this, false)
            // 隐藏顶部状态栏和底部导航栏（滑动时临时显示）
            WindowInsetsControllerCompat(this, this.decorView).apply {
                hide(WindowInsetsCompat.Type.systemBars())
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            // 设置让全面屏的app扩展到刘海屏(刘海屏手机才有，其他手机会自动忽略)
            if (VERSION.SDK_INT >= VERSION_CODES.P) {
                // On API 28 and above, the window may extend into the short-edge display cutout.
                attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }

        dialog.show()

        // The listener is attached after show(), so the button takes effect once this method
        // returns.
        view.tvBt.setOnClickListener {
            confirm.invoke(true)
            dialog.dismiss()
        }
    }

}
