/*
 * Click handler that passes "zh" to the language callback first, then shows a toast asking the
 * user to kill and restart the process.
 */
package pro.xworld.app

import android.view.View
import android.widget.Toast

class ZhLanguageClickListener(private val dialog: EnvironmentDialog, private val language: (String) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        language("zh")
        Toast.makeText(dialog.activity, "已调整为: zh, 请杀进程后重新启动", Toast.LENGTH_SHORT).show()
    }
}
