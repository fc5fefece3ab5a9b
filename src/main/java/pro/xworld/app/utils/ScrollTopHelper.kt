/*
 * Watches a RecyclerView's scroll events and turns the last visible position into edge-triggered
 * callbacks: onScrollBottom once when the position reaches minScrollCount, and onScrollTop once
 * when it drops back below. The layout manager is taken lazily from the first event and must be a
 * LinearLayoutManager. scrollToTop sets a flag that mutes onScrollBottom until the next idle or
 * drag state, so the programmatic scroll does not re-show what it just hid.
 */
package pro.xworld.app.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * @param recyclerView Recycleview 对象
 * @param listener 监听，可空
 * @param minScrollCount 大于等于这个值，触发滑到底部回调，其它反之
 */
class ScrollTopHelper(private val recyclerView: RecyclerView? = null, private val listener: ScrollListener? = null, private val minScrollCount: Int = 6) {

    var layoutManager: LinearLayoutManager? = null

    private var firstPosition: Int? = 0
    private var lastPosition: Int? = 0

    /**
     * Latch that makes each callback fire once per crossing rather than on every scroll frame.
     */
    private var isShowScrollTopView = false
    private var isSmoothScroll = false

    init {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (layoutManager == null) layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                when (newState) {
                    // The first position is refreshed only here, so getFirstVisiblePosition can
                    // lag while the list is settling; either state also ends the muting set by a
                    // programmatic scroll.
                    RecyclerView.SCROLL_STATE_IDLE, RecyclerView.SCROLL_STATE_DRAGGING -> {
                        if (layoutManager != null) {
                            firstPosition = layoutManager?.findFirstVisibleItemPosition()
                            lastPosition = layoutManager?.findLastVisibleItemPosition()
                        }
                        isSmoothScroll = false
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (layoutManager == null) layoutManager = recyclerView.layoutManager as LinearLayoutManager?
                if (layoutManager == null) return
                lastPosition = layoutManager?.findLastVisibleItemPosition()

                lastPosition?.run {
                    if (this >= minScrollCount) {
                        if (!isShowScrollTopView && !isSmoothScroll) {
                            isShowScrollTopView = true
                            if (!isSmoothScroll) listener?.onScrollBottom()
                        }
                    } else {
                        if (isShowScrollTopView) {
                            isShowScrollTopView = false
                            listener?.onScrollTop()
                        }
                    }
                }
            }
        })
    }

    fun getFirstVisiblePosition(): Int? = firstPosition

    fun scrollToTop() {
        isSmoothScroll = true
        isShowScrollTopView = false
        // Far lists jump instead of animating: with lastPosition 25 the list jumps to 0, while
        // with 8 it smooth-scrolls.
        if ((lastPosition ?: 0) > 10) recyclerView?.scrollToPosition(0) else recyclerView?.smoothScrollToPosition(0)
        listener?.onClickScrollTop()
    }

    fun getLastVisiblePosition(): Int = lastPosition ?: 0

}
