/*
 * Gson model for a payment reward, with an image, a count and a name; all three may be null.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class PaySuccessInfo(
    @SerializedName("reward_img")
    val icon: String?,
    @SerializedName("reward_count")
    val count: Double?,
    @SerializedName("reward_name")
    val name: String?
)
