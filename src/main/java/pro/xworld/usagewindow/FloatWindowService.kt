/*
 * Tracks how long a launched target package stays in the foreground today and reports minute
 * milestones for it. onStartCommand takes a StartData, restores today's saved total from
 * preferences, launches the package and starts a 500 ms polling loop on the main looper. On each
 * tick, checkRunningStatus reads usage-stat timestamps and the top package, then calls
 * toForeground or toBackground to open or close a timed span. A foreground span registers a
 * home/recents broadcast receiver and posts an ongoing foreground notification, and a background
 * switch removes both. When today's total passes a reportMinId key that has not been reported yet,
 * reportEvent sends it off the main thread.
 */
package pro.xworld.usagewindow

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LifecycleService
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pro.xworld.app.R
import pro.xworld.app.ui.splash.SplashActivity
import pro.xworld.app.utils.PreferenceUtils
import pro.xworld.usagewindow.usagereport.UsageReportHelper

class FloatWindowService : LifecycleService() {

    /**
     * Runs on the main looper, so every tick runs on the main thread. A receiver registered
     * without a handler also runs there, so both can update status without interleaving.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private var startData: StartData? = null

    /**
     * Value UsageUtils.getLastTimeStamp returned on the previous tick. While status is a
     * home-check state, a larger value on the next tick counts as one transition.
     */
    private var lastTimeStamp: Long = 0

    private var floatView: FloatView? = null
    private var floatWindow: FloatWindow? = null

    /**
     * Wall-clock start of the current foreground span. It is also set to now on a background
     * switch and on a date change. Zero means no foreground span yet since reset, and toForeground
     * relies on that to show the hello toast once.
     */
    private var foregroundTs: Long = 0

    /**
     * Sum in milliseconds of today's finished foreground spans, including the total restored from
     * preferences.
     */
    private var accForegroundTime: Long = 0

    private var curForegroundTime: Long = 0

    private var foreground: Boolean = false

    private var startTs: Long = 0

    /**
     * Null means normal polling through isPackageRunning. The receiver sets it to
     * HOME_CHECK_BACKGROUND, and checkRunningStatus moves it on from there.
     */
    private var status: Status? = null

    /**
     * Null until the first tick, so the first tick never counts as a date change.
     */
    private var lastTodayDate: String? = null

    /**
     * Keys are minute thresholds of today's foreground total, and values are sent as event_id.
     * mapOf keeps insertion order, so thresholds crossed on the same tick are reported in declared
     * order. For example, a restored total of 7 minutes reports 0, 1, 3, 5 and then 2, 4, 6, 7.
     */
    private val reportMinId: Map<Int, Int> = mapOf(
        0 to 1,
        1 to 2,
        3 to 3,
        5 to 4,
        10 to 5,
        15 to 6,
        20 to 7,
        30 to 8,
        60 to 9,
        120 to 10,
        40 to 11,
        80 to 12,
        2 to 13,
        4 to 14,
        6 to 15,
        7 to 16,
        8 to 17,
        9 to 18,
        12 to 19,
        14 to 20,
        16 to 21,
        18 to 22,
        25 to 23,
        35 to 24,
        45 to 26,
        50 to 27,
        55 to 28,
        65 to 29,
        70 to 30,
        75 to 31
    )
    /**
     * Keys already reported today. They are saved with the total so that a restart on the same day
     * does not report them again.
     */
    private val reportedMins: MutableSet<Int> = mutableSetOf()

