package pro.xworld.app

import android.util.TypedValue
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {
    @Test
    fun applicationRunsWithTheAppsResourcesAndTheme() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals("XWorld", app.getString(R.string.app_name))
        app.setTheme(app.applicationInfo.theme)
        val accent = TypedValue()
        app.theme.resolveAttribute(androidx.appcompat.R.attr.colorAccent, accent, true)
        assertEquals(app.getColor(R.color.colorAccent), accent.data)
    }
}
