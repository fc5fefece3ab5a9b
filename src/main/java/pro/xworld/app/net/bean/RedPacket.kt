/*
 * Wraps the red packet payload that the JSON nests under the data key.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class RedPacket(
    @SerializedName("data")
    val data: RedPacketData?
)
