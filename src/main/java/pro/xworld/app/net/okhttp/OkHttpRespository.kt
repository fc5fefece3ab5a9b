/*
 * Sends blocking GET, POST and DELETE requests through one shared OkHttp client and returns each
 * response body as a string, or null when there is no body. The public methods choose a media type
 * and delegate to private builders. That type comes from the caller's first Content-Type value, or
 * is fixed as JSON or form encoding. The builders add every header value and log the request
 * before executing it.
 */
package pro.xworld.app.net.okhttp

import android.content.Context
import android.util.Log

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import pro.xworld.app.net.base.AddHeadersInterceptor
import pro.xworld.app.net.base.HttpRespository

class OkHttpRespository(val context: Context) : HttpRespository {

    val JSON = "application/json; charset=utf-8".toMediaType()

    val FORM = "application/x-www-form-urlencoded; charset=utf-8".toMediaType()

    /**
     * UnzippingInterceptor is added before AddHeadersInterceptor, so it wraps it and handles each
     * response after the inner interceptors return.
     */
    var client = OkHttpClient.Builder()
        .addInterceptor(UnzippingInterceptor())
        .addInterceptor(AddHeadersInterceptor(context))
        .build()

    override fun get(url: String, header: Map<String, List<String>>?): String? {
        val builder = Request.Builder().url(url)
        if (header != null) {
            for (key in header.keys) {
                // A key whose value list is null is skipped rather than failing the request.
                val values = header[key] ?: continue
                for (value in values) {
                    builder.addHeader(key, value)
                }
            }
        }
        val request = builder.get().build()
        Log.d("http", request.toString())
        // execute() blocks the calling thread; use closes the response after string() has read the
        // whole body into memory.
        client.newCall(request).execute().use { response -> return response.body?.string() }
    }

    override fun post(url: String, header: Map<String, List<String>>?, content: String): String? {
        // Only the first Content-Type value is used; a missing or unparseable value gives a null
        // type, so the body is built with no content type.
        val type = header?.get("Content-Type")?.firstOrNull()
        return post(url, header, content, type?.toMediaTypeOrNull())
    }

    override fun delete(url: String, header: Map<String, List<String>>?, content: String): String? {
        val type = header?.get("Content-Type")?.firstOrNull()
        return delete(url, header, content, type?.toMediaTypeOrNull())
    }

    override fun postJson(url: String, header: Map<String, List<String>>?, json: String): String? {
        // The media type is fixed to JSON here, whatever Content-Type the caller passes.
        return post(url, header, json, JSON)
    }

    override fun postForm(url: String, header: Map<String, List<String>>?, params: Map<String, Any>): String? {
        return post(url, header, encodeForm(params), FORM)
    }


    private fun post(urlString: String, headers: Map<String, List<String>>?, content: String, type: MediaType?): String? {
        val body = content.toRequestBody(type)
        val request = Request.Builder()
            .url(urlString)
            .apply {
                // Each value becomes its own header line, so a key with two values is sent twice.
                headers?.forEach { (key, values) ->
                    values.forEach { addHeader(key, it) }
                }
            }
            .post(body)
            .build()
        Log.d("http", request.toString() + "\n" + content)
        client.newCall(request).execute().use { response -> return response.body?.string() }
    }

    private fun delete(urlString: String, headers: Map<String, List<String>>?, content: String, type: MediaType?): String? {
        val body = content.toRequestBody(type)
        val request = Request.Builder()
            .url(urlString)
            .apply {
                headers?.forEach { (key, values) ->
                    values.forEach { addHeader(key, it) }
                }
            }
            .delete(body)
            .build()
        Log.d("http", request.toString() + "\n" + content)
        client.newCall(request).execute().use { response -> return response.body?.string() }
    }


    /**
     * Entries are joined in the map's iteration order, and both key and value are URL-encoded as
     * UTF-8; for example {"a": "x y", "b": null} becomes "a=x+y&b=".
     */
    private fun encodeForm(params: Map<String, Any?>): String {
        val sb = StringBuilder(2048)
        params.forEach {
            // The separator is added only once something has been written, so the first pair has
            // no leading ampersand.
            if (sb.isNotEmpty())
                sb.append("&")
            try {
                sb.append(URLEncoder.encode(it.key, "UTF-8"))
                sb.append("=")
                sb.append(URLEncoder.encode(it.value?.toString() ?: "", "UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        return sb.toString()
    }
}
