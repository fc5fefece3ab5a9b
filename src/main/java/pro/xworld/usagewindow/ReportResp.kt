/*
 * Gson payload wrapping the report received under mission_msg.
 */
package pro.xworld.usagewindow

import com.google.gson.annotations.SerializedName

data class ReportResp(
    @SerializedName("mission_msg")
    val report: ReportResponse?,
)
