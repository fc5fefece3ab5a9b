/*
 * Holds one day's foreground usage, mapped by Gson to snake_case JSON keys. reportedMins is
 * nullable and may come back null when absent.
 */
package pro.xworld.usagewindow

import com.google.gson.annotations.SerializedName

data class AppForegroundTime(
        @SerializedName("date")
        val date: String,
        @SerializedName("foreground_time")
        val foregroundTime: Long,
        @SerializedName("reported_mins")
        val reportedMins: Set<Int>?,
)
