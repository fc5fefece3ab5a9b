/*
 * Wraps the gzip, AES, MD5 and Base58 helpers as String and ByteArray extensions, using lowercase
 * hex as the text form of bytes. unGzip and aesDecrypt take hex input and decode it to bytes
 * first, and toHexString turns bytes back into hex.
 */
package pro.xworld.app.net.normal.utils

import java.nio.charset.Charset
import pro.xworld.app.utils.Base58
import java.util.Locale

internal fun String.gzip() = ZipUtil.gzip(toByteArray(Charset.forName("UTF-8"))) //gzip压缩

internal fun String.unGzip() = ZipUtil.unGzip(decodeHex()) //gzip解压缩

internal fun ByteArray.aesEncrypt() =
    AesUtil.instance.encryptAES(this) //aes加密

internal fun String.aesDecrypt() =
    AesUtil.instance.decryptAES(this.decodeHex()) //aes解密

internal fun String.md5() = Md5Util.md5(this) //md5加密

internal fun String.encodeBase58() = Base58.encode(toByteArray(Charset.forName("UTF-8")))

internal fun String.decodeBase58() = String(Base58.decode(this))


/**
 * Each pair of hex digits becomes one byte. For example, "0aff" gives 10 and 255.toByte(), which
 * is -1. An odd length fails the check with IllegalStateException.
 */
internal fun String.decodeHex(): ByteArray {
    check(length % 2 == 0) { "Must have an even length" }
    return chunkedSequence(2) //每两位一组
        .map { it.toInt(16).toByte() } //对每组16进制char取int，并转为byte
        .toList()
        .toByteArray()
}


internal fun ByteArray.toHexString(): String {
    val builder = StringBuilder()// StringBuilder不具备线程安全，但是效率高
    this.map {
        // For example, the byte -1 masked with 0xFF gives 255, written "ff", while 10 gives "a",
        // which is padded to "0a".
        Integer.toHexString(it.toInt() and 0xFF).run {// 将b转化为byte类型的数据，【byte 类型范围在-128到127之间，也是所说的8位，最高位是符号位。和“0xFF”（255）做&运算后，可以将高位的符号位OFFSET，只留下八位】
            if (length == 1) {// 一位前面补零
                builder.append("0").append(this)
            } else builder.append(this)
        }
    }
    return builder.toString().lowercase(Locale.getDefault())
}
