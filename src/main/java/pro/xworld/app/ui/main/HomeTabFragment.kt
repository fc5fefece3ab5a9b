/*
 * Base for main-pager pages. An onBackPressed that returns true stops the activity's own back
 * handling.
 */
package pro.xworld.app.ui.main

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment

abstract class HomeTabFragment : Fragment() {

    open fun onTop(anim: Boolean) {}

    open fun onBackPressed(): Boolean = false

    open fun onNewIntent(intent: Intent?) {}

    open fun onEnter(tabArgs: Bundle?) {}

}
