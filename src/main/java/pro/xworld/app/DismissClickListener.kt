/*
 * Click handler that dismisses the Dialog it was constructed with.
 */
package pro.xworld.app

import android.app.Dialog
import android.view.View

class DismissClickListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
