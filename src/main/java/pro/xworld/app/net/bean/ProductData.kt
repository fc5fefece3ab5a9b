/*
 * Gson model for one product or app entry, with its ids, package and image, reclaim counters, and
 * a list of duration tasks.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

/**
 * isChecked is the only var field, so it can change after parsing; durationTaskList is mutable but
 * may be null.
 */
data class ProductData(
    @SerializedName("pg")
    val pg: String?,
    @SerializedName("product_id")
    val productId: Long?,
    @SerializedName("package_name")
    val packageName: String?,
    @SerializedName("image_url")
    val logo: String?,
    @SerializedName("catelog_id")
    val catelogId: Int?,
    @SerializedName("can_reclaim_cnt")
    val canReclaimCnt: Int = 0,
    @SerializedName("duration_task_can_reclaim_cnt")
    val durationCanReclaimCnt: Int = 0,
    @SerializedName("duration_task_list")
    val durationTaskList: MutableList<DurationTask>?,
    @SerializedName("isChecked")
    var isChecked: Int = 0,
)
