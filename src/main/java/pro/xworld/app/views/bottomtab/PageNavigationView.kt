/*
 * Reads its two padding attributes once and builds the bar on demand. A CustomBuilder collects the
 * tab views and options. build() then rebuilds this frame's only child row and gives the same item
 * list to a new NavigationController, which handles selection from then on.
 */
package pro.xworld.app.views.bottomtab

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import pro.xworld.app.R

/**
 * The bottom bar. custom() collects the tabs; build() lays them out side by side, each with the
 * same width, and returns the controller that selects them.
 */
class PageNavigationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tabPaddingTop: Int
    private val tabPaddingBottom: Int

    /**
     * Both paddings default to 0 when the attribute is absent, and the typed array is recycled as
     * soon as they are read.
     */
    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PageNavigationView)
        tabPaddingTop = ta.getDimensionPixelSize(R.styleable.PageNavigationView_navigationPaddingTop, 0)
        tabPaddingBottom = ta.getDimensionPixelSize(R.styleable.PageNavigationView_navigationPaddingBottom, 0)
        ta.recycle()
    }

    fun custom(): CustomBuilder = CustomBuilder()

    inner class CustomBuilder internal constructor() {
        private val items = ArrayList<BaseTabItem>()
        private var animateLayoutChanges = false

        fun addItem(item: BaseTabItem): CustomBuilder {
            items.add(item)
            return this
        }

        fun enableAnimateLayoutChanges(): CustomBuilder {
            animateLayoutChanges = true
            return this
        }

        fun build(): NavigationController {
            // Clears the row from any earlier build, so building again replaces the bar instead of
            // stacking a second row.
            removeAllViews()
            val row = LinearLayout(context)
            row.orientation = LinearLayout.HORIZONTAL
            row.setPadding(0, tabPaddingTop, 0, tabPaddingBottom)
            if (animateLayoutChanges) row.layoutTransition = LayoutTransition()
            for (item in items) {
                // A width of 0 with a weight of 1 splits the row evenly: four tabs in a 1080 px
                // bar get 270 px each.
                row.addView(item, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            return NavigationController(this@PageNavigationView, items)
        }
    }
}
