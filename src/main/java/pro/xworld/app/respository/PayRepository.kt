/*
 * Declares suspend calls for the user's account info, a payment password, linking a merchant user,
 * and querying and submitting orders. Each call returns its payload in an HttpResult wrapped in
 * RequestResult.
 */
package pro.xworld.app.respository

import pro.xworld.app.net.base.EmptyResult
import pro.xworld.app.net.base.HttpResult
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.bean.OrderInfo
import pro.xworld.app.net.bean.PaySuccessInfo
import pro.xworld.app.net.bean.UserInfo

interface PayRepository {
    suspend fun userInfo(): RequestResult<HttpResult<UserInfo>>
    suspend fun setPassword(password: String): RequestResult<HttpResult<EmptyResult>>
    suspend fun checkPassword(): RequestResult<HttpResult<Boolean>>
    suspend fun submitPassword(password: String): RequestResult<HttpResult<String>>
    /**
     * Only mchId is required; thirdUserId may be null.
     */
    suspend fun bindStoreUser(mchId: String, thirdUserId: String?): RequestResult<HttpResult<EmptyResult>>
    suspend fun queryOrder(mchId: String, orderId: String): RequestResult<HttpResult<OrderInfo>>
    /**
     * The payload is an array of PaySuccessInfo rather than a single object.
     */
    suspend fun submitOrder(orderId: String, token: String): RequestResult<HttpResult<Array<PaySuccessInfo>>>
}
