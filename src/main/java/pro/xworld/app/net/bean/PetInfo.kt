/*
 * Gson model for one pet NFT. The id and rarity are plain Int, while the level info, accu and logo
 * are nullable.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class PetInfo(
    @SerializedName("pet_nft_id")
    val petNftId: Int,
    @SerializedName("level_info")
    val levelInfo: LevelInfo?,
    @SerializedName("rarity")
    val rarity: Int,
    @SerializedName("accu")
    val accu: Accu?,
    @SerializedName("logo")
    val logo: String?
)
