/*
 * Fetches home-screen data for the signed-in user from several HTTP endpoints and returns each
 * reply as the RequestResult produced by dataRespository. Every public method switches to
 * defaultDispatcher, builds a request and hands it to dataRespository along with a response
 * parser. GET methods send fixed URLs, and only userInfo appends query parameters. POST methods
 * build JSON bodies from ConfigHelp, DeviceConstant, Build and the system settings, and most of
 * them attach the same envContext and innerContext blocks. Every request carries the header map
 * from headers(), which adds user credentials only when ConfigHelp holds a positive userId; the
 * class keeps no mutable state, and the shown code needs no call order.
 */
package pro.xworld.app.respository

import android.content.Context
import android.os.Build
import android.provider.Settings.Secure

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

import pro.xworld.app.ConfigHelp
import pro.xworld.app.DeviceConstant
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.base.EmptyResult
import pro.xworld.app.net.base.HttpResult
import pro.xworld.app.net.base.JsonResponseParser
import pro.xworld.app.net.base.OddResponse
import pro.xworld.app.net.base.OddResponseParser
import pro.xworld.app.net.base.OddResult
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.base.UserAgentManager
import pro.xworld.app.net.bean.CPLTask
import pro.xworld.app.net.bean.DayMission
import pro.xworld.app.net.bean.MarketInfo
import pro.xworld.app.net.bean.PetInfo
import pro.xworld.app.net.bean.PoolInfo
import pro.xworld.app.net.bean.PvpTask
import pro.xworld.app.net.bean.SbtInfo
import pro.xworld.app.net.bean.SimpleMission
import pro.xworld.app.net.bean.UserInfo
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.URLUtils

/**
 * Implements HomeRespository on top of dataRespository. context is used for ConfigHelp.getInstance
 * lookups, for the ANDROID_ID read and for the user agent. defaultDispatcher is
 * Dispatchers.Default unless the caller passes another one, and every request below runs inside
 * withContext on it.
 */
