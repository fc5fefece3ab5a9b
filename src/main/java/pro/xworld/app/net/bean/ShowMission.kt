/*
 * Gson model holding a shown mission's name, state and string-typed progress values.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

/**
 * An absent state key leaves 0.
 */
data class ShowMission(
    @SerializedName("max_progress_value")
    val maxProgressValue: String?,
    @SerializedName("progress")
    val progress: String?,
    @SerializedName("state")
    val state: Int,
    @SerializedName("name")
    val name: String?
)
