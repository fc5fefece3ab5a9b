/*
 * Gson reads the JSON key ctoken_kusdt into balance, the other keys into the merchant name and
 * order id, two Double amounts and their unit string.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class OrderInfo(
    @SerializedName("ctoken_kusdt")
    val balance: Double,
    @SerializedName("mch_name")
    val mchName: String,
    @SerializedName("order_id")
    val orderId: String,
    @SerializedName("kusdt_amount")
    val ksdtAmount: Double,
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("unit")
    val unit: String
)
