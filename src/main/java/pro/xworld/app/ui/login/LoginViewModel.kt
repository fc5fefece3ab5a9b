/*
 * Runs Google and Facebook sign-in and a share-code check for the login screen, and exposes each
 * result as read-only LiveData of DataState. Each public entry point launches in viewModelScope
 * and first posts a state with true and no data. It then runs the repository call on the IO
 * dispatcher through a private suspend helper that turns RequestResult.Error into null, and
 * finally posts a state with false. A login answered with code 200 and data is written into
 * ConfigHelp before the usage report and the final post, so observers seeing success can read the
 * stored credentials.
 */
package pro.xworld.app.ui.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.facebook.AccessToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pro.xworld.app.ConfigHelp
import pro.xworld.app.net.base.HttpResult
import pro.xworld.app.net.base.RequestResult
import pro.xworld.app.net.bean.LoginResult
import pro.xworld.app.respository.LoginRespository
import pro.xworld.app.respository.PrefsRespository

/**
 * Repositories are passed in rather than built here, so provideFactory is the way to create this
 * with them.
 */
class LoginViewModel(
    application: Application,
    val loginRespository: LoginRespository,
    val prefsRespository: PrefsRespository
) : AndroidViewModel(application) {

    /**
     * Only this class posts to these, and the public properties below expose the same objects
     * typed as LiveData so observers cannot set them.
     */
    private val _googleLoginResult = MutableLiveData<DataState<LoginResult>>()
    private val _facebookLoginResult = MutableLiveData<DataState<LoginResult>>()
    private val _shareCodeResult = MutableLiveData<DataState<Boolean>>()

    val googleLoginResult: LiveData<DataState<LoginResult>> = _googleLoginResult
    val facebookLoginResult: LiveData<DataState<LoginResult>> = _facebookLoginResult
    val shareCodeResult: LiveData<DataState<Boolean>> = _shareCodeResult

    companion object {
        fun provideFactory(
            application: Application,
            loginRespository: LoginRespository,
            prefsRespository: PrefsRespository
        ): ViewModelProvider.Factory =
            object : ViewModelProvider.Factory {
                // Builds a LoginViewModel whatever modelClass is asked for, which is why the cast
                // is unchecked.
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    @Suppress("UNCHECKED_CAST")
                    return LoginViewModel(
                        application,
                        loginRespository,
                        prefsRespository
                    ) as T
                }
            }
    }

    /**
     * Yields the server's HttpResult on success and null on a RequestResult.Error, so callers see
     * a failed request and a missing response alike.
     */
    private suspend fun loginByGoogle(token: String): HttpResult<LoginResult>? {
        return withContext(Dispatchers.IO) {
            val result = loginRespository.loginByGoogle(
                "YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com",
                token
            )
            when (result) {
                is RequestResult.Error -> null
                is RequestResult.Success -> result.data
            }
        }
    }

    private suspend fun loginByFacebook(accessToken: AccessToken): HttpResult<LoginResult>? {
        return withContext(Dispatchers.IO) {
            val result = loginRespository.loginByFacebook(accessToken)
            when (result) {
                is RequestResult.Error -> null
                is RequestResult.Success -> result.data
            }
        }
    }

    /**
     * Returns the inner data of a successful response, or null on error.
     */
    private suspend fun checkShareCode(): Boolean? {
        return withContext(Dispatchers.IO) {
            val result = loginRespository.checkShareCode()
            when (result) {
                is RequestResult.Error -> null
                is RequestResult.Success -> result.data.data
            }
        }
    }

    private suspend fun saveLoginResult(loginResult: LoginResult) {
        withContext(Dispatchers.IO) {
            ConfigHelp.getInstance(getApplication<Application>()).apply {
                // A missing user id is stored as 0.
                userId = loginResult.userId ?: 0L
                userLogin = loginResult.userLogin
                userSecret = loginResult.secretKey
            }
        }
    }

    fun onGoogleLoginToken(token: String) {
        viewModelScope.launch {
            _googleLoginResult.postValue(DataState(true, null, -1, null))

            val result = loginByGoogle(token)

            val data = result?.data
            val code = result?.code

            // Credentials are stored only for code 200 with data present; for example, a response
            // with code 401 or a null result skips saving but still reports usage and posts its
            // code and message.
            if (code == 200 && data != null) {
                saveLoginResult(data)
            }

            // Runs after every attempt, successful or not, and is awaited before the final state
            // is posted.
            reportUsage()

            _googleLoginResult.postValue(
                DataState(
                    false,
                    data,
                    code,
                    result?.message
                )
            )
        }
    }

    fun onFacebookLoginToken(accessToken: AccessToken) {
        viewModelScope.launch {
            _facebookLoginResult.postValue(DataState(true, null, -1, null))

            val result = loginByFacebook(accessToken)

            val data = result?.data
            val code = result?.code

            // Same success rule as the Google path.
            if (code == 200 && data != null) {
                saveLoginResult(data)
            }

            reportUsage()

            _facebookLoginResult.postValue(
                DataState(
                    false,
                    data,
                    code,
                    result?.message
                )
            )
        }
    }

    fun onCheckShareCode() {
        viewModelScope.launch {
            _shareCodeResult.postValue(DataState(true, null, -1, null))

            val data = checkShareCode()

            // A failed check is posted as false with code -1, the same as a server answer of
            // false.
            _shareCodeResult.postValue(DataState(false, data ?: false, -1, null))
        }
    }

    private suspend fun reportUsage() {
        withContext(Dispatchers.IO) {
            loginRespository.reportUsage()
        }
    }
}
