/*
 * Gathers device and environment attributes for reporting: screen metrics, CPU and memory figures,
 * storage, locale, advertising and hardware identifiers, root and emulator signals, network,
 * telephony, Bluetooth, sensor and DRM data. Nearly every method reads system services through the
 * shared context held by NetHelper.instance, so that context must be set before any call. The
 * advertising id is also cached there. The methods do not depend on each other's results and can
 * be called in any order. Many of them catch errors and fall back to an empty string, zero, false
 * or "N/A", so callers receive placeholder values rather than exceptions.
 */
package pro.xworld.app.net.normal.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.MediaDrm
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.telephony.gsm.GsmCellLocation
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager

import androidx.core.app.ActivityCompat

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.netease.mobsec.xs.NTESCSDevice

import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration
import java.util.Locale
import java.util.UUID

import pro.xworld.app.net.normal.NetHelper
import pro.xworld.app.net.report.helper.SensorData
import pro.xworld.app.net.report.helper.WifiData

/**
 * Holds no state of its own; the only cached value lives in NetHelper.instance.gaid.
 */
object ParamUtil {

    /**
     * 获取屏幕密度
     */
    fun getScreenDensity(): Float{
        // Uses the system Resources rather than the app's, so the value reflects the display
        // without any app-level configuration override.
        return Resources.getSystem().displayMetrics.density
    }

    /**
     * 获取屏幕密度dpi
     */
    fun getScreenDensityDpi(): Int{
        return Resources.getSystem().displayMetrics.densityDpi
    }

