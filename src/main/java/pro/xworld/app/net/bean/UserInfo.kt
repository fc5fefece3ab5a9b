/*
 * Carries a user's profile, level progress, wallet and asset data as parsed by Gson from JSON.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this without calling the constructor, so absent level or exp keys read as 0, not
 * null.
 */
data class UserInfo(
    @SerializedName("username")
    val userName: String?,
    @SerializedName("head_url")
    val avatar: String?,
    @SerializedName("level")
    val level: Int,
    @SerializedName("remain_exp")
    val remainExp: Double,
    @SerializedName("next_level_exp")
    val nextLevelExp: Double,
    @SerializedName("cwallet")
    val cWallet: CWallet?,
    @SerializedName("user_asset")
    val userAsset: UserAsset?,
    @SerializedName("created_at_utc")
    val createdAtUtc: Int?
)
