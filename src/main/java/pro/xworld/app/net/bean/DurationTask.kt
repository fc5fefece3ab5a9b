package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

/**
 * state is a non-null Int, so Gson leaves it 0 when absent.
 */
data class DurationTask(
    @SerializedName("duration_task_id") val durationTaskId: Int?,
    @SerializedName("duration") val duration: Int?,
    @SerializedName("cur_duration") val curDuration: Int?,
    @SerializedName("state") var state: Int
)
