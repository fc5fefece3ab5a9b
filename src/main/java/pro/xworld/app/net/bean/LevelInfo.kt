package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null Int, so an absent key reads as 0.
 */
data class LevelInfo(
    @SerializedName("level")
    val level: Int,
    @SerializedName("next_level")
    val nextLevel: Int,
    @SerializedName("next_level_exp")
    val nextLevelExp: Int,
    @SerializedName("remain_exp")
    val remainExp: Int
)
