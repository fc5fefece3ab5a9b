/*
 * Fetches user info, assets, messages, pet NFTs and the prize pool from a remote API, each as a
 * suspend call switched onto the injected dispatcher. Four of the five calls build a parameter
 * map, merge it through getBaseParams from BaseParamsRepository, and serialize it with
 * BaseRequest.toBody and json before calling service. Each call runs inside safeApiCall with the
 * message "Error getting data", mapping a response whose isSuccess is true to BaseResult.Success
 * and otherwise calling handleApiError and returning BaseResult.Fail with the server's code and
 * message.
 */
package pro.xworld.app.networld.main

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pro.xworld.app.net.normal.BaseRequest
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.handleApiError
import pro.xworld.app.net.normal.safeApiCall
import pro.xworld.app.networld.BaseParamsRepository

/**
 * Passing a dispatcher other than the Dispatchers.IO default changes where every request in this
 * class runs.
 */
class MainRepository(private val dispatcher: CoroutineDispatcher = Dispatchers.IO) :
    BaseParamsRepository() {

    /**
     * Declared var, so the client can be replaced after construction, and each method reads it at
     * call time.
     */
    var service: MainApi = MainRetrofitClient("https://user.api.example").service

    suspend fun getUserInfo() = withContext(dispatcher) {
        // The map stays empty, so the request body carries only what getBaseParams adds.
        val map = HashMap<String, Any>()
        safeApiCall({
            val logResponse = service.getUserInfo(
                BaseRequest.toBody(getBaseParams(map), json)
            )

            if (logResponse.isSuccess) BaseResult.Success(logResponse) else {
                handleApiError(false, true, logResponse)
                BaseResult.Fail(logResponse.code, logResponse.message)
            }
        }, "Error getting data")
    }

    suspend fun getUserAsset() = withContext(dispatcher) {
        val map = HashMap<String, Any>()
        safeApiCall({
            val logResponse = service.getUserAsset(
                BaseRequest.toBody(getBaseParams(map), json)
            )

            if (logResponse.isSuccess) BaseResult.Success(logResponse) else {
                handleApiError(false, true, logResponse)
                BaseResult.Fail(logResponse.code, logResponse.message)
            }
        }, "Error getting data")
    }

    suspend fun getMessage() = withContext(dispatcher){
        val map = HashMap<String, Any>()
        safeApiCall({
            val logResponse = service.getMessage(
                BaseRequest.toBody(getBaseParams(map), json)
            )

            if (logResponse.isSuccess) BaseResult.Success(logResponse) else {
                handleApiError(false, true, logResponse)
                BaseResult.Fail(logResponse.code, logResponse.message)
            }
        }, "Error getting data")
    }

    suspend fun getPetNft() = withContext(dispatcher){
        val map = hashMapOf<String, Any>()
        // Sends use_status 2 plus a nested option map with all set to true, giving a body such as
        // {"use_status":2,"option":{"all":true}} merged with the base params.
        map["use_status"] = 2
        val option = hashMapOf<String, Any>()
        option["all"] = true
        map["option"] = option
        safeApiCall({
            val logResponse = service.getPetNft(
                BaseRequest.toBody(getBaseParams(map), json)
            )
            if (logResponse.isSuccess) BaseResult.Success(logResponse) else {
                handleApiError(false, true, logResponse)
                BaseResult.Fail(logResponse.code, logResponse.message)
            }
        }, "Error getting data")
    }
    suspend fun getPrizePool() = withContext(dispatcher){
        safeApiCall({
            // Unlike the other calls, this one sends no request body or base params.
            val logResponse = service.getPrizePool()
            if (logResponse.isSuccess) BaseResult.Success(logResponse) else {
                handleApiError(false, true, logResponse)
                BaseResult.Fail(logResponse.code, logResponse.message)
            }
        }, "Error getting data")
    }
}
