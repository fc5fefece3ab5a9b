/*
 * Provides a process-wide AES/CBC/PKCS5Padding helper whose key and IV come from Base58-decoded
 * constants. initSecretKey must run on the singleton before either cipher call. Until then the
 * lateinit fields throw inside the try blocks, so both methods log and return an empty string.
 * Encryption and decryption both return their output bytes as a hex string, and a null input also
 * yields an empty string.
 */
package pro.xworld.app.net.normal.utils

import android.util.Log
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 默认编码
 */
const val CHARSET_NAME = "UTF-8"

/**
 * 偏移量，同密匙
 */
private const val ZERO_IV = "YOUR_AES_SECRET_KEY"

/**
 * 密钥
 */
private const val SECRET_KEY = "YOUR_AES_SECRET_KEY"

/**
 * AES加密算法
 */
private const val ALGORITHM = "AES"

/**
 * CBC加密模式
 */
private const val CBC_PKCS5_PADDING = "AES/CBC/PKCS5Padding"

private const val TAG = "AesUtil"

/**
 * AES加解密
 */
class AesUtil private constructor() {

    private lateinit var key: ByteArray
    private lateinit var iv: ByteArray

    companion object {
        /**
         * SYNCHRONIZED lazy initialisation creates exactly one instance, even when several threads
         * first access it at the same moment.
         */
        val instance: AesUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AesUtil()
        }
    }

    /**
     * 初始化密钥和偏移量
     */
    fun initSecretKey() {

        // The decoded text is re-encoded as UTF-8 bytes. The IV must come to 16 bytes and the key
        // to 16, 24 or 32 bytes, otherwise Cipher.init throws and the calls return an empty
        // string.
        iv = ZERO_IV.decodeBase58().toByteArray(Charset.forName(CHARSET_NAME))
        key = SECRET_KEY.decodeBase58().toByteArray(Charset.forName(CHARSET_NAME))
    }

    /**
     * AES加密
     *
     * @param content 内容明文
     * @return 密文
     */
    fun encryptAES(content: ByteArray?): String {
        if (content == null) {
            return ""
        }
        return try {
            val cipher = Cipher.getInstance(CBC_PKCS5_PADDING)
            val ivParameterSpec = IvParameterSpec(iv)
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, ALGORITHM), ivParameterSpec)
            cipher.doFinal(content).toHexString()
        } catch (e: Exception) {
            Log.e(TAG, "encryptAES fail, msg: $e")
            return ""
        }
    }

    /**
     * AES解密
     *
     * @param content 密文
     * @return 内容明文
     */
    fun decryptAES(content: ByteArray?): String {
        if (content == null) {
            return ""
        }
        return try {
            val cipher = Cipher.getInstance(CBC_PKCS5_PADDING)
            val ivParameterSpec = IvParameterSpec(iv)
            cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, ALGORITHM), ivParameterSpec)
            cipher.doFinal(content).toHexString()
        } catch (e: Exception) {
            Log.e(TAG, "decryptAES fail, msg: $e")
            return ""
        }
    }

}