    /**
     * Re-posts itself before doing the check, so polling repeats every 500 ms until stopTimer
     * removes it.
     */
    private val mRunnable = Runnable() {
        startTimer()
        checkRunningStatus()
    }

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        println("onDestroy")
        stopTimer()
        dismissWindow()
        if (mReceiverRegisterd) {
            mReceiverRegisterd = false
            unregisterReceiver(mHomeListenerReceiver)
        }
    }

    /**
     * Only intents that carry start_data restart tracking. It stops, resets and dismisses first so
     * that no state from an earlier session remains. A saved record is reused only if its date is
     * today; otherwise a zero record for today overwrites it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.let {
            val startData = it.getParcelableExtra<StartData>("start_data")
            if (null != startData) {
                println(startData)
                stopTimer()
                reset()
                dismissWindow()
                this.startData = startData
                val packageName = startData?.packageName
                getAppForegroundTime(packageName)?.let {
                    val date = getTodayDate()
                    if (date == it.date) {
                        accForegroundTime = it.foregroundTime
                        if (null != it.reportedMins) {
                            reportedMins.addAll(it.reportedMins!!)
                        }
                    } else {
                        saveAppForegroundTime(packageName, 0)
                    }
                }
                // Lower time bound for every later usage-stat query in this session.
                startTs = System.currentTimeMillis()
                // initial baseline is read for this app's own package
                lastTimeStamp = UsageUtils.getLastTimeStamp(applicationContext, this.packageName, startTs)

                PackageUtils.launchPackage(applicationContext, startData!!.packageName)

                startTimer()
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    private fun startTimer() {
        // Removing first ensures repeated calls never leave two runnables queued.
        mHandler.removeCallbacks(mRunnable)
        mHandler.postDelayed(mRunnable, 500)
    }

    private fun stopTimer() {
        mHandler.removeCallbacks(mRunnable)
    }

    private fun reset() {
        foregroundTs = 0
        lastTimeStamp = 0
        accForegroundTime = 0
        curForegroundTime = 0
        foreground = false
        status = null

        reportedMins.clear()
    }

    /**
     * Runs once per tick. It handles a day rollover, updates the foreground state and then, while
     * foreground, saves the running total and reports any newly crossed minute keys.
     */
    private fun checkRunningStatus() {
        startData?.let {
            val packageName = it.packageName
            packageName?.let {
                val todayDate = getTodayDate()
                // On a day change the counters and reported keys are cleared and the span restarts
                // now. The new day's record is then saved as zero, so time before the change is
                // not counted toward the new day.
                if (null != lastTodayDate && lastTodayDate != todayDate) {
                    println("date change to ${todayDate}")
                    foregroundTs = System.currentTimeMillis()
                    accForegroundTime = 0
                    curForegroundTime = 0
                    reportedMins.clear()
                    saveAppForegroundTime(packageName, 0)
                }
                lastTodayDate = todayDate

                val timeStamp = UsageUtils.getLastTimeStamp(applicationContext, packageName, startTs)
                val isRunning = isPackageRunning(packageName)
                // After home or recents is pressed, the first rise in the timestamp is taken as
                // leaving the app. The next rise is taken as returning, and then status goes back
                // to null and normal polling resumes.
                if (status == Status.HOME_CHECK_BACKGROUND) {
                    if (timeStamp > lastTimeStamp) {
                        //switch to launcher app
                        status = Status.HOME_CHECK_FOREROUND
                        toBackground()
                    }
                } else if (status == Status.HOME_CHECK_FOREROUND) {
                    if (timeStamp > lastTimeStamp) {
                        status = null
                        toForeground()
                    }
                } else {
                    // Acts only on a change of state, so each switch calls toForeground or
                    // toBackground once.
                    if (isRunning) {
                        if (!foreground) {
                            toForeground()
                        }
                    } else {
                        if (foreground) {
                            toBackground()
                        }
                    }
                }
                // Kept every tick so that the next comparison sees only newer usage events.
                lastTimeStamp = timeStamp

                if (foreground) {
                    // Total equals finished spans plus the open span. For example, 90000 ms
                    // finished plus 45000 ms open gives 135000 ms, which is 135 s or 2 minutes, so
                    // keys 0, 1 and 2 qualify.
                    curForegroundTime = System.currentTimeMillis() - foregroundTs
                    val fgTime = accForegroundTime + curForegroundTime
                    saveAppForegroundTime(packageName, fgTime)
                    val totoalSeconds = fgTime / 1000
                    val totalMinutes = totoalSeconds / 60
                    reportMinId.keys.forEach { key ->
                        if (totalMinutes >= key && !reportedMins.contains(key)) {
                            reportEvent(key)
                        }
                    }
                    println("seconds: ${totoalSeconds}")
                }
            }
        }
    }

    private val mHomeFilter = IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)

    private var mReceiverRegisterd = false

    /**
     * Only sets status when the close-system-dialogs reason is homekey or recentapps, and ignores
     * any other reason. checkRunningStatus does the actual state switch on a later tick.
     */
    private val mHomeListenerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        val SYSTEM_DIALOG_REASON_KEY = "reason"
        val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
        val SYSTEM_DIALOG_REASON_RECENT_KEY = "recentapps"

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
            if (action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS && reason != null) {
                if (reason == SYSTEM_DIALOG_REASON_HOME_KEY) {
                    println("homekey")
                    status = Status.HOME_CHECK_BACKGROUND
                } else if (reason == SYSTEM_DIALOG_REASON_RECENT_KEY) {
                    println("recentapps")
                    status = Status.HOME_CHECK_BACKGROUND
                }
            }
        }
    }

    /**
     * Shows the hello toast only on the first foreground span since reset, and only when hello is
     * true. It then opens a span, registers the home receiver and promotes the service with a
     * notification.
     */
    private fun toForeground() {
        println("toForeground")
        if (foregroundTs == 0L && startData?.hello == true) {
            showHelloToast()
        }
        foreground = true
        foregroundTs = System.currentTimeMillis()
        mReceiverRegisterd = true
        registerReceiver(mHomeListenerReceiver, mHomeFilter)

        showNotification()
    }

    /**
     * Closes the open span and adds it to the total, then saves the total. For example, a 30000 ms
     * span added to 60000 ms saves 90000 ms. foregroundTs is reset to now.
     */
    private fun toBackground() {
        println("toBackground")
        foreground = false
        curForegroundTime = System.currentTimeMillis() - foregroundTs
        accForegroundTime += curForegroundTime
        saveAppForegroundTime(startData?.packageName, accForegroundTime)
        foregroundTs = System.currentTimeMillis()
        mReceiverRegisterd = false
        unregisterReceiver(mHomeListenerReceiver)

        dismissNotification()
    }

    private fun isWindowShowing(): Boolean {
        return floatWindow != null
    }

    /**
     * Clears both references so that isWindowShowing reports false afterwards.
     */
    private fun dismissWindow() {
        floatWindow?.dismiss()
        floatWindow = null
        floatView = null
    }

    /**
     * Ignores keys not in reportMinId. The key is marked reported before the asynchronous send, so
     * later ticks never resend it whatever the outcome, and it is saved with the next
     * saveAppForegroundTime. Null StartData fields are sent as 0L or an empty string.
     */
    private fun reportEvent(key: Int) {
        println("report: ${key}")
        reportMinId[key]?.let {
            reportedMins.add(key)

            val reportHelper = UsageReportHelper()
            val userId = startData?.userId
            val mainTaskId = startData?.mainTaskId
            val productId = startData?.productId
            val gid = startData?.gid
            val clickId = startData?.clickId
            val params = HashMap<String, Any>()
            params.put("user_id", userId ?: 0L)
            params.put("main_task_id", mainTaskId ?: 0L)
            params.put("gid", gid ?: "")
            params.put("click_id", clickId ?: "")
            params["event_id"] = it
            params["product_id"] = productId ?: 0L
            // With a nonzero productId the success callback does nothing. Otherwise, only key 0
            // sets an amount of 0.01 and shows the completion toast, and every other key leaves
            // the amount at 0 and shows nothing.
            if (productId != null && productId != 0L) {
                var amount: Double = 0.0
                CoroutineScope(Dispatchers.Default).launch {
                    reportHelper.reportEvent(params, object : UsageReportHelper.InitialCallback {
                        override fun onSuccess() {
                        }
                    })
                }
            } else {
                var amount: Double = 0.0
                CoroutineScope(Dispatchers.Default).launch {
                    reportHelper.reportEvent(params, object : UsageReportHelper.InitialCallback {
                        override fun onSuccess() {
                            if (key == 0) {
                                amount = 0.01
                            }

                            if (amount > 0) {
                                showTaskCompleteToast(startData?.logo ?: "", amount.toFloat())
                            }
                            println("report ${key} $amount")
                        }
                    })
                }
            }
        }
    }

    /**
     * Shows the user's head image, the welcome text and the username for 3000 ms.
     */
    private fun showHelloToast() {
        val floatView = FloatView(applicationContext)
        floatView!!.show(
            startData?.headUrl ?: "",
            applicationContext.resources.getString(R.string.welcome),
            startData?.username ?: ""
        )
        FloatToast(applicationContext, floatView).show(3000)
    }

    /**
     * Shows the given logo, the username and the amount with an XCT suffix for 2000 ms.
     */
    public fun showTaskCompleteToast(logo: String?, value: Float) {
        val floatView = FloatView(applicationContext)
        floatView!!.show(
            logo,
            "${startData?.username ?: ""}",
            "+${value} XCT"
        )
        FloatToast(applicationContext, floatView).show(2000)
    }

    /**
     * Click events run UsageUtils.testUsageStats, and move events are only logged.
     */
    private fun showWindow() {
        floatWindow = FloatWindow(applicationContext)
        floatWindow?.setFloatWindowListener(object : FloatWindow.FloatWindowListener {
            override fun onClicked() {
                println("onClicked")
                UsageUtils.testUsageStats(applicationContext)
            }

            override fun onMove(x: Int, y: Int) {
                println("onMove: ${x}, ${y}")
            }

            override fun onMoveStart() {
            }

            override fun onMoveEnd() {
            }
        })
        floatView = FloatView(applicationContext)
        val screenWidth = resources.displayMetrics.widthPixels
        // The view is 150 by 50 dp and sits 10 dp below the top edge, converted to pixels for the
        // current display density.
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150f, resources.displayMetrics).toInt()
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics).toInt()
        val x = (screenWidth - width) / 2
        val y = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, resources.displayMetrics).toInt()
        floatWindow?.show(floatView, 0, y, width, height, true)
    }

    /**
     * Queries the top package since foregroundTs. While foreground, a null or blank result still
     * counts as running, so gaps in usage data do not end a span. While in the background, only an
     * exact match starts one.
     */
    private fun isPackageRunning(packageName: String): Boolean {
        val topPackage = UsageUtils.getTopPackage(applicationContext, foregroundTs)
        return if (foreground) {
            topPackage.isNullOrBlank() || packageName == topPackage
        } else {
            packageName == topPackage
        }
    }

    /**
     * Uses a day-resolution string, so string inequality is enough to detect a day change.
     */
    private fun getTodayDate(): String {
        val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
        return dateFormat.format(Date())
    }

    /**
     * Stores today's date, the total and the reported keys under a per-package preference key.
     * Nothing happens when packageName is null.
     */
    private fun saveAppForegroundTime(packageName: String?, foregroundTime: Long) {
        packageName?.let {
            val apaDate = getTodayDate()
            val value = AppForegroundTime(apaDate, foregroundTime, reportedMins)

            val key = "app_foreground_time_" + packageName

            PreferenceUtils.setObject(applicationContext, key, value)

        }
    }

    /**
     * Returns null when packageName is null. Otherwise it returns whatever PreferenceUtils yields
     * for the per-package key.
     */
    private fun getAppForegroundTime(packageName: String?): AppForegroundTime? {
        var appForegroundTime: AppForegroundTime? = null

        packageName?.let {
            val key = "app_foreground_time_" + packageName

            appForegroundTime = PreferenceUtils.getObject(applicationContext, key, AppForegroundTime::class.java)

        }
        return appForegroundTime
    }

    /**
     * Drops foreground status and cancels the notification posted under the same id.
     */
    private fun dismissNotification() {
        stopForeground(true)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
    }

    private fun showNotification() {
        val title = applicationContext.resources.getString(R.string.window_usage_title)
        val msg = applicationContext.resources.getString(R.string.window_usage_msg)
        // FLAG_IMMUTABLE is added only above Android R.
        val flags = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Current time truncated to Int, used as the request code.
        val requestCode = System.currentTimeMillis().toInt()
        val intentActivity = Intent(this, SplashActivity::class.java)
        val pendingIntentActivity = PendingIntent.getActivity(this, requestCode, intentActivity, flags)
        val channelId = getString(R.string.notification_channel_id)
        val builder = NotificationCompat.Builder(this, channelId).setColor(Color.parseColor("#FF1C58CD")).setSmallIcon(R.mipmap.ic_notification).setContentTitle(title).setContentText(msg).setStyle(NotificationCompat.BigTextStyle().bigText(msg)).setPriority(NotificationCompat.PRIORITY_DEFAULT).setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setSilent(true).setSound(null).setVibrate(null).setAutoCancel(false).setDefaults(0).setShowWhen(false).setOngoing(true).setOnlyAlertOnce(true).setWhen(System.currentTimeMillis()).setContentIntent(pendingIntentActivity)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On Android O and later the channel is created on every call. Creating a channel again
        // with the same id updates it rather than making a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = getString(R.string.notification_channel_name)
            val channelDescription = getString(R.string.notification_channel_description)
            val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.setDescription(channelDescription)
            notificationChannel.enableLights(false)
            notificationChannel.enableVibration(false)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationChannel.setShowBadge(false)
            notificationManager.createNotificationChannel(notificationChannel)
            builder.setChannelId(channelId)
        }
        val notification = builder.build()
        // Promotes the service to a foreground service while the tracked app is in the foreground.
        startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * Shared by startForeground and cancel so that both refer to the same notification.
     */
    private val NOTIFICATION_ID = 11830
}
