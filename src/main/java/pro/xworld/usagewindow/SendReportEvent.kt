/*
 * Runs one report request through safeApiCall on the repository's dispatcher and delivers the
 * outcome by resuming a continuation owned by the caller, which is how reportEventRetry's helpers
 * await each attempt.
 */
package pro.xworld.usagewindow

import android.util.Log
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.safeApiCall
import pro.xworld.usagewindow.usagereport.UsageReportHelper

// Sends the report on the repository's dispatcher and resumes cont with the response, or null on failure.
suspend fun sendReport(
    helper: UsageReportHelper,
    request: RequestBody,
    cont: Continuation<BaseResponse<ReportResp>?>
) {
    val repository = helper.repository
    withContext(repository.dispatcher) {
        // fetchReportResult runs with showToast false and needReport true; the string is the
        // message handed to safeApiCall.
        when (val result = safeApiCall({ fetchReportResult(false, true, repository, request) }, "Error getting data")) {
            is BaseResult.Success -> {
                Log.d("ReportRepository", "reportEvent2 success: " + result.data.code)
                val data = result.data
                Log.i("ReportHelper", "report-success|data:$request")
                cont.resume(data)
            }
            is BaseResult.Fail, is BaseResult.Error -> {
                Log.i("ReportHelper", "report-fail|data:$request")
                // Fail and Error both map to null, which the retry loop counts as a failed
                // attempt.
                cont.resume(null)
            }
            else -> {}
        }
    }
}
