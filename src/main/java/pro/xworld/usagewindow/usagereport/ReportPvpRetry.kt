/*
 * Sends a usage report built from the given parameters, and if the response fails or is missing it
 * retries with a growing delay, then delivers the last response on the main thread. Each send runs
 * in a Dispatchers.Default coroutine and is handed back to the suspended caller through a
 * continuation.
 */
package pro.xworld.usagewindow.usagereport

import android.util.Log
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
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
import pro.xworld.app.net.normal.EmptyResult

//上报失败时按 2 的幂次秒数退避后重传
suspend fun UsageReportHelper.reportPvpWithRetry(
    params: String,
    retryAttempt: Ref.DoubleRef,
    onResult: (BaseResponse<EmptyResult>?) -> Unit
) {
    try {
        val body = BaseRequest.toJsonBody(params, json)
        var response = sendPvpReport(body)
        // A null response counts as a failure, the same as an unsuccessful one.
        var isOk = response?.isSuccess ?: false
        while (!isOk) {
            // The counter lives in the caller's Ref, so it carries over between calls; starting
            // from 0, the first retry waits 4s, the second waits 8s, and the third pass breaks
            // without sending.
            retryAttempt.element++
            val interval = TimeUnit.SECONDS.toMillis(
                (2.0.pow(retryAttempt.element + 1)).toLong()
            )
            if (retryAttempt.element <= 2.0) {
                Log.i(
                    TAG_REPORT,
                    "delay ${interval / 1000}S retry report"
                )
                delay(interval)
                Log.i(
                    TAG_REPORT,
                    "start retry report times:${retryAttempt.element}"
                )
                response = sendPvpReport(body)
                isOk = response?.isSuccess ?: false
            } else {
                break
            }
        }
        //重传结束后，在主线程回调最后一次的结果
        CoroutineScope(Dispatchers.Main).launch {
            onResult(response)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Log.i(TAG_REPORT, "report-exception:${e.message}")
    }
}


/**
 * Suspends until doReportPvp's result resumes the continuation; the send runs on Dispatchers.Default.
 */
private suspend fun UsageReportHelper.sendPvpReport(body: RequestBody) =
    suspendCoroutine { continuation ->
        CoroutineScope(Dispatchers.Default).launch {
            continuation.resume(doReportPvp(body))
        }
    }
