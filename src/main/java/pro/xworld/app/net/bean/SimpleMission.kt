/*
 * Gson model linking a mission id to its main mission and optional CplData.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class SimpleMission(
    @SerializedName("id")
    val id: Int,
    @SerializedName("main_mission_id")
    val mainMissionId: Int,
    @SerializedName("cpl_data")
    val cplData: CplData?
)
