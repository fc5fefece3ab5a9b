/*
 * Carries a single non-null integer level read from the level key.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class SbtInfo(
    @SerializedName("level")
    val level: Int,
)
