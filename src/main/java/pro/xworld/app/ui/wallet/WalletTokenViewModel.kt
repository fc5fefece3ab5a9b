/*
 * Holds the token list for the assets page. It is filled either by refresh, which fetches the
 * total assets itself, or by refreshTotalAsset with assets fetched elsewhere. loading covers only
 * refresh.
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
import pro.xworld.app.net.bean.WalletToken
import pro.xworld.app.respository.WalletRespository

/**
 * The token list of the assets page: loaded on its own by refresh, or taken from the total assets
 * that the assets page already fetched.
 */
class WalletTokenViewModel(private val walletRespository: WalletRespository) : ViewModel() {

    /**
     * Holds no value until the first load succeeds, so observers get nothing before then.
     */
    private val tokenList = MutableLiveData<List<WalletToken>>()
    private val loading = MutableLiveData<Boolean>()

    fun getTokenList(): LiveData<List<WalletToken>> = tokenList

    fun getLoading(): LiveData<Boolean> = loading

    fun refresh() {
        loading.value = true
        viewModelScope.launch {
            val result = walletRespository.totalAsset()
            // A failure, or a success without data, leaves the current list unchanged; loading
            // still ends below.
            if (result is RequestResult.Success && result.data.data != null) {
                refreshTotalAsset(result.data.data)
            }
            loading.value = false
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread. A null token list is shown as empty.
     */
    fun refreshTotalAsset(totalAsset: TotalAsset) {
        tokenList.value = totalAsset.tokenList ?: emptyList()
    }

    companion object {
        /**
         * Every create call returns a WalletTokenViewModel, whatever modelClass asks for.
         */
        fun provideFactory(walletRespository: WalletRespository): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return WalletTokenViewModel(walletRespository) as T
                }
            }
        }
    }
}
