/*
 * Click handler that sets the source status to "empty" through the dialog's invokeAf.
 */
package pro.xworld.app

import android.view.View

class EmptyClickListener(private val dialog: EnvironmentDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.invokeAf("empty")
    }
}
