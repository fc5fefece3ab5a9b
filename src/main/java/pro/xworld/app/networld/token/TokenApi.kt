/*
 * Declares two Retrofit suspend POST endpoints: one for a wallet token's detail and one for its
 * transfer history as a list. Neither carries a BaseUrlName header.
 */
package pro.xworld.app.networld.token

import okhttp3.RequestBody
import pro.xworld.app.net.bean.TotalAsset
import pro.xworld.app.net.bean.TransferHistory
import pro.xworld.app.net.normal.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface TokenApi {


    @POST("/api/wallet/token_detail")
    suspend fun getTokenDetail(@Body body : RequestBody) : BaseResponse<TotalAsset>

    @POST("/api/wallet/token_transfer_history")
    suspend fun getTokenHistory(@Body body : RequestBody) : BaseResponse<List<TransferHistory>>

}
