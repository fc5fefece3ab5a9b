/*
 * Holds a nullable mutable list of progress items and the pending_reclaim_cnt value, exposed as
 * cnt.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class ProductDetail(
    @SerializedName("items")
    val items: MutableList<ProductProgressData>?,
    @SerializedName("pending_reclaim_cnt")
    val cnt: Int
)
