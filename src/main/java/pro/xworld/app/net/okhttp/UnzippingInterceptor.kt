/*
 * Decompresses gzip-encoded response bodies after the rest of the chain returns. A gzip response
 * gets its body wrapped in a GzipSource, and its Content-Encoding and Content-Length headers are
 * removed. All other responses are returned untouched.
 */
package pro.xworld.app.net.okhttp

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.RealResponseBody

import okio.GzipSource
import okio.buffer

internal class UnzippingInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        return unzip(response)
    }

    private fun unzip(response: Response): Response {
        if (response.body == null)
            return response

        val contentEncoding = response.headers["Content-Encoding"]
        // The match is exact and case-sensitive, so values such as "GZIP" or "gzip, br" are passed
        // through still compressed.
        if (contentEncoding != null && contentEncoding == "gzip") {
            // The decompressed size is unknown in advance, so the length is reported as -1,
            // matching the removed Content-Length header.
            val contentLength = -1L
            val gzipSource = GzipSource(response.body!!.source())
            val strippedHeaders = response.headers.newBuilder()
                .removeAll("Content-Encoding")
                .removeAll("Content-Length")
                .build()
            val contentType = response.body!!.contentType().toString()
            return response.newBuilder()
                .headers(strippedHeaders)
                .body(RealResponseBody(contentType, contentLength, gzipSource.buffer()))
                .build()
        }
        return response
    }
}
