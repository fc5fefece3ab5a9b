package pro.xworld.app.ui.home;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Base of the main screens' view models. refresh() marks the start-up as done; the main screen
 * waits for inited before its version check. Kotlin reads inited, Java getInited().
 */
public class SplashViewModel extends AndroidViewModel {

    private final MutableLiveData<Boolean> inited = new MutableLiveData<>();

    public SplashViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Boolean> getInited() {
        return inited;
    }

    public void refresh() {
        inited.setValue(true);
    }
}
