/*
 * Draws a horizontal pill-shaped progress bar over a drawable background. setProgress clamps the
 * value to 0..1 and requests a redraw. onMeasure stores the measured size. onDraw rebuilds the
 * fill rectangle from that size and progress, then rebuilds a gradient paint stretched to the
 * rectangle's right edge, so both depend on the current values at each draw.
 */
package pro.xworld.app.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import pro.xworld.app.R

class PetProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var width: Int = 0
    private var height: Int = 0
    private var progress = 0f
    private lateinit var rect: RectF
    private var radui = 0f
    private var paint: Paint? = null
    /**
     * Fixed insets in pixels: dp15 is 1.5dp; dp2, dp3 and dp4 are 2, 3 and 4dp.
     */
    private var dp15 = 0f
    private var dp2 = 0f
    private var dp3 = 0f
    private var dp4 = 0f

    init {
        init()
    }

    private fun init() {
        background = context.resources.getDrawable(R.drawable.bg_pet_progress_bg, null)
        rect = RectF(0f, 0f, 0f, 0f)
        dp15 = dp2px(1.5f).toFloat()
        dp2 = dp2px(2f).toFloat()
        dp3 = dp2px(3f).toFloat()
        dp4 = dp2px(4f).toFloat()
    }

    private fun initPaint() {
        paint = Paint()
        paint?.color = Color.parseColor("#FB8C26")
        paint?.flags = Paint.ANTI_ALIAS_FLAG
        paint?.isAntiAlias = true
        paint?.style = Paint.Style.FILL
        val right = rect.right
        // The gradient ends at the fill's right edge, so the full colour range is shown at any
        // progress.
        val shader = LinearGradient(
                0f, 0f, right, 0f,
                intArrayOf(Color.parseColor("#FB8C26"), Color.parseColor("#FFF073")),
                floatArrayOf(0f, 1f), Shader.TileMode.CLAMP)
        paint?.shader = shader
    }

    private fun calculateRect() {
        // The fill starts 2dp in and at most ends 2dp before the right side. Example: width 200px
        // at density 2 gives dp2 4 and dp4 8, so progress 0.5 gives right = 4 + 192 * 0.5 = 100.
        val right = dp2 + (width - dp4) * progress
        rect = RectF(dp2, dp15, right, height - dp15)
        // Half the fill's height (height minus 1.5dp top and bottom), so the ends are fully
        // rounded.
        radui = (height - dp3) / 2f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Cached here because calculateRect runs in onDraw and reads these fields.
        width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        height = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC_OVER)
        calculateRect()
        initPaint()
        paint?.let {
            canvas.drawRoundRect(rect, radui, radui, it)
        }
    }

    fun setProgress(progress: Float) {
        this.progress = when {
            progress < 0 -> 0f
            progress > 1 -> 1f
            else -> progress
        }
        postInvalidate()
    }

    companion object {
        fun dp2px(dpValue: Float): Int {
            // Uses the system display density; the added 0.5 rounds to the nearest pixel.
            return (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
        }
    }
}
