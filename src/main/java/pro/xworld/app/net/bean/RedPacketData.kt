/*
 * Holds a red packet amount and its currency, both kept as nullable strings.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class RedPacketData(
    @SerializedName("value")
    val value: String?,
    @SerializedName("currency")
    val currency: String?
)
