/*
 * Declares Retrofit suspend endpoints for unread messages, pet NFTs, the prize pool, user assets
 * and user info. Each one returns its payload inside a BaseResponse.
 */
package pro.xworld.app.networld.main

import okhttp3.RequestBody
import pro.xworld.app.net.bean.MsgInfo
import pro.xworld.app.net.bean.PetInfos
import pro.xworld.app.net.bean.PoolInfo
import pro.xworld.app.net.bean.UserInfo
import pro.xworld.app.net.normal.BaseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface MainApi {

    /**
     * MainRetrofitClient.getNewUrl matches this BaseUrlName header value to choose another host
     * and keeps the path.
     */
    @Headers("BaseUrlName:appMsg")
    @POST("/api/unread_cnt")
    suspend fun getMessage(@Body body : RequestBody) : BaseResponse<MsgInfo>

    @Headers("BaseUrlName:appPetNft")
    @POST("/api/pet_nft/list")
    suspend fun getPetNft(@Body body : RequestBody) : BaseResponse<PetInfos>

    @Headers("BaseUrlName:appPrizePool")
    @GET("/prize_pool/get_prize_pool")
    suspend fun getPrizePool() : BaseResponse<PoolInfo>

    @Headers("BaseUrlName:appAsset")
    @POST("/api/wallet/user_asset")
    suspend fun getUserAsset(@Body body: RequestBody) : BaseResponse<UserInfo>

    /**
     * This call carries no BaseUrlName header, so getNewUrl returns null for it.
     */
    @POST("/user/get_user_info")
    suspend fun getUserInfo(@Body body : RequestBody) : BaseResponse<UserInfo>

}
