/*
 * Holds one wallet token entry that Gson fills from snake_case JSON keys; every field is nullable,
 * so any missing key leaves null.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class WalletTokenInfo(
    @SerializedName("network")
    val network: String?,
    @SerializedName("tract_id")
    val tractId: Long?,
    @SerializedName("tract_name")
    val tractName: String?,
    @SerializedName("uri")
    val uri: String?,
    @SerializedName("logo")
    val logo: String?,
    @SerializedName("token_symbol")
    val tokenSymbol: String?,
    @SerializedName("gover_symbol")
    val goverSymbol: String?
)
