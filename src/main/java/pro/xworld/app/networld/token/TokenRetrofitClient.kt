/*
 * Builds a TokenApi on the RetrofitClient base, using the given URL as base URL and adding
 * HeaderInterceptor to each OkHttp builder.
 */
package pro.xworld.app.networld.token

import okhttp3.OkHttpClient

import pro.xworld.app.net.normal.RetrofitClient
import pro.xworld.app.networld.HeaderInterceptor

class TokenRetrofitClient(private val url: String) : RetrofitClient() {
    val service: TokenApi by lazy {
        create(TokenApi::class.java)
    }

    override fun getBaseUrl(): String = url

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.addInterceptor(HeaderInterceptor())
    }
}
