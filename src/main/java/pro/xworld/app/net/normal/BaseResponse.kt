package pro.xworld.app.net.normal

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class BaseResponse<T> : Serializable {
    @SerializedName(value = "code", alternate = ["ret"])
    var code = 0

    @SerializedName(value = "message", alternate = ["msg"])
    var msg: String? = null

    @SerializedName(value = "user_msg", alternate = ["error"])
    var userMsg: String? = null

    @SerializedName("data")
    var data: T? = null

    /**
     * A code of 0 or 200 counts as success, and any other value counts as failure.
     */
    val isSuccess: Boolean
        get() = code == 0 || code == 200

    val message: String
        get() {
            // The message/msg value wins, then user_msg/error. For example, msg "" with userMsg
            // "busy" gives "busy", and both null gives "".
            return if (!msg.isNullOrEmpty()) {
                msg ?: ""
            } else if (!userMsg.isNullOrEmpty()) {
                userMsg ?: ""
            } else {
                ""
            }
        }
}
