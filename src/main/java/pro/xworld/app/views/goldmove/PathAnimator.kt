/*
 * Moves a single view along a curved path from a start view to an end view inside their shared
 * parent, spinning, scaling and fading it on the way. start adds the child, builds a cubic path
 * and a random tilt, and runs a FloatAnimation. When each animation ends, a main-thread handler
 * counts it, fires onFirstEnd once and onLastEnd when the count reaches goldTotalCount, then
 * removes the child. isFirst and goldCount persist across calls and reset only after the last
 * image.
 */
package pro.xworld.app.views.goldmove

import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.Transformation
import java.util.Random

class PathAnimator {
    private val handler = Handler(Looper.getMainLooper())
    private var goldListener: GoldListener? = null;
    private val rand = Random()
    private var isFirst: Boolean = true;
    private var goldCount = 0;
    private var goldTotalCount = 10

    fun setGoldTotalCount(goldTotalCount: Int) {
        this.goldCount = 0;
        this.goldTotalCount = goldTotalCount;
    }

    fun setGoldListener(goldListener: GoldListener?) {
        this.goldListener = goldListener
    }

    fun start(parent: ViewGroup, child: View?, startChild: View?, endChild: View?) {
        if (child == null || startChild == null || endChild == null) return
        if (startChild.visibility != View.VISIBLE) return
        // The child takes the start view's size. The scale is the end width over the start width,
        // so 100 px to 50 px ends at 0.5.
        parent.addView(child, ViewGroup.LayoutParams(startChild.width, startChild.height))
        val scale = endChild.width.toFloat() / startChild.width.toFloat()
        val translateAnim = FloatAnimation(createPath(parent, startChild, endChild), randomRotation(), parent, child, scale).apply {
            // Yields 400, 430, 460, 490 or 520 ms, so images in one burst land slightly apart.
            duration = (400 + rand.nextInt(5) * 30).toLong()
            interpolator = AccelerateDecelerateInterpolator()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // The post defers counting and removal until after the animation callback has
                    // returned.
                    handler.post(Runnable {
                        // Only the first image to finish triggers onFirstEnd. isFirst becomes true
                        // again only once the count reaches the total.
                        if (isFirst) {
                            isFirst = false;
                            goldListener?.onFirstEnd()
                        }
                        goldCount++;
                        if (goldCount >= goldTotalCount) {
                            isFirst = true;
                            goldCount = 0;
                            goldListener?.onLastEnd()
                        }
                        child.visibility = View.GONE
                        parent.removeView(child)
                    })


                }

                override fun onAnimationStart(animation: Animation) {
                }
            })
        }
        child.startAnimation(translateAnim)
    }

    private fun createPath(mainView: ViewGroup?, start: View?, end: View?): Path {
        if (mainView == null || start == null || end == null) {
            return Path()
        }
        val a = getRectOnScreen(mainView, start)
        val b = getRectOnScreen(mainView, end)
        val random = rand.nextInt(7) * 30
        // Random offset in [-90, 90] applied to the curve's control point
        val angle = -90 + random
        val path = Path()
        val f = 3f
        // The control point lies at one third of the coordinate sum when start is right of end,
        // otherwise at two thirds, plus the random angle. For example, start x 300 and end x 60
        // give 120 + angle, while 60 to 300 gives 240 + angle.
        val midX = if (a[0] > b[0]) 1f * (a[0] + b[0]) / f + angle else 2f * (a[0] + b[0]) / f + angle
        val midY = if (a[1] > b[1]) (a[1] + b[1]) * 1.0f / f + angle else (a[1] + b[1]) * 2.0f / f + angle
        // Scaling pivots on the view centre, so subtracting half the width difference centres the
        // child. A 100 px child ending at b − 25 has its centre at b + 25, which is a 50 px end
        // view's centre. Width is used for both axes.
        val offset = (start.width - end.width) / 2f
        path.moveTo(a[0].toFloat(), a[1].toFloat())
        // The first control point sits on the start point, so the curve bends only toward the mid
        // point.
        path.cubicTo(a[0].toFloat(), a[1].toFloat(), midX, midY, b[0] - offset, b[1] - offset)
        return path
    }

    /**
     * Screen positions minus the parent's screen position give coordinates in the parent's space,
     * which are the coordinates the animation matrix uses.
     */
    private fun getRectOnScreen(parent: ViewGroup, view: View?): IntArray {
        if (view == null) return intArrayOf(0, 0)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        try {
            val parentLocation = IntArray(2)
            parent.getLocationOnScreen(parentLocation)
            location[0] = location[0] - parentLocation[0];
            location[1] = location[1] - parentLocation[1];
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return intArrayOf(location[0], location[1])
    }

    private fun randomRotation(): Float {
        val f = rand.nextFloat()
        // Maps f in [0, 1) to [−90.3, 90.3). Values of f from 0.35 to 0.65, about 30%, are forced
        // to 90.3 instead.
        var rotate = f * 180.6f - 90.3f;
        if (f>=0.35 && f<=0.65)
            rotate = 90.3f;
        return rotate;
    }

    /**
     * Each frame, the transformation matrix is translated to the point that lies the elapsed
     * fraction of the path length along the path. Rotation and scale are set directly on the child
     * view.
     */
    class FloatAnimation(path: Path?, private val rotation: Float, parent: View, private val child: View, private val scale: Float) : Animation() {
        private val pathMeasure: PathMeasure
        private val distance: Float

        override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
            val matrix = t.matrix
            pathMeasure.getMatrix(distance * interpolatedTime, matrix, PathMeasure.POSITION_MATRIX_FLAG)
            // All three rotations shrink linearly to zero by the end. The in-plane spin starts at
            // twice the random tilt.
            child.rotation = rotation * (1 - interpolatedTime) * 2
            child.rotationX = rotation * (1 - interpolatedTime) * 0.3f
            child.rotationY = rotation * (1 - interpolatedTime) * 0.2f
            // Pop in (0.2 -> 1.1 -> 1.0), then shrink towards the target size
            val scale = when {
                // The thresholds correspond to interpolatedTime below 0.0667 and below 0.1. After
                // that, a scale of 0.5 gives 1 − 0.5 × t, which reaches 0.5 at t = 1.
                interpolatedTime * 3000 < 200 -> {
                    scale(interpolatedTime.toDouble(), 0.0, 0.0667, 0.2, 1.1)
                }
                interpolatedTime * 3000 < 300 -> {
                    scale(interpolatedTime.toDouble(), 0.0667, 300.0 / 3000, 1.1, 1.0)
                }
                else -> {
                    (1 - (1 - scale) * interpolatedTime).toFloat()
                }
            }
            child.scaleX = (scale)
            child.scaleY = (scale)
            // Opacity falls linearly from 1 to 0.4 over the run.
            val alpha = 1 - interpolatedTime * 0.6f
            t.alpha = (alpha)
            if (alpha == 0f) {
                child.visibility = View.GONE
            }
        }

        init {
            pathMeasure = PathMeasure(path, false)
            distance = pathMeasure.getLength()
            parent.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
    }

    companion object {
        // Linearly maps value from [xStart, xEnd] to [yStart, yEnd]
        private fun scale(value: Double, xStart: Double, xEnd: Double, yStart: Double, yEnd: Double): Float {
            // For example, 0.0333 in [0, 0.0667] gives a ratio of 0.5, which maps 0.2 to 1.1 into
            // 0.65.
            val ratio = (value - xStart) / (xEnd - xStart)
            return (yStart + ratio * (yEnd - yStart)).toFloat()
        }
    }
}
