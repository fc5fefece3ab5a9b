/*
 * The single function starts from a copy of the caller's map and then writes a fixed set of keys
 * over it. A caller key with the same name, such as "ts", is therefore replaced. Every value is
 * read fresh on each call: shared state comes from NetHelper, and device facts from ParamUtil and
 * MacUtil.
 */
package pro.xworld.app.net.report.helper

import android.os.Build
import pro.xworld.app.net.normal.NetHelper
import pro.xworld.app.net.normal.utils.MacUtil
import pro.xworld.app.net.normal.utils.ParamUtil

/**
 * Body of the device report: the caller's params plus the device features from ParamUtil, the
 * device token of the last init and the battery records collected since the last report.
 */
object BaseFeatureRequest {

    fun getFeatureParams(params: Map<String, Any?>): HashMap<String, Any?> {
        // Copying leaves the caller's map untouched and keeps null values. For example, a caller
        // passing ts=5 gets back the current time in seconds under "ts".
        val map = HashMap(params)
        val helper = NetHelper.getInstance()
        // Requires NetHelper's context to be set beforehand; with no context, reading packageName
        // fails here.
        map["package_name"] = helper.context.packageName
        // Seconds since the epoch, matching the "ts" of each battery record.
        map["ts"] = System.currentTimeMillis() / 1000
        map["device_token"] = helper.deviceToken
        // The copy is taken under the lock the broadcast receiver uses. A record arriving
        // afterwards therefore cannot change the list being sent.
        map["battery_data"] = synchronized(helper.batteryData) { ArrayList(helper.batteryData) }
        map["brand"] = Build.BRAND
        map["model"] = Build.MODEL
        map["manufacturer"] = Build.MANUFACTURER
        map["os_version"] = Build.VERSION.RELEASE
        map["sdk_int"] = Build.VERSION.SDK_INT
        map["app_version"] = ParamUtil.getAppVersionName()
        map["android_id"] = ParamUtil.getAndroidID()
        map["gaid"] = ParamUtil.getGAID()
        map["widevine_id"] = ParamUtil.getWidevineId()
        map["ne_token"] = ParamUtil.getNeToken()
        map["mac"] = MacUtil.getMacAddress()
        map["bluetooth_mac"] = ParamUtil.getBluetoothMac()
        map["screen_width"] = ParamUtil.getScreenWidth()
        map["screen_height"] = ParamUtil.getScreenHeight()
        map["screen_density"] = ParamUtil.getScreenDensity()
        map["screen_density_dpi"] = ParamUtil.getScreenDensityDpi()
        map["brightness"] = ParamUtil.getBrightness()
        map["cpu_name"] = ParamUtil.getCpuName()
        map["cpu_max_freq"] = ParamUtil.getMaxCpuFreq()
        map["cpu_min_freq"] = ParamUtil.getMinCpuFreq()
        map["cpu_cur_freq"] = ParamUtil.getCurCpuFreq()
        map["total_memory"] = ParamUtil.getTotalMemory()
        map["avail_memory"] = ParamUtil.getAvailMemory()
        map["fs_total_size"] = ParamUtil.getFsTotalSize()
        map["fs_available_size"] = ParamUtil.getFsAvailableSize()
        // Stored as its string form, while the other entries keep the types their getters return.
        map["system_language"] = ParamUtil.getSystemLanguage().toString()
        map["boot_time"] = ParamUtil.getBootTime()
        map["is_rooted"] = ParamUtil.isDeviceRooted()
        map["is_emulator"] = ParamUtil.isEmulator()
        map["is_adb_enabled"] = ParamUtil.isAdbEnabled()
        map["is_vpn"] = ParamUtil.isDeviceInVpn()
        map["network_type"] = ParamUtil.getNetworkType()
        map["local_address"] = ParamUtil.getDeviceLocalAddress()
        map["around_wifi"] = ParamUtil.getAroundWifiInfo()
        map["phone_type"] = ParamUtil.getPhoneType()
        map["mcc"] = ParamUtil.getMcc()
        map["mnc"] = ParamUtil.getMnc()
        map["cid"] = ParamUtil.getCidNumbers()
        map["sensor_list"] = ParamUtil.getSensorList()
        return map
    }
}
