package pro.xworld.app.net.normal

import okhttp3.OkHttpClient
import pro.xworld.app.net.HostOverride
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Base of the Retrofit clients: a subclass names its base URL and adds its interceptors (and a
 * call factory) through the two handleBuilder hooks. Client and services are built on first use.
 */
abstract class RetrofitClient {

    private val okHttpClient: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        handleBuilder(builder)
        builder.addInterceptor(HostOverride()).build()
    }

    abstract fun getBaseUrl(): String

    open fun handleBuilder(builder: OkHttpClient.Builder) {
    }

    open fun handleBuilder(builder: Retrofit.Builder) {
    }

    fun getClient(): OkHttpClient = okHttpClient

    fun <S> create(serviceClass: Class<S>): S {
        val builder = Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
        handleBuilder(builder)
        return builder.build().create(serviceClass)
    }
}
