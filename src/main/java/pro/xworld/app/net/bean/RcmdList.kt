/*
 * Groups recommended CPLTask items under one titled category. catId is the only non-null field,
 * and items may be absent.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class RcmdList(
    @SerializedName("title")
    val title: String?,
    @SerializedName("cat_id")
    val catId: Long,
    @SerializedName("strategy")
    val strategy: String?,
    @SerializedName("items")
    val items: List<CPLTask>?
)
