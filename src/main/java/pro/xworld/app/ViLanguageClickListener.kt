/*
 * Click handler that passes "vi" to the language callback first, then shows a toast asking the
 * user to kill and restart the process.
 */
package pro.xworld.app

import android.view.View
import android.widget.Toast

class ViLanguageClickListener(private val dialog: EnvironmentDialog, private val language: (String) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        language("vi")
        Toast.makeText(dialog.activity, "已调整为: vi, 请杀进程后重新启动", Toast.LENGTH_SHORT).show()
    }
}
