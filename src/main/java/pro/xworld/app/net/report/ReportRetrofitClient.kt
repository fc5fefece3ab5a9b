/*
 * A single Retrofit client for the device-report host. HeaderInterceptor is added before the
 * HostOverride interceptor that the base class appends. ReportApi is built once, on first use.
 */
package pro.xworld.app.net.report

import okhttp3.OkHttpClient
import pro.xworld.app.net.normal.RetrofitClient
import pro.xworld.app.networld.HeaderInterceptor

object ReportRetrofitClient : RetrofitClient() {

    val service: ReportApi by lazy { create(ReportApi::class.java) }

    override fun getBaseUrl(): String = "https://shield.service.example"

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.addInterceptor(HeaderInterceptor())
    }
}
