/*
 * Turns a suspend request that returns BaseResponse into a BaseResult by way of safeApiCall, so
 * thrown exceptions become Error. The two methods differ only in what a response that is not
 * isSuccess becomes.
 */
package pro.xworld.app.net.normal

open class BaseRepository {
    suspend inline fun <T : Any> executeHttp(showToast: Boolean = false, needReport: Boolean = true, crossinline block: suspend () -> BaseResponse<T>): BaseResult<BaseResponse<T>> {
        return safeApiCall(
            call = {
                val response = block.invoke()
                if (response.isSuccess) {
                    // Any code other than 0 or 200 goes to handleApiError and yields Fail, which
                    // keeps only the code and message.
                    BaseResult.Success(response)
                } else {
                    handleApiError(showToast, needReport, response)
                    BaseResult.Fail(response.code, response.message, )
                }
            },
            errorMessage = "Error getting data"
        )
    }

    /**
     * A non-success response still returns Success, holding the whole response, so callers must
     * check isSuccess themselves.
     */
    suspend inline fun <T : Any> executeHttpKeepingFailures(showToast: Boolean = false, needReport: Boolean = true, crossinline block: suspend () -> BaseResponse<T>): BaseResult<BaseResponse<T>> {
        return safeApiCall(
            call = {
                val response = block.invoke()
                if (!response.isSuccess) {
                    handleApiError(showToast, needReport, response)
                }
                BaseResult.Success(response)
            },
            errorMessage = "Error getting data"
        )
    }
}
