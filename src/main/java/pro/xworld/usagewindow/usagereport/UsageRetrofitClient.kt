/*
 * Retrofit client for the usage API that takes its base URL and optional headers from the
 * constructor and adds encrypt, decrypt and header interceptors to the OkHttp builder.
 */
package pro.xworld.usagewindow.usagereport

import okhttp3.OkHttpClient
import pro.xworld.app.net.normal.RetrofitClient
import pro.xworld.app.net.normal.header.DecryptInterceptor
import pro.xworld.app.net.normal.header.EncryptInterceptor
import pro.xworld.app.networld.HeaderInterceptor

class UsageRetrofitClient(
    private val url: String,
    private val headers: HashMap<String, String>? = null
) : RetrofitClient() {
    /**
     * Created on first access and then reused for this instance.
     */
    val service: UsageApi by lazy {
        create(UsageApi::class.java)
    }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder
            .addInterceptor(EncryptInterceptor())
            .addInterceptor(DecryptInterceptor())
            .addInterceptor(HeaderInterceptor(headers))
    }
    //使用构造时传入的地址作为 baseUrl
    override fun getBaseUrl(): String {
        return url
    }
}
