/*
 * Click handler that sets the source status to "Organic" through the dialog's invokeAf, keeping
 * the capital O.
 */
package pro.xworld.app

import android.view.View

class OrganicClickListener(private val dialog: EnvironmentDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.invokeAf("Organic")
    }
}
