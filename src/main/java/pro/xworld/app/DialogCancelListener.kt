/*
 * Cancel listener kept as a single shared object whose body does nothing when a dialog is
 * cancelled.
 */
package pro.xworld.app

import android.content.DialogInterface

object DialogCancelListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
    }
}
