/*
 * Sends usage and event reports as JSON request bodies through a lazily built UsageRepository.
 * Each entry point launches on a new CoroutineScope, builds a RequestBody with the shared json
 * media type and awaits a doReport* bridge, which turns the repository's success and error
 * callbacks into one nullable result. Results reach the caller's lambda on the Main dispatcher:
 * null means the request failed, while a non-null response may still report failure. The map form
 * of reportPvp retries failed reports with growing waits, and event reports choose their endpoint
 * by product id.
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
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import pro.xworld.app.net.normal.BaseRequest
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.EmptyResult
import pro.xworld.usagewindow.ReportResp

const val TAG_REPORT = "ReportHelper"

class UsageReportHelper(private val headers: HashMap<String, String>? = null) {
    /**
     * Built on first use, so the optional headers given to the constructor reach every repository
     * call this helper makes.
     */
    val repository by lazy {
        UsageRepository(headers = headers)
    }
    /**
     * Shared by every body this class builds.
     */
    val json: MediaType = "application/json; charset=utf-8".toMediaType()
    fun reportPvp(params: HashMap<String, Any>,
                  onResult: (BaseResponse<EmptyResult>?) -> Unit) {
        var retryAttempt = 0.0

        // The returned Job is discarded, so callers cannot cancel the report or the retry waits.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val body = BaseRequest.toBody(params, json)
                var data = doReportPvp(body)

                // Retry with exponential backoff, at most two extra attempts
                while (!(data?.isSuccess ?: false)){
                    retryAttempt++

                    val waitTime = TimeUnit.SECONDS.toMillis(
                            2.0.pow(retryAttempt + 1).toLong())

                    // Traced: the first failure makes retryAttempt 1 and waits 2^2 = 4 s; the
                    // second makes it 2 and waits 8 s; the third makes it 3, so the loop breaks
                    // before its 16 s wait. The worst case is three requests and 12 s of waiting.
                    if (retryAttempt > 2) {
                        break
                    } else {
                        Log.i("ReportHelper","delay ${waitTime/1000}S retry report")
                    }

                    delay(waitTime)

                    Log.i("ReportHelper","start retry report times:${retryAttempt}")

                    data = doReportPvp(body)
                }

                // Runs once the loop ends, with the last result, whether it succeeded or not. If
                // the request or the retry loop throws, the exception is only logged and onResult
                // is never called.
                CoroutineScope(Dispatchers.Main).launch {
                    onResult.invoke(data)
                }
            }  catch (e: Exception) {
                e.printStackTrace()
                Log.i("ReportHelper", "report-exception:${e.message}")
            }
        }
    }
    fun reportPvp(params : String?, onResult: (BaseResponse<EmptyResult>?) -> Unit) {
        // Null or empty input calls onResult(null) right away on the caller's thread and sends no
        // request. This overload makes a single attempt with no retry.
        if (params.isNullOrEmpty()) {
            onResult(null)
            return
        }
        CoroutineScope(Dispatchers.Default).launch {
            val body = params.toRequestBody(json)
            val data = doReportPvp(body)
            withContext(Dispatchers.Main) {
                onResult(data)
            }
        }
    }
    /**
     * Bridges the repository callbacks into a suspend call, resumed exactly once: with the
     * response, whose code may still tell a failure, or with null when the request failed.
     */
    suspend inline fun doReportPvp(params: RequestBody): BaseResponse<EmptyResult>? = suspendCoroutine { con ->
        CoroutineScope(Dispatchers.Default).launch {
            // The continuation stays suspended until one of the two repository callbacks runs.
            repository.reportPvp(params, { data ->
                Log.i("ReportHelper", "report-success|data:$data")
                con.resume(data)
            }, {
                Log.i("ReportHelper", "report-error|data:$params")
                con.resume(null)
            })
        }
    }
    /**
     * Told when an event report succeeded.
     */
    interface InitialCallback {
        fun onSuccess()
    }

    /**
     * The event report with retries for a prepared map; productId 0 or missing goes to
     * reportEvent1, any other to reportEvent2. callback runs on Main, only after a success.
     */
    suspend fun reportEvent(params: HashMap<String, Any>, callback: InitialCallback) {
        // The safe cast yields null for any value that is not a Long. For example, an Int 5 is
        // treated like a missing id and takes the first branch.
        val productId = params["product_id"] as? Long
        val onResult: (BaseResponse<ReportResp>?) -> Unit = {
            if (it?.isSuccess == true) {
                callback.onSuccess()
            }
        }
        if (productId == null || productId == 0L) {
            // Each call passes a new DoubleRef, whose element starts at 0.0.
            reportEvent1Retry(params, Ref.DoubleRef(), onResult)
        } else {
            reportEvent2(params, Ref.DoubleRef(), onResult)
        }
    }
    /**
     * 上报事件，缺省字段以 0 或空串代替；
     * productId 非空且非 0 时走 reportEvent2，否则走 reportEvent1
     */
    fun reportEvent(userId: Long?, mainTaskId: Long?, productId: Long?, gid: String?, clickId: String?, eventId: Int?, onResult: (BaseResponse<ReportResp>?) -> Unit) {
        val params = HashMap<String, Any>().apply {
            put("user_id", userId ?: 0L)
            put("main_task_id", mainTaskId ?: 0L)
            put("gid", gid ?: "")
            put("click_id", clickId ?: "")
            put("event_id", eventId ?: 0)
            put("product_id", productId ?: 0L)
        }
        // Branches on the argument itself, and the map holds the same value: 0L when productId is
        // null.
        if (productId == null || productId == 0L) {
            reportEvent1(params, onResult)
        } else {
            reportEvent2(params, onResult)
        }
    }
    fun reportEvent1(params: HashMap<String, Any>, onResult: (BaseResponse<ReportResp>?) -> Unit) {
        CoroutineScope(Dispatchers.Default).launch {
            // The map is serialized with org.json. Its values must be types JSONObject can write.
            val body = JSONObject(params as Map<*, *>).toString().toRequestBody(json)
            val report = doReportEvent1(body)
            withContext(Dispatchers.Main) {
                // Called on Main with null when the request failed. No retry is made here.
                onResult(report)
            }
        }
    }
    suspend inline fun doReportEvent1(params: RequestBody): BaseResponse<ReportResp>? = suspendCoroutine { con ->
        CoroutineScope(Dispatchers.Default).launch {
            repository.reportEvent(params, { data ->
                Log.i("ReportHelper", "report-success|data:$params")
                con.resume(data)
            }, {
                Log.i("ReportHelper", "report-fail|data:$params")
                con.resume(null)
            })
        }
    }
    fun reportEvent2(params: HashMap<String, Any>, onResult: (BaseResponse<ReportResp>?) -> Unit) {
        CoroutineScope(Dispatchers.Default).launch {
            // Builds the body in the same way as reportEvent1, but sends it through
            // repository.reportEvent2.
            val body = JSONObject(params as Map<*, *>).toString().toRequestBody(json)
            val report = doReportEvent2(body)
            withContext(Dispatchers.Main) {
                onResult(report)
            }
        }
    }
    /**
     * Maps results the same way as doReportEvent1: a failure resumes with null.
     */
    suspend inline fun doReportEvent2(params: RequestBody): BaseResponse<ReportResp>? = suspendCoroutine { con ->
        CoroutineScope(Dispatchers.Default).launch {
            repository.reportEvent2(params, { data ->
                Log.i("ReportHelper", "report-success|data:$data")
                con.resume(data)
            }, {
                Log.i("ReportHelper", "report-fail|data:$params")
                con.resume(null)
            })
        }
    }
}
