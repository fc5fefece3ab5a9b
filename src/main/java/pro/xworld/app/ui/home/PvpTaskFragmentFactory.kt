/*
 * Maps a page index to a new PvpFragment for the matching PvpTask; an index outside the array
 * throws.
 */
package pro.xworld.app.ui.home

import androidx.fragment.app.Fragment
import pro.xworld.app.net.bean.PvpTask

internal class PvpTaskFragmentFactory(private val task: Array<PvpTask>) : (Int) -> Fragment {
    override fun invoke(index: Int): Fragment {
        return PvpFragment.newInstance(task[index])
    }
}
