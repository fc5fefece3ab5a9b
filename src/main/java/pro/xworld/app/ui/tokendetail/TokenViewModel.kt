/*
 * Backs a token detail screen with two loads for one symbol, published through LiveData: a
 * total-asset lookup and a paged transfer history. Each public query method starts a
 * viewModelScope coroutine and keeps its Job, so a repeat call while that job is active is
 * ignored. History refresh and load-more cancel each other and share the page counter. Both go
 * through fetchHistory, which makes the repository call on the IO dispatcher.
 */
package pro.xworld.app.ui.tokendetail

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pro.xworld.app.net.bean.TotalAsset
import pro.xworld.app.net.bean.TransferHistory
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.BaseResult
import pro.xworld.app.networld.token.TokenRepository
import pro.xworld.app.ui.home.SplashViewModel

class TokenViewModel(application: Application) : SplashViewModel(application) {

    /**
     * Held so queryTotalAssets can drop repeat calls while a lookup is still running.
     */
    private var queryAssetsJob: Job? = null

    private val repository: TokenRepository by lazy { TokenRepository() }

    private val _queryAssetsState: MutableLiveData<TotalAsset> = MutableLiveData()

    val queryAssetsState: LiveData<TotalAsset> get() = _queryAssetsState

    fun queryTotalAssets(symbol: String) {
        // A null or finished job lets a new lookup start.
        if (true == queryAssetsJob?.isActive) {
            return
        }
        queryAssetsJob = launchQueryAssets(symbol)
    }

    private fun launchQueryAssets(symbol: String): Job {
        return viewModelScope.launch {
            val params = HashMap<String, Any>()
            params["symbol"] = symbol
            val result = repository.getTokenDetail(params)
            if (result is BaseResult.Success<BaseResponse<TotalAsset>>) {
                _queryAssetsState.postValue(result.data.data)
            } else {
                // Any non-success result posts null, so observers must handle a missing
                // TotalAsset.
                _queryAssetsState.postValue(null)
            }
        }
    }


    private var queryHistoryJob: Job? = null

    private var queryHistoryMoreJob: Job? = null

    /**
     * Last page merged into the history list. It is reset to 1 by a refresh and advanced only when
     * a load-more gets a list back.
     */
    private var page = 1

    private val _queryHistoryState: MutableLiveData<List<TransferHistory>> = MutableLiveData()

    val queryHistoryState: LiveData<List<TransferHistory>> get() = _queryHistoryState

    private val _loadFinish: MutableLiveData<Boolean> = MutableLiveData()
    val loadFinish: LiveData<Boolean> get() = _loadFinish

    fun queryHistory(symbol: String) {
        if (true == queryHistoryJob?.isActive) return
        // Cancelling a pending load-more keeps its page from being appended to the refreshed list.
        queryHistoryMoreJob?.cancel()
        queryHistoryJob = launchQueryHistory(symbol)
    }

    fun queryHistoryMore(symbol: String) {
        if (true == queryHistoryMoreJob?.isActive) return
        queryHistoryJob?.cancel()
        queryHistoryMoreJob = launchQueryHistoryMore(symbol)
    }

    private fun launchQueryHistory(symbol: String): Job {
        return viewModelScope.launch {
            page = 1
            val list = fetchHistory(symbol, page)
            // A failed fetch posts null here, replacing the previous list.
            _queryHistoryState.postValue(list)
            _loadFinish.postValue(false)
        }
    }


    private fun launchQueryHistoryMore(symbol: String): Job {
        return viewModelScope.launch {
            val list = fetchHistory(symbol, page + 1)
            // Failure leaves page unchanged, so the next load-more retries the same page.
            if (null == list) {
                _loadFinish.postValue(false)
            } else {
                // For example, from page 1 this fetched page 2, and any returned list, even an
                // empty one, moves page to 2.
                ++page
                if (list.isEmpty()) {
                    // An empty page tells observers that no more history remains.
                    _loadFinish.postValue(true)
                } else {
                    val historyList = ArrayList<TransferHistory>()
                    // Builds a new list of the old items followed by the new page.
                    historyList.addAll(_queryHistoryState.value ?: emptyList())
                    historyList.addAll(list)
                    _queryHistoryState.postValue(historyList)
                    _loadFinish.postValue(false)
                }
            }
        }
    }

    private suspend fun fetchHistory(symbol: String, target: Int): List<TransferHistory>? {
        return withContext(Dispatchers.IO) {
            val params = HashMap<String, Any>()
            params["symbol"] = symbol
            params["page"] = target
            val result = repository.getTokenHistory(params)
            // Any non-success result yields null, which both callers treat as failure.
            if (result is BaseResult.Success<BaseResponse<List<TransferHistory>>>) result.data.data
            else null
        }
    }

}
