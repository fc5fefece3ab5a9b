package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

/**
 * kline is null, not an empty list, when the key is missing.
 */
data class MarketInfo(
    @SerializedName("change_percent") val percent: Double?,
    @SerializedName("price") val price: String?,
    @SerializedName("symbol") val symbol: String?,
    @SerializedName("logo") val logo: String?,
    @SerializedName("pricestr") val pricestr: String?,
    @SerializedName("kline") val kline: List<KLine>?
)
