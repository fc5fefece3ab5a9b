/*
 * Builds the app's HTTP requests to several backend endpoints, one static method per endpoint.
 * Each method returns the HttpRequest from BaseRequest and hands the parsed result to the caller's
 * RequestCallback. Methods read values from ConfigHelp, DeviceConstant, Build and the application
 * context from WorldApplication. They fill either UrlBuilder params or a Gson JsonObject body,
 * then choose a parser. The recent-taken and two recommendation calls build the same envContext
 * and innerContext blocks and use the postContentExpectingCode0 variant; the two recommendation
 * calls also send headers(). The class keeps no mutable state, only endpoint URL constants.
 */
package pro.xworld.app.net.api;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import pro.xworld.app.ConfigHelp;
import pro.xworld.app.DeviceConstant;
import pro.xworld.app.WorldApplication;
import pro.xworld.app.bean.ReportDeeplink;
import pro.xworld.app.net.UrlBuilder;
import pro.xworld.app.net.base.BaseRequest;
import pro.xworld.app.net.base.EmptyResult;
import pro.xworld.app.net.base.GsonResultParse;
import pro.xworld.app.net.base.HttpRequest;
import pro.xworld.app.net.base.JsonElementResultParse;
import pro.xworld.app.net.base.RequestCallback;
import pro.xworld.app.net.base.UserAgentManager;
import pro.xworld.app.net.bean.CPLTask;
import pro.xworld.app.net.bean.RcmdList;
import pro.xworld.app.net.bean.SimpleMission;
import pro.xworld.app.utils.Base58;
import pro.xworld.app.utils.DeviceUtils;
import pro.xworld.app.utils.InfoHelper;
import pro.xworld.app.utils.NetworkUtils;

/**
 * Uninstantiated in practice: every member is static, so callers invoke the request methods
 * directly and may call them in any order.
 */
public class API {

    /**
     * Prefix for exactly three endpoints (VERSION, SIMPLE_MISSION, DEFERRED_DEEPLINK); the other
     * four URLs are absolute, so changing HOST does not move them.
     */
    public static final String HOST = "https://api.gameportal.example";
    /**
     * app版本
     */
    private static final String VERSION = HOST + "/report/android/version";
    /**
     * 任务列表
     */
    private static final String SIMPLE_MISSION = HOST + "/mission/get_simple_missoin";
    /**
     * Deferred deeplink上报
     */
    private static final String DEFERRED_DEEPLINK = HOST + "/report/android/deeplink";

    /**
     * 推送token上报
     */
    private static final String REPORT_PUSH_TOKEN = "https://push.gameportal.example/android/push";
    /**
     * 注册上报
     */
    private static final String REGISTER = "https://task.gameportal.example/v1/task/report/register";
    /**
     * 发放的cpl
     */
    private static final String RECENT_TAKEN = "https://product.gameportal.example/api/recent_taken";
    /**
     * 配置列表推荐
     */
    private static final String RCMD_BY_LIST = "https://product.gameportal.example/api/rcmd_by_list";
    /**
     * 按策略推荐
     */
    private static final String RCMD_BY_STRATEGY = "https://product.gameportal.example/api/rcmd_by_strategy";
    /**
     * Deferred deeplink上报
     */
    public static HttpRequest postDeferredDeeplink(String advertiserId, ReportDeeplink reportDeeplink, RequestCallback<JsonElement> callback) {
        // url and params
        UrlBuilder builder = new UrlBuilder(DEFERRED_DEEPLINK)
                .addParams("advertiser_id", advertiserId)
                .addParams("success", reportDeeplink.success)
                .addParams("source", reportDeeplink.source.paramValue)
                .addParams("network", reportDeeplink.network)
                .addParams("used_ms", reportDeeplink.usedMs)
                .addParams("deep_link", reportDeeplink.deepLink)
                .addParams("manufacturer", Build.MANUFACTURER)
                .addParams("model", Build.MODEL)
                .addParams("language", DeviceConstant.LANGUAGE)
                .addParams("country", DeviceConstant.COUNTRY);
        // Collects the builder's params as a JsonObject, which becomes the POST body; the URL sent
        // comes separately from builder.getUrl().
        JsonObject params = builder.getJsonParams();
        // The nested data element is added straight to the JsonObject rather than through the
        // builder, and only when non-null, so a null data leaves the "data" key out of the body
        // instead of sending JSON null.
        if (reportDeeplink.data != null) {
            params.add("data", reportDeeplink.data);
        }

        // The response is parsed as a raw JsonElement, so the callback receives untyped JSON and
        // interprets it itself.
        return BaseRequest.postContent(builder.getUrl(), params.toString(), new JsonElementResultParse(), callback);
    }

