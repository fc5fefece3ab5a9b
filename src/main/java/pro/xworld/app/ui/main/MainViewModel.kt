/*
 * Loads the main screen's data for the signed-in user and publishes each result through its own
 * LiveData. queryMainData starts four queries (asset, message count, profile, pet), and
 * queryPrizePool runs on its own. Each query has its own Job, so a call made while that query is
 * still running is dropped. Every coroutine first reads the user id from ConfigHelp and publishes
 * null without calling the repository when the id is zero or less. A failed repository result also
 * publishes null. reportInit and reportUpdate send a status map and post the callback's result to
 * humanUrl.
 */
package pro.xworld.app.ui.main

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pro.xworld.app.ConfigHelp
import pro.xworld.app.WorldApplication
import pro.xworld.app.net.bean.MsgInfo
import pro.xworld.app.net.bean.PetInfo
import pro.xworld.app.net.bean.PoolInfo
import pro.xworld.app.net.bean.UserInfo
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.net.report.ReportHelper
import pro.xworld.app.net.report.ReportResult
import pro.xworld.app.networld.main.MainRepository
import pro.xworld.app.ui.home.SplashViewModel
import pro.xworld.app.utils.PreferenceUtils

/**
 * Extends SplashViewModel, which supplies the inited LiveData that queryMainData checks.
 */
class MainViewModel(application: Application) : SplashViewModel(application) {

    private val repository: MainRepository by lazy {
        MainRepository()
    }

    /**
     * Each query pairs a Job with a private MutableLiveData. The Job prevents overlapping
     * requests, and the read-only getter keeps observers from writing.
     */
    private var queryAssetJob: Job? = null
    private val _queryAssetState = MutableLiveData<UserInfo>()
    val queryAssetState : LiveData<UserInfo>
        get() = _queryAssetState

    private var queryMsgJob: Job? = null
    private val _queryMsgState = MutableLiveData<MsgInfo>()
    val queryMsgState : LiveData<MsgInfo>
        get() = _queryMsgState

    private var queryInfoJob: Job? = null
    private val _queryInfoState = MutableLiveData<UserInfo>()
    val queryInfoState : LiveData<UserInfo>
        get() = _queryInfoState

    private var queryPetJob: Job? = null
    private val _queryPetState = MutableLiveData<PetInfo>()
    val queryPetState : LiveData<PetInfo>
        get() = _queryPetState

    private var queryPrizeJob: Job? = null
    private val _queryPrizeState = MutableLiveData<PoolInfo>()
    val queryPrizeState : LiveData<PoolInfo>
        get() = _queryPrizeState

    /**
     * Written only by the two report callbacks. It is public and mutable, unlike the query states.
     */
    val humanUrl = MutableLiveData<ReportResult>()
    
    fun queryMainData() {
        // Returns only on an explicit false. A null value, meaning inited has never been set,
        // still lets all four queries start.
        if (inited.value == false) return
        queryUserAsset()
        queryMessageCount()
        queryUserInfo()
        queryPetNft()
    }
    
    private fun queryUserAsset() {
        // A null, completed or cancelled job launches a new one. A job still in flight makes this
        // call a no-op, so the caller gets the earlier request's result.
        if (queryAssetJob?.isActive == true) return
        queryAssetJob = launchQueryAsset()
    }

    private fun launchQueryAsset() : Job {
        // viewModelScope runs on the main thread, so setting .value directly is allowed. Pending
        // requests are cancelled when the ViewModel is cleared.
        return viewModelScope.launch {
            val appCompat = ConfigHelp.getInstance(getApplication())
            if (appCompat.getUserId() <= 0) {
                // Publishing null rather than skipping lets observers clear stale data when no
                // user is signed in.
                _queryAssetState.value = null
                return@launch
            }
            val result = repository.getUserAsset()
            val info = when (result) {
                is BaseResult.Success -> {
                    // The outer data is the response envelope and the inner data is its payload,
                    // which may itself be null.
                    result.data.data
                }
                is BaseResult.Fail -> {
                    null
                }
            }
            _queryAssetState.value = info
        }
    }

    private fun queryMessageCount() {
        if (queryMsgJob?.isActive == true) return
        queryMsgJob = launchQueryMessage()
    }

    private fun launchQueryMessage() : Job {
        return viewModelScope.launch {
            val appCompat = ConfigHelp.getInstance(getApplication())
            if (appCompat.getUserId() <= 0) {
                _queryMsgState.value = null
                return@launch
            }
            val result = repository.getMessage()
            val info = when (result) {
                is BaseResult.Success -> {
                    result.data.data
                }
                is BaseResult.Fail -> {
                    null
                }
            }
            _queryMsgState.value = info
        }
    }
    
