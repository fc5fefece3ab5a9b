/*
 * Gson-mapped record pairing a numeric id with an optional title, image URL and package name.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class CplData(
    @SerializedName("id")
    val id: Int,
    @SerializedName("title")
    val title: String?,
    @SerializedName("image_url")
    val imageUrl: String?,
    @SerializedName("package_name")
    val packageName: String?
)
