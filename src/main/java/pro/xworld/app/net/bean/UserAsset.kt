/*
 * Gson model of USDT, WORLD, BUILD and ENERGY amounts, each kept as a nullable String.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class UserAsset(
    @SerializedName("USDT")
    val usdt: String?,
    @SerializedName("WORLD")
    val world: String?,
    @SerializedName("BUILD")
    val build: String?,
    @SerializedName("ENERGY")
    val energy: String?
)
