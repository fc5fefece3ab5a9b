/*
 * Sends init and update reports to a server in the background, retrying failed attempts with
 * growing delays and calling back only when one succeeds. Each public entry converts the params
 * map into a request body once, then calls a suspending helper that runs the service call on the
 * repository's dispatcher through safeApiCall and maps the outcome to a response or null. A
 * successful call clears the battery data held by NetHelper, and the init path also stores the
 * returned token as the device token. Both paths share one lazily created repository.
 */
package pro.xworld.app.net.report

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseRequest
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.NetHelper
import pro.xworld.app.net.normal.handleApiError
import pro.xworld.app.net.normal.safeApiCall
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.pow

object ReportHelper {

    const val TAG = "ReportHelper"

    /**
     * Created on first use and shared by the init and update paths.
     */
    private val repository by lazy { ReportRepository() }

    fun reportInit(params: HashMap<String, Any>, onSuccess: (ReportResult?) -> Unit) {
        // A Double so it can feed straight into pow when computing the backoff.
        var retryTimes = 0.0
        // A fresh scope per call, not tied to any lifecycle, so the caller returns at once and
        // never waits for the result.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val body = BaseRequest.toFeatureBody(params)
                var baseResponse = doReportInit(body)
                var isSuccess = baseResponse?.isSuccess ?: false
                // The prefix increment runs before the comparison, so there are at most three
                // retries and four attempts in total.
                while (!isSuccess && ++retryTimes <= 3) { // 尝试重试 3 次
                    // The wait is 2^(retryTimes+1) seconds: 4 s, 8 s and 16 s for retries 1 to 3,
                    // so 28 s in all before giving up.
                    val delayTime = TimeUnit.SECONDS.toMillis(2.0.pow(retryTimes + 1).toLong())
                    Log.i(TAG, "delay ${delayTime / 1000}S retry report")
                    delay(delayTime)
                    Log.i(TAG, "start retry report times:$retryTimes")
                    baseResponse = doReportInit(body)
                    isSuccess = baseResponse?.isSuccess ?: false
                }
                // After four failures no callback happens; on success the callback runs on a
                // Default dispatcher thread.
                if (isSuccess) {
                    onSuccess(baseResponse?.data)
                }
            } catch (e: Exception) {
                // Exceptions from building the body or from the loop are logged and dropped, and
                // no callback follows.
                e.printStackTrace()
                Log.i(TAG, "report-exception:${e.message}")
            }
        }
    }

    /**
     * Bridges the launched coroutine back to the caller; each when branch resumes the continuation
     * once, with the response or with null.
     */
    private suspend fun doReportInit(params: RequestBody): BaseResponse<ReportResult>? =
        suspendCoroutine { cont ->
            CoroutineScope(Dispatchers.Default).launch {
                withContext(repository.dispatcher) {
                    // The lambda itself only produces Success or Fail, so the Error branch comes
                    // from safeApiCall.
                    val res: BaseResult<BaseResponse<ReportResult>> = safeApiCall({
                        val response = repository.service.reportInit(params)
                        if (response.isSuccess) {
                            BaseResult.Success(response)
                        } else {
                            // A non-success response is passed to handleApiError before it becomes
                            // a Fail result.
                            handleApiError(false, true, response)
                            BaseResult.Fail(response.code, response.message)
                        }
                    }, "Error getting data")

                    when (res) {
                        is BaseResult.Success -> {
                            val response = res.data
                            Log.d("ReportRepository", "init success: ${response.code}")
                            // A missing data object or token is stored as an empty string.
                            NetHelper.getInstance().setDeviceToken(response.data?.token ?: "")
                            // Clearing happens only after the server accepted the report.
                            NetHelper.getInstance().batteryData.clear()
                            Log.i(TAG, "report-success|data:$params")
                            cont.resume(response)
                        }

                        is BaseResult.Fail -> {
                            Log.d("ReportRepository", "init fail: ${res.code}, ${res.message}")
                            Log.i(TAG, "report-success|data:$params")
                            // Null makes the caller count this attempt as failed and retry.
                            cont.resume(null)
                        }

                        is BaseResult.Error -> {
                            Log.i(TAG, "report-fail|data:$params")
                            cont.resume(null)
                        }
                    }
                }
            }
        }

    /**
     * Same retry and backoff flow as reportInit, but it calls the update endpoint.
     */
    fun reportUpdate(params: HashMap<String, Any>, onSuccess: (ReportResult?) -> Unit) {
        var retryTimes = 0.0
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val body = BaseRequest.toFeatureBody(params)
                var baseResponse = doReportUpdate(body)
                var isSuccess = baseResponse?.isSuccess ?: false
                while (!isSuccess && ++retryTimes <= 3) { // 尝试重试 3 次
                    val delayTime = TimeUnit.SECONDS.toMillis(2.0.pow(retryTimes + 1).toLong())
                    Log.i(TAG, "delay ${delayTime / 1000}S retry report")
                    delay(delayTime)
                    Log.i(TAG, "start retry report times:" + retryTimes)
                    baseResponse = doReportUpdate(body)
                    isSuccess = baseResponse?.isSuccess ?: false
                }
                if (isSuccess) {
                    onSuccess(baseResponse?.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.i(TAG, "report-exception:${e.message}")
            }
        }
    }

    /**
     * Same flow as doReportInit, except that a success leaves the stored device token unchanged.
     */
    private suspend fun doReportUpdate(params: RequestBody): BaseResponse<ReportResult>? =
        suspendCoroutine { cont ->
            CoroutineScope(Dispatchers.Default).launch {
                withContext(repository.dispatcher) {
                    val res: BaseResult<BaseResponse<ReportResult>> = safeApiCall({
                        val response = repository.service.reportUpdate(params)
                        if (response.isSuccess) {
                            BaseResult.Success(response)
                        } else {
                            handleApiError(false, true, response)
                            BaseResult.Fail(response.code, response.message)
                        }
                    }, "Error getting data")

                    when (res) {
                        is BaseResult.Success -> {
                            val response = res.data
                            Log.d("ReportRepository", "update success: ${response.code}")
                            // On success only the battery data is cleared here.
                            NetHelper.getInstance().batteryData.clear()
                            Log.i(TAG, "report-success|data:$params")
                            cont.resume(response)
                        }

                        is BaseResult.Fail -> {
                            Log.d("ReportRepository", "update fail: ${res.code}, ${res.message}")
                            Log.i(TAG, "report-success|data:$params")
                            cont.resume(null)
                        }

                        is BaseResult.Error -> {
                            Log.i(TAG, "report-fail|data:$params")
                            // Null here also triggers a retry in reportUpdate.
                            cont.resume(null)
                        }
                    }
                }
            }
        }

}
