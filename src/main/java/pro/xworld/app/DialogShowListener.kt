/*
 * Show listener kept as a single shared object whose body does nothing when a dialog is shown.
 */
package pro.xworld.app

import android.content.DialogInterface

object DialogShowListener : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
    }
}
