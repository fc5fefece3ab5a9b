/*
 * Declares the task Retrofit suspend POST endpoints for daily duration and mission info, product
 * and recently used product info, CPL init, duration reclaim and usage reporting. Each takes a
 * prebuilt RequestBody and returns a BaseResponse; EmptyResult is the payload type of initCpl,
 * reclaimDailyDuration and reportUsage.
 */
package pro.xworld.app.networld.task

import okhttp3.RequestBody
import pro.xworld.app.net.bean.MissionProgress
import pro.xworld.app.net.bean.ProductDetail
import pro.xworld.app.net.bean.ProductInfo
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.EmptyResult
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface TaskApi {

    @POST("/api/get_daily_duration_info")
    suspend fun getDailyDurationInfo(@Body body : RequestBody) : BaseResponse<ProductDetail>

    @POST("/api/daily_mission_info")
    suspend fun getDailyMissionInfo(@Body body : RequestBody) : BaseResponse<MissionProgress>

    @POST("/api/get_product_info")
    suspend fun getProductInfo(@Body body : RequestBody) : BaseResponse<ProductInfo>

    @POST("/api/get_recent_used")
    suspend fun getRecentUsed(@Body body: RequestBody) : BaseResponse<ProductInfo>

    /**
     * Only this call carries BaseUrlName, so TaskRetrofitClient sends it to the appTask host; the
     * others get null from getNewUrl.
     */
    @Headers("BaseUrlName:appTask")
    @POST("/api/cpl/init")
    suspend fun initCpl(@Body body: RequestBody) : BaseResponse<EmptyResult>

    @POST("/api/reclaim_daily_duration")
    suspend fun reclaimDailyDuration(@Body body : RequestBody) : BaseResponse<EmptyResult>

    @POST("/api/report_ustat")
    suspend fun reportUsage(@Body body : RequestBody) : BaseResponse<EmptyResult>


}
