/*
 * Turns the second event report's wrapped result into a nullable response and logs each outcome; a
 * second overload passes a held reference's value to a callback.
 */
package pro.xworld.usagewindow.usagereport

import android.util.Log
import kotlin.jvm.internal.Ref
import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.safeApiCall
import pro.xworld.usagewindow.ReportResp

/**
 * 事件上报2结果处理层
 */
suspend fun UsageRepository.reportEvent2Result(
    requestBody: RequestBody
): BaseResponse<ReportResp>? {
    return when (val result = safeApiCall({
        // Both flags are fixed here: no toast, and the error is reported.
        reportEvent2ApiCall(requestBody, false, true)
    }, "Error getting data")) {
        is BaseResult.Success -> {
            Log.d("ReportRepository", "reportEvent2 success: ${result.data.code}")
            Log.i("ReportHelper", "report-success|data:$requestBody")
            // Only this branch returns a response.
            result.data
        }

        is BaseResult.Fail -> {
            Log.i(
                "ReportHelper", "report-fail|data:$requestBody"
            )
            // Failures and errors both end as null, so callers cannot tell them apart.
            null
        }

        is BaseResult.Error -> {
            Log.i("ReportHelper", "report-fail|data:$requestBody")
            null
        }

        else -> null
    }
}

fun UsageReportHelper.reportEvent2Result(
    onResult: (resp: BaseResponse<ReportResp>?) -> Unit,
    data: Ref.ObjectRef<BaseResponse<ReportResp>?>
) {
    // Passes whatever the reference holds at call time, which may be null.
    onResult(data.element)
}
