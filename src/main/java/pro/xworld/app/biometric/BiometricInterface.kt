package pro.xworld.app.biometric

import javax.crypto.Cipher

/**
 * A fingerprint prompt that unlocks the cipher under keyAlias, to encrypt, or to decrypt with
 * ivBytes. Codes: 0 ready, 1 no hardware, 10 cancelled, 11 no fingerprint enrolled, 14 no secure
 * lock screen, 15 cipher failed, 16 no match, 50 sent to settings, others from the system.
 */
interface BiometricInterface {
    var keyAlias: String
    var title: String?
    var subTitle: String?
    var hint: String?
    var negative: String?
    var ivBytes: ByteArray?
    var encrypt: Boolean

    fun checkBiometric(): Int

    fun authenticate(onSuccess: (Cipher) -> Unit, onError: (Int, String?) -> Unit)

    companion object {
        /**
         * The codes that end a prompt and are passed on; retry hints and no-match (16) are not.
         */
        fun isSpecifiedCode(code: Int): Boolean {
            return code in arrayOf(1, 7, 9, 10, 11, 14, 15, 50)
        }
    }
}
