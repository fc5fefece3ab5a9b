/*
 * Sends a request built from a map and retries it with growing waits until a response succeeds or
 * the shared attempt counter passes three, then hands the last response to reportEventToast on the
 * main dispatcher. Each attempt suspends on a continuation that sendReport resumes from a
 * Default-dispatcher coroutine. The counter is a caller-owned Ref, so its value persists across
 * calls that share it.
 */
package pro.xworld.usagewindow

import android.util.Log
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseRequest
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.usagewindow.usagereport.UsageReportHelper

suspend fun reportEventRetry(
    it: HashMap<String, Any?>,
    helper: UsageReportHelper,
    times: Ref.DoubleRef,
    service: FloatWindowService
) {
    try {
        val request = BaseRequest.toBody(it, helper.json)
        var response = requestReport(helper, request)
        // exponential backoff until the attempt count passes 3
        while (!(response?.isSuccess ?: false)) {
            times.element = times.element + 1
            // With the counter at 1 after the increment, the wait is 2^(1+1) = 4 seconds; at 2 and
            // 3 it is 8 and 16 seconds.
            val second = TimeUnit.SECONDS.toMillis(2.0.pow(times.element + 1).toLong())
            // Once the counter reaches 4 the loop ends without waiting, keeping the failed or null
            // response.
            if (times.element > 3) {
                break
            }
            Log.i("ReportHelper", "delay ${second / 1000}S retry report")
            delay(second)
            Log.i("ReportHelper", "start retry report times:" + times.element)
            response = requestRetry(
                helper,
                request
            )
        }

        CoroutineScope(Dispatchers.Main).launch {
            reportEventToast(Ref.ObjectRef<BaseResponse<ReportResp>?>().apply { element = response }, service)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Log.i("ReportHelper", "report-exception:" + e.message)
    }
}

private suspend fun requestReport(
    helper: UsageReportHelper,
    request: RequestBody
): BaseResponse<ReportResp>? = suspendCoroutine {
    CoroutineScope(Dispatchers.Default).launch {
        sendReport(helper, request, it)
    }
}

private suspend fun requestRetry(
    helper: UsageReportHelper,
    request: RequestBody
): BaseResponse<ReportResp>? = suspendCoroutine {
    CoroutineScope(Dispatchers.Default).launch {
        sendReport(helper, request, it)
    }
}
