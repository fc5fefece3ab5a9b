/*
 * Builds an OddResult from a JSON reply by reading a status code and message from fixed top-level
 * keys, then passing the payload to OddResponseParser. The two steps fail independently. A
 * malformed header keeps code 0 and any message already read. A payload failure sets code to
 * -1000. No Exception escapes parse.
 */
package pro.xworld.app.net.base

import android.text.TextUtils
import com.google.gson.JsonParser

class OddResponse<T1, T2>(private val dataParse: OddResponseParser<T1, T2>) {

    fun parse(response: String): OddResult<T1, T2> {
        // Stays 0 when neither "code" nor "ret" exists; "code" wins when both do.
        var code: Int = 0
        var message: String? = null
        try {
            var jsonObject = JsonParser.parseString(response).asJsonObject
            if (jsonObject.has("code")) {
                code = jsonObject["code"].asInt
            } else if (jsonObject.has("ret")) {
                code = jsonObject["ret"].asInt
            }
            if (jsonObject.has("user_msg")) {
                message = jsonObject.get("user_msg").asString
            }
            // Message fallback order is user_msg, message, msg, error, and the first non-empty one
            // is kept. For example, user_msg "" and msg "busy" gives "busy". A value not readable
            // as a string ends the chain, keeping what was found.
            try {
                if (TextUtils.isEmpty(message)) {
                    if (jsonObject.has("message")) {
                        message = jsonObject.get("message").asString
                    }
                }
                if (TextUtils.isEmpty(message)) {
                    if (jsonObject.has("msg")) {
                        message = jsonObject.get("msg").asString
                    }
                }
                if (TextUtils.isEmpty(message)) {
                    if (jsonObject.has("error")) {
                        message = jsonObject.get("error").asString
                    }
                }
            } catch (ignore: Exception) {
            }
        } catch (ignore: Exception) {

        }

        var oddData: OddData<T1, T2>? = null

        try {
            // The raw string is parsed a second time here, independently of the header parse
            // above.
            oddData = dataParse.parse(response)
        } catch (e: Exception) {
            // Overwrites any server code, so -1000 signals a payload failure regardless of what
            // the server sent.
            code = -1000
            e.printStackTrace()
        }
        return OddResult(
            data1 = oddData?.data1,
            data2 = oddData?.data2,
            code = code,
            message = message
        )
    }
}
