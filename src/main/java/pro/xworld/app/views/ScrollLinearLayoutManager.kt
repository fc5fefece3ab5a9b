package pro.xworld.app.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A LinearLayoutManager whose scrolling can be switched off, for example while the list shows its
 * loading placeholders.
 */
class ScrollLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    private var canScroll = true

    fun setCanScroll(canScroll: Boolean) {
        this.canScroll = canScroll
    }

    override fun canScrollHorizontally(): Boolean = canScroll && super.canScrollHorizontally()

    override fun canScrollVertically(): Boolean = canScroll && super.canScrollVertically()
}
