/*
 * Sends the wallet's payment and account calls to a remote top-up service and hands each parsed
 * reply back as the repository result. Each public method switches to the injected dispatcher and
 * starts from the shared baseRequest body. It adds its own fields and picks a parser, then posts
 * through DataRespository with the headers() map. submitPassword parses a string token out of its
 * reply, and submitOrder sends a token field along with the order id. userInfo is the only GET;
 * its options travel as query parameters instead of a body.
 */
package pro.xworld.app.respository

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.google.gson.JsonObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pro.xworld.app.ConfigHelp
import pro.xworld.app.DeviceConstant
import pro.xworld.app.WorldApplication
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.base.EmptyResult
import pro.xworld.app.net.base.HttpResult
import pro.xworld.app.net.base.JsonResponseParser
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.base.UserAgentManager
import pro.xworld.app.net.bean.OrderInfo
import pro.xworld.app.net.bean.PaySuccessInfo
import pro.xworld.app.net.bean.UserInfo
import pro.xworld.app.utils.DeviceUtils
import pro.xworld.app.utils.InfoHelper
import pro.xworld.app.utils.NetworkUtils
import pro.xworld.app.utils.URLUtils

/**
 * Holds no mutable state: user identity, device facts and headers are read again on every call, so
 * a login or network change is picked up by the next request.
 */
