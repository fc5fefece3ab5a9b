/*
 * Runs one screen-capture session at a time. A start with a game's StartCaptureData and the
 * capture consent tears down any earlier session, goes foreground, builds a MediaProjection
 * mirrored into an ImageReader, then shows the floating button and launches the game. Each tap
 * turns the newest frame into a PNG in the cache directory and opens the report screen. release()
 * is the single teardown path, used both on a new start and in onDestroy.
 */
package pro.xworld.usagewindow

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.core.app.NotificationCompat
import java.io.File
import java.io.FileOutputStream
import pro.xworld.app.R
import pro.xworld.app.databinding.LayoutFloatCaptureViewBinding

/**
 * Launches the game with a floating capture button over it. A tap saves the screen, taken through
 * the MediaProjection the user consented to, as a PNG and opens CaptureReportActivity with it.
 * The "finish" action (sent after a successful report) removes the button and stops the service.
 */
class CaptureService : Service() {

    /**
     * Main-thread handler that receives the projection callback and display events and runs the
     * delayed capture.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private var startData: StartCaptureData? = null

    private var mediaProjection: MediaProjection? = null
    private var virtualDisplay: VirtualDisplay? = null
    private var imageReader: ImageReader? = null

    private var floatWindow: FloatWindow? = null
    private var binding: LayoutFloatCaptureViewBinding? = null

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // stopSelf leads to onDestroy, which calls release().
        if (intent?.action == "finish") {
            stopSelf()
            return START_NOT_STICKY
        }
        val startData = intent?.getParcelableExtra<StartCaptureData>("startData")
        val data = intent?.getParcelableExtra<Intent>("data")
        // A start missing either extra leaves any running session untouched.
        if (startData != null && data != null) {
            release()
            this.startData = startData
            // The projection may only be taken while the service is in the foreground.
            showNotification()
            val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            // A missing resultCode reads as 0.
            mediaProjection = manager.getMediaProjection(intent.getIntExtra("resultCode", 0), data)
            startDisplay()
            showButton()
            startData.packageName?.let { PackageUtils.launchPackage(applicationContext, it) }
        }
        // With START_NOT_STICKY the service is not recreated after being killed until a new start
        // intent arrives.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    /**
     * One virtual display mirrors the screen into the image reader for the whole session; Android
     * 14 allows a single one per projection and wants the callback registered first.
     */
    private fun startDisplay() {
        val projection = mediaProjection ?: return
        val dm = resources.displayMetrics
        // Buffers are sized to the full screen in pixels; with two slots and acquireLatestImage,
        // older frames are dropped.
        val reader = ImageReader.newInstance(dm.widthPixels, dm.heightPixels, PixelFormat.RGBA_8888, 2)
        projection.registerCallback(object : MediaProjection.Callback() {
            override fun onStop() {
                // Only the projection still held stops the service; one that release() has already
                // stopped and replaced or cleared does not.
                if (mediaProjection === projection) stopSelf()
            }
        }, mHandler)
        virtualDisplay = projection.createVirtualDisplay("capture", dm.widthPixels, dm.heightPixels, dm.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, mHandler)
        imageReader = reader
    }

    private fun showButton() {
        val binding = LayoutFloatCaptureViewBinding.inflate(LayoutInflater.from(this))
        val window = FloatWindow(applicationContext)
        window.setCanMove(true)
        window.setFloatWindowListener(object : FloatWindow.FloatWindowListener {
            override fun onClicked() {
                capture()
            }

            override fun onMove(x: Int, y: Int) {
            }

            override fun onMoveStart() {
            }

            override fun onMoveEnd() {
            }
        })
        // 56 dp in pixels, e.g. 168 px at density 3; the button sits at the left edge, a third of
        // the way down (640 px on a 1920 px tall screen).
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, resources.displayMetrics).toInt()
        window.show(binding.root, 0, resources.displayMetrics.heightPixels / 3, size, size, false)
        this.binding = binding
        floatWindow = window
    }

    /**
     * The button is hidden for a moment, so the frame taken shows the game alone.
     */
    private fun capture() {
        val root = binding?.root ?: return
        root.visibility = View.INVISIBLE
        // After 300 ms the button returns and the newest frame is saved; a null path, as when no
        // frame has arrived yet, opens no report screen.
        mHandler.postDelayed({
            root.visibility = View.VISIBLE
            val path = saveImage()
            val data = startData
            if (path != null && data != null) {
                startActivity(CaptureReportActivity.createIntent(this, data, path).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }, 300)
    }

    /**
     * Rows may be padded past the screen width, so the bitmap is cut back to the image width.
     */
    private fun saveImage(): String? {
        val image = imageReader?.acquireLatestImage() ?: return null
        val plane = image.planes[0]
        val width = image.width
        // Example: a 1080 px wide screen with rowStride 4352 and pixelStride 4 gives a 1088 px
        // wide bitmap, cropped below to 1080.
        val padded = Bitmap.createBitmap(plane.rowStride / plane.pixelStride, image.height, Bitmap.Config.ARGB_8888)
        padded.copyPixelsFromBuffer(plane.buffer)
        // Closing the image right after the copy frees its slot in the reader.
        image.close()
        // The timestamp gives each tap its own file.
        val file = File(cacheDir, "capture_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use {
            Bitmap.createBitmap(padded, 0, 0, width, padded.height).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return file.absolutePath
    }

    private fun release() {
        // Each field is nulled as it goes, so a second call does nothing; the display, which draws
        // into the reader's surface, is released before the reader closes.
        floatWindow?.dismiss()
        floatWindow = null
        binding = null
        virtualDisplay?.release()
        virtualDisplay = null
        imageReader?.close()
        imageReader = null
        mediaProjection?.stop()
        mediaProjection = null
    }

    private fun showNotification() {
        val channelId = getString(R.string.notification_channel_id)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(channelId, getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
        }
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.mipmap.ic_notification)
            .setContentTitle(getString(R.string.capture_report_title))
            .setSilent(true)
            .setOngoing(true)
            .build()
        // From Q on, startForeground also declares the media-projection service type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    private val NOTIFICATION_ID = 11831
}
