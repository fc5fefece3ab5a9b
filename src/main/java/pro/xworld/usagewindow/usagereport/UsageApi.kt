/*
 * Declares a Retrofit service of suspend calls that POST a raw body: one to a fixed path, and two
 * to a caller-given URL returning ReportResp.
 */
package pro.xworld.usagewindow.usagereport

import okhttp3.RequestBody
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.EmptyResult
import pro.xworld.usagewindow.ReportResp
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface UsageApi {
    @POST("/pvp/android/report")
    suspend fun reportPvp(@Body body: RequestBody): BaseResponse<EmptyResult>

    @POST
    suspend fun reportEvent(
        @Url url:String,
        @Body body: RequestBody
    ): BaseResponse<ReportResp>

    @POST
    suspend fun reportEvent2(
        @Url url:String,
        @Body body: RequestBody
    ): BaseResponse<ReportResp>
}
