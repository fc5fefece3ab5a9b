package pro.xworld.app.ui.main

import androidx.fragment.app.Fragment
import pro.xworld.app.ui.home.RecommendFragment
import pro.xworld.app.ui.home.ToplistFragment

/**
 * The home tab's two pages: 0 is For you (for_you_recomend), 1 the charts (app_charts).
 */
object PagerFragmentCreator {

    fun createPagerFragment(position: Int): Fragment =
        if (position == 0) RecommendFragment() else ToplistFragment()
}
