/*
 * Routes the user from the home dialog by the build value. Below 100 it opens the pool web page;
 * otherwise it opens the trade tab through XRouter. The dialog is dismissed either way.
 */
package pro.xworld.app.ui.home

import android.app.Dialog
import android.view.View
import pro.xworld.app.route.XRouter

/**
 * 首页弹窗构建
 */
class XBuildDialogCloseClickListener(
    private val dialog: Dialog,
    private val build: Double,
    private val fragment: HomeFragment1
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // For example, build 99.9 opens the web page, while 100.0 goes to the trade tab.
        if (build < 100) {
            fragment.showWebView("pool?from=appHome")
        } else {
            val intent =
                XRouter.getInstance().createIntent(fragment.context, "xworld://home?tab=trade")
            // A null intent or a null fragment context skips navigation, but the dialog still
            // closes below.
            if (intent != null) {
                fragment.context?.startActivity(intent)
            }
        }
        dialog.dismiss()
    }
}
