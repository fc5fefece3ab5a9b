/*
 * Contract for a bottom bar bound to a ViewPager2 that can be hidden or shown.
 */
package pro.xworld.app.views.bottomtab

import androidx.viewpager2.widget.ViewPager2

/**
 * 底部导航栏控制器
 */
interface BottomLayoutController {
 
    fun setupWithViewPager(viewPager:ViewPager2)

    fun hideBottomLayout()

    fun showBottomLayout()

}
