package pro.xworld.app.net.report

/**
 * Answer of the device report: the device token, and a human check page to open when the server
 * asks for one.
 */
data class ReportResult(
    val token: String?,
    val human: Human?
) {
    data class Human(val url: String?)
}
