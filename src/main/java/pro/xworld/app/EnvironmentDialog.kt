package pro.xworld.app

import android.app.Activity
import android.widget.Toast

/**
 * Debug helper that applies a language or source value and confirms it with a toast.
 */
class EnvironmentDialog(val activity: Activity) {
    fun show(language:(String) -> Unit) {
    }

    fun invokeLanguage(invoke: (String) -> Unit, language: String) {
        // The callback runs before the toast, so the toast shows even if the change needs a
        // restart.
        invoke.invoke(language)
        Toast.makeText(activity, "已调整为: $language, 请杀进程后重新启动", Toast.LENGTH_SHORT).show()
    }

    fun invokeAf(afStatus: String) {
        // Persists the source value through ConfigHelp before confirming it.
        ConfigHelp.getInstance(activity).setAfStatus(afStatus)
        Toast.makeText(activity, "已调整来源信息为: $afStatus", Toast.LENGTH_SHORT).show()
    }
}