    /**
     * 获取屏幕宽度
     */
    @Suppress("DEPRECATION")
    fun getScreenWidth(): Int {
        // On API 30 and later the window bounds are read, giving 0 when the service is missing.
        // Older versions fill a Point through getRealSize, and a missing manager leaves the Point
        // at 0.
        val windowManager = NetHelper.instance.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager?.currentWindowMetrics?.bounds?.width() ?: 0
        } else {
            val point = Point()
            windowManager?.defaultDisplay?.getRealSize(point)
            point.x
        }
    }

    @Suppress("DEPRECATION")
    fun getScreenHeight(): Int {
        // Uses the same version split as getScreenWidth, returning the vertical extent.
        val windowManager = NetHelper.instance.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager?.currentWindowMetrics?.bounds?.height() ?: 0
        } else {
            val point = Point()
            windowManager?.defaultDisplay?.getRealSize(point)
            point.y
        }
    }

    /**
     * 获取CPU型号
     */
    fun getCpuName(): String {
        var firstLine = ""
        var cpuName = ""
        try {
            // Only the first line of /proc/cpuinfo is read. It is split at the first colon plus
            // following whitespace, with limit 2 so colons inside the value survive. For
            // "Processor\t: AArch64 Processor rev 4" the result is "AArch64 Processor rev 4". File
            // errors leave the empty string.
            val fr = FileReader("/proc/cpuinfo")
            val reader = BufferedReader(fr)
            firstLine = reader.use { it.readLine() }
            val parts = firstLine.split(":\\s+".toRegex(), limit = 2).toTypedArray()
            cpuName = parts[1]
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return cpuName
    }

    /**
     * 获取CPU最大频率
     */
    fun getMaxCpuFreq(): String {
        var result: String = ""
        try {
            val maxCPUFreqFile = "/sys/devices/system/cpu/cpu0/cpufreq/" + "cpuinfo_max_freq"
            // The sysfs file is read by spawning cat rather than by a FileReader. Output is
            // collected in 24-byte chunks, each decoded whole, and the process is destroyed in the
            // finally block even if reading fails. An IOException from starting or reading yields
            // "N/A".
            val cmd = arrayOf("/system/bin/cat", maxCPUFreqFile)
            val builder = ProcessBuilder(*cmd)
            val process = builder.start()
            val stream = process.inputStream
            val buffer = ByteArray(24)

            try {
                while (stream.read(buffer) != -1) {
                    result += String(buffer, Charsets.UTF_8)
                }
            } finally {
                stream.close()
                process.destroy()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = "N/A"
        }
        // 去掉首尾的空白及控制字符(含缓冲区中未填充的 \u0000)
        return result.trim { it <= ' ' }
    }

    /**
     * 获取CPU最小频率
     */
    fun getMinCpuFreq(): String {
        var result: String = ""
        try {
            val minCpuFreqFile = "/sys/devices/system/cpu/cpu0/cpufreq/" + "cpuinfo_min_freq"
            // Uses the same process-based read as getMaxCpuFreq, but for the minimum frequency
            // file, with the same "N/A" fallback and trimming.
            val cmd = arrayOf("/system/bin/cat", minCpuFreqFile)
            val builder = ProcessBuilder(*cmd)
            val process = builder.start()
            val stream = process.inputStream
            val buffer = ByteArray(24)
            try {
                while (stream.read(buffer) != -1) {
                    result += String(buffer, Charsets.UTF_8)
                }
            } finally {
                stream.close()
                process.destroy()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            result = "N/A"
        }
        return result.trim { it <= ' ' }
    }

    /**
     * 获取cpu当前频率
     */
    fun getCurCpuFreq(): String {
        var result: String
        try {
            // Unlike the min and max readers, this reads the file directly. Only the first line is
            // kept and trimmed, and any read failure returns "N/A".
            val fr = FileReader("/sys/devices/system/cpu/cpu0/cpufreq/" + "scaling_cur_freq")
            val br = BufferedReader(fr)
            val text = br.use { it.readLine() }
            result = text.trim { it <= ' ' }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return "N/A"
        } catch (e: IOException) {
            e.printStackTrace()
            return "N/A"
        }
        return result
    }

    /**
     * 获取当前机器总内存
     */
    fun getTotalMemory(): Long {
        var memSize: Long = 0
        val parts: Array<String>
        try {
            // The first line of /proc/meminfo is split on whitespace. For "MemTotal:  3882312 kB"
            // the parts are "MemTotal:", "3882312" and "kB", and 3882312 * 1024L gives 3975487488
            // bytes. An IOException leaves 0.
            val fr = FileReader("/proc/meminfo")
            val reader = BufferedReader(fr, 8192)
            val firstLine = reader.readLine()
            parts = firstLine.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (num in parts) {
                // Each part is logged with the whole first line used as the tag.
                Log.i(firstLine, "$num\t")
            }
            memSize = parts[1].toInt() * 1024L
            reader.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return memSize
    }

    /**
     * 获取当前可用内存大小
     */
    fun getAvailMemory(): Long {
        // If the service is unavailable, getMemoryInfo is skipped and the freshly created
        // MemoryInfo reports its default availMem of 0.
        val mi = ActivityManager.MemoryInfo()
        val am = NetHelper.instance.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        am?.getMemoryInfo(mi)
        return mi.availMem
    }

    /**
     * 获取磁盘空间大小
     */
    fun getFsTotalSize(anyPathInFs: String = Environment.getDataDirectory().absolutePath): Long {
        // The path defaults to the data directory, so a call without an argument measures the
        // partition holding app data. An empty path returns 0 without touching StatFs.
        if (TextUtils.isEmpty(anyPathInFs)) {
            return 0
        }
        val fs = StatFs(anyPathInFs)
        // Total bytes are block size times block count; for example, 4096 * 1000000 = 4096000000.
        return fs.blockSizeLong * fs.blockCountLong
    }

    /**
     * 获取当前可用的磁盘容量
     */
    fun getFsAvailableSize(anyPathInFs: String = Environment.getDataDirectory().absolutePath): Long {
        if (TextUtils.isEmpty(anyPathInFs)) {
            return 0
        }
        val fs = StatFs(anyPathInFs)
        // Counts only the blocks available to applications, so the result can be lower than the
        // raw free block total.
        return fs.blockSizeLong * fs.availableBlocksLong
    }

    /**
     * 获取系统当前语言
     */
    fun getSystemLanguage(): Locale{
        // Reads the system configuration, so the result is the device language rather than any
        // locale the app overrides.
        val configuration = Resources.getSystem().configuration
         return getLocal(configuration)
    }

    @Suppress("DEPRECATION")
    private fun getLocal(configuration: Configuration): Locale {
        // From API 24 the configuration holds a locale list whose first entry is the preferred
        // one; earlier versions expose a single locale field.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.locales[0]
        } else {
            configuration.locale
        }
    }

    /**
     * 获取设备Google Play广告Id
     */
    fun getGAID(): String? {
        // A non-empty cached id in NetHelper.instance is returned without contacting Play
        // services. Otherwise the blocking AdvertisingIdClient call runs, which must happen off
        // the main thread, and a successful result is stored back for later calls. On the caught
        // errors the cached value, null or empty, is returned.
        var gaid = NetHelper.instance.gaid
        if(!gaid.isNullOrEmpty()) return gaid
        try {
            val info = AdvertisingIdClient.getAdvertisingIdInfo(NetHelper.instance.context)
            gaid = info.id
            NetHelper.instance.gaid = gaid
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesRepairableException) {
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            e.printStackTrace()
        }
        return gaid
    }

    /**
     * 获取android id
     */
    fun getAndroidID(): String
    {
        val androidId = Settings.Secure.getString(NetHelper.instance.context.contentResolver, Settings.Secure.ANDROID_ID)
        // A value equal to this fixed literal is reported as the empty string, and so is a null
        // setting.
        return if ("9774d56d682e549c" == androidId) "" else androidId ?: ""
    }

    /**
     * 获取系统开启时间
     */
    fun getBootTime(): Long
    {
        // Boot time is the current time minus the time since boot, with nanoseconds converted to
        // milliseconds. For example, now = 5000000 ms and elapsed = 3600000000000 ns (3600000 ms)
        // give 1400000.
        return System.currentTimeMillis() - SystemClock.elapsedRealtimeNanos() / 1000000
    }

    /**
     * 判断设备是否Root
     */
    fun isDeviceRooted(): Boolean {
        // Checks run cheapest first and stop at the first hit, so the su process is spawned only
        // when neither the build tags nor the files show root.
        return hasTestKeys() || hasSuFile() || whichFindsSu()
    }

    private fun hasTestKeys(): Boolean {
        val buildTags = android.os.Build.TAGS
        // Build.TAGS can be null, which counts as having no test keys.
        return buildTags != null && buildTags.contains("test-keys")
    }

    private fun hasSuFile(): Boolean {
        // Looks for an su binary in each listed directory and then for a Superuser package file; a
        // single existing file is enough.
        val paths = arrayOf("/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
            "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/",
            "/system/sbin/", "/usr/bin/", "/vendor/bin/", "/su/bin/")
        for (path in paths) {
            if (File(path + "su").exists()) return true
        }
        if (File("/system/app/Superuser.apk").exists()) {
            return true
        }
        return false
    }

    private fun whichFindsSu(): Boolean {
        var process: Process? = null
        return try {
            // Any line printed by which means su was found. A missing which binary or any other
            // Throwable counts as not rooted, and the process is destroyed in either case.
            process = Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
            val `in` = BufferedReader(InputStreamReader(process.inputStream))
            `in`.readLine() != null
        } catch (t: Throwable) {
            false
        } finally {
            process?.destroy()
        }
    }

    /**
     * 判断是否为模拟器
     */
    fun isEmulator(): Boolean {
        // The Build property heuristics are checked first and short-circuit; only when none match
        // are the operator name and dialer checks consulted.
        val bool = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.lowercase(Locale.getDefault())
                .contains("vbox")
                || Build.FINGERPRINT.lowercase(Locale.getDefault())
                .contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk" == Build.PRODUCT
        if (bool) return bool
        val str = telephonyManager()?.networkOperatorName ?: ""
        // An operator name of exactly "android", ignoring case, is treated as an emulator.
        if (str.lowercase(Locale.getDefault()) == "android") return true
        // A device with no activity able to handle a dial intent for the sample number is treated
        // as an emulator.
        val intent = Intent()
        intent.data = Uri.parse("tel:123456")
        intent.action = Intent.ACTION_DIAL
        return intent.resolveActivity(NetHelper.instance.context.packageManager) == null
    }

    /**
     * 判断设备是否开启adb
     */
    fun isAdbEnabled(): Boolean{
        // Any value above 0 counts as enabled, and a missing setting defaults to 0.
        return Settings.Secure.getInt(NetHelper.instance.context.contentResolver, Settings.Global.ADB_ENABLED, 0) > 0
    }

    /**
     * 判断设备是否开启vpn
     */
    fun isDeviceInVpn(): Boolean{
        // activeNetwork needs API 23, so older devices are always reported as not on a VPN. Only
        // the active network's transports are checked. A null manager, network or capability set,
        // or any exception, gives false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
        try {
            val connectionManager = connectivityManager()
            val network = connectionManager?.activeNetwork
            val networkCapabilities = connectionManager?.getNetworkCapabilities(network)
            return networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 获取设备网络信息
     */
    @Suppress("DEPRECATION")
    fun getNetWorkInfo(): WifiInfo? {
        // Returns null when the wifi service is unavailable; the info describes the current
        // connection, not a scan.
        val wifiService = NetHelper.instance.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        return wifiService?.connectionInfo
    }

    /**
     * 获取当前设备局域网地址
     */
    fun getDeviceLocalAddress(): String {
        try {
            // Interfaces and their addresses are walked in the order the system lists them, and
            // the first IPv4 address that is not loopback wins. IPv6 addresses are skipped. No
            // match or a SocketException gives "".
            val nets: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
            var netInterface: NetworkInterface
            var address: InetAddress
            while (nets.hasMoreElements()) {
                netInterface = nets.nextElement()
                val addresses: Enumeration<InetAddress> = netInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    address = addresses.nextElement()
                    if (address is Inet4Address && !address.isLoopbackAddress) {
                        return address.getHostAddress()
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 将获取的int转为真正的ip地址
     */
    private fun int2ip(ipInt: Int?): String {
        // The lowest byte is printed first, then each higher byte in turn, so 0x0101A8C0 gives
        // 192.168.1.1. A null input gives "".
        if (ipInt == null) {
            return ""
        }
        return (ipInt and 0xFF).toString() + "." +
                (ipInt shr 8 and 0xFF) + "." +
                (ipInt shr 16 and 0xFF) + "." +
                (ipInt shr 24 and 0xFF)
    }

    /**
     * 获取附近wifi信息
     */
    @Suppress("DEPRECATION")
    fun getAroundWifiInfo(): ArrayList<WifiData> {
        // A missing service or a null scan list yields an empty list.
        val wifiService = NetHelper.instance.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
        val allWifiList = wifiService?.scanResults
        // 创建集合存储获取的信息
        val result = arrayListOf<WifiData>()
        if (allWifiList != null) {
            for (hotspot in allWifiList) {
                // Every entry carries the device's own current connection address rather than
                // anything from the hotspot, so all entries share the same ip. The mac field is
                // the BSSID, and both name and code hold the SSID.
                val wifiInfo = wifiService?.connectionInfo
                // 将获取的int转为真正的ip地址
                val ipAddress = int2ip(wifiInfo?.ipAddress)
                result.add(
                    WifiData(
                        ip = ipAddress,
                        mac = hotspot.BSSID,
                        name = hotspot.SSID,
                        code = hotspot.SSID
                    )
                )
            }
        }
        return result
    }

    /**
     * 获取设备当前网络类型
     */
    fun getNetworkType(): String {
        // checkSelfPermission returns true when the permission is missing, so without
        // network-state permission the result is "NETWORK_NO". Ethernet is checked before the
        // active network, so a wired link takes priority.
        if (checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE))
            return "NETWORK_NO"
        if (isEthernet()) return "NETWORK_ETHERNET"
        val manager = connectivityManager()
        val networkInfo = manager?.activeNetworkInfo
        // A null or unavailable active network gives "NETWORK_NO". Mobile subtypes are bucketed
        // into generations, and any type other than mobile or wifi is "NETWORK_UNKNOWN".
        return if (networkInfo != null && networkInfo.isAvailable) {
            val type = networkInfo.type
            if (type == ConnectivityManager.TYPE_MOBILE) {
                when (networkInfo.subtype) {
                    TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_CDMA,
                    TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN ->
                        "NETWORK_2G"
                    TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0,
                    TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
                    TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
                    TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "NETWORK_3G"
                    TelephonyManager.NETWORK_TYPE_IWLAN, TelephonyManager.NETWORK_TYPE_LTE -> "NETWORK_4G"
                    TelephonyManager.NETWORK_TYPE_NR -> "NETWORK_5G"
                    else -> {
                        // Unlisted subtypes fall back to the subtype name, where three names count
                        // as 3G and anything else is unknown.
                        val subtypeName = networkInfo.subtypeName
                        if (subtypeName.equals("TD-SCDMA", ignoreCase = true) ||
                            subtypeName.equals("WCDMA", ignoreCase = true) ||
                            subtypeName.equals("CDMA2000", ignoreCase = true)
                        ) {
                            "NETWORK_3G"
                        } else {
                            "NETWORK_UNKNOWN"
                        }
                    }
                }
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                "NETWORK_WIFI"
            } else {
                "NETWORK_UNKNOWN"
            }
        } else {
            "NETWORK_NO"
        }
    }

    /**
     * 权限未授予时返回true
     */
    private fun checkSelfPermission(permission: String): Boolean {
        // The result is the inverse of a grant check: true means the permission is not granted.
        return ActivityCompat.checkSelfPermission(NetHelper.instance.context, permission) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * 是否为有线连接
     */
    private fun isEthernet(): Boolean {
        val manager = connectivityManager()
        // Both connected and connecting count as ethernet; missing ethernet info or a missing
        // manager gives false.
        val state = manager?.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET)?.state ?: return false
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING
    }

    /**
     * 获取网络管理器对象
     */
    private fun connectivityManager(): ConnectivityManager?{
        return NetHelper.instance.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }


    /**
     * 获取手机类型
     */
    fun getPhoneType(): String{
        val phoneType = telephonyManager()?.phoneType
        // Values 0 to 3 match the TelephonyManager phone type constants; a null manager or any
        // other value gives "".
        return when(phoneType){
            0 -> "PHONE_TYPE_NONE"
            1 -> "PHONE_TYPE_GSM"
            2 -> "PHONE_TYPE_CDMA"
            3 -> "PHONE_TYPE_SIP"
            else -> ""
        }
    }

    fun getMcc(): String{
        // networkOperator is the MCC followed by the MNC, so the first three characters are the
        // MCC; for example, "46001" gives "460". A null or empty operator gives "".
        val result = telephonyManager()?.networkOperator
        return if(result.isNullOrEmpty()) "" else result.substring(0,3)
    }

    fun getMnc(): String {
        val result = telephonyManager()?.networkOperator
        // Everything after the three MCC characters is the MNC, so "46001" gives "01".
        return if (result.isNullOrEmpty()) "" else result.substring(3)
    }

    fun getCidNumbers(): String{
        // Only GSM phones are queried, and only when fine location permission is granted. Any
        // other phone type, a missing permission or an exception returns "".
        if(telephonyManager()?.phoneType == TelephonyManager.PHONE_TYPE_GSM){
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)) return ""
            try {
                val location = telephonyManager()?.cellLocation as GsmCellLocation?
                return location?.cid.toString()
            }catch (e: Exception){
                return ""
            }
        }
        return ""
    }

    /**
     * 获取TelephonyManager管理器
     */
    fun telephonyManager(): TelephonyManager? = NetHelper.instance.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?

    /**
     * 获取蓝牙Mac地址
     */
    @SuppressLint("HardwareIds")
    fun getBluetoothMac(): String {
        // Below API 23 the address comes from a secure setting; from API 23 on it is read through
        // the adapter by reflection.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Settings.Secure.getString(NetHelper.instance.context.contentResolver, "bluetooth_address")
        } else {
            val bluetoothManager = NetHelper.instance.context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
            getBluetoothAddressSdk23(bluetoothManager?.adapter)
        }
    }

    /**
     * Android 6.0 及以上设备获取蓝牙地址方法
     */
    fun getBluetoothAddressSdk23(bluetoothAdapter: BluetoothAdapter?): String {
        if (bluetoothAdapter == null) return ""
        val bluetoothAdapterClass: Class<*> = bluetoothAdapter.javaClass // BluetoothAdapter
        var address = ""
        try {
            // Reflection reads the adapter's private mService field and calls getAddress on it
            // through the IBluetooth interface. Any failure, including a null service or a missing
            // field, leaves the empty string.
            val bluetoothManagerClass = Class.forName("android.bluetooth.IBluetooth")
            val mService = bluetoothAdapterClass.getDeclaredField("mService")
            mService.isAccessible = true
            val getAddress = bluetoothManagerClass.getMethod("getAddress")
            getAddress.isAccessible = true
            val bluetoothManager = mService[bluetoothAdapter]
            address = getAddress.invoke(bluetoothManager) as String
        } catch (ignore: java.lang.Exception) {

        }
        return address
    }

    /**
     * 获取当前设备亮度
     */
    fun getBrightness(): Int {
        // A missing brightness setting falls back to 255.
        return Settings.System.getInt(NetHelper.instance.context.contentResolver,
            Settings.System.SCREEN_BRIGHTNESS, 255)
    }

    /**
     * 获取网易盾设备唯一id
     */
    fun getNeToken(): String {
        // Only result codes 200 and 201 are accepted as carrying a token; any other code gives "".
        val token = NTESCSDevice.get().token

        return  if(token.code == 200 ||  token.code == 201)  token.token else ""
    }

    /**
     * 获取当前软件版本号
     */
    fun getAppVersionName(): String {
        return try {
            // Reads the version name of this app's own package with no extra flags; an unknown
            // package gives "".
            val manager = NetHelper.instance.context.packageManager
            val info = manager?.getPackageInfo(NetHelper.instance.context.packageName, 0)
            if (info != null) info.versionName else ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
    }


    fun getSensorList(): ArrayList<SensorData>{
        // Lists sensors of every type, and a missing service gives an empty list. Each sensor's
        // fields are copied into one SensorData.
        val sensorManager = NetHelper.instance.context.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        val sensorList = sensorManager?.getSensorList(Sensor.TYPE_ALL)
        val list = arrayListOf<SensorData>()
        sensorList?.forEach {
           list.add(SensorData(
               type = it.type,
               name = it.name,
               version = it.version,
               vendor = it.vendor,
               max_range = it.maximumRange,
               min_delay = it.minDelay,
               power = it.power,
               resolution = it.resolution
           ))
        }
        return list
    }

    /**
     * 获取Widevine设备唯一id
     */
    fun getWidevineId(): String{
        // The UUID built from these two constants selects the DRM scheme. If MediaDrm cannot be
        // created for it, "" is returned at once.
        val UUID_WIDEVINE = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)
        var mediaDrm: MediaDrm? = null
        try {
            mediaDrm = MediaDrm(UUID_WIDEVINE)
        } catch (e: Exception) {
            Log.e("getWidevineId", "getWidevineSN.WIDEVINE is not available $e")
            return ""
        }
        try {
            // The deviceUniqueId property bytes are returned as hex text; on failure the error is
            // logged and "" is returned. After either outcome, the finally block closes the
            // MediaDrm on API 28 and later or releases it on older versions.
            val propertyByteArray = mediaDrm.getPropertyByteArray("deviceUniqueId")
            return propertyByteArray.toHexString()
        } catch (e: Exception) {
            Log.e("getWidevineId", "getWidevineSN.WIDEVINE is not available $e")
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mediaDrm.close()
            } else {
                mediaDrm.release()
            }
        }
        return ""
    }

}
