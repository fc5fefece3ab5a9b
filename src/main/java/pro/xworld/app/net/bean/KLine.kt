package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

/**
 * Both values are nullable; a missing key gives null, not zero.
 */
data class KLine(
    @SerializedName("close") val close: Double?,
    @SerializedName("kvalue") val kvalue: Double?
)
