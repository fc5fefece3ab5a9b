/*
 * Dismisses the dialog at once and schedules XAppGuideRunnable on the main looper 300 ms later,
 * the same steps the close listener takes.
 */
package pro.xworld.app.ui.home

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.view.View

class XAppDialogSubmitClickListener(
    private val dialog: Dialog,
    private val fragment: HomeFragment1
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Handler(Looper.getMainLooper()).postDelayed(
            XAppGuideRunnable(fragment),
            300
        )
        dialog.dismiss()
    }
}
