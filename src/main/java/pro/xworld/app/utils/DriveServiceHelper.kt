package pro.xworld.app.utils

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.api.client.http.ByteArrayContent
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.File
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Drive REST calls for DriveManager, run one at a time off the main thread; each answer arrives
 * as a Task.
 */
class DriveServiceHelper(private val driveService: Drive) {
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * An empty text file in the Drive root; the task gives its id.
     */
    fun createFile(): Task<String> = Tasks.call(executor) {
        val metadata = File().setParents(listOf("root")).setMimeType("text/plain").setName("Untitled file")
        driveService.files().create(metadata).execute()?.id
            ?: throw IOException("Null result when requesting file creation.")
    }

    /**
     * The task gives the file's name and its text content.
     */
    fun readFile(fileId: String): Task<Pair<String, String>> = Tasks.call(executor) {
        val name = driveService.files().get(fileId).execute().name
        val content = driveService.files().get(fileId).executeMediaAsInputStream()
            .bufferedReader().use { it.readText() }
        Pair(name, content)
    }

    fun saveFile(fileId: String, name: String, content: String): Task<Void> = Tasks.call(executor) {
        val metadata = File().setName(name)
        driveService.files().update(fileId, metadata, ByteArrayContent.fromString("text/plain", content))
            .execute()
        null
    }
}
