/*
 * Wraps Google Drive access for an activity in a fixed sequence. checkDriveSignIn launches the
 * Google sign-in intent with the Drive file scope, and the host must route the result to
 * handleDriveSignInResultData. Only after that succeeds does a DriveServiceHelper exist for saving
 * and reading. Each outcome goes to the DriveCallback stored by checkDriveSignIn as a numeric
 * code, the file id when known, and either file content or a message. Code 0 means success and
 * negative codes name the failing step: -10 no helper, -11 sign-in, -12 create, -13 empty id, -14
 * save, -15 read, -16 reported by handleNoResultCallback.
 */
package pro.xworld.app.utils

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.http.javanet.NetHttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import pro.xworld.app.net.HostOverride
import pro.xworld.app.ui.IBaseActivity
import pro.xworld.app.ui.IStartActivityCallback

class DriveManager(
    private val activity: Activity,
    private val callback: IStartActivityCallback? = null
) {
    /**
     * Null until a sign-in result succeeds and never cleared afterwards; each Drive operation
     * checks it first and reports -10 while it is missing.
     */
    private var driveServiceHelper: DriveServiceHelper? = null
    /**
     * Replaced on each checkDriveSignIn; results produced before any call have no listener and are
     * only logged.
     */
    private var driveCallback: DriveCallback? = null

    fun checkDriveSignIn(driveCallback: DriveCallback?) {
        Log.d(TAG, "Requesting sign-in")
        this.driveCallback = driveCallback
        // DRIVE_FILE limits access to files the app itself creates or opens, and requestEmail
        // makes the account email available for the log after sign-in.
        val signInOptions: GoogleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Scope(DriveScopes.DRIVE_FILE))
                .build()
        val client = GoogleSignIn.getClient(activity, signInOptions)

        // An IBaseActivity receives the callback along with the request. Otherwise the plain
        // platform call is used, and the activity's own onActivityResult must forward the data
        // when the request code matches REQUEST_CODE_SIGN_IN.
        if (activity is IBaseActivity) {
            (activity as IBaseActivity).startActivityForResult(client.signInIntent, REQUEST_CODE_SIGN_IN, callback)
        } else {
            activity.startActivityForResult(client.signInIntent, REQUEST_CODE_SIGN_IN)
        }
    }

    fun handleNoResultCallback() {
        // Only reports -16 and logs; the helper stays unset, so later save or read calls report
        // -10.
        driveCallback?.onDriveCallback(-16, null, "Have not Drive APP.")
        Log.d(TAG, "Have not Drive APP")
    }

    fun handleDriveSignInResultData(result: Intent?) {
        // getSignedInAccountFromIntent returns a Task; a null or failed result goes to the failure
        // listener and reports -11.
        GoogleSignIn.getSignedInAccountFromIntent(result)
                .addOnSuccessListener { googleAccount ->
                    Log.d(TAG, "Signed in as " + googleAccount.email)

                    // Use the authenticated account to sign in to the Drive service.
                    val credential = GoogleAccountCredential.usingOAuth2(
                            activity, setOf(DriveScopes.DRIVE_FILE))
                    // Binds the credential to the signed-in account, so token requests use that
                    // account with the DRIVE_FILE scope.
                    credential.selectedAccount = googleAccount.account
                    // The root URL goes through HostOverride.apply instead of being Drive's
                    // default used directly.
                    val googleDriveService = Drive.Builder(
                            NetHttpTransport(),
                            GsonFactory(),
                            credential)
                            .setRootUrl(HostOverride.apply(Drive.DEFAULT_ROOT_URL))
                            .setApplicationName("Drive About Xworld")
                            .build()

                    driveServiceHelper = DriveServiceHelper(googleDriveService)
                    // onDriveHandle signals that save and read calls can now go ahead.
                    driveCallback?.onDriveHandle()
                }
                .addOnFailureListener { exception: Exception? ->
                    driveCallback?.onDriveCallback(-11, null, "Unable to sign in.")
                    Log.e(TAG, "Unable to sign in.", exception)
                }
    }

    fun saveContentToDrive(fileName: String, fileContent: String) {
        if (driveServiceHelper == null) {
            driveCallback?.onDriveCallback(-10, null, "DriveServiceHelper is not init.")
            return
        }
        Log.d(TAG, "Creating a file.")
        // Saving takes two steps: createFile yields a new file id, then saveContent writes the
        // name and content into it. A failure in the first step reports -12 with no file id.
        driveServiceHelper!!.createFile()
                .addOnSuccessListener { fileId -> saveContent(fileId, fileName, fileContent) }
                .addOnFailureListener { exception: Exception? ->
                    driveCallback?.onDriveCallback(-12, null, "Couldn't create file.")
                    Log.e(TAG, "Couldn't create file.", exception)
                }
    }


    fun readContentFromDrive(fileId: String) {
        if (driveServiceHelper == null) {
            driveCallback?.onDriveCallback(-10, fileId, "DriveServiceHelper is not init.")
            return
        }
        Log.d(TAG, "Reading file $fileId")
        // The helper check runs first, so a missing helper with an empty id reports -10, not -13.
        if (TextUtils.isEmpty(fileId)) {
            driveCallback?.onDriveCallback(-13, fileId, "File id is empty.")
            return
        }
        driveServiceHelper!!.readFile(fileId)
                .addOnSuccessListener { nameAndContent ->
                    val name = nameAndContent.first
                    // The pair's first value is the name, which is only logged; only the content
                    // reaches the callback, with code 0.
                    val content = nameAndContent.second
                    Log.d(TAG, "Reading file name: $name")
                    driveCallback?.onDriveCallback(0, fileId, content)
                }
                .addOnFailureListener { exception: Exception? ->
                    driveCallback?.onDriveCallback(-15, fileId, "Couldn't read file.")
                    Log.e(TAG, "Couldn't read file.", exception)
                }
    }

    private fun saveContent(fileId: String, fileName: String, fileContent: String) {
        // Repeats the public methods' guards because it is entered from createFile's success
        // listener with whatever id that task produced; an empty id reports -13.
        if (driveServiceHelper == null) {
            driveCallback?.onDriveCallback(-10, fileId, "DriveServiceHelper is not init.")
            return
        }
        Log.d(TAG, "Saving file $fileId")
        if (TextUtils.isEmpty(fileId)) {
            driveCallback?.onDriveCallback(-13, fileId, "File id is empty.")
            return
        }
        // On success the callback's content argument carries a status message, not file data.
        driveServiceHelper!!.saveFile(fileId, fileName, fileContent)
                .addOnSuccessListener { aVoid: Void? -> driveCallback?.onDriveCallback(0, fileId, "Save file success.") }
                .addOnFailureListener { exception: Exception? ->
                    driveCallback?.onDriveCallback(-14, fileId, "Unable to save file via REST.")
                    Log.e(TAG, "Unable to save file via REST.", exception)
                }
    }

    interface DriveCallback {
        /**
         * content holds file text only after a successful read; every other result puts a message
         * there.
         */
        fun onDriveCallback(code: Int, fileId: String?, content: String?)
        fun onDriveHandle()
    }

    companion object {
        private const val TAG = "DriveRESTAPI"
        /**
         * Request code the host must match when forwarding the sign-in result to
         * handleDriveSignInResultData.
         */
        const val REQUEST_CODE_SIGN_IN = 101
    }
}
