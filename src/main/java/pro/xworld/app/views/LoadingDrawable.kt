/*
 * Draws an animated loading spinner of twelve rounded bars arranged in a circle, each bar more
 * opaque than the last. An infinite ValueAnimator feeds onAnimationUpdate, which snaps the value
 * to a multiple of 30 degrees and triggers a redraw. draw rotates the whole wheel by that angle,
 * so it turns in one-bar steps instead of smoothly. start registers the update listener and stop
 * removes all listeners, so each restart registers again.
 */
package pro.xworld.app.views

import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable

class LoadingDrawable : Drawable, Animatable, AnimatorUpdateListener {

    private var mPaint = Paint()
    /**
     * Always a multiple of 30, set from the animator value.
     */
    private var mProgressDegree = 0
    private var mValueAnimator: ValueAnimator? = null
    private var mPath = Path()
    private var mWidth = 0
    private var mHeight: Int = 0
    private var mAlpha = 255


    constructor() {
        initAnimator()
        initPaint(Color.parseColor("#FFDDE5F3"))
    }

    constructor(color: Int) {
        initAnimator()
        initPaint(color)
    }

    private fun initAnimator() {
        // The range spans 3600 degrees over 10 seconds, i.e. one 30-degree step about every 83 ms.
        mValueAnimator = ValueAnimator.ofInt(30, 3600).apply {
            duration = 10000
            interpolator = null
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
    }

    private fun initPaint(color: Int) {
        mPaint.style = Paint.Style.FILL
        mPaint.isAntiAlias = true
        mPaint.color = color
    }

    override fun setAlpha(alpha: Int) {
        mAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(cf: ColorFilter?) {
        mPaint.colorFilter = cf
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Integer division drops the remainder, e.g. 47 / 30 * 30 = 30, so the wheel jumps from
        // bar to bar.
        mProgressDegree = animation.animatedValue as Int / 30 * 30
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val width = bounds.width()
        val height = bounds.height()
        // Bar radius scales with width, e.g. width 220 gives r = 10 and a bar spanning x 160 to
        // 220 with its round ends; the minimum of 1 keeps tiny bounds drawable.
        val r = (width / 22.0f).coerceAtLeast(1.0f)
        // The path is rebuilt only when the bounds size changes, not on each frame.
        if (mWidth != width || mHeight != height) {
            // 一个圆角小条，绘制时旋转12次
            mPath.run {
                reset()
                addCircle(width - r, height / 2.0f, r, Path.Direction.CW)
                addRect(width - 5 * r, (height / 2.0f) - r, width - r, (height / 2.0f) + r, Path.Direction.CW)
                addCircle(width - 5 * r, height / 2.0f, r, Path.Direction.CW)
            }
            mWidth = width
            mHeight = height
        }

        canvas.save()
        canvas.rotate(mProgressDegree.toFloat(), width / 2.0f, height / 2.0f)
        for (i in 0..11) {
            // At full mAlpha the first bar gets 85 and each later bar 17 more; mAlpha scales all
            // of them.
            mPaint.alpha = (5 + i) * 17 * mAlpha / 255
            // Each bar is rotated another 30 degrees, so twelve bars fill the circle.
            canvas.rotate(30f, width / 2.0f, height / 2.0f)
            canvas.drawPath(mPath, mPaint)
        }
        canvas.restore()
    }

    override fun start() {
        mValueAnimator?.let {
            if (!it.isRunning) {
                it.addUpdateListener(this)
                it.start()
            }
        }
    }

    override fun stop() {
        mValueAnimator?.let {
            if (it.isRunning) {
                it.removeAllListeners()
                it.removeAllUpdateListeners()
                it.cancel()
            }
        }

    }

    override fun isRunning(): Boolean {
        return mValueAnimator?.isRunning ?: false
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

}
