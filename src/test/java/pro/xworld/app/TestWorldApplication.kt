package pro.xworld.app

import android.provider.Settings

/**
 * The application that the tests run (robolectric.properties): WorldApplication on a device that
 * has an ANDROID_ID, which every request sends. Robolectric's device starts without one, and a call
 * still in flight from the test before would otherwise fail in HeaderInterceptor on OkHttp's thread.
 */
class TestWorldApplication : WorldApplication() {

    override fun onCreate() {
        Settings.Secure.putString(contentResolver, Settings.Secure.ANDROID_ID, "a0b1c2d3e4f5a6b7")
        super.onCreate()
    }
}
