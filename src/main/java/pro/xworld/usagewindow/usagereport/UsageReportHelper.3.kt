package pro.xworld.usagewindow.usagereport

import android.util.Log

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.EmptyResult
import pro.xworld.usagewindow.ReportResp

class UsageReportHelper(private val headers: HashMap<String, String>? = null) {
    /**
     * Built on first use, so the headers given to the constructor apply to every request from this
     * helper.
     */
    val repository by lazy {
        UsageRepository(headers = headers)
    }
    /**
     * Every request body is sent as UTF-8 JSON.
     */
    val json: MediaType = "application/json; charset=utf-8".toMediaType()
    /**
     * The map is serialized to a JSON body off the main thread. onResult always runs on Main, with
     * null when the report failed.
     */
    fun reportPvp(params : HashMap<String, Any>, onResult: (BaseResponse<EmptyResult>?) -> Unit) {
        CoroutineScope(Dispatchers.Default).launch {
            val body = JSONObject(params as Map<*, *>).toString().toRequestBody(json)
            val data = doReportPvp(body)
            withContext(Dispatchers.Main) {
                onResult(data)
            }
        }
    }
    fun reportPvp(params : String?, onResult: (BaseResponse<EmptyResult>?) -> Unit) {
        // Null or empty input sends nothing and calls onResult(null) at once on the calling
        // thread, not on Main.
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
     * Bridges the repository result into a suspend call. Every BaseResult branch resumes exactly
     * once: Success with its data, Fail or Error with null, so callers see null for any failure.
     */
    suspend inline fun doReportPvp(params: RequestBody): BaseResponse<EmptyResult>? = suspendCoroutine { con ->
        CoroutineScope(Dispatchers.Default).launch {
            val result = repository.reportPvp(params)
            when (result) {
                is BaseResult.Success -> {
                    Log.i("ReportHelper", "report-success|data:${result.data}")
                    con.resume(result.data)
                }
                is BaseResult.Fail -> {
                    Log.i("ReportHelper", "report-fail|data:$params")
                    con.resume(null)
                }
                is BaseResult.Error -> {
                    Log.i("ReportHelper", "report-error|data:$params")
                    con.resume(null)
                }

            }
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
            // product_id is sent on both paths, as 0 when null.
            put("product_id", productId ?: 0L)
        }
        if (productId == null || productId == 0L) {
            reportEvent1(params, onResult)
        } else {
            reportEvent2(params, onResult)
        }
    }
    fun reportEvent1(params: HashMap<String, Any>, onResult: (BaseResponse<ReportResp>?) -> Unit) {
        CoroutineScope(Dispatchers.Default).launch {
            val body = JSONObject(params as Map<*, *>).toString().toRequestBody(json)
            val report = doReportEvent1(body)
            withContext(Dispatchers.Main) {
                onResult(report)
            }
        }
    }
    /**
     * reportEvent reports through two callbacks. The continuation must be resumed exactly once,
     * because a second resume throws IllegalStateException.
     */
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
            val body = JSONObject(params as Map<*, *>).toString().toRequestBody(json)
            val report = doReportEvent2(body)
            withContext(Dispatchers.Main) {
                onResult(report)
            }
        }
    }
    /**
     * Maps results the same way as doReportPvp: Fail and Error both resume with null.
     */
    suspend inline fun doReportEvent2(params: RequestBody): BaseResponse<ReportResp>? = suspendCoroutine { con ->
        CoroutineScope(Dispatchers.Default).launch {
            val result = repository.reportEvent2(params)
            when (result) {
                is BaseResult.Success -> {
                    Log.i("ReportHelper", "report-success|data:${result.data}")
                    con.resume(result.data)
                }
                is BaseResult.Fail -> {
                    Log.i("ReportHelper", "report-fail|data:$params")
                    con.resume(null)
                }
                is BaseResult.Error -> {
                    Log.i("ReportHelper", "report-error|data:$params")
                    con.resume(null)
                }

            }
        }
    }
}
