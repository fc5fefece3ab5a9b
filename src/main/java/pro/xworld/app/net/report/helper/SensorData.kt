/*
 * Plain value holder for one sensor's identity and hardware figures: range, minimum delay, power
 * and resolution.
 */
package pro.xworld.app.net.report.helper

data class SensorData(
    val type: Int,
    val name: String?,
    val version: Int,
    val vendor: String?,
    val max_range: Float,
    val min_delay: Int,
    val power: Float,
    val resolution: Float
)
