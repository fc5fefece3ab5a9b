package pro.xworld.app.views.bottomtab

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Selects one of the bar's tabs at a time and keeps the ViewPager2 on the selected page.
 */
class NavigationController internal constructor(
    private val bar: View,
    private val items: List<BaseTabItem>
) : BottomLayoutController {

    private val listeners = ArrayList<OnTabRepeatedListener>()
    private var viewPager: ViewPager2? = null
    private var selected = -1

    init {
        items.forEachIndexed { index, item ->
            item.setOnClickListener {
                // A tab that needs login first runs its click and stays unselected.
                if (item.getClickType() == 1) {
                    item.itemClick?.onItemClick()
                } else {
                    setSelect(index)
                }
            }
        }
    }

    override fun setupWithViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (position != selected) setSelect(position)
            }
        })
    }

    override fun hideBottomLayout() {
        bar.visibility = View.GONE
    }

    override fun showBottomLayout() {
        bar.visibility = View.VISIBLE
    }

    fun addTabItemSelectedListener(listener: OnTabRepeatedListener) {
        listeners.add(listener)
    }

    fun setSelect(index: Int) {
        if (index !in items.indices) return
        if (index == selected) {
            listeners.forEach { it.onRepeat(index) }
            return
        }
        val old = selected
        selected = index
        items.forEachIndexed { i, item -> item.setChecked(i == index) }
        // Listeners hear the new index before the pager moves, so a page callback that reads it
        // back finds the new tab.
        listeners.forEach { it.onSelected(index, old) }
        viewPager?.setCurrentItem(index, false)
    }
}
