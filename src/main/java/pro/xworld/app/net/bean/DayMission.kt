package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

/**
 * Either slot is null when its key is missing from the response.
 */
data class DayMission(
    @SerializedName("android_show_top_0") val recommendMission: ShowMission?,
    @SerializedName("android_show_top_1") val appMission: ShowMission?
)
