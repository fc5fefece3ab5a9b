/*
 * Pages transfer history from WalletRespository into one growing list. refresh restarts from page
 * 1 and replaces the list; loadMore appends page + 1. loading tracks only refresh, and loadFinish
 * tells the list whether more pages remain.
 */
package pro.xworld.app.ui.wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.bean.TransferHistory
import pro.xworld.app.respository.WalletRespository

/**
 * Transfer records, paged from 1. An empty page ends paging; a failed page is asked for again on
 * the next load-more.
 */
class WalletRecordViewModel(private val walletRespository: WalletRespository) : ViewModel() {

    private val transferHistories = MutableLiveData<List<TransferHistory>>()
    private val loading = MutableLiveData<Boolean>()
    private val loadFinish = MutableLiveData<Boolean>()

    /**
     * page is the last page that came back successfully.
     */
    private var page = 1
    private var refreshJob: Job? = null
    private var loadMoreJob: Job? = null

    fun getTransferHistories(): LiveData<List<TransferHistory>> = transferHistories

    fun getLoading(): LiveData<Boolean> = loading

    fun getLoadFinish(): LiveData<Boolean> = loadFinish

    fun refresh() {
        // A second refresh while one is running is ignored. A running loadMore is cancelled so
        // that its page cannot be appended to the new list.
        if (refreshJob?.isActive == true) return
        loadMoreJob?.cancel()
        loading.value = true
        refreshJob = viewModelScope.launch {
            page = 1
            // A failed first page shows an empty list and still reopens load-more.
            transferHistories.value = fetch(page) ?: emptyList()
            loadFinish.value = false
            loading.value = false
        }
    }

    fun loadMore() {
        // Skipped while either job is running, so two pages are not fetched at once.
        if (loadMoreJob?.isActive == true || refreshJob?.isActive == true) return
        loadMoreJob = viewModelScope.launch {
            val list = fetch(page + 1)
            if (list == null) {
                loadFinish.value = false
            } else {
                // For example, at page 3 a failed fetch(4) keeps page at 3, so page 4 is asked for
                // again. An empty page 4 moves page to 4 and ends paging.
                ++page
                if (list.isEmpty()) {
                    loadFinish.value = true
                } else {
                    transferHistories.value = (transferHistories.value ?: emptyList()) + list
                    loadFinish.value = false
                }
            }
        }
    }

    private suspend fun fetch(target: Int): List<TransferHistory>? {
        val result = walletRespository.transferHistory(target)
        // A success without data also returns null and is handled as a failure.
        return if (result is RequestResult.Success) result.data.data?.toList() else null
    }

    companion object {
        fun provideFactory(walletRespository: WalletRespository): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return WalletRecordViewModel(walletRespository) as T
                }
            }
        }
    }
}
