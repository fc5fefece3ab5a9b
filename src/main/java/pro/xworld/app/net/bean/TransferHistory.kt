/*
 * Gson model of one transfer record: sender and receiver user ids, ctoken and usdt values, reason
 * texts, direction and token type.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so keys absent from the JSON stay null.
 */
data class TransferHistory(
    @SerializedName("from_user_id")
    val fromUserId: Long?,
    @SerializedName("to_user_id")
    val toUserId: Long?,
    @SerializedName("ctoken_value")
    val ctokenValue: Double?,
    @SerializedName("usdt_value")
    val usdtValue: Double?,
    @SerializedName("utc")
    val utcSecond: Long?, //时间 s
    @SerializedName("reason")
    val reason: String?,
    @SerializedName("direction")
    val direction: String?,
    @SerializedName("origin_reason")
    val originReason: String?,

    @SerializedName("token_type")
    val tokenType: Int?

)
