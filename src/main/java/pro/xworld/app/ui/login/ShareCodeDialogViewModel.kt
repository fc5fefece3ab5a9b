/*
 * Loads a suggested trainee code and submits a share code through LoginRespository, running each
 * request on the IO dispatcher inside viewModelScope and publishing the results as LiveData.
 * refresh fills traineeCodeResult. onSubmitShareCode sets submitingStatus to true, posts the
 * outcome to submitResult, then sets submitingStatus back to false.
 */
package pro.xworld.app.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.bean.RegisterReward
import pro.xworld.app.respository.LoginRespository
import pro.xworld.app.ui.home.Result

/**
 * Backs ShareCodeDialogFragment: the prefilled trainee code and the share-code submission. A
 * submission carries data only when the server answered code 200 with a reward.
 */
class ShareCodeDialogViewModel(val loginRespository: LoginRespository) : ViewModel() {

    private val _traineeCodeResult = MutableLiveData<String>()
    private val _submitingStatus = MutableLiveData<Boolean>()
    private val _submitResult = MutableLiveData<Result<RegisterReward?>?>()

    val traineeCodeResult: LiveData<String> = _traineeCodeResult
    val submitingStatus: LiveData<Boolean> = _submitingStatus
    val submitResult: LiveData<Result<RegisterReward?>?> = _submitResult

    companion object {
        /**
         * Every create call returns a ShareCodeDialogViewModel over the given repository, whatever
         * modelClass asks for.
         */
        fun provideFactory(loginRespository: LoginRespository): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return ShareCodeDialogViewModel(loginRespository) as T
                }
            }
    }

    fun refresh() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { loginRespository.fetchTraineeCode() }
            // A failed request leaves the field empty and editable.
            val code = when (result) {
                is RequestResult.Error -> null
                is RequestResult.Success -> if (result.data.code == 200) result.data.data else null
            }
            // A non-200 answer also gives an empty string, so observers always get a non-null
            // value.
            _traineeCodeResult.postValue(code ?: "")
        }
    }

    fun onSubmitShareCode(code: String) {
        viewModelScope.launch {
            _submitingStatus.postValue(true)
            val result = withContext(Dispatchers.IO) { loginRespository.submitShareCode(code) }
            // A failed request gives a null reward and an empty message. A non-200 answer keeps
            // the server's message but carries no reward, so code 500 with message "busy" gives
            // null and "busy".
            _submitResult.postValue(
                when (result) {
                    is RequestResult.Error -> Result(null, "")
                    is RequestResult.Success -> Result(
                        if (result.data.code == 200) result.data.data else null,
                        result.data.message ?: ""
                    )
                }
            )
            // The status is reset only after the result is posted, so the busy state covers the
            // whole request.
            _submitingStatus.postValue(false)
        }
    }
}
