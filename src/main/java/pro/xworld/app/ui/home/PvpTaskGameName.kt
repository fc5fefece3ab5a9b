/*
 * Gives the game name of the PvpTask at an index, or an empty string when it is null; the fragment
 * argument is ignored.
 */
package pro.xworld.app.ui.home

import androidx.fragment.app.Fragment
import pro.xworld.app.net.bean.PvpTask

internal class PvpTaskGameName(private val task: Array<PvpTask>) : (Fragment, Int) -> String {
    override fun invoke(fragment: Fragment, index: Int): String {
        return task[index].game ?: ""
    }
}
