/*
 * Runs the second event report on the repository's dispatcher and returns its response.
 */
package pro.xworld.usagewindow.usagereport

import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.usagewindow.ReportResp

/**
 * 事件上报2调度层
 */
suspend fun UsageReportHelper.reportEvent2Dispatch(body: RequestBody): BaseResponse<ReportResp>? {
    // The result is null whenever the repository reports a failure or error.
    return withContext(repository.dispatcher) {
        val result = repository.reportEvent2Result(body)
        result
    }
}
