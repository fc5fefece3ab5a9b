/*
 * Sends one report body through doReportEvent1, retries while the response is missing or
 * unsuccessful, then hands the last response to onResult on the main thread. The attempt counter
 * is a caller-owned Ref, so its count carries over between calls.
 */
package pro.xworld.usagewindow.usagereport

import android.util.Log
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pro.xworld.app.net.normal.BaseRequest
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.usagewindow.ReportResp

suspend fun UsageReportHelper.reportEvent1Retry(
    map: HashMap<String, Any>,
    retryAttempt: Ref.DoubleRef,
    onResult: (resp: BaseResponse<ReportResp>?) -> Unit
) {
    try {
        val body = BaseRequest.toBody(map, json)
        val data = Ref.ObjectRef<BaseResponse<ReportResp>?>()

        data.element = doReportEvent1(body)

        // Retry with exponential backoff (2^(attempt + 1) seconds) while the attempt count stays at or below 3
        while (!(data.element?.isSuccess ?: false)) {
            // From a starting count of 0, the waits are 4, 8 and 16 seconds, and the fourth
            // increment breaks the loop, so there are at most four requests in all.
            retryAttempt.element = retryAttempt.element + 1
            val delayDuration = (TimeUnit.SECONDS.toMillis((Math.pow(2.0, (retryAttempt.element + 1.0))).toLong()))
            if (retryAttempt.element > 3.0) {
                break
            } else {
                Log.i("ReportHelper", "delay ${delayDuration / 1000}S retry report")
                delay(delayDuration)
                Log.i("ReportHelper", "start retry report times:${retryAttempt.element}")
                data.element = doReportEvent1(body)
            }
        }

        // onResult receives the last response even if it failed, and null if there was none.
        CoroutineScope(Dispatchers.Main).launch {
            onResult(data.element)
        }
    } catch (e: Exception) {
        // If building the body or any request throws, onResult is never called.
        e.printStackTrace()
        Log.i("ReportHelper", "report-exception:${e.message}")
    }
}
