/*
 * Builds the Retrofit client for TaskApi over the given base URL. OkHttp always gets
 * HeaderInterceptor, followed by EncryptInterceptor and DecryptInterceptor when needEncrypt is
 * true. The Retrofit builder wraps getClient() in a CallFactoryProxy whose getNewUrl moves only
 * appTask requests to the task host. service creates the TaskApi proxy lazily.
 */
package pro.xworld.app.networld.task

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import pro.xworld.app.net.normal.RetrofitClient
import pro.xworld.app.net.normal.header.DecryptInterceptor
import pro.xworld.app.net.normal.header.EncryptInterceptor
import pro.xworld.app.networld.CallFactoryProxy
import pro.xworld.app.networld.HeaderInterceptor
import retrofit2.Retrofit

/**
 * needEncrypt defaults to false, so a client built with only a URL adds no encrypt or decrypt
 * interceptors.
 */
class TaskRetrofitClient(private val url: String, private val needEncrypt: Boolean = false) : RetrofitClient() {


    val service by lazy {
        create(TaskApi::class.java)
    }


    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.addInterceptor(HeaderInterceptor())
        if (needEncrypt) {
            // The order matters because OkHttp runs application interceptors in the order added on
            // requests and in reverse on responses. As a result, EncryptInterceptor sees the
            // request after HeaderInterceptor, and DecryptInterceptor sees the response before the
            // other two.
            builder
                .addInterceptor(EncryptInterceptor())
                .addInterceptor(DecryptInterceptor())
        }
    }


    override fun handleBuilder(builder: Retrofit.Builder) {
        val client = getClient()
        builder.callFactory(object : CallFactoryProxy(client) {
            // Swaps the base URL for the host named by the BaseUrlName header
            override fun getNewUrl(baseUrlName: String?, request: Request): HttpUrl? {
                if (baseUrlName.isNullOrEmpty()) {
                    return null
                }
                // Only appTask maps to a host; any other name yields an empty string and therefore
                // null.
                val endUrl = when (baseUrlName) {
                    "appTask" -> "https://tasklib.service.example"
                    else -> ""
                }
                return if (endUrl.isNotEmpty()) {
                    // This is the same plain text replace as MainRetrofitClient: a base URL not
                    // found in the request URL leaves it unchanged.
                    val newUrl = request.url.toString().replace(url, endUrl)
                    newUrl.toHttpUrl()
                } else {
                    null
                }
            }
        })
    }

    override fun getBaseUrl(): String {
        return url
    }
}
