/*
 * Runs payment-related requests through a PayRepository and publishes each outcome on its own
 * LiveData: order lookup, payment-password check, set and submit, order submission, store-user
 * binding and user-profile fetch. Each public method checks its own Job and does nothing while an
 * earlier launch is still active; otherwise it starts a coroutine in viewModelScope. Results are
 * written with .value after any withContext(Dispatchers.IO) block has returned. Failures become
 * null or a result with code -1. submitOrder chains password submission into order submission, and
 * the profile fetch also updates or clears login data in ConfigHelp.
 */
package pro.xworld.app.pay

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pro.xworld.app.ConfigHelp
import pro.xworld.app.net.base.EmptyResult
import pro.xworld.app.net.base.HttpResult
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.bean.OrderInfo
import pro.xworld.app.net.bean.PaySuccessInfo
import pro.xworld.app.net.bean.UserInfo
import pro.xworld.app.respository.PayRepository

class PayViewModel(application: Application, private val payRepository: PayRepository) :
    AndroidViewModel(application) {


    companion object {
        fun provideFactory(
            application: Application,
            payRepository: PayRepository,
        ): ViewModelProvider.Factory {
            return object : ViewModelProvider.NewInstanceFactory() {

                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: java.lang.Class<T>): T {
                    return with(modelClass) {
                        when {
                            // modelClass.isAssignableFrom(PayViewModel) is true for PayViewModel
                            // and for any of its supertypes, so asking for ViewModel itself also
                            // yields a PayViewModel; any other class throws.
                            isAssignableFrom(PayViewModel::class.java) ->
                                PayViewModel(
                                    application, payRepository
                                )

                            else -> {
                                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
                            }
                        }
                    } as T

                }
            }
        }
    }

    /**
     * Holds null after a failed request; otherwise it holds the server's HttpResult unchanged,
     * whatever its code.
     */
    private val _queryOrderState:MutableLiveData<HttpResult<OrderInfo>?> = MutableLiveData()
    val queryOrderState: LiveData<HttpResult<OrderInfo>?> = _queryOrderState

    /**
     * Set to true when the request fails or has no body; otherwise it is true only for code 200
     * with data true.
     */
    private val _checkPasswordState = MutableLiveData<Boolean>()
    val checkPasswordState:LiveData<Boolean> = _checkPasswordState

    private val _setPasswordState:MutableLiveData<HttpResult<EmptyResult>?> = MutableLiveData()
    val setPasswordState: LiveData<HttpResult<EmptyResult>?> = _setPasswordState

    private val _submitPasswordState:MutableLiveData<HttpResult<String>?> = MutableLiveData()
    val submitPasswordState: LiveData<HttpResult<String>?> = _submitPasswordState

    private val _submitOrderState: MutableLiveData<HttpResult<Array<PaySuccessInfo>>?> =
        MutableLiveData()
    val submitOrderState: LiveData<HttpResult<Array<PaySuccessInfo>>?> = _submitOrderState

    private val _bindStoreUserState = MutableLiveData<HttpResult<EmptyResult>?>()
    val bindStoreUserState: LiveData<HttpResult<EmptyResult>?> = _bindStoreUserState

    private val _userInfoJobState = MutableLiveData<UserInfo?>()
    val userInfoJobUserState: LiveData<UserInfo?> = _userInfoJobState

    /**
     * Holds one Job per operation. A finished or cancelled Job reports isActive false, so the next
     * call launches again; calls made while it is running are dropped, not queued.
     */
    private var queryOrderJob: Job? = null
    private var checkPasswordJob: Job? = null
    private var setPasswordJob: Job? = null
    private var submitPasswordJob: Job? = null
    private var submitOrderJob: Job? = null
    private var bindStoreUserJob: Job? = null
    private var userInfoJob: Job? = null

    fun queryOrder(mchId:String, orderId: String) {
        // A second call with a different mchId or orderId during a running query is ignored, so
        // only the first order's result arrives.
        if (queryOrderJob?.isActive == true)
            return

        queryOrderJob = launchQueryOrder(mchId, orderId)
    }

    private fun launchQueryOrder(mchId:String, orderId: String):Job = viewModelScope.launch {
        when (val res = payRepository.queryOrder(mchId, orderId)) {
            is RequestResult.Error ->
                _queryOrderState.value = null

            is RequestResult.Success ->
                _queryOrderState.value = res.data

        }
    }

    fun checkPassword() {
        if (checkPasswordJob?.isActive == true)
            return
        checkPasswordJob = launchCheckPassword()
    }

    private fun launchCheckPassword() = viewModelScope.launch {
        when (val res = payRepository.checkPassword()) {
            is RequestResult.Error -> _checkPasswordState.value = true
            is RequestResult.Success -> {
                val data = res.data
                if (data != null) {
                    // Worked cases: code 200 with data true gives true, code 200 with data false
                    // gives false, and code 500 gives false regardless of data.
                    _checkPasswordState.value = data.code == 200 && data.data
                }else
                _checkPasswordState.value = true
            }
        }
    }
    fun setPassword(password: String) {
        if (setPasswordJob?.isActive == true)
            return

        setPasswordJob = launchSetPassword(password)
    }
    private fun launchSetPassword(password: String) = viewModelScope.launch {
        val res: HttpResult<EmptyResult>? = setPasswordInRepository(password)
        _setPasswordState.value = res
    }

    /**
     * Runs the repository call on the IO dispatcher and maps Error to null, so setPasswordState
     * shows null for a failed request and the raw HttpResult otherwise.
     */
    private suspend fun setPasswordInRepository(password: String): HttpResult<EmptyResult>? {
        return withContext(Dispatchers.IO) {
            val result = payRepository.setPassword(password)
            if (result is RequestResult.Error)
                null
            else
                (result as RequestResult.Success).data
        }
    }

    fun submitPassword(password: String) {
        if (submitPasswordJob?.isActive == true)
            return

        submitPasswordJob = launchSubmitPassword(password)
    }

    private fun launchSubmitPassword(password: String) = viewModelScope.launch {
        // A missing result is replaced by HttpResult(null, -1, null), so submitPasswordState never
        // receives null and observers can recognise a failure by code -1.
        val result = submitPasswordInRepository(password) ?: let {
            _submitPasswordState.value = HttpResult(null, -1, null)
            return@launch
        }
        _submitPasswordState.value = result
    }

    fun submitOrder(password: String, orderId: String) {
        if (submitOrderJob?.isActive == true)
            return
        submitOrderJob = launchSubmitOrder(password, orderId)
    }

    private fun launchSubmitOrder(password: String, orderId: String) = viewModelScope.launch {
        // Step one of the order flow: the password is submitted first, and its String data is
        // later passed to submitOrder. If the password request fails, the result carries code -1
        // and no order is sent.
        val resultPwd:HttpResult<String>? = submitPasswordInRepository(password) ?: let {
            _submitOrderState.value = HttpResult(null, -1, null)
            return@launch
        }

        // The !! cannot throw here, because the elvis branch above already returned on null.
        // Example: a password reply with code 401 is forwarded as code 401 with the server's
        // message, and the order request is skipped.
        if (resultPwd!!.code != 200) {
            _submitOrderState.value =
                HttpResult(null, resultPwd.code, resultPwd.message, null)
            return@launch
        }

        // An Error or a null body from submitOrder also ends as code -1, so only a real server
        // reply reaches observers unchanged.
        val result = payRepository.submitOrder(orderId, resultPwd.data)
            .let { if (it is RequestResult.Error) null else (it as RequestResult.Success).data }
            ?: let {
                _submitOrderState.value = HttpResult(null, -1, null)
                return@launch
            }

        _submitOrderState.value = result

    }

    private suspend fun submitPasswordInRepository(password: String): HttpResult<String>? {
        return withContext(Dispatchers.IO) {
            val result: RequestResult<HttpResult<String>> =
                payRepository.submitPassword(password)
            if (result is RequestResult.Error)
                null
            else
                (result as RequestResult.Success<HttpResult<String>>).data
        }
    }
    fun bindStoreUser(mchId:String, thirdUserId:String) {
        if (bindStoreUserJob?.isActive == true)
            return
        bindStoreUserJob = launchBindStoreUser(mchId, thirdUserId)
    }

    private fun launchBindStoreUser(mchId:String, thirdUserId:String) = viewModelScope.launch {
        // Unlike the password calls, this request is not wrapped in withContext(Dispatchers.IO);
        // Error is mapped to null before publishing.
        val result:HttpResult<EmptyResult>? = payRepository.bindStoreUser(mchId, thirdUserId).let {
            if (it is RequestResult.Error)
                null
            else
                (it as RequestResult.Success).data
        }
        _bindStoreUserState.value = result
    }

    fun getUserInfo() {
        if (userInfoJob?.isActive == true)
            return
        userInfoJob = launchGetUserInfo()
    }

    private fun launchGetUserInfo() = viewModelScope.launch {
        // Publishes only the inner data. Null is posted both when the request failed and when the
        // reply had no data, so observers cannot tell these two cases apart.
        getUserInfoInRepository()?.let {
            _userInfoJobState.value = it.data
        } ?:let {
            _userInfoJobState.value = null
        }
    }

    private suspend fun getUserInfoInRepository():HttpResult<UserInfo>? {
        return withContext(Dispatchers.IO) {
            // Stays null when the repository returns anything other than Success, which makes
            // launchGetUserInfo post null.
            var result: HttpResult<UserInfo>? = null
            val res = payRepository.userInfo()
            if (res is RequestResult.Success) {
                result = res.data
                if (result.code == 1004) {
                    // session no longer valid: clear the stored login
                    ConfigHelp.getInstance(getApplication()).userId = 0
                    ConfigHelp.getInstance(getApplication()).userSecret = null
                    ConfigHelp.getInstance(getApplication()).userLogin = null
                } else {
                    // Runs for every code except 1004, including other error codes. When data or
                    // wallet is absent, the cached icon, name and address are overwritten with
                    // null.
                    val config = ConfigHelp.getInstance(getApplication())
                    config.userIcon = result.data?.avatar
                    config.userName = result.data?.userName
                    config.userWalletAddress = result.data?.cWallet?.address
                }
            }

            // Returned whatever its code, so after a 1004 reply the caller still publishes its
            // data field even though the stored login was just cleared.
            result
        }
    }

}
