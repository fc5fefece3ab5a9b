/*
 * Builds the shared request-parameter maps for network calls by filling a caller-supplied HashMap
 * in place and returning that same map. Both builders write top-level identity fields, then attach
 * a nested device map under "envContext" and a nested map of empty strings under "innerContext".
 * The two envContext blocks are identical line for line, so a change to one must be copied to the
 * other to keep both request kinds consistent. ConfigHelp and DeviceConstant are read on every
 * call, so values reflect current settings rather than a cached snapshot.
 */
package pro.xworld.app.networld

import android.os.Build
import android.provider.Settings
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import pro.xworld.app.ConfigHelp
import pro.xworld.app.DeviceConstant
import pro.xworld.app.WorldApplication
import pro.xworld.app.net.base.UserAgentManager
import pro.xworld.app.net.normal.BaseRepository

open class BaseParamsRepository : BaseRepository() {
    /**
     * JSON content type kept on the repository for building request bodies.
     */
    val json: MediaType = "application/json; charset=utf-8".toMediaType()
    /**
     * Overwrites any keys the caller already set with the same names; other caller keys pass
     * through unchanged.
     */
    fun getBaseParams(params: HashMap<String, Any>): HashMap<String, Any> {
        val configHelp = ConfigHelp.getInstance(WorldApplication.instance)
        params["publisher"] =  if(DeviceConstant.REVIEW) "web3game" else "web3gameapp"
        // user_id keeps userId's own type here while userId is stringified, unlike getTaskParams
        // where both are strings.
        params["user_id"] = configHelp.userId
        params["userId"] = configHelp.userId.toString()
        params["source"] = "home"

        val dev = HashMap<String, Any>()
        // If reading the Android ID throws, the exception is swallowed and "androidId" is simply
        // left out of the map.
        try {
            dev["androidId"] = Settings.Secure.getString(
                WorldApplication.instance.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (e: Exception) {
        }
        dev["advertiseId"] = DeviceConstant.ADID
        dev["deviceOs"] = "Android"
        dev["deviceModel"] = Build.MODEL
        dev["version"] = "3.0.6"
        dev["client"] = "android"
        dev["did"] = configHelp.did
        dev["mac"] = ""
        dev["bssid"] = "02:00:00:00:00:00"
        dev["network"] = 2
        // rooted and emulator are fixed at 1 here, not derived from the device.
        dev["rooted"] = 1
        dev["emulator"] = 1
        dev["imei"] = ""
        dev["longitude"] = -1
        dev["latitude"] = -1
        dev["systemLanguage"] = DeviceConstant.LANGUAGE
        dev["country"] = DeviceConstant.COUNTRY
        dev["request_ip"] = ""
        dev["user_agent"] = UserAgentManager.getUserAgent(WorldApplication.instance)
        dev["device_key"] = configHelp.did
        dev["device_key_version"] = "3.0.6"
        // Integer division turns milliseconds into whole seconds, e.g. 12,345 ms gives 12.
        dev["device_key_ts"] = System.currentTimeMillis()/1000


        params["envContext"] = dev


        // innerContext always carries these three keys as empty strings.
        val inner = HashMap<String, Any>()
        inner["uniqueId"] = ""
        inner["flavor"] = ""
        inner["loginToken"] = ""

        params["innerContext"] = inner


        return params
    }

    /**
     * Same device context as getBaseParams, plus fixed listing fields and optional deeplink ids.
     */
    fun getTaskParams(params: HashMap<String, Any>): HashMap<String, Any> {
        val configHelp = ConfigHelp.getInstance(WorldApplication.instance)
        params["publisher"] =  if(DeviceConstant.REVIEW) "web3game" else "web3gameapp"
        params["hash"] = ""
        params["placement"] = "index_v2"
        params["sort"] = "training_value"
        params["web_sort"] = "default"

        params["userId"] = configHelp.userId.toString()
        params["user_id"] = configHelp.userId.toString()
        val deeplinkProId = configHelp.deeplinkProId
        // Deeplink keys are only written when the stored value is non-null and non-empty;
        // otherwise any caller-set value stays.
        if(!deeplinkProId.isNullOrEmpty()){
            params["deeplink_product_id"] = deeplinkProId
        }
        val deeplinkId = configHelp.deeplinkId
        if(!deeplinkId.isNullOrEmpty()){
            params["deeplink_offer_task_id"] = deeplinkId
        }


        val dev = HashMap<String, Any>()
        try {
            dev["androidId"] = Settings.Secure.getString(
                WorldApplication.instance.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (e: Exception) {
        }
        dev["advertiseId"] = DeviceConstant.ADID
        dev["deviceOs"] = "Android"
        dev["deviceModel"] = Build.MODEL
        dev["version"] = "3.0.6"
        dev["client"] = "android"
        dev["did"] = configHelp.did
        dev["mac"] = ""
        dev["bssid"] = "02:00:00:00:00:00"
        dev["network"] = 2
        dev["rooted"] = 1
        dev["emulator"] = 1
        dev["imei"] = ""
        dev["longitude"] = -1
        dev["latitude"] = -1
        dev["systemLanguage"] = DeviceConstant.LANGUAGE
        dev["country"] = DeviceConstant.COUNTRY
        dev["request_ip"] = ""
        dev["user_agent"] = UserAgentManager.getUserAgent(WorldApplication.instance)
        dev["device_key"] = configHelp.did
        dev["device_key_version"] = "3.0.6"
        dev["device_key_ts"] = System.currentTimeMillis()/1000


        params["envContext"] = dev


        val inner = HashMap<String, Any>()
        inner["uniqueId"] = ""
        inner["flavor"] = ""
        inner["loginToken"] = ""

        params["innerContext"] = inner

        return params
    }
}
