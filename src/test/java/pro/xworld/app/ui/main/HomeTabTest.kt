/*
 * Checks MainFragment, the home tab of MainActivity, for a signed-in user reached through
 * StartDriver.start against the backend that StartDriver runs. homeTab() starts the backend, signs
 * in, starts the app, expects exactly one MainFragment and waits for its view. The tests cover
 * collecting the daily reward from a recently played game, the For-you list with its paging, the
 * charts page, and search by keyword.
 */
package pro.xworld.app.ui.main

import android.content.pm.PackageInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pro.xworld.app.R
import pro.xworld.app.ui.home.RecommendFragment
import pro.xworld.app.ui.home.ToplistFragment
import pro.xworld.app.ui.main.StartDriver.nextStarted
import pro.xworld.app.ui.main.StartDriver.start
import pro.xworld.app.ui.main.StartDriver.texts
import pro.xworld.app.ui.main.StartDriver.waitUntil
import pro.xworld.app.ui.search.SearchActivity

/** The home tab (MainFragment) of a signed-in user, reached through the real start. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {

    @Before
    fun signOut() = StartDriver.signOut()

    @After
    fun stopBackend() = StartDriver.stopBackend()

    private fun homeTab(): MainFragment {
        StartDriver.startBackend()
        StartDriver.signIn()
        val main = start().get()
        // single() fails unless exactly one MainFragment is attached to the activity.
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        waitUntil("the home tab") { home.view != null }
        return home
    }

    @Test
    fun collectingTheDailyRewardUpdatesTheBalance() {
        // With com.game.gamma installed, the recent list is expected to hold exactly one game.
        shadowOf(StartDriver.app.packageManager).installPackage(PackageInfo().apply { packageName = "com.game.gamma" })
        val view = homeTab().requireView()
        val build = view.findViewById<View>(R.id.in_main).findViewById<TextView>(R.id.tv_build)
        val recent = view.findViewById<RecyclerView>(R.id.hrv_recently)
        waitUntil("the recently played game") { build.text == "20" && recent.childCount == 1 }

        recent.getChildAt(0).findViewById<View>(R.id.cl_recently_content).performClick()
        val collect = view.findViewById<TextView>(R.id.tv_collect)
        // The collect button must be enabled and titled Play 10 min once the tapped game's reward
        // loads; collecting it raises the build balance from 20 to 21.
        waitUntil("the daily reward") { collect.isEnabled && view.findViewById<TextView>(R.id.tv_collect_title).text == "Play 10 min" }
        collect.performClick()
        waitUntil("the new balance") { build.text == "21" }
    }

    @Test
    fun forYouAndChartsListGamesAndPage() {
        val home = homeTab()
        val forYou = home.childFragmentManager.fragments.filterIsInstance<RecommendFragment>().single().requireView() as RecyclerView
        waitUntil("the For-you games") { texts(forYou).containsAll(listOf("Alpha Quest", "Delta Wars")) }

        // Scrolls far past the end so the list asks for more, and the next request's body must
        // carry page 2.
        forYou.scrollBy(0, 100000)
        waitUntil("the next page") { StartDriver.backend!!.lastBody("/api/rcmd_by_strategy")!!.get("page").asInt == 2 }

        // Switching the pager to index 1 shows ToplistFragment, whose texts must include
        // rcmd_game_top_list along with the game names.
        home.requireView().findViewById<ViewPager>(R.id.vp_pager).currentItem = 1
        val charts = home.childFragmentManager.fragments.filterIsInstance<ToplistFragment>().single().requireView() as RecyclerView
        waitUntil("the charts") { texts(charts).containsAll(listOf("rcmd_game_top_list", "Beta Racing", "Gamma Puzzle")) }
    }

    @Test
    fun searchFindsAGameByKeyword() {
        val home = homeTab()
        home.requireView().findViewById<View>(R.id.iv_search).performClick()
        // follow builds the started intent into a running SearchActivity.
        val search = StartDriver.follow(nextStarted()!!, SearchActivity::class.java).get()
        search.findViewById<TextView>(R.id.edt_search).text = "gamma"
        val results = search.findViewById<View>(R.id.listView)
        // The keyword gamma must bring up Gamma Puzzle and leave out Alpha Quest.
        waitUntil("the search result") { "Gamma Puzzle" in texts(results) }
        assertFalse("Alpha Quest" in texts(results))
    }
}
