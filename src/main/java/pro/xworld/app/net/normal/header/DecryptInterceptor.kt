/*
 * Decodes the body of successful responses according to an instruction header and swaps the
 * decoded text in as the new body. The header named by XB_SL holds ';'-separated steps, which are
 * walked from last to first. An XB_SIG entry checks the MD5 of the current text, an XB_CPT entry
 * runs aesDecrypt, and an XB_ZIP entry runs unGzip. Text left after a final step other than
 * unzipping is hex-decoded as UTF-8. A non-2xx response, an empty result or any exception leaves
 * the network response as it was.
 */
package pro.xworld.app.net.normal.header

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import pro.xworld.app.net.normal.utils.aesDecrypt
import pro.xworld.app.net.normal.utils.decodeHex
import pro.xworld.app.net.normal.utils.md5
import pro.xworld.app.net.normal.utils.unGzip
import java.nio.charset.Charset

private const val TAG = "DecryptInterceptor"


const val KEY_2 = "YOUR_KEY_PART_2"

const val IV_2 = "YOUR_KEY_PART_2"

/**
 * 解密拦截器
 */
class DecryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Declared var so it can be replaced by the rebuilt response once decoding yields
        // non-empty text.
        var originalResponse: Response = chain.proceed(chain.request())
        try {
            Log.i(TAG, "rsp=" + originalResponse)
            if (originalResponse.isSuccessful) {
                Log.i(TAG, "rsp-successful")
                val responseBody = originalResponse.body ?: return originalResponse
                //获取返回结果源
                val source = responseBody.source()
                source.request(Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source.buffer
                val charset = Charset.forName("UTF-8")
                val contentType = responseBody.contentType()
                var result: String
                if (contentType != null) {
                    // Reading from a clone leaves the buffered bytes in place, so the unmodified
                    // original body can still be returned if decoding is skipped or throws.
                    result = buffer.clone().readString(contentType.charset(charset)!!)
                } else {
                    result = buffer.clone().readString(charset)
                }

                var content = ""
                var ungzip = false

                 val tag = originalResponse.header(XB_SL)
                 if (!tag.isNullOrEmpty()) {
                     val tagArray = tag.split(";")
                     // content stays empty when the signature check fails
                     run outloop@{
                      // Reverse order undoes the listed steps from last to first, and each step
                      // works on the text the previous one produced. For example, three entries
                      // are visited as indices 2, 1, 0.
                      for (i in tagArray.indices.reversed()) {
                          val xbSigTag = tagArray.getOrNull(i)

                          // The signature is compared with the MD5 of the text at this point in
                          // the chain, not of the raw body. A mismatch leaves the run block at
                          // once, skipping every remaining step.
                          if (xbSigTag!=null
                              && xbSigTag.startsWith(XB_SIG)
                              //验签失败
                              && xbSigTag.replace(XB_SIG+"=", "") != result.md5()) {
                              return@outloop
                          }

                          when {
                              tagArray.getOrNull(i)?.startsWith(XB_CPT) == true ->{
                                  ungzip = false
                                  result = result.aesDecrypt()
                              }
                              tagArray.getOrNull(i)?.startsWith(XB_ZIP) == true -> {
                                  ungzip = true
                                  result = result.unGzip().toString(Charset.forName("UTF-8"))
                              }
                          }
                      }
                      content = result
                     }
                 }
                // ungzip only records the last step applied. Hex decoding therefore runs when that
                // step was decryption, and also when the header matched no step at all.
                if (ungzip == false && content.isNotEmpty()) {
                    content = content.decodeHex().toString(Charset.forName("UTF-8"))
                }

                Log.i(TAG, "DecryptResult = " + content)
                content.takeIf {  it.isNotEmpty() }?.run {
                    originalResponse = originalResponse.newBuilder()
                        .body(this.toResponseBody())
                        .build()
                }
            }
        } catch (e: Exception) {
            // Exceptions are swallowed here. Because the body is replaced only as the final step,
            // originalResponse is still the unmodified network response at this point.
            e.printStackTrace()
        }
        return originalResponse
    }
}
