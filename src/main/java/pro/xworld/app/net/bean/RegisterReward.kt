/*
 * Registration reward: a float contribution plus an optional red packet read from the red_res key.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class RegisterReward(
    @SerializedName("ctoken_contribute")
    val ctokenContribute: Float?,
    @SerializedName("red_res")
    val redPacket: RedPacket?
)
