package pro.xworld.app.ui.main

import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pro.xworld.app.R
import pro.xworld.app.ui.main.StartDriver.start
import pro.xworld.app.ui.main.StartDriver.waitUntil

@RunWith(RobolectricTestRunner::class)
class MainStartTest {

    @Test
    fun failedVersionCheckShowsRetry() {
        StartDriver.pointAt("http://127.0.0.1:1")
        val main = start().get()
        val retry = main.findViewById<View>(R.id.btn_retry)
        waitUntil("Retry") { retry.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, main.findViewById<FrameLayout>(R.id.fl_init).getChildAt(0).visibility)
    }
}
