/*
 * Rewrites each outgoing OkHttp request to carry identity and device headers, then applies any
 * headers given to the constructor and forwards the request down the chain. Default headers use
 * addHeader, which appends, while constructor headers use header, which replaces every value of
 * that name, so a constructor header overrides a default of the same name.
 */
package pro.xworld.app.networld

import android.provider.Settings
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import pro.xworld.app.ConfigHelp
import pro.xworld.app.WorldApplication
import pro.xworld.app.utils.InfoHelper

class HeaderInterceptor(private val headers: HashMap<String, String>? = null) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder()
        addHeaders(builder)
        // A null or empty map leaves only the defaults; entries whose value is null are skipped.
        if (headers != null && headers.isNotEmpty()) {
            val ks = headers.keys
            for(key in ks){
                headers[key]?.let {
                    builder.header(key, it)
                }
            }
        }
        val request = builder.build()
        return chain.proceed(request)
    }

    private fun addHeaders(builder: Request.Builder) {
        val configHelp = ConfigHelp.getInstance(WorldApplication.instance)
        // A positive userId adds the three User-* headers; otherwise only the four shared headers
        // are sent.
        if (configHelp.userId > 0L) {
            builder.addHeader("User-Id", configHelp.userId.toString())
            builder.addHeader("User-Login", configHelp.userLogin)
            builder.addHeader("User-Secret-Key", configHelp.userSecret)
            builder.addHeader("XB-Language", InfoHelper.instance.h5Language)
            builder.addHeader("Ad-Id", configHelp.advertiserId)
            builder.addHeader("Android-Id", Settings.Secure.getString(WorldApplication.instance.contentResolver, Settings.Secure.ANDROID_ID))
            builder.addHeader("D-Id",  configHelp.did)
        } else {
            builder.addHeader("XB-Language", InfoHelper.instance.h5Language)
            builder.addHeader("Ad-Id", configHelp.advertiserId)
            builder.addHeader("Android-Id", Settings.Secure.getString(WorldApplication.instance.contentResolver, Settings.Secure.ANDROID_ID))
            builder.addHeader("D-Id", configHelp.did)
        }
    }

}
