/*
 * Intercepts touches for a RecyclerView only when a drag runs along an axis its layout manager can
 * scroll, so nested views can still take the cross-axis gestures. It owns its touch slop, kept in
 * step with setScrollingTouchSlop. onInterceptTouchEvent records the start point and the tracked
 * pointer id on each down or pointer-down event. On move it compares the offset from that point
 * against the slop and the other axis. When the tracked finger lifts, it moves the id and start
 * point to another finger.
 */
package pro.xworld.app.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.recyclerview.widget.RecyclerView

class HorRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private var mInitialTouchX: Int = 0
    private var mInitialTouchY: Int = 0
    /**
     * Pixel distance a move must exceed before interception. It is filled from ViewConfiguration
     * at construction, so it is valid before any touch.
     */
    private var mTouchSlop = 0
    private var mScrollPointerId = 0
    private fun init() {
        val vc = ViewConfiguration.get(context)
        mTouchSlop = vc.scaledTouchSlop
    }

    init {
        init()
    }

    /**
     * Mirrors the parent's slop choice into mTouchSlop, because onInterceptTouchEvent compares
     * against this copy rather than the parent's private value. An unknown constant leaves
     * mTouchSlop unchanged and is only logged.
     */
    override fun setScrollingTouchSlop(slopConstant: Int) {
        val vc = ViewConfiguration.get(context)
        when (slopConstant) {
            TOUCH_SLOP_DEFAULT -> {
                mTouchSlop = vc.scaledTouchSlop
            }
            TOUCH_SLOP_PAGING -> mTouchSlop = vc.scaledPagingTouchSlop
            else -> Log.d("setScrollingTouchSlop", " bad argument constant $slopConstant; using default value")
        }

        super.setScrollingTouchSlop(slopConstant)
    }

    /**
     * Without a layout manager no direction can be judged, so the default handling is used as is.
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val layoutManager = layoutManager ?: return super.onInterceptTouchEvent(e)

        val canScrollHorizontally = layoutManager.canScrollHorizontally()
        val canScrollVertically = layoutManager.canScrollVertically()
        val action = e.actionMasked
        val actionIndex = e.actionIndex

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                mScrollPointerId = e.getPointerId(0)
                // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                // pixel, e.g. 10.6 becomes 11.
                mInitialTouchX = (e.x + 0.5f).toInt()
                mInitialTouchY = (e.y + 0.5f).toInt()
                return super.onInterceptTouchEvent(e)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A new finger restarts the gesture from its own position, so later moves measure
                // from where it landed.
                mScrollPointerId = e.getPointerId(actionIndex)
                mInitialTouchX = (e.getX(actionIndex) + 0.5f).toInt()
                mInitialTouchY = (e.getY(actionIndex) + 0.5f).toInt()
                return super.onInterceptTouchEvent(e)
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(mScrollPointerId)
                // The tracked pointer is not in this event, so nothing is intercepted.
                if (index < 0) {
                    return false
                }
                val x = (e.getX(index) + 0.5f).toInt()
                val y = (e.getY(index) + 0.5f).toInt()
                // Once a drag is under way this branch is skipped and the move falls through to
                // the default handling at the end.
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    // 仅当移动方向与可滚动方向一致并超过阈值时才拦截
                    val dx = x - mInitialTouchX
                    val dy = y - mInitialTouchY
                    var startScroll = false
                    // Example with slop 8, horizontal-only: dx 20 and dy 5 starts a scroll; dx 20
                    // and dy 25 does not, since the move is mostly vertical.
                    if (canScrollHorizontally && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        startScroll = true
                    }
                    if (canScrollVertically && Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                        startScroll = true
                    }
                    // The parent is only consulted once the direction test passes, so cross-axis
                    // moves never reach it.
                    return startScroll && super.onInterceptTouchEvent(e)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // When the tracked finger lifts, another finger still down takes over the gesture.
                if (e.getPointerId(actionIndex) == mScrollPointerId) {
                    // The other of the first two pointers becomes the tracked one.
                    val newIndex = if (actionIndex == 0) 1 else 0
                    mScrollPointerId = e.getPointerId(newIndex)
                    mInitialTouchX = (e.getX(newIndex) + 0.5f).toInt()
                    mInitialTouchY = (e.getY(newIndex) + 0.5f).toInt()
                }
                return super.onInterceptTouchEvent(e)
            }
            else -> return super.onInterceptTouchEvent(e)
        }
        return super.onInterceptTouchEvent(e)
    }
}
