/*
 * Runs the first event report on the repository's dispatcher and returns the repository's
 * response.
 */
package pro.xworld.usagewindow.usagereport

import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.usagewindow.ReportResp

/**
 * 事件上报1调度层
 */
suspend fun UsageReportHelper.reportEvent1Dispatch(body: RequestBody): BaseResponse<ReportResp>? {
    // The result may be null when the repository reports no response.
    return withContext(repository.dispatcher) {
        val result = repository.reportEvent1Result(body)
        result
    }
}
