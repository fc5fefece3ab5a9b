package pro.xworld.app.utils

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.google.api.client.http.LowLevelHttpRequest
import com.google.api.client.http.LowLevelHttpResponse
import com.google.api.client.json.gson.GsonFactory
import com.google.api.client.testing.http.MockHttpTransport
import com.google.api.client.testing.http.MockLowLevelHttpRequest
import com.google.api.client.testing.http.MockLowLevelHttpResponse
import com.google.api.services.drive.Drive
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DriveManagerTest {

    /**
     * Answers as Drive v3 does: create gives an id, a resumable upload stores the text, and
     * alt=media gives it back.
     */
    private val drive = object : MockHttpTransport() {
        var stored = ""
        override fun buildRequest(method: String, url: String): LowLevelHttpRequest =
            object : MockLowLevelHttpRequest(url) {
                override fun execute(): LowLevelHttpResponse {
                    val response = MockLowLevelHttpResponse().setContentType("application/json")
                    when {
                        "upload_id" in url -> stored = contentAsString
                        "uploadType=resumable" in url -> response.addHeader("Location", "$url&upload_id=1")
                        "alt=media" in url -> return response.setContentType("text/plain").setContent(stored)
                    }
                    return response.setContent("{\"id\":\"file1\",\"name\":\"notes.txt\"}")
                }
            }
    }

    @Test
    fun saveThenReadReturnsTheContent() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val results = mutableListOf<Triple<Int, String?, String?>>()
        val manager = DriveManager(activity)
        // Google sign-in (Play services) hands DriveManager the callback and, once signed in, a
        // helper on an authorised Drive service; here that service answers through the transport.
        set(manager, "driveCallback", object : DriveManager.DriveCallback {
            override fun onDriveCallback(code: Int, fileId: String?, content: String?) {
                results.add(Triple(code, fileId, content))
            }
            override fun onDriveHandle() {}
        })
        set(manager, "driveServiceHelper", DriveServiceHelper(Drive.Builder(drive, GsonFactory(), null).build()))

        manager.saveContentToDrive("notes.txt", "hello drive")
        waitFor { results.size == 1 }
        manager.readContentFromDrive(results[0].second!!)
        waitFor { results.size == 2 }

        assertEquals(Triple(0, "file1", "Save file success."), results[0])
        assertEquals(Triple(0, "file1", "hello drive"), results[1])
    }

    private fun set(manager: DriveManager, field: String, value: Any) {
        DriveManager::class.java.getDeclaredField(field).apply { isAccessible = true }.set(manager, value)
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
