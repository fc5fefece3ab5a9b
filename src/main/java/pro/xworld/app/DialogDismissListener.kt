/*
 * Dismiss listener kept as a single shared object whose body does nothing when a dialog is
 * dismissed.
 */
package pro.xworld.app

import android.content.DialogInterface

object DialogDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
    }
}
