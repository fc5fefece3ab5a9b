/*
 * Each call switches to defaultDispatcher and builds a JSON body. It then posts the body to a
 * fixed URL through dataRespository.postJson, with the headers from headers() and a
 * JsonResultResponseParser that wraps a JsonResponseParser typed for the expected value.
 * ConfigHelp is read again for every request, so a login or logout takes effect on the next call
 * without rebuilding the repository.
 */
package pro.xworld.app.respository

import android.content.Context
import android.provider.Settings
import com.facebook.AccessToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import pro.xworld.app.ConfigHelp
import pro.xworld.app.DeviceConstant
import pro.xworld.app.net.base.DataRespository
import pro.xworld.app.net.base.HttpResult
import pro.xworld.app.net.base.JsonResponseParser
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.bean.LoginResult
import pro.xworld.app.net.bean.RegisterReward
import pro.xworld.app.net.normal.BaseRequest
import pro.xworld.app.networld.BaseParamsRepository
import pro.xworld.app.networld.task.TaskRetrofitClient
import pro.xworld.app.utils.InfoHelper

/**
 * Login and invite-code calls over HTTP. reportUsage goes through the task Retrofit client
 * (TaskApi.reportUsage), which is why it returns the BaseResult type.
 */
class HttpLoginRespository(
    private val context: Context,
    private val dataRespository: DataRespository,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : BaseParamsRepository(), LoginRespository {

    private val _googleLoginUrl = "https://api.service.example/user/login_google"
    private val _facebookLoginUrl = "https://api.service.example/user/login_facebook"
    private val _checkShareCodeUrl = "https://api.service.example/user/share_code_check"
    private val _traineeCodeUrl = "https://api.service.example/user/trainee_code"
    private val _submitShareCodeUrl = "https://api.service.example/user/share_code_submit"

    /**
     * The task client and service are created on the first reportUsage call.
     */
    private val taskService by lazy { TaskRetrofitClient("https://task.service.example").service }

    /**
     * The body holds only the user id. Besides "data", this parser is also given "code";
     * checkShareCode likewise passes "need_code", while the login calls pass only "data".
     */
    override suspend fun fetchTraineeCode() = withContext(defaultDispatcher) {
        dataRespository.postJson(
            _traineeCodeUrl, headers(), userJson().toString(),
            JsonResultResponseParser(JsonResponseParser(String::class.java, "data", "code"))
        )
    }

    /**
     * The body is the Facebook user id and token. A user logging in usually has no stored id yet,
     * so headers() then sends only the anonymous set.
     */
    override suspend fun loginByFacebook(accessToken: AccessToken) = withContext(defaultDispatcher) {
        val json = JSONObject()
        json.put("fb_user_id", accessToken.userId)
        json.put("access_token", accessToken.token)
        dataRespository.postJson(
            _facebookLoginUrl, headers(), json.toString(),
            JsonResultResponseParser(JsonResponseParser(LoginResult::class.java, "data"))
        )
    }

    /**
     * Sends the client id with the Google id token; the parser expects a LoginResult, as the
     * Facebook path does.
     */
    override suspend fun loginByGoogle(clientId: String, token: String) = withContext(defaultDispatcher) {
        val json = JSONObject()
        json.put("client_id", clientId)
        json.put("id_token", token)
        dataRespository.postJson(
            _googleLoginUrl, headers(), json.toString(),
            JsonResultResponseParser(JsonResponseParser(LoginResult::class.java, "data"))
        )
    }

    override suspend fun checkShareCode() = withContext(defaultDispatcher) {
        dataRespository.postJson(
            _checkShareCodeUrl, headers(), userJson().toString(),
            JsonResultResponseParser(JsonResponseParser(Boolean::class.java, "data", "need_code"))
        )
    }

    /**
     * Adds the code to the same object that userJson built, so the body holds both user_id and
     * code.
     */
    override suspend fun submitShareCode(code: String) = withContext(defaultDispatcher) {
        val json = userJson()
        json.put("code", code)
        dataRespository.postJson(
            _submitShareCodeUrl, headers(), json.toString(),
            JsonResultResponseParser(JsonResponseParser(RegisterReward::class.java, "data"))
        )
    }

    /**
     * The one call that uses Retrofit instead of dataRespository. Its body is built from
     * getBaseParams and the inherited json.
     */
    override suspend fun reportUsage() = withContext(defaultDispatcher) {
        executeHttp { taskService.reportUsage(BaseRequest.toBody(getBaseParams(HashMap()), json)) }
    }

    /**
     * The user id is read from ConfigHelp at call time, not cached in this repository.
     */
    private fun userJson(): JSONObject {
        val json = JSONObject()
        json.put("user_id", ConfigHelp.getInstance(context).getUserId())
        return json
    }

    private fun headers(): Map<String, List<String>> {
        val instance = ConfigHelp.getInstance(context)
        // Falls back to DeviceConstant.LANGUAGE when InfoHelper has no language set.
        val language = InfoHelper.getInstance().language ?: DeviceConstant.LANGUAGE
        // The Android id is looked up on every request rather than stored.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        // The credential headers are only sent once a user is logged in.
        if (instance.userId > 0) {
            return mapOf(
                "User-Id" to listOf(instance.userId.toString()),
                "User-Login" to listOf(instance.userLogin),
                "User-Secret-Key" to listOf(instance.userSecret),
                "XB-Language" to listOf(language),
                "Ad-Id" to listOf(instance.advertiserId),
                "Android-Id" to listOf(androidId),
                "D-Id" to listOf(instance.did)
            )
        }
        // Logged-out set: the same device and language headers without User-Id, User-Login or
        // User-Secret-Key.
        return mapOf(
            "XB-Language" to listOf(language),
            "Ad-Id" to listOf(instance.advertiserId),
            "Android-Id" to listOf(androidId),
            "D-Id" to listOf(instance.did)
        )
    }
}
