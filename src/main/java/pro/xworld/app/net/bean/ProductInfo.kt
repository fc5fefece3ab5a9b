/*
 * Carries two nullable ProductData lists, read from the applist and products keys.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class ProductInfo(
    @SerializedName("applist")
    val appList: List<ProductData>?,
    @SerializedName("products")
    val products: List<ProductData>?
)
