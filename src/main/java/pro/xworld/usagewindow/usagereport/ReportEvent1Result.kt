/*
 * Wraps reportEventFetch, called with false, true and this repository, in safeApiCall, and hands
 * back the BaseResponse only from a Success result.
 */
package pro.xworld.usagewindow.usagereport

import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.safeApiCall
import pro.xworld.usagewindow.ReportResp
import pro.xworld.usagewindow.reportEventFetch

/**
 * 事件上报1结果处理层: the twin of reportEvent2Result for mission/report; null for any failure.
 */
suspend fun UsageRepository.reportEvent1Result(requestBody: RequestBody): BaseResponse<ReportResp>? {
    val result = safeApiCall({ reportEventFetch(false, true, this, requestBody) }, "Error getting data")
    return if (result is BaseResult.Success) result.data else null
}
