/*
 * Shows a fingerprint prompt that either encrypts a given string and saves the result through
 * ConfigHelp, or reads the saved data back and decrypts it. showBiometric first rules out
 * unsupported or unready devices by showing a BiometricDialog of a matching type and reporting
 * through its onError. Otherwise it configures the object from getBiometric and calls
 * tryAuthenticate, whose success callback receives a cipher whose doFinal performs the encryption
 * or decryption. Stored values are hex strings passed through encode before saving, so reading
 * must run decode before converting hex back to bytes.
 */
package pro.xworld.app.biometric

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window

import pro.xworld.app.ConfigHelp
import pro.xworld.app.R
import pro.xworld.app.databinding.DialogBiometricBinding

class BiometricCreator(val activity: Activity) {

    /**
     * @param msg 加密就传数据，不加密就传 null 或空串
     * @param onSuccess 加解密结果回调
     * @param onError  加解密失败回调
     */
    fun showBiometric(
        msg: String?, onSuccess: (result: String) -> Unit, onError: (code: Int, err: String) -> Unit
    ) {
        // Device support is checked before any status code, so an unsupported device always gets
        // dialog type 1 and no prompt, and the caller hears back only when the user taps a dialog
        // control.
        if (activity.notSupportBiometric()) {
            val biometricDialog = create(activity)
            biometricDialog.setData(1, onError)
            biometricDialog.show()
            return
        }

        // Only results 14 and 11 stop here, mapping to dialog types 2 and 3, which offer a jump to
        // system settings; any other value falls through to authentication.
        val checkBiometric = activity.getBiometric().checkBiometric()
        when (checkBiometric) {
            14 -> {
                val biometricDialog = create(activity)
                biometricDialog.setData(2, onError)
                biometricDialog.show()
                return
            }
            11 -> {
                val biometricDialog = create(activity)
                biometricDialog.setData(3, onError)
                biometricDialog.show()
                return
            }
        }

        // An empty string counts the same as null, so an empty message is never encrypted and
        // triggers decryption of the saved data instead.
        if (msg.isNullOrEmpty()) {  //解密数据
            val biometric = activity.getBiometric().apply {
                encrypt = false
                title = activity.resources.getString(R.string.finger_title)
                subTitle = activity.resources.getString(R.string.finger_tip_init)
                hint = activity.resources.getString(R.string.finger_hint)
                negative = activity.resources.getString(R.string.capture_playing_cancel)

                // Both stored values are read and the IV installed before tryAuthenticate, since
                // decryption needs the cipher set up with the same IV that encryption produced.
                val fingerData =
                    ConfigHelp.getInstance(activity).userFingerData.decode()  //获取保存的加密数据
                val cipherIvData =
                    ConfigHelp.getInstance(activity).getUserCipherIvData().decode() //获取保存的加密向量
                val temp = cipherIvData.toHexByteArray()
                ivBytes = temp

                tryAuthenticate(
                    activity,
                    { result ->
                        val encryptedBytes = result.doFinal(fingerData.toHexByteArray())
                        val bytes = encryptedBytes
                        val s = String(bytes)
                        onSuccess.invoke(s)
                    }) { code, error ->
                    onError.invoke(code, error)
                }
            }
        } else {  //加密数据
            val biometric = activity.getBiometric().apply {
                // No ivBytes is set here; the IV is taken from the cipher after doFinal and saved
                // next to the ciphertext, and decryption later depends on that pair.
                encrypt = true
                title = activity.resources.getString(R.string.finger_title)
                subTitle = activity.resources.getString(R.string.finger_tip_init)
                hint = activity.resources.getString(R.string.finger_hint)
                negative = activity.resources.getString(R.string.capture_playing_cancel)

                tryAuthenticate(
                    activity,
                    { result ->
                        val encryptedBytes = result.doFinal(msg.toByteArray())
                        // onSuccess receives the encoded hex ciphertext, the same string written
                        // to storage, not the plaintext; both values are stored before the
                        // callback runs.
                        val fingerData = encryptedBytes.toHexString().encode() //保存数据需要加密
                        val ivData = result.iv.toHexString().encode()  //保存向量需要加密
                        ConfigHelp.getInstance(activity).userFingerData = fingerData
                        ConfigHelp.getInstance(activity).setUserCipherIvData(ivData)
                        onSuccess.invoke(fingerData)
                    }) { code, error ->
                    onError.invoke(code, error)
                }
            }
        }
    }

    //加密数据并保存
    private fun encryptData(
        msg: String, onSuccess: (result: String) -> Unit, onError: (code: Int, err: String) -> Unit
    ) {
        // Same encrypt-and-save sequence as the encrypt branch of showBiometric, without the
        // support and status checks.
        val biometric = activity.getBiometric().apply {
            encrypt = true
            title = activity.resources.getString(R.string.finger_title)
            subTitle = activity.resources.getString(R.string.finger_tip_init)
            hint = activity.resources.getString(R.string.finger_hint)
            negative = activity.resources.getString(R.string.capture_playing_cancel)

            tryAuthenticate(
                activity,
                { result ->
                    val encryptedBytes = result.doFinal(msg.toByteArray())
                    val fingerData = encryptedBytes.toHexString().encode() //保存数据需要加密
                    val ivData = result.iv.toHexString().encode()  //保存向量需要加密
                    ConfigHelp.getInstance(activity).userFingerData = fingerData
                    ConfigHelp.getInstance(activity).setUserCipherIvData(ivData)
                    onSuccess.invoke(fingerData)
                }) { code, error ->
                onError.invoke(code, error)
            }
        }
    }

    //解密已保存的数据
    private fun decryptData(
        onSuccess: (result: String) -> Unit, onError: (code: Int, err: String) -> Unit
    ) {
        // Same decrypt sequence as the null-or-empty branch of showBiometric, without the support
        // and status checks.
        val biometric = activity.getBiometric().apply {
            encrypt = false
            title = activity.resources.getString(R.string.finger_title)
            subTitle = activity.resources.getString(R.string.finger_tip_init)
            hint = activity.resources.getString(R.string.finger_hint)
            negative = activity.resources.getString(R.string.capture_playing_cancel)

            val fingerData =
                ConfigHelp.getInstance(activity).userFingerData.decode()  //获取保存的加密数据
            val cipherIvData =
                ConfigHelp.getInstance(activity).getUserCipherIvData().decode() //获取保存的加密向量
            val temp = cipherIvData.toHexByteArray()
            ivBytes = temp

            tryAuthenticate(
                activity,
                { result ->
                    val encryptedBytes = result.doFinal(fingerData.toHexByteArray())
                    val bytes = encryptedBytes
                    val s = String(bytes)
                    onSuccess.invoke(s)
                }) { code, error ->
                onError.invoke(code, error)
            }
        }
    }

    companion object {
        /**
         * Builds a new dialog on each call; the trailing create() runs BiometricDialog.create,
         * which wires the click listeners through init, so a later setData only changes type,
         * callbacks and text.
         */
        fun create(activity: Activity): BiometricDialog {
            val layoutBiometricBinding =
                DialogBiometricBinding.inflate(LayoutInflater.from(activity))
            val layoutBiometric = layoutBiometricBinding.root
            layoutBiometric.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val biometricDialog = BiometricDialog(activity, layoutBiometricBinding)
            biometricDialog.apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(layoutBiometric)
                // Outside touches and the back key cannot close it, so the user leaves through the
                // close icon or the button.
                setCanceledOnTouchOutside(false)
                setCancelable(false)

                setOnShowListener { }
                setOnDismissListener { }
                setOnCancelListener { }
            }.create()

            return biometricDialog
        }
    }
}
