/*
 * Posts a report body to the same fixed mission-report endpoint as reportEventFetch and maps the
 * reply to a BaseResult in the same way, keeping the whole response on success.
 */
package pro.xworld.usagewindow

import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.handleApiError
import pro.xworld.usagewindow.usagereport.UsageRepository

/**
 * 调用后端进行上报
 */
suspend fun reportEventFetch2(
    showToast: Boolean,     // 是否弹出 toast 提示
    needReport: Boolean,
    repository: UsageRepository,
    dataParam: RequestBody
): BaseResult<BaseResponse<ReportResp>> {
    val apiResponse = repository.service.reportEvent("https://api.service.example/report/android/mission/report", dataParam)
    return if (apiResponse.isSuccess) {
        BaseResult.Success(apiResponse)
    } else {
        // The toast and report flags are used only by handleApiError; the Fail result keeps just
        // the response code and message.
        handleApiError(showToast, needReport, apiResponse)
        BaseResult.Fail(apiResponse.code, apiResponse.message)
    }
}
