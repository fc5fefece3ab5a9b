package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

/**
 * msgCount is null, not zero, when unread_cnt is missing.
 */
data class MsgInfo(
    @SerializedName("unread_cnt") val msgCount: Int?
)
