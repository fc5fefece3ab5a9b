/*
 * Exposes native features to page scripts as bridge handlers. Each public method tagged with
 * JsMethod receives a JSRequestData carrying the calling activity, the JSON params and a call
 * handle, and it answers through data.getJsCall().callback with a success or failure response. The
 * handlers report device and environment details, open links in external apps, Custom Tabs or new
 * WebView screens, check installed packages, share content, and move login credentials between the
 * page and ConfigHelp. getSupportJsb lists the handlers by reflection, so any new tagged public
 * method is advertised to pages without further changes. webLogin also starts push-token reporting
 * through fetchPushId.
 */
package pro.xworld.app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;

import java.lang.reflect.Method;

import pro.xworld.app.ConfigHelp;
import pro.xworld.app.DeviceConstant;
import pro.xworld.app.WorldApplication;
import pro.xworld.app.chrometabs.ChromeTabsManager;
import pro.xworld.app.net.api.API;
import pro.xworld.app.ui.web.TransparentWebViewActivity;
import pro.xworld.app.ui.web.WebViewActivity;
import pro.xworld.app.utils.ClickHandler;
import pro.xworld.app.utils.DeviceUtils;
import pro.xworld.app.utils.GsonUtils;
import pro.xworld.app.utils.ShareUtils;
import pro.xworld.app.utils.Utils;
import pro.xworld.app.webview.cacheload.CacheWebViewHolder;
import pro.xworld.app.webview.jsbridge.JSRequestData;
import pro.xworld.app.webview.jsbridge.JSResponseData;
import pro.xworld.app.webview.jsbridge.JsMethod;
import pro.xworld.app.webview.jsbridge.JsProvider;
import pro.xworld.usagewindow.PackageUtils;

public class AppJsProvider extends JsProvider {
    @JsMethod(name = "getSupportJsb", permission = 0x00)
    public void getSupportJsb(JSRequestData data) {
        JsonObject result = new JsonObject();
        StringBuilder jsbListStr = new StringBuilder();
        // getMethods returns public methods, including inherited ones, so tagged public methods of
        // JsProvider are listed too and non-public tagged methods never are. Java does not
        // guarantee the order of the returned methods, so the list order can vary.
        Method[] methods = AppJsProvider.this.getClass().getMethods();
        for (Method method : methods) {
            JsMethod jsMethod = method.getAnnotation(JsMethod.class);
            if (jsMethod != null) {
                String jsMethodName = jsMethod.name();
                // A comma goes only between names, so two handlers give "a,b" with no trailing
                // comma. If no method is tagged, jsbList is an empty string.
                if (jsbListStr.length() > 0) {
                    jsbListStr.append(",");
                }
                jsbListStr.append(jsMethodName);
            }
        }
        result.addProperty("jsbList", jsbListStr.toString());
        data.getJsCall().callback(JSResponseData.successResponse(result));
    }

