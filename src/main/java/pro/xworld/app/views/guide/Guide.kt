/*
 * Builds the spotlight from a GuideBuilder at show time. It reads the target's window position,
 * works out the hole, adds each component to a full-screen MaskView and puts that view on the
 * activity's decor view. The MaskView draws the dim overlay, moves top-anchored components into
 * place and handles touches, which can call back into dismiss. show is guarded by isOnShowing and
 * dismiss by the mask field, so repeating either call does nothing until the other has run.
 */
package pro.xworld.app.views.guide

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A spotlight over an activity: a mask with a hole over the target view, and the components
 * placed beside the hole.
 */
class Guide internal constructor(private val builder: GuideBuilder) {

    private var mask: MaskView? = null

    var isOnShowing = false
        private set

    /**
     * Needs the target laid out. Without an activity or a target nothing is shown.
     */
    fun show(activity: Activity?) {
        val target = builder.targetView
        if (activity == null || target == null || isOnShowing) return
        val decor = activity.window.decorView as ViewGroup
        val location = IntArray(2)
        target.getLocationInWindow(location)
        // The hole is the window position plus the builder paddings: a target at (100, 400) sized
        // 200 by 80, with 10 px padding on every side, gives a hole from (90, 390) to (310, 490).
        val hole = RectF(
            (location[0] - builder.paddingLeft).toFloat(),
            (location[1] - builder.paddingTop).toFloat(),
            (location[0] + target.width + builder.paddingRight).toFloat(),
            (location[1] + target.height + builder.paddingBottom).toFloat()
        )
        val maskView = MaskView(activity, hole)
        val inflater = LayoutInflater.from(activity)
        for (component in builder.components) {
            // Children are added in component order, and MaskView.onLayout relies on that order to
            // pair child i with components[i].
            maskView.addView(component.getView(inflater), layoutParams(component, hole, decor.width, decor.height))
        }
        decor.addView(maskView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mask = maskView
        isOnShowing = true
        builder.visibilityListener?.onShown()
    }

    fun dismiss() {
        val maskView = mask ?: return
        // Cleared first, so a nested or repeated dismiss returns at the guard above.
        mask = null
        builder.components.forEach { it.dismiss() }
        (maskView.parent as? ViewGroup)?.removeView(maskView)
        isOnShowing = false
        builder.visibilityListener?.onDismiss()
    }

    private fun layoutParams(component: Component, hole: RectF, maskWidth: Int, maskHeight: Int): FrameLayout.LayoutParams {
        val fullWidth = component.getFitPosition() == Component.FIT_PARENT
        val lp = FrameLayout.LayoutParams(
            if (fullWidth) maskWidth else ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // FIT_PARENT components start at the mask's left edge and span its width; the others start
        // at the hole's left edge. Both are then shifted by the x offset.
        lp.leftMargin = (if (fullWidth) 0 else hole.left.toInt()) + component.getXOffset()
        // An ANCHOR_TOP component is measured in the room above the hole; MaskView ends it there.
        if (component.getAnchor() == Component.ANCHOR_TOP) lp.bottomMargin = maskHeight - hole.top.toInt()
        else lp.topMargin = hole.bottom.toInt() + component.getYOffset()
        return lp
    }

    /**
     * Dims everything but the hole; places ANCHOR_TOP components so they end where the hole
     * starts.
     */
    @SuppressLint("ViewConstructor")
    private inner class MaskView(context: Context, private val hole: RectF) : FrameLayout(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(builder.alpha, 0, 0, 0) }
        private val path = Path()

        init {
            setWillNotDraw(false)
        }

        override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
            super.onLayout(changed, left, top, right, bottom)
            // With a mask 2000 px tall and a hole top at 390, the bottom margin of 1610 left an
            // ANCHOR_TOP child 390 px of height. Here that child is moved so its bottom meets the
            // hole top, then shifted by its y offset.
            for (i in 0 until childCount) {
                if (builder.components[i].getAnchor() == Component.ANCHOR_TOP) {
                    val child = getChildAt(i)
                    val y = hole.top.toInt() - child.measuredHeight + builder.components[i].getYOffset()
                    child.layout(child.left, y, child.right, y + child.measuredHeight)
                }
            }
        }

        override fun onDraw(canvas: Canvas) {
            path.reset()
            // EVEN_ODD leaves the area covered by both shapes unfilled, so the rounded hole stays
            // clear while the rest is painted at the builder's alpha.
            path.fillType = Path.FillType.EVEN_ODD
            path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            path.addRoundRect(hole, builder.corner.toFloat(), builder.corner.toFloat(), Path.Direction.CW)
            canvas.drawPath(path, paint)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            // A touch that goes through is not seen past its down, so it dismisses there.
            if (builder.outsideTouchable) {
                if (event.action == MotionEvent.ACTION_DOWN && builder.autoDismiss) dismiss()
                return false
            }
            // When the mask keeps the touch, the whole gesture arrives here, so dismissal waits
            // until the finger lifts.
            if (event.action == MotionEvent.ACTION_UP && builder.autoDismiss) dismiss()
            return true
        }
    }

    companion object {
        /**
         * Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25, plus 0.5 gives 8.75, which
         * truncates to 8.
         */
        fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}
