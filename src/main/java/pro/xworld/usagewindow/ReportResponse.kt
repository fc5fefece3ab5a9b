/*
 * Gson model of one report: base and NFT extra contributions, which are summed for the toast, plus
 * the token logo.
 */
package pro.xworld.usagewindow

import com.google.gson.annotations.SerializedName

data class ReportResponse(
    @SerializedName("xb_base_contribute")
    val xbBaseContribute: Float = 0f,

    @SerializedName("xb_nft_extra_contribute")
    val xbNftExtraContribute: Float = 0f,

    @SerializedName("token_logo")
    val tokenLogo: TokenLogo?
)
