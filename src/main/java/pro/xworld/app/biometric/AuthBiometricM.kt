/*
 * Runs fingerprint authentication through FingerprintManagerCompat and ties each attempt to a
 * Cipher from loadCipher, so the caller gets that cipher back after a successful scan.
 * checkBiometric returns an integer code, and it is 0 only when hardware is present, the keyguard
 * is secure and at least one fingerprint is enrolled. authenticate replaces any open
 * BiometricDialog, loads the cipher and then starts the scan. Each outcome goes to onSuccess or
 * onError, and its message is also shown as the dialog hint.
 */
package pro.xworld.app.biometric

import android.annotation.TargetApi
import android.app.Activity
import android.app.KeyguardManager
import android.util.Log
import androidx.core.hardware.fingerprint.FingerprintManagerCompat
import androidx.core.os.CancellationSignal
import javax.crypto.Cipher
import pro.xworld.app.R

@TargetApi(23)
class AuthBiometricM(val activity: Activity) : BiometricInterface {
    /**
     * Created on first use, so constructing this class does not touch the fingerprint service.
     */
    private val fingerprintManager: FingerprintManagerCompat by lazy {
        FingerprintManagerCompat.from(activity)
    }
    /**
     * Holds only the dialog of the latest authenticate call.
     */
    private var dialog: BiometricDialog? = null
    override var keyAlias: String = "XWORLD_BIOMETRIC_KEY"
    override var title: String? = null
    override var subTitle: String? = null
    override var hint: String? = null
    override var negative: String? = null
    override var ivBytes: ByteArray? = null
    override var encrypt: Boolean = true

    /**
     * 检查设备支持的识别种类
     */
    override fun checkBiometric(): Int {
        // The !! throws if the service lookup returns null. The checks run in order, so a device
        // without hardware returns 1 even when no fingerprints are enrolled.
        val keyguardManager = activity.getSystemService(KeyguardManager::class.java)!!

        return if (!fingerprintManager.isHardwareDetected) {
            1
        } else if (!keyguardManager.isKeyguardSecure) {
            14
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            // This happens when no fingerprints are registered.
            11
        } else {
            0
        }
    }

    override fun authenticate(onSuccess: (Cipher) -> Unit, onError: (Int, String?) -> Unit) {

        // Cancelling this signal, for example from the dialog's callback, reports code 10 with the
        // cancel text.
        val cancellationSignal = CancellationSignal().apply {
            setOnCancelListener {
                val ms = activity.resources.getString(R.string.finger_tip_cancel)
                dialog?.setHint(ms)
                onError(10, ms)
            }
        }

        // Dismissing the old dialog before creating a new one keeps two dialogs from stacking when
        // authenticate is called again.
        dialog?.dismiss()
        dialog = null
        dialog = BiometricCreator.create(activity)

        dialog?.apply {
            setData(4, onError) {
                cancellationSignal.cancel()
            }
            show()
        }

        // Any exception from loadCipher is caught and handled the same way as a null cipher.
        val cipher = try {
            loadCipher(encrypt, keyAlias, ivBytes)
        } catch (e: Throwable) {
            null
        }

        // Without a cipher the scan never starts. Code 15 is reported and the dialog closes.
        if (cipher == null) {
            val ms = activity.resources.getString(R.string.finger_tip_failed)
            dialog?.setHint(ms)
            onError(15, ms)
            dialog?.dismiss()
            return
        }

        val cryptoObject = FingerprintManagerCompat.CryptoObject(
            cipher
        )

        // Help messages and failed matches leave the dialog open. It is dismissed only after
        // success or after an error for which shouldNexTimeLoad is true.
        fingerprintManager.authenticate(
            cryptoObject,
            0,
            cancellationSignal,
            object : FingerprintManagerCompat.AuthenticationCallback() {
                override fun onAuthenticationHelp(helpMsgId: Int, helpString: CharSequence?) {
                    dialog?.apply {
                        setHint(helpString.toString())
                    }
                    onError.invoke(helpMsgId, helpString.toString())
                }

                override fun onAuthenticationError(errMsgId: Int, errString: CharSequence?) {
                    dialog?.apply {
                        setHint(errString.toString())
                    }
                    if (errMsgId.shouldNexTimeLoad()) dialog?.dismiss()
                    onError.invoke(errMsgId, errString.toString())
                }

                override fun onAuthenticationFailed() {
                    val ms = activity.resources.getString(R.string.finger_tip_failed)
                    dialog?.apply {
                        setHint(ms)
                    }
                    onError.invoke(16, ms)
                }

                override fun onAuthenticationSucceeded(result: FingerprintManagerCompat.AuthenticationResult?) {
                    // A missing cipher in the result is turned into an exception. That way it
                    // takes the same code 15 path as an exception thrown by onSuccess, and the
                    // finally block closes the dialog in both cases.
                    try {
                        val cipherObj = result?.cryptoObject?.cipher
                            ?: throw RuntimeException("cipher is null!")
                        onSuccess(cipherObj)
                    } catch (e: Throwable) {
                        Log.e("authenticate", e.message.toString())
                        val ms = activity.resources.getString(R.string.finger_tip_failed)
                        dialog?.apply {
                            setHint(ms)
                        }
                        onError.invoke(15, ms)
                    } finally {
                        dialog?.dismiss()
                    }
                }
            },
            // Handler
            null
        )
    }
}
