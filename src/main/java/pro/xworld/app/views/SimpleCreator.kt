package pro.xworld.app.views

import androidx.fragment.app.Fragment

/**
 * Says how many pages a FragVpAdapter has and makes the fragment for each.
 */
class SimpleCreator {
    var count = 0
        private set
    private var create: ((Int) -> Fragment)? = null

    fun count(count: Int) {
        this.count = count
    }

    fun createFragment(create: (Int) -> Fragment) {
        this.create = create
    }

    fun createFragment(position: Int): Fragment = create!!.invoke(position)
}
