/*
 * Computes a salted MD5 signature by appending the salt constant to the text, hashing the bytes,
 * and returning the 16-byte digest through toHexString. Null or empty input yields an empty
 * string, and so does a missing MD5 provider.
 */
package pro.xworld.app.net.normal.utils

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 盐
 */
private const val MD5_SALT = "YOUR_MD5_SALT"

object Md5Util {

    /**
     * 进行MD5计算，起到签名作用
     *
     * @param content 内容明文
     * @return 十六进制字符串加密文本
     */
    fun md5(content:String?):String {
        if (content.isNullOrEmpty()) {
            return ""
        }

        try {
            val instance = MessageDigest.getInstance("MD5")
            val toByteArray = "$content$MD5_SALT".toByteArray()
            val digest = instance.digest(toByteArray)
            return digest.toHexString();
        } catch (e:NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return ""
    }

}