    /**
     * 推送token上报
     */
    public static HttpRequest reportPushToken(String userPushId, RequestCallback<EmptyResult> callback) {
        // url and params
        UrlBuilder builder = new UrlBuilder(REPORT_PUSH_TOKEN);
        // The single user_push_id param is serialized into the JSON body, and the EmptyResult
        // parser means the callback learns only success or failure.
        builder.addParams("user_push_id", userPushId);
        return BaseRequest.postContent(builder.getUrl(), builder.getJsonParams().toString(),
                new GsonResultParse<>(EmptyResult.class), callback);
    }

    /**
     * app版本
     */
    public static HttpRequest version(RequestCallback<String> callback) {
        // GET request with no query params beyond what UrlBuilder adds on its own.
        String url = new UrlBuilder(VERSION).createUrl();
        // Headers are passed as null here, unlike getSimpleMissions and the recommendation calls,
        // so no identity headers go with this request.
        return BaseRequest.getContent(url, null,
                new GsonResultParse<>(String.class, "data", "sign"),
                callback);
    }

    /**
     * Sends identity headers built inline rather than through headers(). All three user headers
     * are added even when the user id is 0 or less. XB-Language takes the InfoHelper language with
     * no fallback to DeviceConstant.LANGUAGE.
     */
    public static HttpRequest getSimpleMissions(RequestCallback<SimpleMission[]> callback) {
        // url and params
        UrlBuilder builder = new UrlBuilder(SIMPLE_MISSION);

        ConfigHelp configHelp = ConfigHelp.getInstance(WorldApplication.Companion.getInstance());
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Id", String.valueOf(configHelp.getUserId()));
        headers.put("User-Login", configHelp.getUserLogin());
        headers.put("User-Secret-Key", configHelp.getUserSecret());
        headers.put("XB-Language", InfoHelper.Companion.getInstance().getLanguage());
        String url = builder.createUrl();
        return BaseRequest.getContent(url, headers, new GsonResultParse<>(SimpleMission[].class, "data"), callback);
    }

