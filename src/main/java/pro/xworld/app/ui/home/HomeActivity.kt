package pro.xworld.app.ui.home

private const val MSG_UPDATE_REPORT = 1
/**
 * Delay in milliseconds: 600000 = 10 minutes.
 */
private const val DELAY_REPORT_TIME = 600000L
