/*
 * Supplies HomeViewModel to a ViewModelProvider with the application and the home and preferences
 * repositories it needs.
 */
package pro.xworld.app.ui.home

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import pro.xworld.app.respository.HomeRespository
import pro.xworld.app.respository.PrefsRespository

internal class HomeViewModelFactory(
    private val application: Application,
    private val homeRespository: HomeRespository,
    private val prefsRespository: PrefsRespository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each call builds a new HomeViewModel from the held dependencies, cast to the requested
        // type T.
        return HomeViewModel(application, homeRespository, prefsRespository) as T
    }
}
