/*
 * Plain value holder for one network entry: a required ip plus optional mac, name and code.
 */
package pro.xworld.app.net.report.helper

data class WifiData(
    val ip: String,
    val mac: String?,
    val name: String?,
    val code: String?
)
