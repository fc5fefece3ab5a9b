package pro.xworld.app.networld

import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.Request

private const val BASE_URL_NAME = "BaseUrlName"

/**
 * Sends a call whose request carries a BaseUrlName header to the URL that getNewUrl gives for that
 * name; the header itself is not sent. Without a header or a mapped URL the request is unchanged.
 */
abstract class CallFactoryProxy(private val delegate: Call.Factory) : Call.Factory {

    override fun newCall(request: Request): Call {
        val baseUrlName = request.header(BASE_URL_NAME) ?: return delegate.newCall(request)
        val builder = request.newBuilder().removeHeader(BASE_URL_NAME)
        getNewUrl(baseUrlName, request)?.let { builder.url(it) }
        return delegate.newCall(builder.build())
    }

    abstract fun getNewUrl(baseUrlName: String?, request: Request): HttpUrl?
}
