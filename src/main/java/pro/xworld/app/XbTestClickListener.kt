/*
 * Click handler that sets the source status to "XB_test" through the dialog's invokeAf.
 */
package pro.xworld.app

import android.view.View

class XbTestClickListener(private val dialog: EnvironmentDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.invokeAf("XB_test")
    }
}
