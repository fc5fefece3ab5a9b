/*
 * Gson model for a pool with an end time and string or Double values; the two helper methods turn
 * nullable fields into Double, with 0.0 as the fallback.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class PoolInfo(
    @SerializedName("end_time")
    val endTime: Long,
    @SerializedName("value")
    val value: String?,
    @SerializedName("ctoken_kther_usdt_value")
    val usdtValue: String?,
    @SerializedName("estimate_usdt_value")
    val prizeValue: Double?
) {
    // Separate JVM names keep these apart from the property getters.
    @JvmName("getPrizeValue_2")
    fun getPrizeValue(): Double {
        // A missing estimate becomes 0.0, so callers can do arithmetic without null checks.
        return prizeValue ?: 0.0
    }

    @JvmName("getUsdtValue_2")
    fun getUsdtValue(): Double {
        // For example, "12.5" gives 12.5, while null or an unparsable string such as "abc" gives
        // 0.0.
        return usdtValue?.toDoubleOrNull() ?: 0.0
    }
}
