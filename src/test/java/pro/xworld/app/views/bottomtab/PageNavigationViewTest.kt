/*
 * Checks the bottom tab bar when it is wired to a ViewPager2. A plain tab switches the pager and
 * reports new and old indexes to the selection listener. A tab marked with setCheckLogin runs its
 * own click instead when no user is signed in. The layout is built in code inside a bare
 * FragmentActivity, with three Page fragments in the pager and three BottomTab items added through
 * the bar's builder. The listener is added before setSelect(0), so the first entry it records is
 * (0, -1).
 */
package pro.xworld.app.views.bottomtab

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.ui.main.HomeTabFragment
import pro.xworld.app.views.basepager.MainViewPageAdapter

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PageNavigationViewTest {

    /**
     * A HomeTabFragment with an empty View, so the pages need no layout and no data.
     */
    class Page : HomeTabFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: android.os.Bundle?): View =
            View(inflater.context)
    }

    @Test
    fun tabSelectsItsPageWhileLoginGatedTabRunsItsClick() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pager = ViewPager2(activity)
        val bar = PageNavigationView(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            // A width of -1 is MATCH_PARENT. A height of 0 with weight 1 lets the pager fill the
            // space above the 150-pixel bar.
            addView(pager, LinearLayout.LayoutParams(-1, 0, 1f))
            addView(bar, LinearLayout.LayoutParams(-1, 150))
        })
        pager.adapter = MainViewPageAdapter(activity, arrayListOf(Page(), Page(), Page()))

        val tabs = (0..2).map {
            BottomTab(activity).setTabTitle("tab$it").setTabImage(R.mipmap.ic_tab_pool, R.mipmap.ic_tab_pool_s)
        }
        var loginClicks = 0
        // Nobody is logged in (ConfigHelp's singleton outlives earlier tests' logins), so this tab's click type is 1.
        ConfigHelp.getInstance(activity).userId = 0L
        tabs[2].setCheckLogin(true)
        // The callback counts how often the gated tab runs its own click.
        tabs[2].setClick(object : BaseTabItem.ItemClick {
            override fun onItemClick() {
                loginClicks++
            }
        })
        val builder = bar.custom()
        tabs.forEach { builder.addItem(it) }
        val controller = builder.enableAnimateLayoutChanges().build()
        controller.setupWithViewPager(pager)
        val selections = mutableListOf<Pair<Int, Int>>()
        controller.addTabItemSelectedListener(object : OnTabRepeatedListener {
            override fun onSelected(index: Int, old: Int) {
                selections += index to old
            }

            override fun onRepeat(index: Int) {}
        })
        controller.setSelect(0)
        // Idling applies the pager and bar changes that were posted to the main looper, before any
        // click happens.
        shadowOf(Looper.getMainLooper()).idle()

        tabs[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, pager.currentItem)
        // Clicking tab 1 moves the pager and adds the entry (1, 0) after the first selection.
        assertEquals(listOf(0 to -1, 1 to 0), selections)

        // The gated tab runs its click once. The pager stays on 1 and the listener records nothing
        // new.
        tabs[2].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, loginClicks)
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(0 to -1, 1 to 0), selections)
    }
}
