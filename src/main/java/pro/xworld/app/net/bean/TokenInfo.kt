/*
 * Gson model of a token's balance, balance2usdt and change percent, all nullable.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

/**
 * Reads balance2usdt from the JSON key balace2usdt.
 */
data class TokenInfo(
    @SerializedName("balance")
    val balance: Double?,
    @SerializedName("balace2usdt")
    val balance2usdt: Double?,
    @SerializedName("change_percent")
    val changePercent: Double?
)
