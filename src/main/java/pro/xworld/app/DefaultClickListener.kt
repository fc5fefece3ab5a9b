/*
 * Click handler that sets the source status to "default" through the dialog's invokeAf.
 */
package pro.xworld.app

import android.view.View

class DefaultClickListener(private val dialog: EnvironmentDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.invokeAf("default")
    }
}
