/*
 * Compresses and decompresses byte arrays in memory using the GZIP format. Errors are logged, not
 * thrown, so gzip then returns null and unGzip returns whatever bytes it had read before the
 * failure.
 */
package pro.xworld.app.net.normal.utils

import android.util.Log
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

internal object ZipUtil {

    private const val TAG = "ZipUtil"

    fun gzip(input: ByteArray): ByteArray? {
        var gos: GZIPOutputStream? = null
        try {
            val bio = ByteArrayOutputStream()
            gos = GZIPOutputStream(bio)
            gos.write(input)
            gos.flush()
            // close writes the GZIP trailer, so the buffer holds a complete stream when it is
            // read.
            gos.close()
            return bio.toByteArray()
        } catch (e: Exception) {
            Log.e(TAG, e.message!!)
        }
        // This is reached only after an exception, to release the stream if it was created.
        try {
            gos?.close()
        } catch (e: Exception) {
            Log.e(TAG, e.message!!)
        }
        return null
    }


    fun unGzip(data: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        try {
            val stream = ByteArrayInputStream(data)
            val gzipIn = GZIPInputStream(stream)
            val b = ByteArray(gzipIn.available())
            var len: Int
            // read returns -1 at end of stream, and each chunk read before that is appended to
            // out.
            while (gzipIn.read(b).also { len = it } >= 0) out.write(b, 0, len)
            stream.close()
            gzipIn.close()
            out.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return out.toByteArray()
    }
}
