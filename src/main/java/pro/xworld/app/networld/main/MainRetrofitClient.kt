/*
 * Builds the Retrofit client for MainApi over the base URL passed in. It adds HeaderInterceptor to
 * OkHttp and wraps the client from getClient() in a CallFactoryProxy. That proxy's getNewUrl
 * override maps each request's BaseUrlName to a service host and rewrites the request URL to that
 * host. service creates the MainApi proxy lazily on first use.
 */
package pro.xworld.app.networld.main

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import pro.xworld.app.net.normal.RetrofitClient
import pro.xworld.app.networld.CallFactoryProxy
import pro.xworld.app.networld.HeaderInterceptor
import retrofit2.Retrofit

class MainRetrofitClient(private val url: String) : RetrofitClient() {

    val service by lazy {
        create(MainApi::class.java)
    }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.addInterceptor(HeaderInterceptor())
    }

    override fun handleBuilder(builder: Retrofit.Builder) {
        val client = getClient()
        builder.callFactory(object : CallFactoryProxy(client) {
            // Swaps the base URL for the host named by the BaseUrlName header
            override fun getNewUrl(baseUrlName: String?, request: Request): HttpUrl? {
                // A missing or empty header returns null before any host lookup.
                if (baseUrlName.isNullOrEmpty()) {
                    return null
                }
                // Unknown names map to an empty string, which the check below turns into null.
                val endUrl = when (baseUrlName) {
                    "appMsg" -> "https://msg.service.example"
                    "appAsset" -> "https://wallet.service.example"
                    "appPrizePool" -> "https://prize-pool.service.example"
                    "appPetNft" -> "https://nft.service.example"
                    else -> ""
                }
                return if (endUrl.isNotEmpty()) {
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
