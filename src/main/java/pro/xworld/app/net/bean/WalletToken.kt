/*
 * Holds one token's balance, price and change data, parsed by Gson from JSON.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

/**
 * multiChainList holds nested WalletToken entries of this same shape, which Gson builds
 * recursively.
 */
data class WalletToken(
    @SerializedName("symbol")
    val symbol: String?,
    @SerializedName("balance")
    val balance: Double?,
    @SerializedName("balance_in_usdt")
    val balanceInUsdt: Double?,
    @SerializedName("price")
    val price: Double?,
    @SerializedName("change_percent")
    val changePercent: Double?,
    @SerializedName("token_info")
    val tokenInfo: WalletTokenInfo?,
    @SerializedName("tract_id")
    val tractId: Long?,
    @SerializedName("multi_chain")
    val multiChain: Boolean?,
    @SerializedName("multi_chain_list")
    val multiChainList: List<WalletToken>?
)
