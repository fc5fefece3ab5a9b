/*
 * Builds a dialog whose rows either hand a language code to a callback supplied by the caller or
 * store a source status string through ConfigHelp, each followed by a toast. show inflates the
 * layout, creates a new Dialog and wires one listener per row. Language rows call the callback
 * that was passed to show, source rows go through invokeAf, and the cancel row dismisses the
 * dialog. Each call to show builds a fresh binding and Dialog.
 */
package pro.xworld.app

import android.app.Activity
import android.app.Dialog
import android.widget.Toast
import pro.xworld.app.databinding.DialogEnvironmentBinding

class EnvironmentDialog(val activity: Activity) {
    fun show(language:(String) -> Unit) {
        val binding = DialogEnvironmentBinding.inflate(activity.layoutInflater)
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        binding.tvZh.setOnClickListener(ZhLanguageClickListener(this, language))
        binding.tvEn.setOnClickListener(EnLanguageClickListener(this, language))
        binding.tvVi.setOnClickListener(ViLanguageClickListener(this, language))
        // Thai uses an inline lambda instead of a listener class, but it behaves the same way: the
        // callback runs first, then the restart toast is shown.
        binding.tvTh.setOnClickListener { invokeLanguage(language, "th") }
        binding.tvDefault.setOnClickListener(DefaultClickListener(this))
        binding.tvEmpty.setOnClickListener(EmptyClickListener(this))
        binding.tvOrganic.setOnClickListener(OrganicClickListener(this))
        binding.tvGoogle.setOnClickListener(GoogleAdwordsClickListener(this))
        binding.tvInvites.setOnClickListener(AppInvitesClickListener(this))
        binding.tvTest.setOnClickListener(XbTestClickListener(this))
        // This listener gets the Dialog itself, not this wrapper, because it only needs to call
        // dismiss.
        binding.tvCancel.setOnClickListener(DismissClickListener(dialog))
        // These three listeners are shared objects with empty bodies, so showing, cancelling or
        // dismissing the dialog triggers no extra work.
        dialog.setOnShowListener(DialogShowListener)
        dialog.setOnCancelListener(DialogCancelListener)
        dialog.setOnDismissListener(DialogDismissListener)
        dialog.show()
    }

    /**
     * Runs the callback before showing the toast, and the toast says the new language applies only
     * after the process is killed and restarted.
     */
    fun invokeLanguage(invoke: (String) -> Unit, language: String) {
        invoke.invoke(language)
        Toast.makeText(activity, "已调整为: $language, 请杀进程后重新启动", Toast.LENGTH_SHORT).show()
    }

    /**
     * Passes afStatus unchanged to ConfigHelp's setAfStatus for this activity, then shows a toast
     * that echoes the value.
     */
    fun invokeAf(afStatus: String) {
        ConfigHelp.getInstance(activity).setAfStatus(afStatus)
        Toast.makeText(activity, "已调整来源信息为: $afStatus", Toast.LENGTH_SHORT).show()
    }
}
