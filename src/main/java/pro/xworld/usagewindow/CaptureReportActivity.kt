/*
 * Shows a captured screenshot, collects the score fields described by the start data, uploads the
 * image, then reports the returned image URL with those fields. onCreate reads the "startData" and
 * "imagePath" extras, builds one ScoreInputView per JSON entry, and starts loadImage, which
 * decodes and blurs the file off the main thread. The upload button fills userInput and
 * userInputMap, shows the progress dialog and calls uploadImage. A found URL goes to report and
 * then reportPvp, which retries the report call before touching the UI. Success stops the capture
 * service and opens a dialog that leads back to the game or finishes.
 */
package pro.xworld.usagewindow

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children

import com.google.gson.JsonObject
import com.google.gson.JsonParser

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlin.math.pow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response

import pro.xworld.app.R
import pro.xworld.app.databinding.ActivityCaptureReportBinding
import pro.xworld.app.net.HostOverride
import pro.xworld.app.net.normal.BaseRequest
import pro.xworld.app.net.normal.BaseResponse
import pro.xworld.app.net.normal.EmptyResult
import pro.xworld.usagewindow.usagereport.UsageReportHelper

class CaptureReportActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCaptureReportBinding

    /**
     * Comes from the "startData" extra and supplies the input schema, the user id and key, the
     * arena id and the game package name.
     */
    private var startData: StartCaptureData? = null
    /**
     * Path of the screenshot file; while null, loadImage and uploadImage return at once.
     */
    private var filePath: String? = null

    /**
     * Rebuilt on each upload click; report only checks that it is non-null, and the request body
     * takes its values from userInputMap instead.
     */
    private var userInput: JsonObject? = null

    /**
     * Created on first use and reused for later uploads.
     */
    private var mProgressDialog: Dialog? = null

    /**
     * Set before the size check in showBitmap, so the thumbnail sizing in the layout listener is
     * attempted once, even for a zero-sized bitmap.
     */
    private var imageLoaded: Boolean = false
    /**
     * Full decoded bitmap, kept for the full-screen preview; null until loadImage delivers it.
     */
    private var bitmap: Bitmap? = null
    /**
     * Field name to entered value, sent as "user_input"; a repeated name keeps the last value.
     */
    private val userInputMap = HashMap<String, Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCaptureReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()
        window.navigationBarColor = Color.BLACK
        //设置全屏
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        //刘海屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // SHORT_EDGES lets the fullscreen content extend into the display cutout on API 28 and
            // above.
            val lp = window.attributes
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }


        // Keys match those written by createIntent.
        startData = intent?.getParcelableExtra("startData")
        filePath = intent?.getStringExtra("imagePath")

        binding.btnPlaying.setOnClickListener {
            showPlayingDialog()
        }

        binding.btnUpload.setOnClickListener {
            // A fresh object per click, so values from an earlier attempt don't carry over.
            userInput = JsonObject()
            userInputMap.clear()
            //收集用户输入
            for (item in binding.inputs.children) {
                // Any child that is not a ScoreInputView, or one whose value is null, stops the
                // upload with a toast before the dialog is shown.
                val inputView = item as? ScoreInputView
                val result = inputView?.value
                if (result == null) {
                    Toast.makeText(this,R.string.capture_report_empty,Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                userInput?.apply {
                    addProperty(result.first,result.second)
                }
                userInputMap[result.first] = result.second
            }
            // The progress dialog stays up until a failure toast or the final report result
            // dismisses it.
            showProgressDialog()
            uploadImage()
        }

        binding.image.setOnClickListener {
            // Taps before the bitmap has loaded do nothing.
            val bd = bitmap ?: return@setOnClickListener
            binding.preview.visibility = View.VISIBLE
            binding.imagePreview.setImageBitmap(bd)
        }

        binding.zoomOut.setOnClickListener {
            binding.preview.visibility = View.GONE
        }

        // Expects a JSON array of objects with "name" and "type" strings, e.g.
        // [{"name":"a","type":"b"}] adds one input. A malformed entry throws, and the catch keeps
        // only the views added before it.
        startData?.userInput?.apply {
            try {
                val array = JsonParser.parseString(this).asJsonArray
                array.forEach {
                    val itJson = it.asJsonObject
                    val name = itJson["name"].asString
                    val inputType = itJson["type"].asString

                    var scoreInputView = ScoreInputView(this@CaptureReportActivity)
                    scoreInputView.show(name, inputType)
                    // Zero width with weight 1 splits the row equally among the inputs, each with
                    // an 18dp right margin.
                    val lp = LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT)
                    lp.weight = 1f
                    lp.rightMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 18f,resources.displayMetrics
                    ).toInt()

                    binding.inputs.addView(scoreInputView,lp)
                }
            }catch (e: Exception) {

            }

        }
        // Runs after the inputs are built, so the row exists before the image is decoded.
        loadImage()
    }

    override fun onDestroy() {
        // Dismissing here keeps a showing dialog from outliving its activity window.
        dismissProgressDialog()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back first closes an open preview and only leaves the screen when no preview is showing.
        if (binding.preview.visibility == View.VISIBLE) {
            binding.preview.visibility = View.GONE
            return
        }
        super.onBackPressed()
    }

    private fun loadImage() {
        val path = filePath ?: return
        // Decoding and blurring run on the IO scheduler, and the pair is delivered on the main
        // thread.
        Observable.create<Pair<Bitmap?, Bitmap?>> { emitter ->
            val bitmap = BitmapFactory.decodeFile(path)
            // The blurred copy becomes the background of the content view in showBitmap.
            val bluBitmap = BitmapUtils.rsBlur(applicationContext,bitmap,25,0,0)
            emitter.onNext(Pair(bitmap,bluBitmap))
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Decoding can finish after the activity is gone, so the views are not touched
                // then.
                if (isDestroyed) {
                    return@subscribe
                }
                bitmap = it.first
                showBitmap(it.first,it.second)
            }
    }

    private fun showBitmap(bitmap: Bitmap?,bitmapBlur: Bitmap?) {
        val bd = bitmap ?: return
        if (bitmapBlur != null) {
            binding.content.background = BitmapDrawable(resources, bitmapBlur)
        }
        // The listener is never removed and fires on every layout pass; a zero width means the
        // view isn't measured yet.
        binding.image.viewTreeObserver.addOnGlobalLayoutListener {
            if (binding.image.width == 0) {
                return@addOnGlobalLayoutListener
            }
            if (!imageLoaded) {
                imageLoaded = true
                val w = bd.width
                val h = bd.height
                if (w == 0 || h == 0) {
                    return@addOnGlobalLayoutListener
                }
                // Keeps the aspect ratio at the view's width: a 1080x2340 bitmap in a 540 px wide
                // view gives 2340 * 540 / 1080 = 1170. Multiplying before dividing keeps integer
                // truncation small.
                val thumbH = h * binding.image.width / w
                val lp = binding.image.layoutParams
                // The height is written into the existing params object; no setLayoutParams call
                // follows.
                lp.height = thumbH

                binding.image.setImageBitmap(bd)
            }
        }

    }

    /**
     * Asks for confirmation before going back to the game; "sure" dismisses and calls toGame,
     * "cancel" only dismisses.
     */
    private fun showPlayingDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_capture_playing, null) ?: return
        val builder = AlertDialog.Builder(this)
            .setView(view)

        val dialog = builder.create()
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<View>(R.id.sure).setOnClickListener {
            dialog.dismiss()
            toGame()
        }
        dialog.show()
        // The transparent window background lets the inflated layout draw its own shape.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window?.attributes)
        val paddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, dialog.context.resources.displayMetrics).toInt()
        val maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320f, dialog.context.resources.displayMetrics).toInt()

        // Screen width minus 40dp per side, capped at 320dp. At density 3 on a 1080 px screen,
        // 1080 - 240 = 840 stays under 960; at density 2, 920 is capped to 640.
        val width = (dialog.context.resources.displayMetrics.widthPixels - paddingPx * 2)
        lp.width = width.coerceAtMost(maxWidth)
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.apply {
            lp.width = width.coerceAtMost(maxWidth)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
        }
    }

    /**
     * Not cancelable by back or outside touch, so the user must choose the game (toGame) or simply
     * finish (toXworld).
     */
    private fun showUploadSuccessDialog() {
        val view = layoutInflater.inflate(R.layout.dialog_capture_success, null) ?: return
        val builder = AlertDialog.Builder(this)
            .setView(view).setCancelable(false)

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        view.findViewById<View>(R.id.cancel).setOnClickListener {
            dialog.dismiss()
            toGame()
        }
        view.findViewById<View>(R.id.sure).setOnClickListener {
            dialog.dismiss()
            toXworld()
        }
        // The window attributes are set after show, as in showPlayingDialog.
        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window?.attributes)
        val paddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40f, dialog.context.resources.displayMetrics).toInt()
        val maxWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320f, dialog.context.resources.displayMetrics).toInt()

        val width = (dialog.context.resources.displayMetrics.widthPixels - paddingPx * 2)
        lp.width = width.coerceAtMost(maxWidth)
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.apply {
            lp.width = width.coerceAtMost(maxWidth)
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = lp
        }

    }

    /**
     * An already showing dialog is dismissed and shown again instead of stacking a second one.
     */
    private fun showProgressDialog() {
        if (mProgressDialog?.isShowing == true) {
            mProgressDialog?.dismiss()
        }
        if (mProgressDialog == null) {
            mProgressDialog = Dialog(this,R.style.UploadingDialog).apply {
                val view = this@CaptureReportActivity.layoutInflater.inflate(R.layout.dialog_uploading, null)
                setContentView(view)
                setCanceledOnTouchOutside(false)
            }
        }
        mProgressDialog?.show()
    }

    private fun dismissProgressDialog() {
        if (mProgressDialog?.isShowing == true) {
            mProgressDialog?.dismiss()
        }
    }

    /**
     * Posts the file as the multipart part "file" with type image/png; the reply is handled on
     * OkHttp's callback thread.
     */
    private fun uploadImage() {
        val path = filePath?:return
        val file = File(path)
        try {
            val requestBody: RequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "file",
                    file.name,
                    file.asRequestBody("image/png".toMediaTypeOrNull())
                )
                .build()
            val request: Request = Request.Builder()
                .url("https://api.host.example/game/file/upload")
                .post(requestBody)
                .build()
            // A new client with the HostOverride interceptor is built for each upload.
            val client = OkHttpClient.Builder().addInterceptor(HostOverride()).build()
            val call = client.newCall(request)
            call.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // The destroyed check runs on the callback thread before any UI work is
                    // queued.
                    if (isDestroyed) {
                        return
                    }
                    // OkHttp callbacks run off the main thread
                    runOnUiThread {
                        Toast.makeText(this@CaptureReportActivity, getString(R.string.capture_report_upload_pic_error) + " " + e, Toast.LENGTH_SHORT).show()
                        dismissProgressDialog()
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    if (isDestroyed) {
                        // The response is closed on each early return; on the success path,
                        // body.string() reads and closes it.
                        response.close()
                        return
                    }
                    if (!response.isSuccessful) {
                        runOnUiThread {
                            Toast.makeText(this@CaptureReportActivity, getString(R.string.capture_report_upload_pic_error) + " " + response.code, Toast.LENGTH_SHORT).show()
                            dismissProgressDialog()
                        }
                        response.close()
                        return
                    }
                    var imageUrl: String? = null
                    var json = ""
                    response.body?.string()?.let {
                        json = it
                        try {
                            // Expects a body such as {"data":"<url>"}; a missing or non-string
                            // "data" leaves imageUrl null and the raw JSON is shown in the toast.
                            imageUrl = JsonParser.parseString(it).asJsonObject["data"].asString
                        }catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                    if (imageUrl != null) {
                        // Called from the OkHttp thread; report only reads fields and starts a
                        // coroutine, so no UI work happens here.
                        report(imageUrl!!)
                    } else {
                        runOnUiThread {
                            Toast.makeText(this@CaptureReportActivity, getString(R.string.capture_report_upload_pic_error) + " " + json, Toast.LENGTH_SHORT).show()
                            dismissProgressDialog()
                        }
                    }
                }
            })
        } catch (e: Exception) {

        }
    }

    /**
     * Any missing field ends the flow here without a toast or dismissing the progress dialog.
     */
    private fun report(imageUrl: String) {
        val userInput = userInput ?: return
        val startData = startData ?: return
        val userId = startData.userId ?: return
        val userSecretKey = startData.userSecretKey ?: return
        val arenaId = startData.arenaId ?: return
        reportPvp(userId, userSecretKey, arenaId,imageUrl)
    }

    private fun reportPvp(userId: Long,userSecretKey: String,arenaId: Long,imageUrl: String) {
        // Credentials go in headers, and the body carries the image URL, the arena id and the
        // collected input map.
        val headerMap = HashMap<String, String>().apply {
            put("User-Id", "$userId")
            put("User-Secret-Key", userSecretKey)
        }
        val bodyMap = HashMap<String,Any>().apply {
            put("screenshot_url",imageUrl)
            put("arena_id",arenaId)
            put("user_input",userInputMap)
        }
        val reportHelper = UsageReportHelper(headerMap)
        CoroutineScope(Dispatchers.Default).launch {
            // A Double so that 2.0.pow can take it directly.
            var retryCount = 0.0
            var response: BaseResponse<EmptyResult>? = null
            try {
                val requestBody = BaseRequest.toBody(bodyMap,reportHelper.json)
                response = reportHelper.doReportPvp(requestBody)
                // A null response or one whose isSuccess is false counts as a failure and is
                // retried. An exception from any call leaves the loop and only reaches the catch
                // below, which logs it and reports the error.
                while (response?.isSuccess != true) {
                    retryCount++
                    val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(retryCount + 1).toLong())
                    if (retryCount > 2) break
                    Log.i("ReportHelper","delay ${delayMillis / 1000}S retry report")
                    delay(delayMillis)
                    Log.i("ReportHelper","start retry report times:$retryCount")
                    response = reportHelper.doReportPvp(requestBody)
                }
                //结果
                val result = response
                // A separate main-dispatcher scope is used for the toasts and dialogs, since this
                // coroutine runs on Default.
                CoroutineScope(Dispatchers.Main).launch {
                    if (isDestroyed) {
                        return@launch
                    }
                    if (result == null) {
                        Toast.makeText(this@CaptureReportActivity,
                            R.string.capture_report_upload_error, Toast.LENGTH_SHORT,).show()
                        dismissProgressDialog()
                        return@launch
                    }
                    if (!result.isSuccess) {
                        // The server's message is shown when it has one; otherwise the generic
                        // upload error string is shown.
                        if (result.msg?.isNotEmpty() == true) {
                            Toast.makeText(this@CaptureReportActivity,
                                result.msg, Toast.LENGTH_SHORT,).show()
                        } else {
                            Toast.makeText(this@CaptureReportActivity,
                                R.string.capture_report_upload_error, Toast.LENGTH_SHORT,).show()
                        }
                        dismissProgressDialog()
                        return@launch
                    }

                    // The capture service is told to finish before the success dialog appears.
                    stopCaptureService()
                    dismissProgressDialog()
                    showUploadSuccessDialog()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.i("ReportHelper","report-exception:" + e.message)
                CoroutineScope(Dispatchers.Main).launch {
                    if (isDestroyed) {
                        return@launch
                    }
                    Toast.makeText(this@CaptureReportActivity,
                        R.string.capture_report_upload_error, Toast.LENGTH_SHORT,).show()
                    dismissProgressDialog()
                }
            }
        }
    }

    /**
     * Opens the game package when the start data names one, then finishes in either case.
     */
    private fun toGame() {
        val packageName = startData?.packageName
        if (packageName != null) {
            PackageUtils.launchPackage(applicationContext, packageName)
        }

        finish()
    }

    private fun toXworld() {
        finish()
    }

    /**
     * Delivers an intent with action "finish" to CaptureService through startService.
     */
    private fun stopCaptureService() {
        val intent = Intent(this, CaptureService::class.java).apply {
            action = "finish"
        }
        startService(intent)
    }

    companion object {

        /**
         * Builds the intent this activity reads in onCreate; the extra keys must stay in step with
         * those reads.
         */
        fun createIntent(context: Context, startData: StartCaptureData, imagePath: String): Intent {
            return Intent(context,CaptureReportActivity::class.java).apply {
                putExtra("startData", startData)
                putExtra("imagePath", imagePath)
            }
        }
    }
}
