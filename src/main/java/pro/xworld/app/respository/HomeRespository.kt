/*
 * Most calls wrap the server's envelope in an HttpResult typed by the payload. List endpoints use
 * arrays, and calls with no useful payload use EmptyResult. taskFilterList instead uses OddResult,
 * which carries both a task array and a string array.
 */
package pro.xworld.app.respository

import pro.xworld.app.net.base.EmptyResult
import pro.xworld.app.net.base.HttpResult
import pro.xworld.app.net.base.OddResult
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.bean.CPLTask
import pro.xworld.app.net.bean.DayMission
import pro.xworld.app.net.bean.MarketInfo
import pro.xworld.app.net.bean.PetInfo
import pro.xworld.app.net.bean.PoolInfo
import pro.xworld.app.net.bean.PvpTask
import pro.xworld.app.net.bean.SbtInfo
import pro.xworld.app.net.bean.SimpleMission
import pro.xworld.app.net.bean.UserInfo

/**
 * Home-screen calls; every call suspends and wraps the server's HttpResult in a RequestResult.
 */
interface HomeRespository {

    suspend fun userInfo(): RequestResult<HttpResult<UserInfo>>

    suspend fun sbtInfo(): RequestResult<HttpResult<SbtInfo>>

    /**
     * Even this unread call returns an array of EmptyResult rather than a count; unreadCount is
     * the call that returns an Int.
     */
    suspend fun unreadDaily(): RequestResult<HttpResult<Array<EmptyResult>>>

    suspend fun unreadCount(): RequestResult<HttpResult<Int>>

    suspend fun petInfo(): RequestResult<HttpResult<Array<PetInfo>>>

    suspend fun poolInfo(): RequestResult<HttpResult<PoolInfo>>

    suspend fun dayMission(): RequestResult<HttpResult<DayMission>>

    suspend fun cplInit(): RequestResult<HttpResult<EmptyResult>>

    suspend fun cplList(): RequestResult<HttpResult<Array<CPLTask>>>

    suspend fun cplProgressList(): RequestResult<HttpResult<Array<CPLTask>>>

    suspend fun getAllMission(): RequestResult<HttpResult<Array<SimpleMission>>>

    suspend fun taskList(source: String): RequestResult<HttpResult<Array<CPLTask>>>

    /**
     * The only call whose result is not an HttpResult. The second type argument carries the string
     * array alongside the tasks.
     */
    suspend fun taskFilterList(source: String): RequestResult<OddResult<Array<CPLTask>, Array<String>>>

    /**
     * Takes the source plus an array of app identifiers, sent with the request to select offers.
     */
    suspend fun appOffers(source: String, apps: Array<String>): RequestResult<HttpResult<Array<CPLTask>>>

    /**
     * All three identifiers are required strings; the result carries no payload.
     */
    suspend fun takeTask(parentId: String, clickId: String, packageName: String): RequestResult<HttpResult<EmptyResult>>

    /**
     * Shares the UserInfo payload type with userInfo.
     */
    suspend fun userAsset(): RequestResult<HttpResult<UserInfo>>

    suspend fun marketInfo(): RequestResult<HttpResult<MarketInfo>>

    suspend fun pvpInfo(): RequestResult<HttpResult<Array<PvpTask>>>
}
