/*
 * Gson model of total_in_usdt, hosting_funds and a nullable list of WalletToken entries parsed
 * from token_list.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class TotalAsset(
    @SerializedName("total_in_usdt")
    val totalInUsdt: Double?,
    @SerializedName("hosting_funds")
    val hostingFunds: Double?,
    @SerializedName("token_list")
    val tokenList: List<WalletToken>?
)
