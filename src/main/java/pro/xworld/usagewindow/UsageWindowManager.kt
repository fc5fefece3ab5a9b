/*
 * Gates both game starts on two permissions. Without them, a start call only opens a guide dialog
 * whose buttons launch the two system settings screens; the host passes results back into
 * onActivityResult, which closes the guide once both are granted or else refreshes its buttons.
 * Nothing here retries the start, so the game starts only on a later call.
 */
package pro.xworld.usagewindow

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings
import android.widget.TextView

import androidx.core.content.ContextCompat

import pro.xworld.app.R
import pro.xworld.app.databinding.DialogPermissionExplanationBinding
import pro.xworld.app.databinding.DialogPermissionGuideBinding
import pro.xworld.app.ui.IBaseActivity
import pro.xworld.app.ui.IStartActivityCallback
import pro.xworld.app.utils.PermissionWindowHelper

/**
 * Starts a game with the usage window (FloatWindowService) or with the capture button
 * (CaptureService). Both need the overlay and the usage-access permissions; the settings screens
 * for them are opened for a result that comes back through callback.
 */
class UsageWindowManager(private val activity: Activity, private val callback: IStartActivityCallback) {

    /**
     * The only request codes onActivityResult acts on; results for any other code are ignored.
     */
    val REQUEST_DIALOG_PERMISSION = 1101
    val REQUEST_USAGE_PERMISSION = 1102

    private var intent: Intent? = null

    /**
     * One guide at a time; the binding outlives a dismissed dialog, and updateGuide refreshes
     * whichever binding was built last.
     */
    private var guideDialog: AlertDialog? = null
    private var guideBinding: DialogPermissionGuideBinding? = null

    fun setIntent(intent: Intent?) {
        this.intent = intent
    }

    fun hasPermission(): Boolean {
        return PermissionWindowHelper.checkPermission(activity) && UsageUtils.hasPermission(activity)
    }

    /**
     * Shows the guide with one button per permission; a granted one shows as allowed.
     */
    fun checkPermission() {
        // A second call while the guide is up refreshes it instead of opening another.
        if (guideDialog?.isShowing == true) {
            updateGuide()
            return
        }
        val binding = DialogPermissionGuideBinding.inflate(activity.layoutInflater)
        val dialog = AlertDialog.Builder(activity).setView(binding.root).create()
        binding.close.setOnClickListener { dialog.dismiss() }
        binding.allowFloat.setOnClickListener {
            // The package URI opens this app's own overlay page; the usage-access screen takes no
            // package.
            startForResult(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)), REQUEST_DIALOG_PERMISSION)
        }
        binding.allowUsage.setOnClickListener {
            startForResult(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQUEST_USAGE_PERMISSION)
        }
        guideBinding = binding
        guideDialog = dialog
        updateGuide()
        dialog.show()
        // The transparent background leaves only the layout's own shape visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * From the home screens: explains why the permissions are needed, then continues to the guide.
     */
    fun checkHomePermission() {
        val binding = DialogPermissionExplanationBinding.inflate(activity.layoutInflater)
        val dialog = AlertDialog.Builder(activity).setView(binding.root).create()
        binding.ivClose.setOnClickListener { dialog.dismiss() }
        binding.tvContinue.setOnClickListener {
            // The explanation closes before the guide opens, so the two never stack.
            dialog.dismiss()
            checkPermission()
        }
        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Back from a settings screen: the guide closes once both permissions are granted, else it
     * shows which one is still missing.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_DIALOG_PERMISSION && requestCode != REQUEST_USAGE_PERMISSION) {
            return
        }
        if (hasPermission()) {
            guideDialog?.dismiss()
        } else {
            updateGuide()
        }
    }

    fun startGame(hello: Boolean, packageName: String?, userId: Long?, username: String?, headUrl: String?,
                  xworldGameUrl: String?, mainTaskId: Long?, taskId: Long?, productId: Long?, gid: String?,
                  clickId: String?) {
        if (!hasPermission()) {
            checkPermission()
            return
        }
        // Permissions are checked first, so a null package with missing permissions still shows
        // the guide.
        packageName ?: return
        // StartData takes userId after xworldGameUrl, so its order differs from these parameters.
        val startData = StartData(hello, packageName, username, headUrl, xworldGameUrl, userId, mainTaskId,
            taskId, productId, gid, clickId)
        // A plain startService, unlike the capture path below.
        activity.startService(Intent(activity, FloatWindowService::class.java).putExtra("start_data", startData))
    }

    /**
     * resultCode and data are the screen-capture consent that MediaProjectionManager handed back.
     */
    fun startCaptureGame(packageName: String?, userId: Long, userSecretKey: String?, arenaId: Long,
                         userInput: String?, resultCode: Int, data: Intent) {
        if (!hasPermission()) {
            checkPermission()
            return
        }
        val startData = StartCaptureData(packageName, userId, userSecretKey, arenaId, userInput)
        val intent = Intent(activity, CaptureService::class.java)
            .putExtra("startData", startData)
            .putExtra("resultCode", resultCode)
            .putExtra("data", data)
        // On O and later this is startForegroundService, so CaptureService must call
        // startForeground promptly, which its showNotification does.
        ContextCompat.startForegroundService(activity, intent)
    }

    private fun updateGuide() {
        val binding = guideBinding ?: return
        setAllowed(binding.allowFloat, PermissionWindowHelper.checkPermission(activity))
        setAllowed(binding.allowUsage, UsageUtils.hasPermission(activity))
    }

    private fun setAllowed(view: TextView, allowed: Boolean) {
        // A granted permission's button is disabled and reads as allowed; a missing one stays
        // tappable.
        view.isEnabled = !allowed
        view.setText(if (allowed) R.string.permission_dialog_allowed else R.string.permission_dialog_allow)
    }

    private fun startForResult(intent: Intent, requestCode: Int) {
        // The IBaseActivity overload routes the result to callback; a plain Activity gets it in
        // its own onActivityResult and has to forward it here.
        if (activity is IBaseActivity) {
            activity.startActivityForResult(intent, requestCode, callback)
        } else {
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
