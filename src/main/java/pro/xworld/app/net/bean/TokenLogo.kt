/*
 * Gson model holding one nullable string under the JSON key xct.
 */
package pro.xworld.app.net.bean

import com.google.gson.annotations.SerializedName

data class TokenLogo(
    @SerializedName("xct")
    val xct: String?
)
