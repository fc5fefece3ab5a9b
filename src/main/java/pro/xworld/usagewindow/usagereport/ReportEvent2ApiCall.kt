/*
 * Sends the second event report through the service to a fixed URL and wraps the response as a
 * success or failure result.
 */
package pro.xworld.usagewindow.usagereport

import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.handleApiError
import pro.xworld.usagewindow.ReportResp

/**
 * 事件上报的 API 调用层
 */
suspend fun UsageRepository.reportEvent2ApiCall(
    requestBody: RequestBody,
    showToast: Boolean,
    needReport: Boolean
): BaseResult<BaseResponse<ReportResp>> {
    val response =
        service.reportEvent2("https://reports.example/api/report_floatwin", requestBody)
    // The response's own success flag picks the branch.
    return if (response.isSuccess) {
        BaseResult.Success(response)
    } else {
        // Error handling runs first with the caller's flags; the failure then carries the response
        // code and message.
        handleApiError(showToast, needReport, response)
        BaseResult.Fail(response.code, response.message)
    }
}