class HttpPayRepository(
    private val context: Context,
    private val dataRepository: DataRespository,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : PayRepository {

    /**
     * The user-info endpoint is fetched with GET; every other endpoint here receives a POST with a
     * JSON body.
     */
    private val _queryOrderUrl =
        "https://api.topup.example/mch/query_pending_topup_order"
    private val _checkPasswordUrl =
        "https://api.topup.example/user/pay_password_check"
    private val _setPasswordUrl =
        "https://api.topup.example/user/pay_password_set"
    private val _submitPasswordUrl =
        "https://api.topup.example/user/pay_password_submit"
    private val _submitOrderUrl =
        "https://api.topup.example/mch/submit_topup_order"
    private val _bindStoreUserUrl =
        "https://api.topup.example/mch/bind_payment_user"
    private val _userInfoUrl =
        "https://api.topup.example/user/regist"

    /**
     * Sends the merchant id and the merchant's order id; the parser is given OrderInfo and the key
     * "data".
     */
    override suspend fun queryOrder(mchId: String, orderId: String) =
        withContext(defaultDispatcher) {
            val param = baseRequest().apply {
                addProperty("mch_id", mchId)
                addProperty("mch_order_id", orderId)
            }
            val parser = JsonResultResponseParser(
                JsonResponseParser(OrderInfo::class.java, "data")
            )
            dataRepository.postJson(_queryOrderUrl, headers(), param.toString(), parser)
        }

    /**
     * Sends only the base fields; the parser is given Boolean and the keys "data" and "is_set".
     */
    override suspend fun checkPassword() = withContext(defaultDispatcher) {
        val param = baseRequest()
        val parser = JsonResultResponseParser(
            JsonResponseParser(Boolean::class.java, "data", "is_set")
        )
        dataRepository.postJson(_checkPasswordUrl, headers(), param.toString(), parser)
    }

    /**
     * The parser is given EmptyResult, so the caller learns only whether the call succeeded or
     * failed, with no payload.
     */
    override suspend fun setPassword(password: String) = withContext(defaultDispatcher) {
        val param = baseRequest().apply {
            addProperty("password", password)
        }
        val parser = JsonResultResponseParser(
            JsonResponseParser(EmptyResult::class.java, "data")
        )
        dataRepository.postJson(_setPasswordUrl, headers(), param.toString(), parser)
    }


    /**
     * The parser is given String and the keys "data" and "token"; that string is what submitOrder
     * later sends as its token field.
     */
    override suspend fun submitPassword(password: String) = withContext(defaultDispatcher) {
        val param = baseRequest().apply {
            addProperty("password", password)
        }
        val parser = JsonResultResponseParser(
            JsonResponseParser(String::class.java, "data", "token")
        )
        dataRepository.postJson(_submitPasswordUrl, headers(), param.toString(), parser)
    }

    /**
     * The parser is given an array of PaySuccessInfo under "data" and "rewards", so one submit can
     * yield several reward entries.
     */
    override suspend fun submitOrder(orderId: String, token: String) =
        withContext(defaultDispatcher) {
            val param = baseRequest().apply {
                addProperty("order_id", orderId)
                addProperty("token", token)
            }
            val parser = JsonResultResponseParser(
                JsonResponseParser(Array<PaySuccessInfo>::class.java, "data", "rewards")
            )
            dataRepository.postJson(_submitOrderUrl, headers(), param.toString(), parser)
        }

    /**
     * thirdUserId may be null; Gson's addProperty then stores a JSON null, so the "third_user_id"
     * key is still present in the body.
     */
    override suspend fun bindStoreUser(mchId: String, thirdUserId: String?) =
        withContext(defaultDispatcher) {
            val param = baseRequest().apply {
                addProperty("mch_id", mchId)
                addProperty("third_user_id", thirdUserId)
            }
            val parser = JsonResultResponseParser(
                JsonResponseParser(EmptyResult::class.java, "data")
            )
            dataRepository.postJson(_bindStoreUserUrl, headers(), param.toString(), parser)
        }


    /**
     * None of the baseRequest fields are sent here. Only the headers identify the user and device,
     * and the three flags go in the query string.
     */
    override suspend fun userInfo(): RequestResult<out HttpResult<UserInfo>> =
        withContext(defaultDispatcher) {
            val url = URLUtils.urlWithParams(
                _userInfoUrl, mapOf(
                    "is_cwallet" to "1",
                    "is_usdt_value" to "1",
                    "is_mission_setting" to "1",
                )
            )
            val parser = JsonResultResponseParser(
                JsonResponseParser(UserInfo::class.java, "data")
            )
            dataRepository.get(url, headers(), parser)
        }

    /**
     * Builds a new JsonObject on each call, so the network type, VPN checks and other device state
     * reflect the moment of the request. It reads the application singleton rather than the
     * injected context.
     */
    private fun baseRequest(): JsonObject {

        val instance = WorldApplication.getInstance()
        val config = ConfigHelp.getInstance(instance)


        val result = JsonObject()
        // "user_id" and "uid" always carry the same value.
        result.addProperty("user_id", config.userId)
        result.addProperty("uid", config.userId)
        result.addProperty("channel", "google")
        result.addProperty("adid", config.advertiserId)
        result.addProperty("did", config.did)
        result.addProperty("app_ver", "3.0.6")
        result.addProperty("os_ver", "android_" + Build.VERSION.RELEASE)
        result.addProperty("product", "xworld")
        result.addProperty("network", NetworkUtils.getNetworkType(instance))
        result.addProperty("sys_lang", DeviceConstant.LANGUAGE)
        result.addProperty("sys_country", DeviceConstant.COUNTRY)
        // remote_ip is always sent as an empty string, as are mac_addr and local_addrs further
        // down.
        result.addProperty("remote_ip", "")
        result.addProperty(
            "package_name",
            instance.packageName
        )
        result.addProperty(
            "user_agent",
            UserAgentManager.getUserAgent(instance)
        )
        result.addProperty("reviewing", false)
        result.addProperty(
            "appsflyer_id",
            AppsFlyerLib.getInstance().getAppsFlyerUID(instance)
        )
        val deviceInfo = JsonObject()
        deviceInfo.addProperty("device_model", Build.MODEL)
        deviceInfo.addProperty("mac_addr", "")
        deviceInfo.addProperty(
            "android_id",
            Settings.Secure.getString(
                instance.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        )
        deviceInfo.addProperty("installer", DeviceConstant.INSTALLER)
        deviceInfo.addProperty("manufacturer", Build.MANUFACTURER)
        // checkEmulator returns a reason string. TextUtils.isEmpty treats both null and "" as
        // empty, so is_emulator is false in those cases. Any text sets it to true, and that text
        // is also sent as emulator_reason.
        val checkEmulator = DeviceUtils.checkEmulator()
        deviceInfo.addProperty("is_emulator", !TextUtils.isEmpty(checkEmulator))
        deviceInfo.addProperty("emulator_reason", checkEmulator)
        deviceInfo.addProperty("is_rooted", DeviceUtils.isDeviceRooted())
        deviceInfo.addProperty("check_type_vpn", DeviceUtils.isVpnTypeConnected())
        deviceInfo.addProperty("check_ni_name", DeviceUtils.getVpnInterfaceName())
        deviceInfo.addProperty("check_transport_vpn", DeviceUtils.hasVpnTransport())

        val networkInfo = JsonObject()
        networkInfo.addProperty("bssid", NetworkUtils.getBssid(instance))
        networkInfo.addProperty("local_addrs", "")
        networkInfo.addProperty("operator_id", DeviceConstant.NETWORK_OPERATOR)
        networkInfo.addProperty("operator_name", DeviceConstant.NETWORK_OPERATOR_NAME)

        // The device and network objects are nested under their own keys instead of being
        // flattened into the top-level body.
        result.add("device_info", deviceInfo)
        result.add("network_info", networkInfo)
        return result
    }

    /**
     * Every header value is wrapped in a one-element list. The branch depends only on userId. For
     * example, a userId of 0 or less yields the four-header map below. A positive userId adds
     * User-Id, User-Login and User-Secret-Key ahead of those four.
     */
    private fun headers(): Map<String, List<String>> {
        val instance = ConfigHelp.getInstance(context)
        // Logged-in users additionally send their credentials
        if (instance.userId > 0) {
            return mapOf(
                "User-Id" to listOf(instance.userId.toString()),
                "User-Login" to listOf(instance.userLogin),
                "User-Secret-Key" to listOf(instance.userSecret),
                "XB-Language" to listOf(
                    InfoHelper.getInstance().language ?: DeviceConstant.LANGUAGE
                ),
                "Ad-Id" to listOf(instance.advertiserId),
                "Android-Id" to listOf(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)),
                "D-Id" to listOf(instance.did)
            )
        }

        // Used when no user is logged in, so the request carries only the language and the device
        // identifiers, with no credentials.
        return mapOf(
            "XB-Language" to listOf(
                InfoHelper.getInstance().language ?: DeviceConstant.LANGUAGE
            ),
            "Ad-Id" to listOf(instance.advertiserId),
            "Android-Id" to listOf(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)),
            "D-Id" to listOf(instance.did)
        )
    }
}
