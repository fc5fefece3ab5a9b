/*
 * Gson-mapped description of one tab: the id, type, title, link and normal and selected icon
 * strings, each declared with an empty-string default.
 */
package pro.xworld.app.views.basepager

import com.google.gson.annotations.SerializedName

data class  TabEntity(
    @SerializedName("id")
    val identifier :String = "",
    @SerializedName("type")
    val type : String = "",
    @SerializedName("title")
    val title : String= "",
    @SerializedName("link")
    val link : String= "",
    @SerializedName("icon_normal")
    val iconNormal : String= "",
    @SerializedName("icon_selected")
    val iconSelected : String = ""
)
