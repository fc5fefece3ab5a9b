/*
 * Click handler that sets the source status to "googleadwords_int" through the dialog's invokeAf.
 */
package pro.xworld.app

import android.view.View

class GoogleAdwordsClickListener(private val dialog: EnvironmentDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.invokeAf("googleadwords_int")
    }
}
