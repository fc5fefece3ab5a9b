/*
 * Builds analytics events and hands them to the shared Sensors Data SDK instance with `track`.
 * Each function in the companion object starts a new JSONObject and adds the same common
 * properties: a fixed app version string, the OS release, the advertiser id and user id read from
 * ConfigHelp, a product tag and a fixed `$tz` value. It then adds its own event fields and sends
 * the event under either a fixed or a caller-given name. Functions that take a nullable Context
 * fall back to the WorldApplication instance. A JSONException is caught and printed, so a failed
 * event is dropped and never reaches the caller.
 */
package pro.xworld.app.notify

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import kotlin.text.Charsets
import org.json.JSONException
import org.json.JSONObject
import pro.xworld.app.ConfigHelp
import pro.xworld.app.WorldApplication
import pro.xworld.app.utils.InfoHelper

class SAUtils {
    companion object {
        /**
         * 上报推送行为
         */
        fun reportPushAction(context: Context , msgId:String?, action:Int) {
            try {
                val properties = JSONObject()
                properties.put("\$app_version", "app_3.0.6")
                properties.put("\$os_version", Build.VERSION.RELEASE)
                // A new ConfigHelp lookup is made for each id, so both ids reflect whatever
                // ConfigHelp holds at the moment of the call.
                properties.put("adid", ConfigHelp.getInstance(context).getAdvertiserId())
                properties.put("product", "xworld")
                properties.put("login_user_id", ConfigHelp.getInstance(context).getUserId())
                // The timezone property is the integer 7 in every event this object sends; it is
                // not read from the device.
                properties.put("\$tz",7)
                properties.put("source", "1")
                properties.put("action", action.toString())
                properties.put("group_id", "nogroup")
                properties.put("msg_id", msgId)
                SensorsDataAPI.sharedInstance().track("push", properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * 点击事件
         */
        fun reportClick(context: Context? , page: String, module:String , itemId:String) {
            var mContext = context
            // A null context is replaced by the application instance, so the call still works from
            // code that has no Context at hand.
            if (mContext == null) {
                mContext = WorldApplication.getInstance()
            }

            try {
                val properties = JSONObject()
                properties.put("\$app_version", "app_3.0.6")
                properties.put("\$os_version", Build.VERSION.RELEASE)
                properties.put("adid", ConfigHelp.getInstance(mContext).getAdvertiserId())
                properties.put("product", "xworld")
                properties.put("login_user_id", ConfigHelp.getInstance(mContext).getUserId())
                properties.put("\$tz",7)
                properties.put("page", page)
                properties.put("module", module)
                properties.put("item_id", itemId)
                SensorsDataAPI.sharedInstance().track("item_click", properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * 曝光事件
         */
        fun reportModuleView(context: Context? , page: String, module:String , itemId:String) {
            var mContext = context
            if (mContext == null) {
                mContext = WorldApplication.getInstance()
            }

            try {
                val properties = JSONObject()
                properties.put("\$app_version", "app_3.0.6")
                properties.put("\$os_version", Build.VERSION.RELEASE)
                properties.put("adid", ConfigHelp.getInstance(mContext).getAdvertiserId())
                properties.put("product", "xworld")
                properties.put("login_user_id", ConfigHelp.getInstance(mContext).getUserId())
                properties.put("\$tz",7)
                properties.put("page", page)
                properties.put("module", module)
                properties.put("item_id", itemId)
                SensorsDataAPI.sharedInstance().track("module_view", properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * 上报CPL任务链接
         */
        fun reportOfferLink(event:String , itemId: String, link: String?,offerId: Long ?) {
            try {
                var mRef: String = link ?: ""
                //ref超过1024字节时截断
                if (!TextUtils.isEmpty(mRef)) {
                    val utf8 = mRef.toByteArray(Charsets.UTF_8)
                    if (utf8.size > 1024) {
                        // A ref longer than 1024 UTF-8 bytes is replaced by the string decoded
                        // from its first 1023 bytes. For example, a 1500-byte link keeps bytes 0
                        // to 1022. A multi-byte character split at that edge decodes as a
                        // replacement character.
                        val subUtil8 = String(utf8, 0, 1023, Charsets.UTF_8)
                        mRef = subUtil8
                    }
                }

                val properties = JSONObject()
                properties.put("\$app_version", "app_3.0.6")
                properties.put("\$os_version", Build.VERSION.RELEASE)
                properties.put("adid", ConfigHelp.getInstance(WorldApplication.getInstance()).getAdvertiserId())
                properties.put("product", "xworld")
                properties.put("login_user_id", ConfigHelp.getInstance(WorldApplication.getInstance()).getUserId())
                properties.put("\$tz",7)
                properties.put("page", "game_detail")
                properties.put("module", "cpl_task")
                properties.put("item_id", itemId)

                properties.put("ref", mRef)
                // A null offerId removes "main_task_id" from the event rather than sending a null.
                properties.put("main_task_id",offerId)
                SensorsDataAPI.sharedInstance().track(event, properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Reports how long a page took, measured from the start time held by InfoHelper. The ref
         * is truncated the same way as in reportOfferLink.
         */
        fun reportPageResult(context: Context , event: String,  page: String, ref: String? = null,itemId:String? = null) {
            try {
                // With no start time recorded (zero or negative), nothing is sent, so no duration
                // is measured against a missing start.
                if(InfoHelper.instance.getStartTime() <= 0){
                    return
                }
                var mRef: String = ref ?: ""
                //ref超过1024字节时截断
                if (!TextUtils.isEmpty(mRef)) {
                    val utf8 = mRef.toByteArray(Charsets.UTF_8)
                    if (utf8.size > 1024) {
                        val subUtil8 = String(utf8, 0, 1023, Charsets.UTF_8)
                        mRef = subUtil8
                    }
                }

                // Elapsed milliseconds since the stored start. For example, a start of 1000 and a
                // current time of 3500 give 2500.
                val usedMs = System.currentTimeMillis() - InfoHelper.instance.getStartTime()

                val properties = JSONObject()
                properties.put("\$app_version", "app_3.0.6")
                properties.put("\$os_version", Build.VERSION.RELEASE)
                properties.put("adid", ConfigHelp.getInstance(context).getAdvertiserId())
                properties.put("product", "xworld")
                properties.put("login_user_id", ConfigHelp.getInstance(context).getUserId())
                properties.put("\$tz",7)

                // Unlike reportOfferLink, an empty ref is left out of the event instead of being
                // sent as "".
                if(mRef.length > 0){
                    properties.put("ref", mRef)
                }

                // item_id is added only when it is neither null nor empty, so both default
                // arguments can be omitted by callers.
                if (!TextUtils.isEmpty(itemId)) {
                    properties.put("item_id", itemId)
                }

                properties.put("page", page)
                properties.put("used_ms",usedMs)
                SensorsDataAPI.sharedInstance().track(event, properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Sends a "page_view" event carrying only the page. The overload below adds an item id
         * under the same event name.
         */
        fun reportPageView(context: Context?, page: String ) {
            var mContext = context
            if (mContext == null) {
                mContext = WorldApplication.getInstance()
            }
            try {
                val properties = JSONObject()
                properties.put("\$app_version", "app_3.0.6")
                properties.put("\$os_version", Build.VERSION.RELEASE)
                properties.put("adid", ConfigHelp.getInstance(mContext).getAdvertiserId())
                properties.put("product", "xworld")
                properties.put("login_user_id", ConfigHelp.getInstance(mContext).getUserId())
                properties.put("\$tz",7)
                properties.put("page", page)
                SensorsDataAPI.sharedInstance().track("page_view", properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        fun reportPageView(context: Context?, page: String , itemId:String) {
            var mContext = context
            if (mContext == null) {
                mContext = WorldApplication.getInstance()
            }
            try {
                val properties = JSONObject()
                properties.put("\$app_version", "app_3.0.6")
                properties.put("\$os_version", Build.VERSION.RELEASE)
                properties.put("adid", ConfigHelp.getInstance(mContext).getAdvertiserId())
                properties.put("product", "xworld")
                properties.put("login_user_id", ConfigHelp.getInstance(mContext).getUserId())
                properties.put("\$tz",7)
                properties.put("page", page)
                properties.put("item_id", itemId)

                SensorsDataAPI.sharedInstance().track("page_view", properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        /**
         * Sends a "source_perf" event that records how long a URL took to load. The caller
         * measures usedMs, and the URL goes under "api_url".
         */
        fun reportWebLoad(context: Context , url: String, itemId: String, usedMs: Long) {
            try {
                val properties = JSONObject()
                properties.put("\$app_version", "app_3.0.6")
                properties.put("\$os_version", Build.VERSION.RELEASE)
                properties.put("adid", ConfigHelp.getInstance(context).getAdvertiserId())
                properties.put("product", "xworld")
                properties.put("login_user_id", ConfigHelp.getInstance(context).getUserId())
                properties.put("\$tz",7)
                properties.put("api_url", url)
                properties.put("item_id", itemId)
                properties.put("used_ms",usedMs)
                SensorsDataAPI.sharedInstance().track("source_perf", properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        /**
         * Reports the initial load as a "module_view" event on page "appHome". The caller's
         * content string is stored as item_id next to the measured milliseconds, so these events
         * share a name with reportModuleView but have used_ms and no module.
         */
        fun reportInitLoad(context: Context , usedMs: Long, content: String) {
            try {
                val properties = JSONObject()
                properties.put("\$app_version", "app_3.0.6")
                properties.put("\$os_version", Build.VERSION.RELEASE)
                properties.put("adid", ConfigHelp.getInstance(context).getAdvertiserId())
                properties.put("product", "xworld")
                properties.put("login_user_id", ConfigHelp.getInstance(context).getUserId())
                properties.put("\$tz",7)
                properties.put("page", "appHome")
                properties.put("item_id", content)
                properties.put("used_ms",usedMs)
                SensorsDataAPI.sharedInstance().track("module_view", properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        /**
         * Like reportPageResult, but the caller supplies the cost directly instead of having it
         * derived from InfoHelper's start time. item_id is always sent here, while ref is
         * truncated and dropped when empty.
         */
        fun reportResult(context: Context , event:String , page: String,itemId:String,ref:String? , cost:Long) {
            try {
                var mRef: String = ref ?: ""
                //ref超过1024字节时截断
                if (!TextUtils.isEmpty(mRef)) {
                    val utf8 = mRef.toByteArray(Charsets.UTF_8)
                    if (utf8.size > 1024) {
                        val subUtil8 = String(utf8, 0, 1023, Charsets.UTF_8)
                        mRef = subUtil8
                    }
                }

                val properties = JSONObject()
                properties.put("\$app_version", "app_3.0.6")
                properties.put("\$os_version", Build.VERSION.RELEASE)
                properties.put("adid", ConfigHelp.getInstance(context).getAdvertiserId())
                properties.put("product", "xworld")
                properties.put("login_user_id", ConfigHelp.getInstance(context).getUserId())
                properties.put("\$tz",7)

                if(mRef.length > 0){
                    properties.put("ref", mRef)
                }

                properties.put("page", page)
                properties.put("item_id", itemId)
                properties.put("used_ms",cost)
                SensorsDataAPI.sharedInstance().track(event, properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        /**
         * 广告task相关事件
         */
        fun reportOfferEvent(event:String,itemId: String,content : String ?, mainTaskId : String ?,coin: Double) {
            try {
                val properties = JSONObject()
                properties.put("\$app_version", "app_3.0.6")
                properties.put("\$os_version", Build.VERSION.RELEASE)
                properties.put("adid", ConfigHelp.getInstance(WorldApplication.getInstance()).getAdvertiserId())
                properties.put("product", "xworld")
                properties.put("login_user_id", ConfigHelp.getInstance(WorldApplication.getInstance()).getUserId())
                properties.put("\$tz",7)
                properties.put("page", "appHome")
                properties.put("module", "appTab")
                properties.put("sub_module", "rcmd_strategy_recommend")
                properties.put("item_id", itemId)
                properties.put("content", content)
                properties.put("main_task_id",mainTaskId)
                // JSONObject rejects NaN and infinite doubles with a JSONException, so such a coin
                // value lands in the catch below and the event is not sent.
                properties.put("coin",coin)
                SensorsDataAPI.sharedInstance().track(event, properties)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

    }
}
