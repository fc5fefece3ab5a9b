/*
 * Declares the suspend calls for signing in with Facebook or Google and for the share-code steps
 * that follow. These calls return an HttpResult inside RequestResult. The exception is
 * reportUsage, which uses the BaseResult and BaseResponse wrappers instead.
 */
package pro.xworld.app.respository

import com.facebook.AccessToken

import pro.xworld.app.net.base.HttpResult
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.bean.LoginResult
import pro.xworld.app.net.bean.RegisterReward
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.normal.EmptyResult

interface LoginRespository {
    /**
     * Takes no argument and returns its payload as a plain String inside HttpResult.
     */
    suspend fun fetchTraineeCode(): RequestResult<HttpResult<String>>
    // 通过facebook登录/注册
    suspend fun loginByFacebook(accessToken: AccessToken): RequestResult<HttpResult<LoginResult>>
    // 通过GOOGLE登录/注册
    suspend fun loginByGoogle(clientId: String, token: String): RequestResult<HttpResult<LoginResult>>
    // 是否需要填写邀请码? (true 时打开邀请码页面)
    suspend fun checkShareCode(): RequestResult<HttpResult<Boolean>>
    // 提交邀请码
    suspend fun submitShareCode(code: String): RequestResult<HttpResult<RegisterReward>>
    // 上报app使用情况
    suspend fun reportUsage(): BaseResult<BaseResponse<EmptyResult>>
}
