/*
 * Wraps a single wallet address string parsed from wallet_addr.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class WalletAddress(
    @SerializedName("wallet_addr")
    val walletAddr: String?
)
