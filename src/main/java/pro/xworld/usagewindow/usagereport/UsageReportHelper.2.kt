package pro.xworld.usagewindow.usagereport

/**
 * Log tag shared by the report and retry messages.
 */
const val TAG_REPORT = "ReportHelper"
