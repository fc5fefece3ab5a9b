/*
 * Sends a request body to the report service through safeApiCall and resumes a waiting
 * continuation with the outcome. On success it logs and resumes with the service response. On
 * error it logs the body and resumes with null, so callers check for null instead of catching.
 */
package pro.xworld.usagewindow.usagereport

import android.util.Log
import kotlin.Result
import kotlin.coroutines.Continuation
import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.EmptyResult
import pro.xworld.app.net.normal.safeApiCall

internal class ReportPvpInlined(
    private val repository: UsageRepository,
    private val params: RequestBody,
    private val paramsInlined: RequestBody,
    private val contInlined: Continuation<BaseResponse<EmptyResult>?>,
    private val paramsInlined1: RequestBody,
    private val contInlined1: Continuation<BaseResponse<EmptyResult>?>
) {
    suspend operator fun invoke() {
        val result = safeApiCall({
            // The raw response is wrapped here so that safeApiCall yields a BaseResult.
            BaseResult.Success(repository.service.reportPvp(params))
        }, "Error getting data")
        if (result is BaseResult.Success) {
            val data = result.data
            Log.d("ReportRepository", "reportPvp success: ${data.code}")
            Log.i("ReportHelper", "report-success|data:$paramsInlined")
            // The response code is only logged, so every code resumes the caller as a success.
            contInlined.resumeWith(Result.success(data))
        } else if (result is BaseResult.Error) {
            Log.i("ReportHelper", "report-fail|data:$paramsInlined1")
            contInlined1.resumeWith(Result.success(null))
        }
    }
}
