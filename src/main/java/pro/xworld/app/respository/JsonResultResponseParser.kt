/*
 * Turns a raw response string into an HttpResult. It reads a status code and a message from the
 * top-level JSON object, and it hands the whole string to the wrapped dataParse for the payload.
 * The two steps fail independently: a bad header leaves code 0 and msg null, while a payload
 * failure forces the code to -1000.
 */
package pro.xworld.app.respository

import android.text.TextUtils

import com.google.gson.JsonParser

import pro.xworld.app.net.base.HttpResult
import pro.xworld.app.net.base.JsonResponseParser
import pro.xworld.app.net.base.ResponseParser

class JsonResultResponseParser<T>(val dataParse: JsonResponseParser<T>) : ResponseParser<HttpResult<T>>() {
    override fun parse(response: String): HttpResult<T> {
        var msg: String? = null
        var code = 0
        try {
            val jsonObject = JsonParser().parse(response).asJsonObject
            // Prefers "code" over "ret". For example, {"ret":5} gives 5, and an object with
            // neither key gives 0.
            code = if (jsonObject.has("code")) {
                jsonObject["code"].asInt
            } else if (jsonObject.has("ret")) {
                jsonObject["ret"].asInt
            } else {
                0;
            }
            msg = if (jsonObject.has("user_msg")) {
                jsonObject["user_msg"].asString
            } else {
                null;
            }
            try {
                // Each fallback runs only while msg is still null or empty, so the order of
                // preference is user_msg, then message, then msg, then error.
                if (TextUtils.isEmpty(msg) && jsonObject.has("message")) {
                    msg = jsonObject["message"].asString
                }
                if (TextUtils.isEmpty(msg) && jsonObject.has("msg")) {
                    msg = jsonObject["msg"].asString
                }
                if (TextUtils.isEmpty(msg) && jsonObject.has("error")) {
                    msg = jsonObject["error"].asString
                }
            } catch (_: Exception) {
            }
        } catch (e: Exception) {
        }
        var data: T? = null
        try {
            data = dataParse.parse(response)
        } catch (e: Exception) {
            e.printStackTrace()
            // Replaces any code read from the header, even a nonzero server code.
            code = -1000
        }
        return HttpResult(data, code, msg, null)
    }
}
