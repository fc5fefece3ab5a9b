/*
 * Fetches the account's total assets from WalletRespository and exposes them as a single DataState
 * stream. The value is set directly, because the viewModelScope coroutine runs on the main thread.
 */
package pro.xworld.app.ui.wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.bean.TotalAsset
import pro.xworld.app.respository.WalletRespository
import pro.xworld.app.ui.login.DataState

/**
 * Total assets of the logged-in account. Each refresh first emits a loading state without data.
 */
class WalletAssetsViewModel(private val walletRespository: WalletRespository) : ViewModel() {

    private val _totalAsset = MutableLiveData<DataState<TotalAsset>>()
    val totalAsset: LiveData<DataState<TotalAsset>> = _totalAsset

    fun refresh() {
        // This state is set before the request starts, so observers can show progress at once:
        // loading is true, with no data, code or message.
        _totalAsset.value = DataState(true, null, null, null)
        viewModelScope.launch {
            // A success passes on the server's code and message even when data is null. A failure
            // uses code -1 with the exception's message.
            _totalAsset.value = when (val result = walletRespository.totalAsset()) {
                is RequestResult.Success ->
                    DataState(false, result.data.data, result.data.code, result.data.message)
                is RequestResult.Error -> DataState(false, null, -1, result.exception.message)
            }
        }
    }

    companion object {
        /**
         * Every create call returns a WalletAssetsViewModel, whatever modelClass asks for.
         */
        fun provideFactory(walletRespository: WalletRespository): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return WalletAssetsViewModel(walletRespository) as T
                }
            }
        }
    }
}
