/*
 * Sends report requests through a lazily built Retrofit service and turns each outcome into a
 * success or error callback. Each method switches to the injected dispatcher and wraps the network
 * call in safeApiCall. A non-success response is passed to handleApiError. The method then
 * branches on the BaseResult: Success logs the response code and hands the whole BaseResponse to
 * onSuccess, and other results call onError with no details. Both callbacks run inside
 * withContext, so they execute on the dispatcher's thread, not the caller's.
 */
package pro.xworld.usagewindow.usagereport

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseRepository
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.EmptyResult
import pro.xworld.app.net.normal.handleApiError
import pro.xworld.app.net.normal.safeApiCall
import pro.xworld.usagewindow.ReportResp

/**
 * Both values are fixed for the repository's lifetime, and headers reaches the client only when
 * service is first built.
 */
class UsageRepository(
    val dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val headers: HashMap<String, String>? = null // default là null
) : BaseRepository() {

    /**
     * Built on first access from inside a report method's dispatcher context and reused
     * afterwards; reportEvent and reportEvent2 pass their own absolute URLs to the service.
     */
    val service by lazy { UsageRetrofitClient("https://pvp.gameservice.example",headers).service }

    /**
     * UTF-8 JSON content type, suited to building the RequestBody the report methods take.
     */
    val json: MediaType = "application/json; charset=utf-8".toMediaType()

    suspend fun reportPvp(
        params: RequestBody,
        onSuccess: (response: BaseResponse<EmptyResult>) -> Unit,
        onError: () -> Unit
    ) {
        withContext(dispatcher) {
            val result = safeApiCall(
                call = {
                    val response = service.reportPvp(params)
                    if (!response.isSuccess) {
                        // If handleApiError returns, the non-success response is still wrapped as
                        // Success below, so onSuccess receives it too.
                        handleApiError(false, true, response)
                    }
                    BaseResult.Success(response)
                },
                errorMessage = "Error getting data"
            )
            // Fail here is always an Error, because the call block above never returns another Fail.
            when (result) {
                is BaseResult.Success -> {
                    Log.d("ReportRepository", "reportPvp success: ${result.data.code}")
                    // The caller gets the full BaseResponse and must check its code itself.
                    onSuccess(result.data)
                }
                is BaseResult.Fail -> {
                    onError()
                }
            }
        }
    }

    suspend fun reportEvent(
        params: RequestBody,
        onSuccess: (response: BaseResponse<ReportResp>) -> Unit,
        onError: () -> Unit
    ) {
        withContext(dispatcher) {
            val result = safeApiCall(
                call = {
                    val response = service.reportEvent("https://api.gameservice.example/report/android/mission/report", params)
                    if (!response.isSuccess) {
                        handleApiError(false, true, response)
                        // Unlike reportPvp, a non-success response becomes Fail carrying the
                        // server's code and message, which routes to onError.
                        BaseResult.Fail(response.code, response.message)
                    } else {
                        BaseResult.Success(response)
                    }
                },
                errorMessage = "Error getting data"
            )
            when (result) {
                is BaseResult.Success -> {
                    Log.d("ReportRepository", "reportEvent success: ${result.data.code}")
                    onSuccess(result.data)
                }

                is BaseResult.Fail -> {
                    // The code and message carried by Fail are not passed on; onError takes no
                    // arguments.
                    onError()
                }

                is BaseResult.Error -> {
                    onError()
                }
            }
        }
    }

    /**
     * Same flow as reportEvent, differing only in the service method and the target URL.
     */
    suspend fun reportEvent2(
        params: RequestBody,
        onSuccess: (response: BaseResponse<ReportResp>) -> Unit,
        onError: () -> Unit
    ) {
        withContext(dispatcher) {
            val result = safeApiCall(
                call = {
                    val response = service.reportEvent2("https://product.gameservice.example/api/report_floatwin", params)
                    if (!response.isSuccess) {
                        handleApiError(false, true, response)
                        BaseResult.Fail(response.code, response.message)
                    } else {
                        BaseResult.Success(response)
                    }
                },
                errorMessage = "Error getting data"
            )
            when (result) {
                is BaseResult.Success -> {
                    Log.d("ReportRepository", "reportEvent2 success: ${result.data.code}")
                    onSuccess(result.data)
                }

                is BaseResult.Fail -> {
                    onError()
                }

                is BaseResult.Error -> {
                    onError()
                }
            }
        }
    }
}
