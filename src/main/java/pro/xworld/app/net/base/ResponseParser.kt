/*
 * Base for parsers that turn a reply string into T. Subclasses implement only the string form, and
 * the stream overload first reads the whole stream as UTF-8.
 */
package pro.xworld.app.net.base

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

abstract class ResponseParser<T> {

    abstract fun parse(response: String): T

    fun parse(inputStream: InputStream): T {
        return parse(inputStream2String(inputStream))
    }

    companion object {
        /**
         * Reads in 1024-character chunks until read returns -1, appending only the characters
         * actually read in each chunk.
         */
        fun inputStream2String(inputStream: InputStream): String {
            val buffer = CharArray(1024)
            val sb = StringBuilder(1024)
            var reader: BufferedReader? = null
            try {
                reader = BufferedReader(InputStreamReader(inputStream, Charset.forName("utf8")))
                var length: Int
                while (reader.read(buffer).also { length = it } != -1) {
                    sb.appendRange(buffer, 0, length)
                }
                return sb.toString()
            } finally {
                inputStream.close()
                reader!!.close()
            }
        }
    }

}
