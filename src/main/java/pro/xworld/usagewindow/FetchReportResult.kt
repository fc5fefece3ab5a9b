/*
 * Posts a request body through the repository's service to a fixed report endpoint and returns a
 * success, or a failure after handleApiError runs with the caller's flags.
 */
package pro.xworld.usagewindow

import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.handleApiError
import pro.xworld.usagewindow.usagereport.UsageRepository

suspend fun fetchReportResult(
    showToast: Boolean,
    needReport: Boolean,
    repository: UsageRepository,
    request: RequestBody
): BaseResult<BaseResponse<ReportResp>> {
    val response =
        repository.service.reportEvent2("https://reports.example/api/report_floatwin", request)
    return if (response.isSuccess) {
        BaseResult.Success(response)
    } else {
        handleApiError(showToast, needReport, response)
        // The failure keeps the response's own code and message.
        BaseResult.Fail(
            response.code,
            response.message
        )
    }
}
