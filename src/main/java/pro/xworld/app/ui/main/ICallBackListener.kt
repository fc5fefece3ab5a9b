/*
 * Callback contract for a view item click and a refresh request.
 */
package pro.xworld.app.ui.main

import android.view.View

interface ICallBackListener {

    fun onItemClick(view: View?)

    fun onRefresh()
}
