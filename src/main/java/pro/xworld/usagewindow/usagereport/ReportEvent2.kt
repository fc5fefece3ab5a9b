/*
 * Sends a usage report built from params, retrying with exponential backoff while the response is
 * null or unsuccessful. The attempt count lives in the caller-owned retryAttempt, so it carries
 * across calls. The last response, which may be null or failed, goes to onResult on the main
 * thread; an exception skips onResult.
 */
package pro.xworld.usagewindow.usagereport

import android.util.Log

import java.util.HashMap
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref
import kotlin.math.pow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import pro.xworld.app.net.normal.BaseRequest
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.usagewindow.ReportResp

suspend fun UsageReportHelper.reportEvent2(
    params: HashMap<String, Any>,
    retryAttempt: Ref.DoubleRef,
    onResult: (BaseResponse<ReportResp>?) -> Unit
) {
    try {
        val requestBody = BaseRequest.toBody(params, json)
        val data = Ref.ObjectRef<BaseResponse<ReportResp>?>().also {
            it.element = doReportEvent2(requestBody)
        }
        // Despite its name, needRetry holds success here: the loop runs only while the latest
        // response is null or not successful.
        var needRetry = data.element?.isSuccess ?: false
        while (!needRetry) {
            // 失败等待后再次尝试
            retryAttempt.element += 1
            // With retryAttempt starting at 0, the waits are 4, 8 and 16 seconds; on the fourth
            // failure the count reaches 4, exceeds 3, and the loop ends without waiting.
            val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(retryAttempt.element + 1).toLong())
            needRetry = retryAttempt.element <= 3
            if (!needRetry)
                break
            Log.i("ReportHelper", "delay ${delayMillis / 1000}S retry report")
            delay(delayMillis)
            Log.i("ReportHelper", "start retry report times:${retryAttempt.element}")
            data.element = doReportEvent2(requestBody)
            needRetry = data.element?.isSuccess ?: false
        }
        CoroutineScope(Dispatchers.Main).launch {
            onResult(data.element)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Log.i("ReportHelper", "report-exception:${e.message}")
    }
}
