/*
 * Supplies a FragmentPagerAdapter with fragments and titles, creating each page's fragment lazily
 * through the creator and caching it by position so getItem and getPageTitle share one instance.
 * Instances come only from Builder, whose manager and creator must be set before build. The inline
 * extension configures a fresh SimpleCreator with a lambda. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current page's fragment reaches RESUMED.
 */
package pro.xworld.app.views

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter for a ViewPager (v1). Each page's fragment is made once by the creator and kept;
 * its title comes from pageTitle.
 */
class FragVpAdapter private constructor(
    manager: FragmentManager,
    private val creator: SimpleCreator,
    private val pageTitle: ((Fragment, Int) -> CharSequence?)?
) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Keyed by position and never cleared, so each fragment lives as long as the adapter.
     */
    private val fragments = HashMap<Int, Fragment>()

    private fun fragment(position: Int): Fragment =
        fragments.getOrPut(position) { creator.createFragment(position) }

    override fun getItem(position: Int): Fragment = fragment(position)

    override fun getCount(): Int = creator.count

    /**
     * May create and cache the fragment before the pager asks for it.
     */
    override fun getPageTitle(position: Int): CharSequence? =
        pageTitle?.invoke(fragment(position), position)

    class Builder {
        private var manager: FragmentManager? = null
        private var creator: SimpleCreator? = null
        private var pageTitle: ((Fragment, Int) -> CharSequence?)? = null

        fun manager(manager: FragmentManager): Builder {
            this.manager = manager
            return this
        }

        fun creator(creator: SimpleCreator): Builder {
            this.creator = creator
            return this
        }

        fun pageTitle(pageTitle: (Fragment, Int) -> CharSequence?): Builder {
            this.pageTitle = pageTitle
            return this
        }

        // Throws NullPointerException if manager or creator is unset; a null pageTitle gives every
        // page a null title.
        fun build(): FragVpAdapter = FragVpAdapter(manager!!, creator!!, pageTitle)
    }

    companion object {
        fun newBuilder(): Builder = Builder()
    }
}

inline fun FragVpAdapter.Builder.creator(init: SimpleCreator.() -> Unit) =
        creator(SimpleCreator().apply(init))
