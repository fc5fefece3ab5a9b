/*
 * Fetches token detail and token transfer history, running each call on the injected dispatcher
 * (IO by default). Both methods take the same path: the caller's params go through getBaseParams,
 * are encoded by BaseRequest.toBody with the inherited json, and are sent through TokenApi. A
 * response whose isSuccess is false goes to handleApiError and becomes BaseResult.Fail with its
 * code and message. The block runs inside safeApiCall, which also gets a fallback message.
 */
package pro.xworld.app.networld.token

import java.util.HashMap

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import pro.xworld.app.net.bean.TotalAsset
import pro.xworld.app.net.bean.TransferHistory
import pro.xworld.app.net.normal.BaseRequest
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.handleApiError
import pro.xworld.app.net.normal.safeApiCall
import pro.xworld.app.networld.BaseParamsRepository

class TokenRepository(private val dispatcher: CoroutineDispatcher = Dispatchers.IO) : BaseParamsRepository() {
    /**
     * Built once per repository, so both methods share one client, its base URL and its header
     * interceptor.
     */
    private var service: TokenApi = TokenRetrofitClient("https://token.example").service

    suspend fun getTokenDetail(param: HashMap<String, Any>): BaseResult<BaseResponse<TotalAsset>> {
        return withContext(dispatcher) {
            safeApiCall({
                val requestBody = BaseRequest.toBody(getBaseParams(param), json)
                val response = service.getTokenDetail(requestBody)
                if (response.isSuccess) BaseResult.Success(response) else {
                    // no toast, but the error is reported
                    handleApiError(false, true, response)
                    BaseResult.Fail(response.code, response.message)
                }
            }, "Error getting data")
        }
    }

    suspend fun getTokenHistory(param: HashMap<String, Any>): BaseResult<BaseResponse<List<TransferHistory>>> {
        return withContext(dispatcher) {
            safeApiCall({
                val requestBody = BaseRequest.toBody(getBaseParams(param), json)
                val response = service.getTokenHistory(requestBody)
                if (response.isSuccess) BaseResult.Success(response) else {
                    // no toast, but the error is reported
                    handleApiError(false, true, response)
                    BaseResult.Fail(response.code, response.message)
                }
            }, "Error getting data")
        }
    }
}
