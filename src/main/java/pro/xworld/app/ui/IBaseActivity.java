/*
 * Activity contract for starting a screen for a result and routing that result to one registered
 * IStartActivityCallback.
 */
package pro.xworld.app.ui;

import android.content.Intent;

public interface IBaseActivity {
    public void setRequestCodeCallback(int requestCode, IStartActivityCallback callback);
    public void startActivityForResult(final Intent intent, final int requestCode, final IStartActivityCallback callback);
    public void unregisterStartActivityCallback(IStartActivityCallback callback);
}
