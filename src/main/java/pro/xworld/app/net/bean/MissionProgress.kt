package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

/**
 * Counts are nullable; check them for null before doing arithmetic.
 */
data class MissionProgress(
    @SerializedName("total_cnt") val totalCnt: Int?,
    @SerializedName("complete_cnt") val completeCnt: Int?,
    @SerializedName("pending_reclaim_cnt") val pendingReclaimCnt: Int?,
    @SerializedName("complete_progress") val completeProgress: Double?,
)