class HttpHomeRespository(

    private val context: Context,

    private val dataRespository: DataRespository,

    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default) : HomeRespository {

    /**
     * The endpoint constants below are plain strings. A GET endpoint that needs query data either
     * has it written into the constant, as _unreadDailyUrl does, or gets it appended at call time
     * through URLUtils.urlWithParams, as userInfo does.
     */
    private val _userInfoUrl = "https://api.sample-portal.example/user/regist"

    private val _sbtInfoUrl = "https://nft.sample-portal.example/api/sbt_nft/info"

    /**
     * The query part is part of the constant itself, so unreadDaily sends it unchanged and adds no
     * other parameters.
     */
    private val _unreadDailyUrl = "https://api.sample-portal.example/report/user_notice_cheak?type_list=daily_mission"

    private val _unreadCountUrl = "https://msg.sample-portal.example/api/unread_cnt"

    private val _petInfoUrl = "https://nft.sample-portal.example/api/pet_nft/list"

    private val _poolUrl = "https://prize-pool.sample-portal.example/prize_pool/get_prize_pool"

    private val _dayMissionUrl = "https://api.sample-portal.example/mission/get_daily_mission"

    private val _cplInitUrl = "https://tasklib.sample-portal.example/api/cpl/init"

    /**
     * This holds the same address as _cplProgressListUrl. cplList and cplProgressList reach the
     * same endpoint and differ only in the "strategy" value of the body and in the deeplink key.
     */
    private val _cplListUrl = "https://tasklib.sample-portal.example/api/game_tab/recommend"

    private val _cplProgressListUrl = "https://tasklib.sample-portal.example/api/game_tab/recommend"

    private val _allMissionUrl = "https://api.sample-portal.example/mission/get_simple_missoin"

    /**
     * This endpoint is shared by taskList and taskFilterList. They send the same body, but each
     * one parses the reply differently.
     */
    private val _taskListUrl = "https://tasklib.sample-portal.example/api/app/homepage_rcmd"

    private val _appsUrl = "https://tasklib.sample-portal.example/api/app/app_offers"

    private val _takeTaskUrl = "https://tasklib.sample-portal.example/api/cpl/take_task"

    private val _userAssetUrl = "https://wallet.sample-portal.example/api/wallet/user_asset"

    private val _worldUrl = "https://wallet.sample-portal.example/api/market/market_info"

    private val _pvpUrl = "https://pvp.sample-portal.example/pvp/hot_arena_list"

    /**
     * GET request for the user record. The three flags go into the query string, and the parser
     * unwraps the object under "data" into UserInfo.
     */
    override suspend fun userInfo(): RequestResult<HttpResult<UserInfo>> {

        return withContext(defaultDispatcher) {

            val param = mutableMapOf<String, Any>()

            // The values are the string "1" rather than an Int, so URLUtils.urlWithParams receives
            // them as text in the Any-typed map.
            param["is_cwallet"] = "1"

            param["is_usdt_value"] = "1"

            param["is_mission_setting"] = "1"

            dataRespository.get(

                    URLUtils.urlWithParams(_userInfoUrl, param),

                    headers(),

                    JsonResultResponseParser(JsonResponseParser(UserInfo::class.java, "data")))
        }
    }

    /**
     * POST request whose body carries only the user id. The reply is read along the key path
     * "data" then "sbt".
     */
    override suspend fun sbtInfo(): RequestResult<HttpResult<SbtInfo>> {

        return withContext(defaultDispatcher) {

            // The body is built by string template instead of JSONObject. userId is interpolated
            // without quotes, so a userId of 42 gives {"user_id":42}.
            val body = "{\"user_id\":${ConfigHelp.getInstance(context).userId}}"

            dataRespository.postJson(

                    _sbtInfoUrl,

                    headers(),

                    body,

                    JsonResultResponseParser(JsonResponseParser(SbtInfo::class.java, "data", "sbt")))
        }
    }

    /**
     * GET request that parses "data" as an array of EmptyResult. Headers are the only per-user
     * input.
     */
    override suspend fun unreadDaily(): RequestResult<HttpResult<Array<EmptyResult>>> {

        return withContext(defaultDispatcher) {

            val parser = JsonResponseParser(Array<EmptyResult>::class.java, "data")

            dataRespository.get(_unreadDailyUrl, headers(), JsonResultResponseParser(parser))
        }
    }

    /**
     * POST request with the same one-field body as sbtInfo. The Int is read from "data" then
     * "unread_cnt".
     */
    override suspend fun unreadCount(): RequestResult<HttpResult<Int>> {

        return withContext(defaultDispatcher) {

            val body = "{\"user_id\":${ConfigHelp.getInstance(context).userId}}"

            val parser = JsonResponseParser(Int::class.java, "data","unread_cnt")

            dataRespository.postJson(_unreadCountUrl, headers(), body, JsonResultResponseParser(parser))
        }
    }

    override suspend fun petInfo(): RequestResult<HttpResult<Array<PetInfo>>> {

        return withContext(defaultDispatcher) {

            // Besides the user id, the body sends use_status 2 and an option object with all=true.
            // These are fixed literals and are the same on every call.
            val body = "{\"user_id\":${ConfigHelp.getInstance(context).userId},\"use_status\":2,\"option\":{\"all\":true}}"

            // The parser descends into "data" then "pet_nft_list" and maps that array to PetInfo.
            val parser = JsonResponseParser(Array<PetInfo>::class.java, "data", "pet_nft_list")

            dataRespository.postJson(_petInfoUrl, headers(), body, JsonResultResponseParser(parser))
        }
    }

    /**
     * GET request with no parameters beyond the headers. The object under "data" becomes PoolInfo.
     */
    override suspend fun poolInfo(): RequestResult<HttpResult<PoolInfo>> {

        return withContext(defaultDispatcher) {

            val parser = JsonResponseParser(PoolInfo::class.java, "data")

            dataRespository.get(_poolUrl, headers(), JsonResultResponseParser(parser))
        }
    }

    /**
     * GET request with no parameters beyond the headers. The object under "data" becomes
     * DayMission.
     */
    override suspend fun dayMission(): RequestResult<HttpResult<DayMission>> {

        return withContext(defaultDispatcher) {

            val parser = JsonResponseParser(DayMission::class.java, "data")

            dataRespository.get(_dayMissionUrl, headers(), JsonResultResponseParser(parser))
        }
    }

    /**
     * POST request that sends the shared device body without paging or strategy fields. No key
     * path is given to JsonResponseParser, so only the wrapped result status and an EmptyResult
     * come back.
     */
    override suspend fun cplInit(): RequestResult<HttpResult<EmptyResult>> {

        return withContext(defaultDispatcher) {

            val configHelp = ConfigHelp.getInstance(context)

            val json = JSONObject()

            // The publisher string is chosen by a boolean flag in DeviceConstant. The same
            // if-expression is repeated in every JSON-body method below, so switching publisher
            // values means changing each copy.
            json.put("publisher", if (DeviceConstant.REVIEW) "web3game" else "web3gameapp")

            json.put("hash", "")

            json.put("placement", "index_v2")

            json.put("sort", "training_value")

            json.put("web_sort", "default")

            // The user id goes out twice, under "userId" and "user_id", and both are strings here.
            // cplList, cplProgressList, taskList and the methods after them send "user_id" as a
            // number instead.
            json.put("userId", configHelp.userId.toString())

            json.put("user_id", configHelp.userId.toString())

            val envContext = JSONObject()

            // If reading ANDROID_ID throws, the catch drops the exception and the "androidId" key
            // is simply left out. If it returns null, org.json's put with a null value removes the
            // key, so the body is still sent either way.
            try {

                envContext.put("androidId", Secure.getString(context.contentResolver, Secure.ANDROID_ID))

            } catch (e: Exception) {

                // Do nothing
            }

            // The remaining envContext entries mix device values (advertising id, Build.MODEL,
            // did, language, country, user agent) with literals that are sent as written. The same
            // block is rebuilt in every POST method that has an envContext, so changing a field
            // means changing each method.
            envContext.put("advertiseId", DeviceConstant.ADID)

            envContext.put("deviceOs", "Android")

            envContext.put("deviceModel", Build.MODEL)

            envContext.put("version", "3.0.6")

            envContext.put("client", "android")

            // ConfigHelp is looked up again here instead of reusing configHelp. did and device_key
            // below both carry this same value.
            envContext.put("did", ConfigHelp.getInstance(context).did)

            envContext.put("mac", "")

            envContext.put("bssid", "02:00:00:00:00:00")

            envContext.put("network", 2)

            envContext.put("rooted", 1)

            envContext.put("emulator", 1)

            envContext.put("imei", "")

            envContext.put("longitude", -1)

            envContext.put("latitude", -1)

            envContext.put("systemLanguage", DeviceConstant.LANGUAGE)

            envContext.put("country", DeviceConstant.COUNTRY)

            envContext.put("request_ip", "")

            envContext.put("user_agent", UserAgentManager.getUserAgent(context))

            envContext.put("device_key", ConfigHelp.getInstance(context).did)
            envContext.put("device_key_version", "3.0.6")
            // This is the current time in whole seconds. Long division drops the remainder, so
            // 5_999 ms becomes 5.
            envContext.put("device_key_ts", System.currentTimeMillis() / 1000)

            json.put("envContext", envContext)

            // innerContext always holds three empty strings. It is added so the body has the same
            // shape across the POST endpoints.
            val innerContext = JSONObject()

            innerContext.put("uniqueId", "")

            innerContext.put("flavor", "")

            innerContext.put("loginToken", "")

            json.put("innerContext", innerContext)

            // The JSONObject is serialized once with toString(), and postJson sends that string as
            // the body.
            dataRespository.postJson(

                    _cplInitUrl,

                    headers(),

                    json.toString(),

                    JsonResultResponseParser(JsonResponseParser(EmptyResult::class.java)))
        }
    }

    /**
     * Recommended task list, first page only. page 1 and one_page_cnt 10 are fixed, so at most one
     * page of tasks is requested.
     */
    override suspend fun cplList(): RequestResult<HttpResult<Array<CPLTask>>> {

        return withContext(defaultDispatcher) {

            val configHelp = ConfigHelp.getInstance(context)

            val json = JSONObject()

            json.put("publisher", if (DeviceConstant.REVIEW) "web3game" else "web3gameapp")

            json.put("hash", "")

            json.put("placement", "index_v2")

            json.put("sort", "training_value")

            json.put("web_sort", "default")

            json.put("userId", configHelp.userId.toString())

            json.put("strategy", "rcmd_strategy_recommend")

            // "user_id" is the raw numeric userId here, while "userId" above is its string form.
            json.put("user_id", configHelp.userId)

            json.put("page", 1)

            json.put("one_page_cnt", 10)

            // deeplinkId comes from ConfigHelp. Only a non-null, non-empty value adds
            // "deeplink_offer_task_id"; null or "" leaves the key out.
            val did = configHelp.deeplinkId

            if (did.isNullOrEmpty() == false) {

                json.put("deeplink_offer_task_id", did)
            }

            val envContext = JSONObject()

            try {

                envContext.put("androidId", Secure.getString(context.contentResolver, Secure.ANDROID_ID))

            } catch (e: Exception) {

                // Do nothing
            }

            envContext.put("advertiseId", DeviceConstant.ADID)

            envContext.put("deviceOs", "Android")

            envContext.put("deviceModel", Build.MODEL)

            envContext.put("version", "3.0.6")

            envContext.put("client", "android")

            envContext.put("did", ConfigHelp.getInstance(context).did)

            envContext.put("mac", "")

            envContext.put("bssid", "02:00:00:00:00:00")

            envContext.put("network", 2)

            envContext.put("rooted", 1)

            envContext.put("emulator", 1)

            envContext.put("imei", "")

            envContext.put("longitude", -1)

            envContext.put("latitude", -1)

            envContext.put("systemLanguage", DeviceConstant.LANGUAGE)

            envContext.put("country", DeviceConstant.COUNTRY)

            envContext.put("request_ip", "")

            envContext.put("user_agent", UserAgentManager.getUserAgent(context))

            envContext.put("device_key", ConfigHelp.getInstance(context).did)
            envContext.put("device_key_version", "3.0.6")
            envContext.put("device_key_ts", System.currentTimeMillis() / 1000)

            json.put("envContext", envContext)

            val innerContext = JSONObject()

            innerContext.put("uniqueId", "")

            innerContext.put("flavor", "")

            innerContext.put("loginToken", "")

            json.put("innerContext", innerContext)

            dataRespository.postJson(

                    _cplListUrl,

                    headers(),

                    json.toString(),

                    JsonResultResponseParser(JsonResponseParser(Array<CPLTask>::class.java, "data")))
        }
    }

    /**
     * Same body as cplList except for the strategy value, and it sends no deeplink key. It posts
     * to the same address as cplList and parses "data" into CPLTask the same way.
     */
    override suspend fun cplProgressList(): RequestResult<HttpResult<Array<CPLTask>>> {

        return withContext(defaultDispatcher) {

            val configHelp = ConfigHelp.getInstance(context)

            val json = JSONObject()

            json.put("publisher", if (DeviceConstant.REVIEW) "web3game" else "web3gameapp")

            json.put("hash", "")

            json.put("placement", "index_v2")

            json.put("sort", "training_value")

            json.put("web_sort", "default")

            json.put("userId", configHelp.userId.toString())

            json.put("strategy", "rcmd_strategy_recently_v2")

            json.put("user_id", configHelp.userId)

            json.put("page", 1)

            json.put("one_page_cnt", 10)

            val envContext = JSONObject()

            try {

                envContext.put("androidId", Secure.getString(context.contentResolver, Secure.ANDROID_ID))

            } catch (e: Exception) {

                // Do nothing
            }

            envContext.put("advertiseId", DeviceConstant.ADID)

            envContext.put("deviceOs", "Android")

            envContext.put("deviceModel", Build.MODEL)

            envContext.put("version", "3.0.6")

            envContext.put("client", "android")

            envContext.put("did", ConfigHelp.getInstance(context).did)

            envContext.put("mac", "")

            envContext.put("bssid", "02:00:00:00:00:00")

            envContext.put("network", 2)

            envContext.put("rooted", 1)

            envContext.put("emulator", 1)

            envContext.put("imei", "")

            envContext.put("longitude", -1)

            envContext.put("latitude", -1)

            envContext.put("systemLanguage", DeviceConstant.LANGUAGE)

            envContext.put("country", DeviceConstant.COUNTRY)

            envContext.put("request_ip", "")

            envContext.put("user_agent", UserAgentManager.getUserAgent(context))

            envContext.put("device_key", ConfigHelp.getInstance(context).did)
            envContext.put("device_key_version", "3.0.6")
            envContext.put("device_key_ts", System.currentTimeMillis() / 1000)

            json.put("envContext", envContext)

            val innerContext = JSONObject()

            innerContext.put("uniqueId", "")

            innerContext.put("flavor", "")

            innerContext.put("loginToken", "")

            json.put("innerContext", innerContext)

            dataRespository.postJson(

                    _cplProgressListUrl,

                    headers(),

                    json.toString(),

                    JsonResultResponseParser(JsonResponseParser(Array<CPLTask>::class.java, "data")))
        }
    }

    /**
     * GET request whose "data" array is mapped to SimpleMission. No parameters are sent beyond the
     * headers.
     */
    override suspend fun getAllMission(): RequestResult<HttpResult<Array<SimpleMission>>> {

        return withContext(defaultDispatcher) {

            dataRespository.get(

                    _allMissionUrl,

                    headers(),

                    JsonResultResponseParser(JsonResponseParser(Array<SimpleMission>::class.java, "data")))
        }
    }

    /**
     * Task list for a caller-chosen source. The source string is sent unchanged, and the reply's
     * "data" array becomes CPLTask items.
     */
    override suspend fun taskList(source: String): RequestResult<HttpResult<Array<CPLTask>>> {

        return withContext(defaultDispatcher) {

            val configHelp = ConfigHelp.getInstance(context)

            val json = JSONObject()

            // "shms" carries the DeviceConstant flag itself as a JSON boolean, not the publisher
            // string derived from it.
            json.put("shms", DeviceConstant.REVIEW)

            json.put("publisher", if (DeviceConstant.REVIEW) "web3game" else "web3gameapp")

            json.put("user_id", configHelp.userId)

            json.put("source", source)

            json.put("page", 1)

            json.put("one_page_cnt", 10)

            json.put("hash", "")

            json.put("placement", "index_v2")

            json.put("sort", "training_value")

            json.put("web_sort", "default")

            json.put("userId", configHelp.userId.toString())

            val did = configHelp.deeplinkId

            if (did.isNullOrEmpty() == false) {

                json.put("deeplink_offer_task_id", did)
            }

            val envContext = JSONObject()

            try {

                envContext.put("androidId", Secure.getString(context.contentResolver, Secure.ANDROID_ID))

            } catch (e: Exception) {

                // Do nothing
            }

            envContext.put("advertiseId", DeviceConstant.ADID)

            envContext.put("deviceOs", "Android")

            envContext.put("deviceModel", Build.MODEL)

            envContext.put("version", "3.0.6")

            envContext.put("client", "android")

            envContext.put("did", ConfigHelp.getInstance(context).did)

            envContext.put("mac", "")

            envContext.put("bssid", "02:00:00:00:00:00")

            envContext.put("network", 2)

            envContext.put("rooted", 1)

            envContext.put("emulator", 1)

            envContext.put("imei", "")

            envContext.put("longitude", -1)

            envContext.put("latitude", -1)

            envContext.put("systemLanguage", DeviceConstant.LANGUAGE)

            envContext.put("country", DeviceConstant.COUNTRY)

            envContext.put("request_ip", "")

            envContext.put("user_agent", UserAgentManager.getUserAgent(context))

            envContext.put("device_key", ConfigHelp.getInstance(context).did)
            envContext.put("device_key_version", "3.0.6")
            envContext.put("device_key_ts", System.currentTimeMillis() / 1000)

            json.put("envContext", envContext)

            val innerContext = JSONObject()

            innerContext.put("uniqueId", "")

            innerContext.put("flavor", "")

            innerContext.put("loginToken", "")

            json.put("innerContext", innerContext)

            dataRespository.postJson(

                    _taskListUrl,

                    headers(),

                    json.toString(),

                    JsonResultResponseParser(JsonResponseParser(Array<CPLTask>::class.java, "data")))
        }
    }

    /**
     * Sends the same body to the same endpoint as taskList, but reads two parts of the reply.
     * These are the "data" array as CPLTask and the "app_list" array as String, returned together
     * in an OddResult.
     */
    override suspend fun taskFilterList(source: String): RequestResult<OddResult<Array<CPLTask>, Array<String>>> {

        return withContext(defaultDispatcher) {

            val configHelp = ConfigHelp.getInstance(context)

            val json = JSONObject()

            json.put("shms", DeviceConstant.REVIEW)

            json.put("publisher", if (DeviceConstant.REVIEW) "web3game" else "web3gameapp")

            json.put("user_id", configHelp.userId)

            json.put("source", source)

            json.put("page", 1)

            json.put("one_page_cnt", 10)

            json.put("hash", "")

            json.put("placement", "index_v2")

            json.put("sort", "training_value")

            json.put("web_sort", "default")

            json.put("userId", configHelp.userId.toString())

            val did = configHelp.deeplinkId

            if (did.isNullOrEmpty() == false) {

                json.put("deeplink_offer_task_id", did)
            }

            val envContext = JSONObject()

            try {

                envContext.put("androidId", Secure.getString(context.contentResolver, Secure.ANDROID_ID))

            } catch (e: Exception) {

                // Do nothing
            }

            envContext.put("advertiseId", DeviceConstant.ADID)

            envContext.put("deviceOs", "Android")

            envContext.put("deviceModel", Build.MODEL)

            envContext.put("version", "3.0.6")

            envContext.put("client", "android")

            envContext.put("did", ConfigHelp.getInstance(context).did)

            envContext.put("mac", "")

            envContext.put("bssid", "02:00:00:00:00:00")

            envContext.put("network", 2)

            envContext.put("rooted", 1)

            envContext.put("emulator", 1)

            envContext.put("imei", "")

            envContext.put("longitude", -1)

            envContext.put("latitude", -1)

            envContext.put("systemLanguage", DeviceConstant.LANGUAGE)

            envContext.put("country", DeviceConstant.COUNTRY)

            envContext.put("request_ip", "")

            envContext.put("user_agent", UserAgentManager.getUserAgent(context))

            envContext.put("device_key", ConfigHelp.getInstance(context).did)
            envContext.put("device_key_version", "3.0.6")
            envContext.put("device_key_ts", System.currentTimeMillis() / 1000)

            json.put("envContext", envContext)

            val innerContext = JSONObject()

            innerContext.put("uniqueId", "")

            innerContext.put("flavor", "")

            innerContext.put("loginToken", "")

            json.put("innerContext", innerContext)

            // The first class and key are paired for one part of the reply, and the second class
            // and key for the other. Swapping the order would map "data" to String and "app_list"
            // to CPLTask.
            val parser = OddResponseParser(
                    Array<CPLTask>::class.java,
                    "data",
                    Array<String>::class.java,
                    "app_list"
            )

            // This uses postOddJson rather than postJson because the result type is OddResult, not
            // HttpResult.
            dataRespository.postOddJson(

                _taskListUrl,

                headers(),

                json.toString(),

                OddResponse(parser)
            )
        }
    }

    /**
     * Like taskList, but it also sends the caller's app list. The apps array is typically the
     * app_list returned by taskFilterList, passed back in by the caller.
     */
    override suspend fun appOffers(source: String, apps: Array<String>): RequestResult<HttpResult<Array<CPLTask>>> {

        return withContext(defaultDispatcher) {

            val configHelp = ConfigHelp.getInstance(context)

            val json = JSONObject()

            json.put("shms", DeviceConstant.REVIEW)

            json.put("publisher", if (DeviceConstant.REVIEW) "web3game" else "web3gameapp")

            json.put("user_id", configHelp.userId)

            json.put("source", source)

            json.put("page", 1)

            json.put("one_page_cnt", 10)

            json.put("hash", "")

            json.put("placement", "index_v2")

            json.put("sort", "training_value")

            json.put("web_sort", "default")

            json.put("userId", configHelp.userId.toString())

            // The apps are copied one by one into a JSONArray under "mylist", keeping their order.
            // An empty array still sends "mylist":[].
            val jsonArray = JSONArray()

            for (app in apps) {

                jsonArray.put(app)
            }

            json.put("mylist", jsonArray)

            val did = configHelp.deeplinkId

            if (did.isNullOrEmpty() == false) {

                json.put("deeplink_offer_task_id", did)
            }

            val envContext = JSONObject()

            try {

                envContext.put("androidId", Secure.getString(context.contentResolver, Secure.ANDROID_ID))

            } catch (e: Exception) {

                // Do nothing
            }

            envContext.put("advertiseId", DeviceConstant.ADID)

            envContext.put("deviceOs", "Android")

            envContext.put("deviceModel", Build.MODEL)

            envContext.put("version", "3.0.6")

            envContext.put("client", "android")

            envContext.put("did", ConfigHelp.getInstance(context).did)

            envContext.put("mac", "")

            envContext.put("bssid", "02:00:00:00:00:00")

            envContext.put("network", 2)

            envContext.put("rooted", 1)

            envContext.put("emulator", 1)

            envContext.put("imei", "")

            envContext.put("longitude", -1)

            envContext.put("latitude", -1)

            envContext.put("systemLanguage", DeviceConstant.LANGUAGE)

            envContext.put("country", DeviceConstant.COUNTRY)

            envContext.put("request_ip", "")

            envContext.put("user_agent", UserAgentManager.getUserAgent(context))

            envContext.put("device_key", ConfigHelp.getInstance(context).did)
            envContext.put("device_key_version", "3.0.6")
            envContext.put("device_key_ts", System.currentTimeMillis() / 1000)

            json.put("envContext", envContext)

            val innerContext = JSONObject()

            innerContext.put("uniqueId", "")

            innerContext.put("flavor", "")

            innerContext.put("loginToken", "")

            json.put("innerContext", innerContext)

            dataRespository.postJson(

                    _appsUrl,

                    headers(),

                    json.toString(),

                    JsonResultResponseParser(JsonResponseParser(Array<CPLTask>::class.java, "data")))
        }
    }

    /**
     * Registers a click on a task. parentId is sent under both "parent_id" and "xbOfferId",
     * clickId under "clickId", and packageName under "link". The reply is parsed with no key path
     * into EmptyResult, like cplInit.
     */
    override suspend fun takeTask(parentId: String, clickId: String, packageName: String): RequestResult<HttpResult<EmptyResult>> {

        return withContext(defaultDispatcher) {

            val configHelp = ConfigHelp.getInstance(context)

            val json = JSONObject()

            json.put("publisher", if (DeviceConstant.REVIEW) "web3game" else "web3gameapp")

            json.put("hash", "")

            json.put("placement", "index_v2")

            json.put("sort", "training_value")

            json.put("web_sort", "default")

            json.put("userId", configHelp.userId.toString())

            // As in cplInit, both user id keys are strings in this body.
            json.put("user_id", configHelp.userId.toString())

            json.put("parent_id", parentId)

            json.put("xbOfferId", parentId)

            json.put("clickId", clickId)

            json.put("link", packageName)

            val envContext = JSONObject()

            try {

                envContext.put("androidId", Secure.getString(context.contentResolver, Secure.ANDROID_ID))

            } catch (e: Exception) {

                // Do nothing
            }

            envContext.put("advertiseId", DeviceConstant.ADID)

            envContext.put("deviceOs", "Android")

            envContext.put("deviceModel", Build.MODEL)

            envContext.put("version", "3.0.6")

            envContext.put("client", "android")

            envContext.put("did", ConfigHelp.getInstance(context).did)

            envContext.put("mac", "")

            envContext.put("bssid", "02:00:00:00:00:00")

            envContext.put("network", 2)

            envContext.put("rooted", 1)

            envContext.put("emulator", 1)

            envContext.put("imei", "")

            envContext.put("longitude", -1)

            envContext.put("latitude", -1)

            envContext.put("systemLanguage", DeviceConstant.LANGUAGE)

            envContext.put("country", DeviceConstant.COUNTRY)

            envContext.put("request_ip", "")

            envContext.put("user_agent", UserAgentManager.getUserAgent(context))

            envContext.put("device_key", ConfigHelp.getInstance(context).did)
            envContext.put("device_key_version", "3.0.6")
            envContext.put("device_key_ts", System.currentTimeMillis() / 1000)

            json.put("envContext", envContext)

            val innerContext = JSONObject()

            innerContext.put("uniqueId", "")

            innerContext.put("flavor", "")

            innerContext.put("loginToken", "")

            json.put("innerContext", innerContext)

            dataRespository.postJson(

                    _takeTaskUrl,

                    headers(),

                    json.toString(),

                    JsonResultResponseParser(JsonResponseParser(EmptyResult::class.java)))
        }
    }

    /**
     * Asset request whose reply is mapped to UserInfo from "data", the same type userInfo returns.
     * The source is fixed to "home", and the body has no paging fields.
     */
    override suspend fun userAsset(): RequestResult<HttpResult<UserInfo>> {

        return withContext(defaultDispatcher) {

            val configHelp = ConfigHelp.getInstance(context)

            val json = JSONObject()

            json.put("publisher", if (DeviceConstant.REVIEW) "web3game" else "web3gameapp")

            json.put("user_id", configHelp.userId)

            json.put("source", "home")

            val envContext = JSONObject()

            try {

                envContext.put("androidId", Secure.getString(context.contentResolver, Secure.ANDROID_ID))

            } catch (e: Exception) {

                // Do nothing
            }

            envContext.put("advertiseId", DeviceConstant.ADID)

            envContext.put("deviceOs", "Android")

            envContext.put("deviceModel", Build.MODEL)

            envContext.put("version", "3.0.6")

            envContext.put("client", "android")

            envContext.put("did", ConfigHelp.getInstance(context).did)

            envContext.put("mac", "")

            envContext.put("bssid", "02:00:00:00:00:00")

            envContext.put("network", 2)

            envContext.put("rooted", 1)

            envContext.put("emulator", 1)

            envContext.put("imei", "")

            envContext.put("longitude", -1)

            envContext.put("latitude", -1)

            envContext.put("systemLanguage", DeviceConstant.LANGUAGE)

            envContext.put("country", DeviceConstant.COUNTRY)

            envContext.put("request_ip", "")

            envContext.put("user_agent", UserAgentManager.getUserAgent(context))

            envContext.put("device_key", ConfigHelp.getInstance(context).did)
            envContext.put("device_key_version", "3.0.6")
            envContext.put("device_key_ts", System.currentTimeMillis() / 1000)

            json.put("envContext", envContext)

            val innerContext = JSONObject()

            innerContext.put("uniqueId", "")

            innerContext.put("flavor", "")

            innerContext.put("loginToken", "")

            json.put("innerContext", innerContext)

            dataRespository.postJson(

                    _userAssetUrl,

                    headers(),

                    json.toString(),

                    JsonResultResponseParser(JsonResponseParser(UserInfo::class.java, "data")))
        }
    }

    /**
     * The body carries no user id, so the user is identified only by headers(), which add user
     * fields only when userId is positive. The "data" object becomes MarketInfo.
     */
    override suspend fun marketInfo(): RequestResult<HttpResult<MarketInfo>> {

        return withContext(defaultDispatcher) {

            val json = JSONObject()

            json.put("publisher", if (DeviceConstant.REVIEW) "web3game" else "web3gameapp")

            val envContext = JSONObject()

            try {

                envContext.put("androidId", Secure.getString(context.contentResolver, Secure.ANDROID_ID))

            } catch (e: Exception) {

                // Do nothing
            }

            envContext.put("advertiseId", DeviceConstant.ADID)

            envContext.put("deviceOs", "Android")

            envContext.put("deviceModel", Build.MODEL)

            envContext.put("version", "3.0.6")

            envContext.put("client", "android")

            envContext.put("did", ConfigHelp.getInstance(context).did)

            envContext.put("mac", "")

            envContext.put("bssid", "02:00:00:00:00:00")

            envContext.put("network", 2)

            envContext.put("rooted", 1)

            envContext.put("emulator", 1)

            envContext.put("imei", "")

            envContext.put("longitude", -1)

            envContext.put("latitude", -1)

            envContext.put("systemLanguage", DeviceConstant.LANGUAGE)

            envContext.put("country", DeviceConstant.COUNTRY)

            envContext.put("request_ip", "")

            envContext.put("user_agent", UserAgentManager.getUserAgent(context))

            envContext.put("device_key", ConfigHelp.getInstance(context).did)
            envContext.put("device_key_version", "3.0.6")
            envContext.put("device_key_ts", System.currentTimeMillis() / 1000)

            json.put("envContext", envContext)

            val innerContext = JSONObject()

            innerContext.put("uniqueId", "")

            innerContext.put("flavor", "")

            innerContext.put("loginToken", "")

            json.put("innerContext", innerContext)

            dataRespository.postJson(

                    _worldUrl,

                    headers(),

                    json.toString(),

                    JsonResultResponseParser(JsonResponseParser(MarketInfo::class.java, "data")))
        }
    }

    /**
     * GET request whose array sits under "data" then "hot_list". Each element becomes a PvpTask.
     */
    override suspend fun pvpInfo(): RequestResult<HttpResult<Array<PvpTask>>> {

        return withContext(defaultDispatcher) {

            val parser = JsonResponseParser(Array<PvpTask>::class.java, "data", "hot_list")

            dataRespository.get(_pvpUrl, headers(), JsonResultResponseParser(parser))
        }
    }

    /**
     * Builds the header map sent with every request, with each header name mapped to a
     * single-value list. It reads ConfigHelp again on each call, so a sign-in or sign-out takes
     * effect on the next request.
     */
    private fun headers(): Map<String, List<String>> {

        val configHelper = ConfigHelp.getInstance(context)

        val result = mutableMapOf<String, List<String>>()

        // A userId above zero counts as signed in. With zero or a negative id, the User-Id,
        // User-Login and User-Secret-Key headers are left out, and the rest are still sent.
        if (configHelper.userId > 0) {

            result["User-Id"] = listOf(configHelper.userId.toString())

            result["User-Login"] = listOf(configHelper.userLogin)

            result["User-Secret-Key"] = listOf(configHelper.userSecret)
        }

        val language = InfoHelper.getInstance().language

        // The InfoHelper language is used when it is non-null. Otherwise DeviceConstant.LANGUAGE
        // is sent, the same value the JSON bodies put in "systemLanguage".
        result["XB-Language"] = listOf(language ?: DeviceConstant.LANGUAGE)

        result["Ad-Id"] = listOf(configHelper.advertiserId)

        // Unlike the body builders, this read has no try block. If Secure.getString throws here,
        // the exception leaves headers() and ends the calling suspend function before any request
        // is made.
        result["Android-Id"] = listOf(Secure.getString(context.contentResolver, Secure.ANDROID_ID))

        // This is the same ConfigHelp did that the POST bodies send as "did" and "device_key".
        result["D-Id"] = listOf(configHelper.did)

        return result
    }
}
