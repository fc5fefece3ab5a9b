/*
 * Sends device report init and update requests and maps each outcome onto caller callbacks. Each
 * request runs inside safeApiCall on the injected dispatcher. A response whose isSuccess is false
 * becomes a Fail result; otherwise it becomes Success. On success the code also changes shared
 * NetHelper state: init stores the device token, and both calls clear the battery records.
 */
package pro.xworld.app.net.report

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseRepository
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.NetHelper
import pro.xworld.app.net.normal.handleApiError
import pro.xworld.app.net.normal.safeApiCall

/**
 * The requests and both callbacks run on this dispatcher, which is IO unless another one is
 * passed.
 */
class ReportRepository(
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : BaseRepository() {

    /**
     * The service is read from ReportRetrofitClient on first use, not when the repository is
     * built.
     */
    val service: ReportApi by lazy { ReportRetrofitClient.service }

    /**
     * 设备上报初始化
     */
    suspend fun reportInit(
        params: RequestBody,
        onSuccess: (BaseResponse<ReportResult>?) -> Unit,
        onFail: () -> Unit
    ) {
        withContext(dispatcher) {
            // The block only ever yields Success or Fail, so the Error branch can only come from
            // safeApiCall itself.
            when (val result = safeApiCall(call = {
                val response = service.reportInit(params)
                if (response.isSuccess) {
                    BaseResult.Success(response)
                } else {
                    // no toast, but the error is reported
                    handleApiError(false, true, response)
                    BaseResult.Fail(response.code, response.message)
                }
            }, errorMessage = "Error getting data")) {
                is BaseResult.Success -> {
                    Log.d("ReportRepository", "init success: ${result.data.code}")
                    // If the response has no token, an empty string overwrites any earlier token.
                    NetHelper.getInstance().deviceToken = result.data.data?.token ?: ""
                    // The battery records are cleared only after the server accepts the report, so
                    // records from a rejected report stay for the next one.
                    NetHelper.getInstance().batteryData.clear() // 清空电量记录
                    onSuccess.invoke(result.data)
                }

                is BaseResult.Fail -> {
                    Log.d("ReportRepository", "init fail: ${result.code}, ${result.message}")
                    // A server-side failure still calls onSuccess, but with null, so callers must
                    // check for null; onFail is reserved for Error.
                    onSuccess.invoke(null)
                }

                is BaseResult.Error -> {
                    onFail.invoke()
                }
            }
        }
    }

    /**
     * 设备上报更新
     */
    suspend fun reportUpdate(
        params: RequestBody,
        onSuccess: (BaseResponse<ReportResult>?) -> Unit,
        onFail: () -> Unit
    ) {
        withContext(dispatcher) {
            when (val result = safeApiCall(call = {
                val response = service.reportUpdate(params)
                if (response.isSuccess) {
                    BaseResult.Success(response)
                } else {
                    // no toast, but the error is reported
                    handleApiError(false, true, response)
                    BaseResult.Fail(response.code, response.message)
                }
            }, errorMessage = "Error getting data")) {
                is BaseResult.Success -> {
                    Log.d("ReportRepository", "update success: ${result.data.code}")
                    // Unlike init, update leaves deviceToken as it is.
                    NetHelper.getInstance().batteryData.clear() // 清空电量记录
                    onSuccess.invoke(result.data)
                }

                is BaseResult.Fail -> {
                    Log.d("ReportRepository", "update fail: ${result.code}, ${result.message}")
                    onSuccess.invoke(null)
                }

                is BaseResult.Error -> {
                    onFail.invoke()
                }
            }
        }
    }
}
