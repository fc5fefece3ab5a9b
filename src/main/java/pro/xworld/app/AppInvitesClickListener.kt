/*
 * Click handler that sets the source status to "app_invites" through the dialog's invokeAf.
 */
package pro.xworld.app

import android.view.View

class AppInvitesClickListener(private val dialog: EnvironmentDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.invokeAf("app_invites")
    }
}
