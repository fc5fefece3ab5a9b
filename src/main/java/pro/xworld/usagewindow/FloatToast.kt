/*
 * Shows contentView in a newly created FloatWindow, using a top offset, width and height computed
 * from dp values. If the duration is positive, it then closes that window on the main thread after
 * the delay.
 */
package pro.xworld.usagewindow

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View

/** 自定义通知
 *
 */
class FloatToast(val context: Context, val contentView: View) {

    /**
     * 显示通知
     */
    fun show(duration: Long) {
        val window = FloatWindow(context)
        val dp175 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 175F, context.resources.displayMetrics).toInt()
        val dp52 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52F, context.resources.displayMetrics).toInt()
        val dp10 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, context.resources.displayMetrics).toInt()
        window.show(contentView, 0, dp10, dp175, dp52, true)
        // A duration of zero or less leaves the window shown, and nothing here dismisses it later.
        if (duration > 0L) {
            // Posting to the main looper runs dismiss on the UI thread no matter which thread
            // called show.
            Handler(Looper.getMainLooper()).postDelayed({
                window.dismiss()
            }, duration)
        }
    }

    /**
     * 显示通知
     */
    fun showFullWidth(duration: Long) {
        val window = FloatWindow(context)
        val dm = context.resources.displayMetrics
        // Leaves 13dp on each side. At density 2 on a 1080px-wide screen, that is 1080 - 26 * 2 =
        // 1028px.
        val width = dm.widthPixels - dm.getDip(13F) * 2
        val height = dm.getDip(68F)
        val marginTop = dm.getDip(26F)
        window.show(contentView, 0, marginTop, width, height, true)
        if (duration > 0L) {
            Handler(Looper.getMainLooper()).postDelayed({
                window.dismiss()
            }, duration)
        }
    }

    /**
     * Converts dp to pixels for these metrics and truncates the fractional part.
     */
    private fun DisplayMetrics.getDip(value: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value,
            this
        ).toInt()
    }
}
