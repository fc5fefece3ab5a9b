/*
 * Reads its style attributes once, then draws in one of two ways. With no animator it draws its
 * children unchanged. While the animator runs, each frame moves offset from 0 to 1, and
 * dispatchDraw paints a rotated gradient band over the children on a separate layer. onSizeChanged
 * rebuilds the gradient for the new width; attaching starts the animator when auto start is set,
 * and detaching always stops it.
 */
package pro.xworld.app.views.skeleton

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import pro.xworld.app.R

/**
 * Sweeps a band of shimmer_color across whatever its children draw, tilted by shimmer_angle
 * degrees, once every shimmer_animation_duration ms. The band is shimmer_mask_width of the width;
 * its solid centre is shimmer_gradient_center_color_width of the band.
 */
class ShimmerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val shimmerAngle: Int
    private val duration: Int
    private val autoStart: Boolean
    private val shimmerColor: Int
    private val centerColorWidth: Float
    private val maskWidth: Float
    private val reverse: Boolean

    /**
     * SRC_ATOP paints only where the layer already holds the children's pixels, so the gaps
     * between children stay transparent.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
    }
    private val shaderMatrix = Matrix()
    private var animator: ValueAnimator? = null
    private var offset = 0f

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ShimmerLayout)
        shimmerAngle = ta.getInteger(R.styleable.ShimmerLayout_shimmer_angle, 20)
        duration = ta.getInteger(R.styleable.ShimmerLayout_shimmer_animation_duration, 1500)
        autoStart = ta.getBoolean(R.styleable.ShimmerLayout_shimmer_auto_start, false)
        shimmerColor = ta.getColor(R.styleable.ShimmerLayout_shimmer_color, Color.parseColor("#80FFFFFF"))
        centerColorWidth = ta.getFloat(R.styleable.ShimmerLayout_shimmer_gradient_center_color_width, 0.1f)
        maskWidth = ta.getFloat(R.styleable.ShimmerLayout_shimmer_mask_width, 0.5f)
        reverse = ta.getBoolean(R.styleable.ShimmerLayout_shimmer_reverse_animation, false)
        ta.recycle()
    }

    fun startShimmerAnimation() {
        // A second start while the animation runs is ignored, so one animator drives the band
        // however often it is called.
        if (animator != null) return
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@ShimmerLayout.duration.toLong()
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener {
                val fraction = it.animatedValue as Float
                // With reverse set, the offset runs from 1 down to 0, so the band sweeps from
                // right to left.
                offset = if (reverse) 1f - fraction else fraction
                invalidate()
            }
            start()
        }
    }

    fun stopShimmerAnimation() {
        animator?.cancel()
        animator = null
        // Redraws once more so the band left from the last frame disappears.
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoStart) startShimmerAnimation()
    }

    override fun onDetachedFromWindow() {
        stopShimmerAnimation()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val band = w * maskWidth
        // For a 1000 px view with the defaults, the band is 500 px wide and edge is 0.45. The
        // colour fades in over 0 to 225 px, holds until 275 px and fades out by 500 px; CLAMP
        // keeps everything beyond the band transparent.
        val edge = (1f - centerColorWidth) / 2f
        paint.shader = LinearGradient(
            0f, 0f, band, 0f,
            intArrayOf(Color.TRANSPARENT, shimmerColor, shimmerColor, Color.TRANSPARENT),
            floatArrayOf(0f, edge, 1f - edge, 1f), Shader.TileMode.CLAMP
        )
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (animator == null || width == 0 || height == 0) {
            super.dispatchDraw(canvas)
            return
        }
        // The layer gives SRC_ATOP a surface that holds only this view's children, so the band
        // does not tint what lies behind the view.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        super.dispatchDraw(canvas)
        // The band starts fully left of the view and ends fully right of it; SRC_ATOP keeps it on
        // the pixels the children drew.
        val band = width * maskWidth
        shaderMatrix.setRotate(shimmerAngle.toFloat(), band / 2f, height / 2f)
        // Continuing the 1000 px example, offset 0 shifts the band to -500 and offset 1 shifts it
        // to 1000, so it crosses 1500 px per cycle.
        shaderMatrix.postTranslate(-band + (width + band) * offset, 0f)
        paint.shader?.setLocalMatrix(shaderMatrix)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
        canvas.restoreToCount(layer)
    }
}
