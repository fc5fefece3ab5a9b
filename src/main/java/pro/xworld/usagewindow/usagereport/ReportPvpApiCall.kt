/*
 * Sends a Pvp report through the service and runs error handling on a failed response.
 */
package pro.xworld.usagewindow.usagereport

import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.EmptyResult
import pro.xworld.app.net.normal.handleApiError

/**
 * Pvp 上报的 API 调用层
 */
suspend fun UsageRepository.reportPvpApiCall(
    requestBody: RequestBody,
    showToast: Boolean,
    needReport: Boolean
): BaseResult<BaseResponse<EmptyResult>> {
    val response = service.reportPvp(requestBody)
    // A failed response goes to handleApiError with the caller's flags, but the call does not stop
    // there.
    if (!response.isSuccess) {
        handleApiError(showToast, needReport, response)
    }
    // Every response ends as Success, so callers read isSuccess on the wrapped response.
    return BaseResult.Success(response)
}
