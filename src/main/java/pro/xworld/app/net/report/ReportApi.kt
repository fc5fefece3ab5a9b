/*
 * Retrofit endpoints that post a raw body to the shield init and update paths, suspending until a
 * BaseResponse of ReportResult arrives.
 */
package pro.xworld.app.net.report

import okhttp3.RequestBody

import pro.xworld.app.net.normal.BaseResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface ReportApi {

    /**
     * 首次上报初始信息
     */
    @POST("/v1/shield/init")
    suspend fun reportInit(@Body body: RequestBody): BaseResponse<ReportResult>

    /**
     * 上报更新信息
     */
    @POST("/v1/shield/update")
    suspend fun reportUpdate(@Body body: RequestBody): BaseResponse<ReportResult>

}
