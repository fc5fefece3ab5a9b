/*
 * Feeds fixed fragment instances to ViewPager2; the page count comes from the fragment list alone.
 */
package pro.xworld.app.views.basepager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import pro.xworld.app.ui.main.HomeTabFragment

/**
 * The main screen's pages. Page i is fragments[i]; tabEntities[i] describes the same page.
 */
class MainViewPageAdapter(
    activity: FragmentActivity,
    private val fragments: ArrayList<HomeTabFragment>
) : FragmentStateAdapter(activity) {

    private val tabEntities = ArrayList<TabEntity>()

    fun setNewData(data: ArrayList<TabEntity>) {
        tabEntities.clear()
        tabEntities.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = fragments.size

    /**
     * Returns the stored instance, so the same fragment object backs a page each time it is
     * created.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
}