    private fun queryUserInfo() {
        if (queryInfoJob?.isActive == true) return
        queryInfoJob = launchQueryInfo()
    }

    private fun launchQueryInfo() : Job {
        return viewModelScope.launch {
            val appCompat = ConfigHelp.getInstance(getApplication())
            if (appCompat.getUserId() <= 0) {
                _queryInfoState.value = null
                return@launch
            }
            val result = repository.getUserInfo()
            val info = when (result) {
                is BaseResult.Success -> {
                    // Profile fields are cached in ConfigHelp before the value is published, so
                    // observers that read ConfigHelp see the new values. A missing createdAtUtc is
                    // stored as 0.
                    appCompat.setUserIcon(result.data.data?.avatar)
                    appCompat.setUserName(result.data.data?.userName)
                    appCompat.setUserWalletAddress(result.data.data?.cWallet?.address)
                    appCompat.setUserCreateAtUtc(result.data.data?.createdAtUtc ?: 0)
                    result.data.data
                }
                is BaseResult.Fail -> {
                    // 1004: the stored login is no longer valid
                    if (result.code == 1004) {
                        // Clears the stored id, secret and login. The id becomes 0, which the
                        // guard in every query treats as not signed in.
                        appCompat.setUserId(0)
                        appCompat.setUserSecret(null)
                        appCompat.setUserLogin(null)
                    }
                    null
                }
            }
            _queryInfoState.value = info
        }
    }

    private fun queryPetNft() {
        if (queryPetJob?.isActive == true) return
        queryPetJob = launchPetNft()
    }

    private fun launchPetNft() : Job {
        return viewModelScope.launch {
            val appCompat = ConfigHelp.getInstance(getApplication())
            if (appCompat.getUserId() <= 0) {
                _queryPetState.value = null
                return@launch
            }
            val result = repository.getPetNft()
            val info = when (result) {
                is BaseResult.Success -> {
                    // Only the first pet is published. An empty or missing list yields null, the
                    // same as a failure.
                    result.data.data?.petNfts?.firstOrNull()
                }
                is BaseResult.Fail -> {
                    null
                }
            }
            _queryPetState.value = info
        }
    }
    
    /**
     * Public and not called by queryMainData, so the prize pool refreshes only when the screen
     * asks for it.
     */
    fun queryPrizePool() {
        if (queryPrizeJob?.isActive == true) return
        queryPrizeJob = launchPrizePool()
    }
    
    private fun launchPrizePool() : Job {
        return viewModelScope.launch {
            val appCompat = ConfigHelp.getInstance(getApplication())
            if (appCompat.getUserId() <= 0) {
                _queryPrizeState.value = null
                return@launch
            }
            val result = repository.getPrizePool()
            val info = when (result) {
                is BaseResult.Success -> {
                    result.data.data
                }
                is BaseResult.Fail -> {
                    null
                }
            }
            _queryPrizeState.value = info
        }
    }

    fun reportInit() {
        viewModelScope.launch {
            // review defaults to true when nothing has been stored under that key.
            val reportMap = HashMap<String, Any>()
            reportMap["user_id"] = ConfigHelp.getInstance(getApplication()).getUserId()
            reportMap["review"] = PreferenceUtils.getBoolean(getApplication(), "review", true)
            reportMap["is_foreground"] = WorldApplication.getInstance().appLifecycle.isAppInForeground
            // postValue is used because it may be called from any thread. The callback is not
            // assumed to run on the main thread.
            ReportHelper.reportInit(reportMap) { result ->
                humanUrl.postValue(result)
            }
        }
    }

    /**
     * Same map as reportInit but sent through reportUpdate. Both post to humanUrl, so observers
     * see whichever result arrives last.
     */
    fun reportUpdate() {
        viewModelScope.launch {
            val reportMap = HashMap<String, Any>()
            reportMap["user_id"] = ConfigHelp.getInstance(getApplication()).getUserId()
            reportMap["review"] = PreferenceUtils.getBoolean(getApplication(), "review", true)
            reportMap["is_foreground"] = WorldApplication.getInstance().appLifecycle.isAppInForeground
            ReportHelper.reportUpdate(reportMap) { result ->
                humanUrl.postValue(result)
            }
        }
    }
}
