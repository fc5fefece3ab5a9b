/*
 * Fetches the account's wallet addresses from WalletRespository and reduces them to a single
 * created flag for the wallet tab.
 */
package pro.xworld.app.ui.wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.respository.WalletRespository

/**
 * Wallet tab state: a wallet counts as created when the account has at least one wallet address.
 */
class WalletViewModel(private val walletRespository: WalletRespository) : ViewModel() {

    /**
     * Holds no value until a request succeeds, so observers see nothing before then.
     */
    private val _walletCreated = MutableLiveData<Boolean>()
    val walletCreated: LiveData<Boolean> = _walletCreated

    /**
     * viewModelScope runs on the main dispatcher, so the value is set directly.
     */
    fun refresh() {
        viewModelScope.launch {
            // A failed request leaves the last known state.
            val result = walletRespository.walletAddress()
            if (result is RequestResult.Success) {
                // A null address list and an empty one both mean not created.
                _walletCreated.value = !result.data.data.isNullOrEmpty()
            }
        }
    }

    companion object {
        /**
         * Every create call returns a WalletViewModel, whatever modelClass asks for.
         */
        fun provideFactory(walletRespository: WalletRespository): ViewModelProvider.Factory {
            return object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return WalletViewModel(walletRespository) as T
                }
            }
        }
    }
}
