/*
 * Runs reportEventFetch2 through safeApiCall and passes the outcome to a caller-supplied
 * continuation rather than returning it. On success the continuation gets the full response, and
 * on Fail or Error it gets null. The fetch is made with the toast off and error reporting on.
 */
package pro.xworld.usagewindow

import android.util.Log
import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.safeApiCall
import pro.xworld.usagewindow.usagereport.UsageRepository
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * 请求上报，并通过 continuation 返回结果；失败时返回 null
 */
suspend fun reportEventSend2(
    repository: UsageRepository,
    dataParam: RequestBody,
    continuation: Continuation<Any?>
) {
    val apiResult = safeApiCall(call = {
        reportEventFetch2(false, true, repository, dataParam)
    }, errorMessage = "Error getting data")

    when (apiResult) {
        is BaseResult.Success -> {
            val result = apiResult.data
            Log.d("ReportRepository", "reportEvent success: ${result.code}")
            Log.i("ReportHelper", "report-success|data:${dataParam}")
            // The continuation receives the BaseResponse itself rather than its data, so the
            // caller unwraps the report.
            continuation.resume(result)
        }

        is BaseResult.Fail, is BaseResult.Error -> {
            Log.i("ReportHelper", "report-fail|data:${dataParam}")
            // Fail and Error both become null, so the resumed caller cannot tell them apart or see
            // the error code.
            continuation.resume(null)
        }
    }
}
