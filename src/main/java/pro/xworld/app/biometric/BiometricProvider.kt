package pro.xworld.app.biometric

import android.app.Activity
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64

import java.security.KeyStore
import java.util.Locale

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

import pro.xworld.app.R

/**
 * The device's fingerprint sensor behind a keystore cipher. The FingerprintManager prompt (API 23
 * on) serves both values of supportQ.
 */
class BiometricProvider(activity: Activity, supportQ: Boolean) :
    BiometricInterface by AuthBiometricM(activity) {

    fun supportBiometric(): Boolean = checkBiometric() != 1
}

/**
 * The AES key under keyAlias in the Android keystore, made on first use, usable only after a
 * fingerprint; the cipher is AES/CBC, and decrypting needs the IV that encrypting produced.
 */
fun loadCipher(encrypt: Boolean, keyAlias: String, ivBytes: ByteArray?): Cipher {
    val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    val key = keyStore.getKey(keyAlias, null) as SecretKey?
        ?: KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore").run {
            init(
                KeyGenParameterSpec.Builder(
                    keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .build()
            )
            generateKey()
        }
    val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
    if (encrypt) {
        cipher.init(Cipher.ENCRYPT_MODE, key)
    } else {
        cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(ivBytes))
    }
    return cipher
}

/**
 * Lockouts (7 for a while, 9 until the lock screen is used) stop the sensor, so the prompt closes
 * and the next try starts anew; after other errors the prompt stays open with the message.
 */
fun Int.shouldNexTimeLoad(): Boolean = this == 7 || this == 9

/**
 * Read on every getBiometric call, so changing it affects only providers created afterwards.
 */
var biometricSupportQ: Boolean = true

fun Activity.getBiometric(): BiometricInterface {
    return BiometricProvider(this, biometricSupportQ)
}

fun Activity.notSupportBiometric(): Boolean {
    // True only for code 1; codes 11 and 14 still count as supported here.
    return getBiometric().checkBiometric() == 1
}

fun BiometricInterface.tryAuthenticate(
    activity: Activity,
    onSuccess: (Cipher) -> Unit,
    onError: (Int, String) -> Unit
) {
    // 1: no biometric hardware, 11: no fingerprint enrolled, 14: sensor locked out
    when (checkBiometric()) {
        11 -> {
            onError(11, activity.resources.getString(R.string.finger_tip_add))
        }
        14 -> {
            onError(
                14,
                activity.resources.getString(R.string.finger_tip_lock)
            )
        }
        1 -> {
            onError(1, activity.resources.getString(R.string.finger_tip_not))
        }
        else -> {
            // Prompts only when the check returns none of 1, 11 or 14.
            authenticate(onSuccess = onSuccess, onError = { code, msg -> onError(code, msg ?: "") })
        }
    }
}

fun ByteArray.toHexString(): String {
    val stringBuilder = StringBuilder()
    for (byt in this) {
        // Masking with 255 turns a negative byte into 0..255, e.g. -1 becomes 255, "ff", then
        // "FF".
        val str = Integer.toHexString(byt.toInt() and 255)
        if (str.length == 1) {
            stringBuilder.append("0").append(str)
        } else {
            stringBuilder.append(str)
        }
    }
    return stringBuilder.toString().uppercase(Locale.getDefault())
}

fun String.toHexByteArray(): ByteArray {
    val hexString = this.uppercase(Locale.getDefault())
    // An odd-length string silently drops its last character.
    val len = hexString.length / 2
    val r = ByteArray(len)
    val chars: CharArray = hexString.toCharArray()
    for (i in 0 until len) {
        val pos: Int = i * 2
        // A non-hex character maps to -1, which makes the whole byte 0xFF.
        r[i] = ((chars[pos].toHexByte().toInt() shl 4) or chars[pos + 1].toHexByte().toInt()).toByte()
    }
    return r
}

fun Char.toHexByte(): Byte {
    return "0123456789ABCDEF".indexOf(this).toByte()
}

fun String.encode(): String {
    return try {
        val byteArray: ByteArray = this.toByteArray(Charsets.UTF_8)
        Base64.encodeToString(byteArray, android.util.Base64.NO_WRAP)
    } catch (ex: Exception) {
        ex.printStackTrace()
        ""
    }
}

fun String.decode(): String {
    return try {
        val byteArray: ByteArray = Base64.decode(this, android.util.Base64.NO_WRAP)
        String(byteArray, Charsets.UTF_8)
    } catch (ex: Exception) {
        ex.printStackTrace()
        ""
    }
}
