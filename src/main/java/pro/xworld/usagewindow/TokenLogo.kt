/*
 * Gson-mapped holder for the nullable "xct" field of a JSON object.
 */
package pro.xworld.usagewindow

import com.google.gson.annotations.SerializedName

data class TokenLogo(@SerializedName("xct") val xct: String?)