    /**
     * Posts a one-time registration body combining account ids, device checks and network
     * identifiers.
     */
    public static HttpRequest register(RequestCallback<EmptyResult> callback) {

        Context context = WorldApplication.Companion.getInstance();
        ConfigHelp configHelp = ConfigHelp.getInstance(context);
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("uid", configHelp.getUserId());
        requestJson.addProperty("channel", "google");
        requestJson.addProperty("adid", DeviceConstant.ADID);
        requestJson.addProperty("did", configHelp.getDid());
        // The literal app version "3.0.6" also appears in each envContext ("version" and
        // "device_key_version"), so a version bump must change all seven occurrences.
        requestJson.addProperty("app_ver", "3.0.6");
        requestJson.addProperty("os_ver", "android_" + Build.VERSION.RELEASE);
        requestJson.addProperty("product", "xworld");
        requestJson.addProperty("network", NetworkUtils.getNetworkType(context));
        requestJson.addProperty("sys_lang", DeviceConstant.LANGUAGE);
        requestJson.addProperty("sys_country", DeviceConstant.COUNTRY);
        requestJson.addProperty("remote_ip", "");
        requestJson.addProperty("package_name", context.getPackageName());
        requestJson.addProperty("user_agent", UserAgentManager.getUserAgent(context));
        requestJson.addProperty("reviewing", false);
        // The AppsFlyer UID is read through the library singleton with the application context at
        // the moment of the call.
        requestJson.addProperty("appsflyer_id", AppsFlyerLib.getInstance().getAppsFlyerUID(context));

        JsonObject deviceInfo = new JsonObject();
        deviceInfo.addProperty("device_model", Build.MODEL);
        deviceInfo.addProperty("mac_addr", "");
        deviceInfo.addProperty("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        deviceInfo.addProperty("installer", DeviceConstant.INSTALLER);
        // checkEmulator returns a reason string. Its emptiness drives is_emulator, and the string
        // itself goes out as emulator_reason, e.g. null or "" gives is_emulator false, while any
        // non-empty text gives true.
        String emulatorReason = DeviceUtils.checkEmulator();
        deviceInfo.addProperty("is_emulator", !TextUtils.isEmpty(emulatorReason));
        deviceInfo.addProperty("emulator_reason", emulatorReason);
        // Unlike the envContext blocks below, which send fixed rooted and emulator values of 1,
        // register reports the actual results of the DeviceUtils root, emulator and VPN checks.
        deviceInfo.addProperty("is_rooted", DeviceUtils.isDeviceRooted());
        deviceInfo.addProperty("check_type_vpn", DeviceUtils.isVpnTypeConnected());
        deviceInfo.addProperty("check_ni_name", DeviceUtils.getVpnInterfaceName());
        deviceInfo.addProperty("check_transport_vpn", DeviceUtils.hasVpnTransport());
        deviceInfo.addProperty("manufacturer", Build.MANUFACTURER);

        JsonObject networkInfo = new JsonObject();
        networkInfo.addProperty("bssid", NetworkUtils.getBssid(context));
        networkInfo.addProperty("local_addrs", "");
        networkInfo.addProperty("operator_id", DeviceConstant.NETWORK_OPERATOR);
        networkInfo.addProperty("operator_name", DeviceConstant.NETWORK_OPERATOR_NAME);

        // Both nested objects are attached after being fully filled, so the serialized body
        // includes all their properties.
        requestJson.add("device_info", deviceInfo);
        requestJson.add("network_info", networkInfo);

        // An empty header map is passed deliberately, so no identity headers are sent even though
        // the body carries uid and did.
        HashMap<String, String> map = new HashMap<>();
        return BaseRequest.postContent(REGISTER, requestJson.toString(), map, new GsonResultParse<>(EmptyResult.class), callback);
    }

    /**
     * Posts the user and an encoded package name and expects a CPLTask taken from the response's
     * data and product_info keys. The callback fires only through the code-0 checking path.
     */
    public static HttpRequest getRecentTaken(String packageName, RequestCallback<CPLTask> callback) {
        Context context = WorldApplication.Companion.getInstance();
        ConfigHelp configHelp = ConfigHelp.getInstance(context);
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("user_id", configHelp.getUserId());
        // The package name is Base58-encoded from its bytes (the platform default charset, UTF-8
        // on Android) before sending; a null packageName throws before any request is made.
        requestJson.addProperty("pg", Base58.encode(packageName.getBytes()));
        // The user id is sent twice, as a number under user_id and as a string under userId.
        requestJson.addProperty("userId", String.valueOf(configHelp.getUserId()));


        // publisher switches between two literal values on the DeviceConstant.REVIEW flag; the
        // same choice is repeated in both recommendation methods.
        requestJson.addProperty("publisher", DeviceConstant.REVIEW ? "web3game" : "web3gameapp");

        // This envContext block is duplicated verbatim in rcmdByStrategy and rcmdByList, so any
        // field change must be mirrored in all three.
        JsonObject envContext = new JsonObject();
        // If reading ANDROID_ID throws, the exception is swallowed and the androidId key is simply
        // absent, and the rest of the body is still built and sent.
        try {
            envContext.addProperty("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception ex) {
            // androidId 获取失败时不上报
        }
        envContext.addProperty("advertiseId", DeviceConstant.ADID);
        envContext.addProperty("deviceOs", "Android");
        envContext.addProperty("deviceModel", Build.MODEL);
        envContext.addProperty("version", "3.0.6");
        envContext.addProperty("client", "android");
        envContext.addProperty("did", ConfigHelp.getInstance(context).getDid());
        envContext.addProperty("mac", "");
        // Fixed values are sent rather than measured ones: a constant bssid, network 2, rooted 1,
        // emulator 1, and -1 for both coordinates.
        envContext.addProperty("bssid", "02:00:00:00:00:00");
        envContext.addProperty("network", 2);
        envContext.addProperty("rooted", 1);
        envContext.addProperty("emulator", 1);
        envContext.addProperty("imei", "");
        envContext.addProperty("longitude", -1);
        envContext.addProperty("latitude", -1);
        envContext.addProperty("systemLanguage", DeviceConstant.LANGUAGE);
        envContext.addProperty("country", DeviceConstant.COUNTRY);
        envContext.addProperty("request_ip", "");
        envContext.addProperty("user_agent", UserAgentManager.getUserAgent(context));
        envContext.addProperty("device_key", ConfigHelp.getInstance(context).getDid());
        envContext.addProperty("device_key_version", "3.0.6");
        // Converts milliseconds to whole seconds by integer division, which truncates, e.g.
        // 1,234,999 ms becomes 1,234.
        envContext.addProperty("device_key_ts", System.currentTimeMillis() / 1000);
        requestJson.add("envContext", envContext);

        // innerContext always carries three empty strings here; none of these methods fills them.
        JsonObject innerContext = new JsonObject();
        innerContext.addProperty("uniqueId", "");
        innerContext.addProperty("flavor", "");
        innerContext.addProperty("loginToken", "");
        requestJson.add("innerContext", innerContext);

        // This uses the postContentExpectingCode0 overload without headers(), unlike
        // rcmdByStrategy and rcmdByList, so no user or device headers are passed.
        return BaseRequest.postContentExpectingCode0(RECENT_TAKEN, requestJson.toString(), new GsonResultParse<>(CPLTask.class, "data", "product_info"), callback);
    }

    /**
     * Requests one page of recommendations for the given strategy name. The body mirrors
     * rcmdByList plus the strategy field, and the result is parsed from the data key into a single
     * RcmdList.
     */
    public static HttpRequest rcmdByStrategy(String strategy, int page, RequestCallback<RcmdList> callback) {
        Context context = WorldApplication.Companion.getInstance();
        ConfigHelp configHelp = ConfigHelp.getInstance(WorldApplication.Companion.getInstance());
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("user_id", configHelp.getUserId());
        requestJson.addProperty("userId", configHelp.getUserId());
        requestJson.addProperty("page", page);
        requestJson.addProperty("strategy", strategy);
        // shms carries the raw REVIEW boolean, while publisher derives a string from the same
        // flag.
        requestJson.addProperty("shms", DeviceConstant.REVIEW);
        requestJson.addProperty("publisher", DeviceConstant.REVIEW ? "web3game" : "web3gameapp");


        JsonObject envContext = new JsonObject();
        try {
            envContext.addProperty("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception ex) {
            // androidId 获取失败时不上报
        }
        envContext.addProperty("advertiseId", DeviceConstant.ADID);
        envContext.addProperty("deviceOs", "Android");
        envContext.addProperty("deviceModel", Build.MODEL);
        envContext.addProperty("version", "3.0.6");
        envContext.addProperty("client", "android");
        envContext.addProperty("did", ConfigHelp.getInstance(context).getDid());
        envContext.addProperty("mac", "");
        envContext.addProperty("bssid", "02:00:00:00:00:00");
        envContext.addProperty("network", 2);
        envContext.addProperty("rooted", 1);
        envContext.addProperty("emulator", 1);
        envContext.addProperty("imei", "");
        envContext.addProperty("longitude", -1);
        envContext.addProperty("latitude", -1);
        envContext.addProperty("systemLanguage", DeviceConstant.LANGUAGE);
        envContext.addProperty("country", DeviceConstant.COUNTRY);
        envContext.addProperty("request_ip", "");
        envContext.addProperty("user_agent", UserAgentManager.getUserAgent(context));
        envContext.addProperty("device_key", ConfigHelp.getInstance(context).getDid());
        envContext.addProperty("device_key_version", "3.0.6");
        envContext.addProperty("device_key_ts", System.currentTimeMillis() / 1000);
        requestJson.add("envContext", envContext);

        JsonObject innerContext = new JsonObject();
        innerContext.addProperty("uniqueId", "");
        innerContext.addProperty("flavor", "");
        innerContext.addProperty("loginToken", "");
        requestJson.add("innerContext", innerContext);

        // Unlike getRecentTaken, this passes headers(), so the identity headers go out only when a
        // user id is set.
        return BaseRequest.postContentExpectingCode0(RCMD_BY_STRATEGY, requestJson.toString(), headers(), new GsonResultParse<>(RcmdList.class, "data"), callback);
    }

    /**
     * Same body as rcmdByStrategy without the strategy field. The data key is parsed into an array
     * of RcmdList, one per configured list.
     */
    public static HttpRequest rcmdByList(int page, RequestCallback<RcmdList[]> callback) {

        Context context = WorldApplication.Companion.getInstance();
        ConfigHelp configHelp = ConfigHelp.getInstance(WorldApplication.Companion.getInstance());
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("user_id", configHelp.getUserId());
        requestJson.addProperty("userId", configHelp.getUserId());
        requestJson.addProperty("page", page);
        requestJson.addProperty("shms", DeviceConstant.REVIEW);
        requestJson.addProperty("publisher", DeviceConstant.REVIEW ? "web3game" : "web3gameapp");


        JsonObject envContext = new JsonObject();
        try {
            envContext.addProperty("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception ex) {
            // androidId 获取失败时不上报
        }
        envContext.addProperty("advertiseId", DeviceConstant.ADID);
        envContext.addProperty("deviceOs", "Android");
        envContext.addProperty("deviceModel", Build.MODEL);
        envContext.addProperty("version", "3.0.6");
        envContext.addProperty("client", "android");
        envContext.addProperty("did", ConfigHelp.getInstance(context).getDid());
        envContext.addProperty("mac", "");
        envContext.addProperty("bssid", "02:00:00:00:00:00");
        envContext.addProperty("network", 2);
        envContext.addProperty("rooted", 1);
        envContext.addProperty("emulator", 1);
        envContext.addProperty("imei", "");
        envContext.addProperty("longitude", -1);
        envContext.addProperty("latitude", -1);
        envContext.addProperty("systemLanguage", DeviceConstant.LANGUAGE);
        envContext.addProperty("country", DeviceConstant.COUNTRY);
        envContext.addProperty("request_ip", "");
        envContext.addProperty("user_agent", UserAgentManager.getUserAgent(context));
        envContext.addProperty("device_key", ConfigHelp.getInstance(context).getDid());
        envContext.addProperty("device_key_version", "3.0.6");
        envContext.addProperty("device_key_ts", System.currentTimeMillis() / 1000);
        requestJson.add("envContext", envContext);

        JsonObject innerContext = new JsonObject();
        innerContext.addProperty("uniqueId", "");
        innerContext.addProperty("flavor", "");
        innerContext.addProperty("loginToken", "");
        requestJson.add("innerContext", innerContext);

        // An empty or missing data array reaches the callback however GsonResultParse handles it;
        // this method does no checking of its own.
        return BaseRequest.postContentExpectingCode0(RCMD_BY_LIST, requestJson.toString(), headers(), new GsonResultParse<>(RcmdList[].class, "data"), callback);
    }


    /**
     * Builds the shared identity headers for the recommendation calls. Device headers are always
     * present, and user headers are added only for a positive user id.
     */
    public static Map<String, String> headers() {
        Context context = WorldApplication.Companion.getInstance();
        ConfigHelp configHelp = ConfigHelp.getInstance(context);
        Map<String, String> headers = new HashMap<>();

        // Falls back to the device language when InfoHelper has none, so XB-Language is never null
        // from this source.
        String languageTemp = InfoHelper.Companion.getInstance().getLanguage();
        if (languageTemp == null) {
            languageTemp = DeviceConstant.LANGUAGE;
        }
        headers.put("XB-Language", languageTemp);
        headers.put("Ad-Id", configHelp.getAdvertiserId());
        // Whatever Settings.Secure returns is stored as-is. Unlike the envContext blocks, this
        // read is not wrapped in try/catch, so an exception here propagates to the caller.
        headers.put("Android-Id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        headers.put("D-Id", configHelp.getDid());
        // Gates the user credentials on a positive id, e.g. userId 0 yields only the four device
        // headers, and userId 42 adds User-Id "42" plus login and secret.
        if (configHelp.getUserId() > 0) {
            headers.put("User-Id", configHelp.getUserId() + "");
            headers.put("User-Login", configHelp.getUserLogin());
            headers.put("User-Secret-Key", configHelp.getUserSecret());
        }
        return headers;
    }
}
