/*
 * Turns the getRecentTaken response into a call of the supplied lambda with the app's name, its
 * icon and the product id; failures and errors are only logged.
 */
package pro.xworld.app.notify

import android.graphics.Bitmap
import android.util.Log
import pro.xworld.app.net.base.RequestCallback
import pro.xworld.app.net.bean.CPLTask

class TakenCallback(
val callback: (name: String, icon: Bitmap, id: String) -> Unit,
val appName: String,
val appIcon: Bitmap
) :
    RequestCallback<CPLTask>() {

    override fun onSuccessed(t: CPLTask?) {
        Log.d(TAG, "taken: ${t?.productId ?: ""}")
        // The lambda runs only when both the response and its productId are non-null, and the id
        // is passed in its string form.
        t?.productId?.let { callback(appName, appIcon, it.toString()) }
    }

    override fun onFailed(code: Int, msg: String?, content: String?) {
        Log.d(TAG, "taken fail: ${content ?: ""}")
    }

    override fun onError() {
        Log.d(TAG, "taken error")
    }
}
