/*
 * Builds OkHttp request bodies, either from parameter maps serialized with Gson or from ready JSON
 * strings.
 */
package pro.xworld.app.net.normal

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import pro.xworld.app.net.report.helper.BaseFeatureRequest

object BaseRequest {

    fun toBody(
        params: Map<String, Any?> = HashMap(),
        mediaType: MediaType
    ): RequestBody {
        // Only this path adds the common ts and package_name fields.
        return Gson().toJson(getBaseParams(params)).toRequestBody(mediaType)
    }

    fun toJsonBody(
        params: String,
        mediaType: MediaType
    ): RequestBody {
        return params.toRequestBody(mediaType)
    }

    fun toFeatureBody(
        params: Map<String, Any?> = HashMap(),
    ): RequestBody {
        // No media type is passed here, so this body has no content type.
        return Gson().toJson(BaseFeatureRequest.getFeatureParams(params)).toRequestBody()
    }

    /**
     * 添加公共参数
     */
    private fun getBaseParams(map: Map<String, Any?>): HashMap<String, Any?> {
        // The map is copied first, so the caller's map stays unchanged. ts and package_name then
        // overwrite any keys of the same name.
        val params = HashMap(map)
        // Whole seconds, truncated: for example, 12345 ms gives 12.
        params["ts"] = System.currentTimeMillis() / 1000
        val packageName = NetHelper.instance.context.packageName
        params["package_name"] = packageName
        return params
    }

}
