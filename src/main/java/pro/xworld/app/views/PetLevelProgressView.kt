/*
 * Draws a partial ring as a level meter: a faint background arc and a coloured arc on top whose
 * length follows progress out of max. setProgress and setMax convert the ratio to a sweep angle
 * and redraw. onMeasure builds a square bounding rectangle from the measured width. onDraw draws
 * both arcs from the same start angle, sweeping in the same direction.
 */
package pro.xworld.app.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

class PetLevelProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var max = 6000
    private var progress = 0
    private var stepWidth = 15f
    private var halfStepWidth = stepWidth / 2
    private var bgRect: RectF? = null
    private var progressAngle: Float = 0f
    /**
     * Trim in degrees at each end, so the arc spans 180 - 2 * 15 = 150 degrees instead of a half
     * circle.
     */
    private var diffAngle = 15f

    private val bgPaint: Paint
    private val pgPaint: Paint

    fun setMax(mMax: Int) {
        this.max = mMax
        // Recomputes the angle with the new max so the arc reflects it at once.
        setProgress(progress)
    }

    //设置进度
    fun setProgress(mProgress: Int) {
        this.progress = mProgress
        val f = progress.toFloat() / max
        // The sweep is capped at the background span, e.g. max 6000 and progress 3000 give 0.5 *
        // 150 = 75 degrees, and 9000 still gives 150.
        progressAngle = Math.min(f * (180 - 2 * diffAngle), 180 - 2 * diffAngle)
        postInvalidate()
    }

    fun getProgress(): Int {
        return progress
    }

    init {
        // Stroke is 5dp; both paints share it with round caps.
        stepWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, resources.displayMetrics)
        halfStepWidth = stepWidth / 2
        bgPaint = Paint()
        bgPaint.style = Paint.Style.STROKE
        bgPaint.isAntiAlias = true
        bgPaint.strokeWidth = stepWidth
        bgPaint.strokeCap = Paint.Cap.ROUND
        bgPaint.color = Color.parseColor("#21FFFFFF")
        pgPaint = Paint(bgPaint)
        pgPaint.color = Color.parseColor("#1EDCF0")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        calculateRect()
    }

    private fun calculateRect() {
        // The width is used for both sides, so the arc stays circular whatever the height. It is
        // inset by half the stroke so the stroke is not clipped.
        bgRect = RectF(halfStepWidth, halfStepWidth, measuredWidth - halfStepWidth, measuredWidth - halfStepWidth)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        bgRect?.let { rect ->
            //画背景弧
            canvas.drawArc(rect, -180f - diffAngle, 2 * diffAngle - 180f, false, bgPaint)

            //画进度弧
            canvas.drawArc(rect, -180f - diffAngle, -progressAngle, false, pgPaint)
        }
    }
}
