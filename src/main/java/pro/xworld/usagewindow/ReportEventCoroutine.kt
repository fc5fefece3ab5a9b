/*
 * Sends a usage event report built from params, retries a failed send with growing delays, and on
 * success shows a completion toast through the service with the summed contributions. run awaits
 * each send through reportEventSend, which turns a launched call into a suspend result where null
 * means failure. The retry counter lives in a caller-supplied Ref that may be shared across runs;
 * run only increments it and never resets it.
 */
package pro.xworld.usagewindow

import android.util.Log
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseRequest
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.safeApiCall
import pro.xworld.usagewindow.usagereport.UsageReportHelper

internal class ReportEventCoroutine (
    private val params: HashMap<String, *>,
    private val helper: UsageReportHelper,
    private val retryAttempt: Ref.DoubleRef,
    private val service: FloatWindowService
){
    suspend fun run() {
        try {
            // Serialized once and reused for the first send and every retry.
            val mJsonObjectBody: RequestBody = BaseRequest.toBody(params, helper.json)
            var response: BaseResponse<ReportResp>? = null

            response = reportEventSend(mJsonObjectBody)

            // A null response from a failed call counts as failure.
            var isSuccess = response?.isSuccess?:false
            // The shared counter is pre-incremented, then the wait is 2^(count+1) seconds.
            // Starting from 0, the waits are 4s, 8s and 16s before the second, third and fourth
            // sends.
            if (!isSuccess) {
                //重试不同延时上报
                var retryAttemptDelayTime =
                    TimeUnit.SECONDS.toMillis(2.0.pow(++retryAttempt.element + 1).toLong())

                // A counter already above 2 on entry skips retrying, since the increment pushes it
                // past 3.
                if (retryAttempt.element <= 3.0) {
                    Log.i("ReportHelper", "delay " + retryAttemptDelayTime/1000 + "S retry report")
                    delay(retryAttemptDelayTime)
                    // Exits on the first success, or once the counter passes 3 after a failed
                    // send.
                    while (true) {
                        Log.i("ReportHelper", "start retry report times:" + retryAttempt.element)

                        response = reportEventSend(mJsonObjectBody)
                        isSuccess = response?.isSuccess?:false
                        if (isSuccess) {
                            break
                        }

                        retryAttemptDelayTime =
                            TimeUnit.SECONDS.toMillis(2.0.pow(++retryAttempt.element + 1).toLong())

                        if (retryAttempt.element > 3.0) {
                            break
                        }
                        Log.i("ReportHelper", "delay " + retryAttemptDelayTime/1000 + "S retry report")
                        delay(retryAttemptDelayTime)
                    }
                }
            }

            // Runs on the main thread and is not awaited, so run returns without waiting for the
            // toast.
            CoroutineScope(Dispatchers.Main).launch {
                if (response?.isSuccess == true) {
                    val data = response.data
                    data?.report?.run {
                        // For example, 1.5 extra plus 0.5 base shows 2.0.
                        val allXB = xbNftExtraContribute + xbBaseContribute
                        service.showTaskCompleteToast(tokenLogo?.xct, allXB)
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions from building the body or sending are logged here and not rethrown to the
            // caller.
            e.printStackTrace()
            Log.i("ReportHelper", "report-exception:" + e.message)
        }
    }

    // Sends the report on a background scope and resumes with the response, or null when the call failed
    private suspend fun reportEventSend(body: RequestBody): BaseResponse<ReportResp>? =
        suspendCoroutine { cont ->
            CoroutineScope(Dispatchers.Default).launch {
                val repository = helper.repository
                // The call itself runs on the repository's dispatcher; the Default scope only
                // hosts the launch.
                withContext(repository.dispatcher) {
                    val result = safeApiCall({ fetchReportResult(false, true, repository, body) }, "Error getting data")
                    // Fail and Error both resume with null, so the caller sees one failure case.
                    if (result is BaseResult.Success) {
                        Log.d("ReportRepository", "reportEvent2 success: " + result.data.code)
                        val data = result.data
                        Log.i("ReportHelper", "report-success|data:$body")
                        cont.resume(data)
                    } else if (result is BaseResult.Fail || result is BaseResult.Error) {
                        Log.i("ReportHelper", "report-fail|data:$body")
                        cont.resume(null)
                    }
                }
            }
        }
}
