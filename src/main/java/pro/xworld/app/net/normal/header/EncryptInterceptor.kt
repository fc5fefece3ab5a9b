package pro.xworld.app.net.normal.header

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.Buffer
import pro.xworld.app.net.normal.utils.aesEncrypt
import pro.xworld.app.net.normal.utils.gzip
import pro.xworld.app.net.normal.utils.md5

private const val TAG = "EncryptInterceptor"

// sign
const val XB_SIG = "xbsig_v2"

// encryption
const val XB_CPT = "xbcpt_v1"

// compress
const val XB_ZIP = "xbzip_v1"

// header carrying the sign, encryption and compress tags
const val XB_SL = "XBSL"


const val KEY_1 = "YOUR_KEY_PART_1"

const val IV_1 = "YOUR_KEY_PART_1"


/**
 * 加密拦截器: the request side of DecryptInterceptor's format. The body becomes
 * hex(AES(gzip(body))) and XBSL names the steps, "xbsig_v2=md5(body);xbzip_v1;xbcpt_v1", which
 * DecryptInterceptor undoes from last to first. Any failure sends the original request.
 */
class EncryptInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var encrypted: Request? = null
        try {
            val body = request.body
            if (body != null) {
                val buffer = Buffer()
                body.writeTo(buffer)
                val content = buffer.readUtf8()
                val result = content.gzip()?.aesEncrypt() ?: ""
                if (result.isNotEmpty()) {
                    encrypted = request.newBuilder()
                        .header(XB_SL, "$XB_SIG=${content.md5()};$XB_ZIP;$XB_CPT")
                        .method(request.method, result.toRequestBody(body.contentType()))
                        .build()
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "encrypt fail, msg: $e")
        }
        return chain.proceed(encrypted ?: request)
    }
}
