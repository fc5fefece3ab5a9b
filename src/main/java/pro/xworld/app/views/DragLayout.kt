/*
 * Moves the layout by offsetting its bounds with raw screen touch positions, telling an optional
 * listener when a drag starts, where the layout is and when the drag ends. A drag starts only past
 * the touch slop, and each step is clamped to the parent's bounds.
 */
package pro.xworld.app.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * A layout the user can drag around inside its parent. hasMove() tells whether the last touch
 * dragged it, so a click that ends a drag can be ignored.
 */
open class DragLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface DragListener {
        fun onMoveStart()
        fun onMove(x: Int, y: Int)
        fun onMoveEnd()
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var dragListener: DragListener? = null
    private var downX = 0f
    private var downY = 0f
    /**
     * Advanced only by the applied offset, so after an edge stops the layout, the finger must come
     * back past that point before it moves again.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var moved = false

    fun setDragListener(listener: DragListener?) {
        dragListener = listener
    }

    fun hasMove(): Boolean = moved

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                lastX = downX
                lastY = downY
                // Reset on each touch, so hasMove() describes only the latest gesture.
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (!moved && (Math.abs(event.rawX - downX) > touchSlop || Math.abs(event.rawY - downY) > touchSlop)) {
                    moved = true
                    dragListener?.onMoveStart()
                }
                if (moved) {
                    val parent = parent as? View
                    var dx = (event.rawX - lastX).toInt()
                    var dy = (event.rawY - lastY).toInt()
                    // The layout stays inside its parent.
                    if (parent != null) {
                        // Example: with left 10, dx can go no lower than -10, stopping at the
                        // parent's left edge.
                        dx = dx.coerceIn(-left, parent.width - right)
                        dy = dy.coerceIn(-top, parent.height - bottom)
                    }
                    offsetLeftAndRight(dx)
                    offsetTopAndBottom(dy)
                    lastX += dx
                    lastY += dy
                    dragListener?.onMove(left, top)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (moved) dragListener?.onMoveEnd()
            }
        }
        // super still handles clicks; returning true keeps the gesture's later events coming even
        // if the layout isn't clickable.
        super.onTouchEvent(event)
        return true
    }
}
