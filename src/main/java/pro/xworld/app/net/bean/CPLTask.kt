/*
 * Gson-mapped task record whose contribution amounts arrive as strings and are parsed to doubles
 * only when asked for. Every field is nullable or has a default, so a task can be built from
 * partial JSON. The helpers below turn absent or unparsable amounts into zero before summing them.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class CPLTask(
    @SerializedName("product_id")
    val productId: Long?= null,
    @SerializedName("xbOfferId")
    val xbOfferId: String?= null,
    @SerializedName("packageName")
    val packageName: String?= null,
    @SerializedName("logoImageUrl")
    val logoImageUrl: String?= null,
    @SerializedName("title")
    val title: String?= null,
    @SerializedName("xb_base_contribute")
    val baseContribute: String?= null,
    @SerializedName("xb_nft_extra_contribute")
    val nftExtraContribute: String?= null,
    @SerializedName("score")
    val score: Float?= null,
    @SerializedName("cat_title")
    val catTitle: String?= null,
    @SerializedName("image_url")
    val logo: String?= null,
    @SerializedName("imglist")
    val imgs: List<String>?= null,
    @SerializedName("token_logo")
    val tokenLogo: TokenLogo?= null,
    @SerializedName("progress")
    val progress: Float?= null,
    @SerializedName("repeat_task")
    val repeatTask: Int? = null,
    @SerializedName("status")
    val status: Int?= null,
    @SerializedName("clickId")
    val clickId: String?= null,
    @SerializedName("isInstalled")
    var isInstalled: Boolean = true,
){
    /**
     * A null or non-numeric string such as "abc" gives 0.0 rather than throwing.
     */
    fun getBaseContributeValue() = baseContribute?.toDoubleOrNull()?:0.0
    fun getNftExtraContributeValue() = nftExtraContribute?.toDoubleOrNull() ?: 0.0
    /**
     * Recomputed on every read, so for "1.5" and null it gives 1.5 + 0.0 = 1.5.
     */
    val contributeValue get() = getBaseContributeValue() + getNftExtraContributeValue()
}