    @JsMethod(name = "environment")
    public void environment(JSRequestData data) {
        Context context = data.getActivity();
        JSResponseData responseData;
        JsonObject json = new JsonObject();
        // The version is a fixed literal here and is not read from the installed package.
        json.addProperty("version", "3.0.6");
        // The advertiser id, device id and deeplink ids are whatever values ConfigHelp currently
        // has stored.
        json.addProperty("adid", ConfigHelp.getInstance(context).getAdvertiserId());
        json.addProperty("timezone", DeviceConstant.TIMEZONE);
        json.addProperty("language", DeviceConstant.LANGUAGE);
        json.addProperty("country", DeviceConstant.COUNTRY);
        json.addProperty("did", ConfigHelp.getInstance(context).getDid());
        json.addProperty("os", "Android");
        json.addProperty("client", "android");
        json.addProperty("bssid", "02:00:00:00:00:00");
        json.addProperty("manufacturer", Build.MANUFACTURER);
        json.addProperty("model", Build.MODEL);
        json.addProperty("deeplink_offer_task_id", ConfigHelp.getInstance(context).getDeeplinkId());
        json.addProperty("deeplink_product_id", ConfigHelp.getInstance(context).getDeeplinkProId());
        // Any exception while reading ANDROID_ID is swallowed. The response then lacks the
        // android_id key instead of failing.
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            json.addProperty("android_id", androidId);
        } catch (Exception e) {
        }
        responseData = JSResponseData.successResponse(json);
        data.getJsCall().callback(responseData);
    }

    @JsMethod(name = "checkVpn")
    public void checkVpn(JSRequestData data) {
        JSResponseData responseData;
        JsonObject json = new JsonObject();
        // Three independent VPN indicators from DeviceUtils are returned as they are. No combined
        // verdict is computed here.
        json.addProperty("check_type_vpn", DeviceUtils.isVpnTypeConnected());
        json.addProperty("check_ni_name", DeviceUtils.getVpnInterfaceName());
        json.addProperty("check_transport_vpn", DeviceUtils.hasVpnTransport());
        responseData = JSResponseData.successResponse(json);
        data.getJsCall().callback(responseData);
    }

    @JsMethod(name = "preloadLink")
    public void preloadLink(JSRequestData data) {
        // A missing preload_url passes null to preLoadWeb. Success is reported at once, without
        // waiting for the preload to finish.
        String url = GsonUtils.optString(data.getParams(), "preload_url", null);
        CacheWebViewHolder.getInstance().preLoadWeb(url);
        data.getJsCall().callback(JSResponseData.successResponse(null));
    }

    @JsMethod(name = "openUrlOutSide", permission = 0x00)
    public void openUrlOutSide(JSRequestData data) {
        Activity activity = data.getActivity();
        // Without an activity, the handler returns before any callback, so the page's call gets no
        // response. Every handler below that reads the activity has the same early return.
        if (activity == null) return;
        String url = GsonUtils.optString(data.getParams(), "url", null);
        if (TextUtils.isEmpty(url)) {
            data.getJsCall().callback(JSResponseData.failedResponse(-1, "url is empty."));
            return;
        }
        // ClickHandler.showLink reports whether the link could be opened. Its boolean chooses
        // between the success response and the "open error." failure.
        boolean result = ClickHandler.showLink(activity, url);
        if (result) {
            data.getJsCall().callback(JSResponseData.successResponse(null));
        } else {
            data.getJsCall().callback(JSResponseData.failedResponse(-1, "open error."));
        }
    }

    @JsMethod(name = "openChromeTab", permission = 0x00)
    public void openChromeTab(JSRequestData data) {
        Activity activity = data.getActivity();
        if (activity == null) return;
        JsonObject params = data.getParams();
        String url = GsonUtils.optString(params, "url", null);
        if (TextUtils.isEmpty(url)) {
            data.getJsCall().callback(JSResponseData.failedResponse(-1, "url is empty."));
            return;
        }
        // need_session defaults to true when absent and is passed straight to ChromeTabsManager.
        boolean needSession = GsonUtils.optBoolean(params, "need_session", true);
        // Only http and https URLs are launched. Any other scheme, such as intent: or file:, gets
        // the failure response.
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            ChromeTabsManager.getInstance(activity).launchUrl(activity, url, needSession);
            data.getJsCall().callback(JSResponseData.successResponse(null));
        } else {
            data.getJsCall().callback(JSResponseData.failedResponse(-1, "open error."));
        }
    }

    @JsMethod(name = "openWebView", permission = 0x00)
    public void openWebView(JSRequestData data) {
        Activity activity = data.getActivity();
        if (activity == null) return;
        JsonObject params = data.getParams();
        String url = GsonUtils.optString(params, "url", null);
        // URLUtil.isValidUrl also returns false for null, so a missing url is rejected here as
        // well as a malformed one.
        if (!URLUtil.isValidUrl(url)) {
            data.getJsCall().callback(JSResponseData.failedResponse(-1, "url is empty."));
            return;
        }
        // Each page option falls back to a default when absent. Fullscreen, light status bar,
        // trusted and pin_close default to off; the title bar and progress bar default to on.
        boolean isFullScreen = GsonUtils.optBoolean(params, "page_fullscreen", false);
        boolean statusBarLight = GsonUtils.optBoolean(params, "page_statusbar_light", false);
        boolean showTitlebar = GsonUtils.optBoolean(params, "page_titlebar", true);
        boolean showProgressbar = GsonUtils.optBoolean(params, "page_progressbar", true);
        boolean pinDialog = GsonUtils.optBoolean(params, "trusted", false);
        boolean pinClose = GsonUtils.optBoolean(params, "pin_close", false);
        // The trusted param is handed to createIntent as its third argument. isFullScreen is given
        // to createIntent and is also set as the fullscreen extra.
        Intent intent = WebViewActivity.createIntent(activity, url, pinDialog, isFullScreen);
        intent.putExtra("fullscreen", isFullScreen);
        intent.putExtra("show_titlebar", showTitlebar);
        intent.putExtra("show_progressbar", showProgressbar);
        intent.putExtra("pin_close", pinClose);
        intent.putExtra("statusbar_light", statusBarLight);
        activity.startActivity(intent);
        // Success is sent as soon as the activity is started, with an empty object rather than
        // null as the payload.
        JSResponseData responseData = JSResponseData.successResponse(new JsonObject());
        data.getJsCall().callback(responseData);
    }

    @JsMethod(name = "openTransparentWebView", permission = 0x00)
    public void openTransparentWebView(JSRequestData data) {
        Activity activity = data.getActivity();
        if (activity == null) return;
        JsonObject params = data.getParams();
        String url = GsonUtils.optString(params, "url", null);
        if (!URLUtil.isValidUrl(url)) {
            data.getJsCall().callback(JSResponseData.failedResponse(-1, "url is empty."));
            return;
        }
        // Unlike openWebView, no page options are read. The transparent screen always starts
        // fullscreen and light-status-bar, without a title bar, progress bar or close pin.
        Intent intent = TransparentWebViewActivity.createIntent(activity, url, true, true);
        intent.putExtra("fullscreen", true);
        intent.putExtra("show_titlebar", false);
        intent.putExtra("show_progressbar", false);
        intent.putExtra("pin_close", false);
        intent.putExtra("statusbar_light", true);
        intent.putExtra("transparent", true);
        activity.startActivity(intent);
        JSResponseData responseData = JSResponseData.successResponse(new JsonObject());
        data.getJsCall().callback(responseData);
    }

    @JsMethod(name = "checkAppInstall", permission = 0x00)
    public void checkAppInstall(JSRequestData data) {
        Activity activity = data.getActivity();
        if (activity == null) return;
        JsonObject params = data.getParams();
        String packageName = GsonUtils.optString(params, "packageName", null);
        if (TextUtils.isEmpty(packageName)) {
            data.getJsCall().callback(JSResponseData.failedResponse(-1, "packageName is empty."));
            return;
        }
        // PackageUtils checks the exact package name given, and the answer is returned as the
        // installed flag.
        boolean isInstalled = PackageUtils.isPackageInstalled(activity, packageName);
        JsonObject json = new JsonObject();
        json.addProperty("installed", isInstalled);
        data.getJsCall().callback(JSResponseData.successResponse(json));
    }

    @JsMethod(name = "webLogin", permission = 0x00)
    public void webLogin(JSRequestData data) {
        Activity activity = data.getActivity();
        if (activity == null) return;
        // The login state is read before the new credentials are written, so it reflects whether a
        // user was logged in before this call. That earlier value alone decides whether
        // API.register runs below.
        boolean isLogined = ConfigHelp.getInstance(activity.getApplicationContext()).isLogined();
        JsonObject params = data.getParams();
        // Missing params are stored as 0 for user_id and as null for the two strings. They
        // overwrite the saved credentials without further checks.
        long userId = GsonUtils.optLong(params, "user_id", 0);
        String userSecret = GsonUtils.optString(params, "secret_key", null);
        String userLogin = GsonUtils.optString(params, "user_login", null);
        ConfigHelp.getInstance(activity.getApplicationContext()).setUserId(userId);
        ConfigHelp.getInstance(activity.getApplicationContext()).setUserSecret(userSecret);
        ConfigHelp.getInstance(activity.getApplicationContext()).setUserLogin(userLogin);
        // postDraftDeferLink is called only after all three credentials have been saved.
        WorldApplication.Companion.getInstance().postDraftDeferLink();
        // 登录后立即上报push id
        fetchPushId();
        // fetchPushId completes asynchronously, so registration and the page's callback go ahead
        // without waiting for the token. Registration runs only when this call moves the app from
        // logged out to logged in.
        if (!isLogined) {
            API.register(null);
        }
        data.getJsCall().callback(JSResponseData.successResponse(new JsonObject()));
    }

    @JsMethod(name = "webLogout", permission = 0x00)
    public void webLogout(JSRequestData data) {
        Activity activity = data.getActivity();
        if (activity == null) return;
        // Utils.logoutWithClearData does the clearing, and the page is told success
        // unconditionally afterwards.
        Utils.logoutWithClearData(activity);
        data.getJsCall().callback(JSResponseData.successResponse(new JsonObject()));
    }

    @JsMethod(name = "share", permission = 0x00)
    public void share(JSRequestData data) {
        Activity activity = data.getActivity();
        if (activity == null) return;
        JsonObject params = data.getParams();
        String channel = GsonUtils.optString(params, "channel", null);
        String data_url = GsonUtils.optString(params, "text", null);
        String url_oversea = GsonUtils.optString(params, "url", null);
        String msg_text = GsonUtils.optString(params, "title", null);
        // Only a missing url falls back to the text param. An empty url string is kept as it is.
        if (url_oversea == null) url_oversea = data_url;

        // Channel names are compared case-insensitively. A null or unknown channel goes to the
        // generic share.
        if ("facebook".equalsIgnoreCase(channel)) {
            ShareUtils.shareToFacebook(activity, msg_text, url_oversea);
        } else if ("messenger".equalsIgnoreCase(channel)) {
            ShareUtils.shareToMessenger(activity, msg_text, url_oversea);
        } else if ("zalo".equalsIgnoreCase(channel)) {
            ShareUtils.shareToZalo(activity, msg_text, url_oversea);
        } else {
            ShareUtils.shareToOther(activity, msg_text, url_oversea);
        }
        // Success is reported once the share call returns, whatever the user then does in the
        // share screen.
        data.getJsCall().callback(JSResponseData.successResponse(new JsonObject()));
    }

    /**
     * Sync user info to web
     */
    @JsMethod(name = "appLogin", permission = 0xFF)
    public void appLogin(JSRequestData data) {
        Activity activity = data.getActivity();
        if (activity == null) return;
        // Returns to the page the credentials held in ConfigHelp, using the same user_id,
        // secret_key and user_login keys that webLogin reads. A page can therefore read back what
        // it stored.
        ConfigHelp configHelp = ConfigHelp.getInstance(activity.getApplicationContext());
        JsonObject json = new JsonObject();
        json.addProperty("user_id", configHelp.getUserId());
        json.addProperty("secret_key", configHelp.getUserSecret());
        json.addProperty("user_login", configHelp.getUserLogin());
        JSResponseData responseData = JSResponseData.successResponse(json);
        data.getJsCall().callback(responseData);
    }

    /**
     * Requests the current Firebase messaging token and reports it with API.reportPushToken when
     * the task completes. A failed task is dropped silently and nothing is retried.
     */
    private void fetchPushId() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        // Runs on the listener's completion, which can be after webLogin has
                        // already answered the page.
                        API.reportPushToken(token, null);
                    }
                });
    }
}
