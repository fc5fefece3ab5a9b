/*
 * Obtains install conversion data from AppsFlyer, records its deep link and any campaign ids, and
 * reports the result to the server through API.postDeferredDeeplink. initialize must run first,
 * because it records the start time and registers the listener that produces the report. Each
 * report is saved through DeferredDeepLinkUtils before it is sent, and postDraftDeferLink sends
 * the saved reports again later. mSourceRequesting is shared by all posts and their callbacks, so
 * only one request per source is in flight at a time.
 */
package pro.xworld.app.deeplink;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pro.xworld.app.ConfigHelp;
import pro.xworld.app.bean.ReportDeeplink;
import pro.xworld.app.net.api.API;
import pro.xworld.app.net.base.RequestCallback;
import pro.xworld.app.utils.InfoHelper;
import pro.xworld.app.utils.NetworkUtils;

public class AFDeferredDeepLink implements IDeferredDeepLink {
    private static final String TAG = "AFDeferredDeepLink";

    /**
     * Holds the names of sources that have a request in flight. A name is added just before the
     * API call and removed in every callback, so a second post for the same source is dropped
     * until the first one returns.
     */
    private final Set<String> mSourceRequesting = new HashSet<>();
    private final Context mContext;
    /**
     * Start time set in initialize. The listener subtracts it to get usedMs: starting at 1000 ms
     * with a callback at 3500 ms gives 2500.
     */
    private long begin;

    public AFDeferredDeepLink(Context context) {
        // Keeps only the application context, because the listener and request callbacks can
        // outlive any Activity.
        mContext = context.getApplicationContext();
    }

    @Override
    public void initialize() {
        // fetch deeplink from appsflyer
        begin = System.currentTimeMillis();
        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", listener, mContext);
        // start comes after init, so the listener passed to init is registered before tracking
        // begins.
        AppsFlyerLib.getInstance().start(mContext);
    }

    @Override
    public void postDraftDeferLink() {
        // Sends each saved report again. Events are stored under one key per source name, so at
        // most one event per source is returned.
        List<ReportDeeplink> events = DeferredDeepLinkUtils.getDeferDeeplinkEvents(mContext);
        for (ReportDeeplink event : events) {
            modifyAfData(event);
            postDeferredDeeplink(event);
        }
    }

    private final AppsFlyerConversionListener listener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(Map<String, Object> conversionData) {
            Log.d(TAG, "onConversionDataSuccess:" + conversionData);
            // Runs only while no deep link is stored. The getter returns null until the first
            // success stores a value, even an empty one, so later conversion callbacks skip
            // reporting.
            if (DeferredDeepLink.getAppsFlyerDefDeepLink(mContext) == null) {
                long use = System.currentTimeMillis() - begin;
                // The campaign is parsed before the deep link is stored and before the report is
                // built.
                getAfAdData(conversionData);
                Object obj = conversionData.get("af_dp");
                // If af_dp is absent or not a String, an empty value is stored and reported, which
                // still marks the conversion as handled.
                String dp = obj instanceof String ? (String) obj : "";
                DeferredDeepLink.setAppsFlyerDefDeepLink(mContext, dp);

                ReportDeeplink report = new ReportDeeplink(ReportDeeplink.Source.APPS_FLYER);
                report.usedMs = use;
                report.success = true;
                report.network = NetworkUtils.getNetworkType(mContext);
                report.deepLink = dp;

                JsonObject jsonObject = new JsonObject();
                // Copies only String, Character, Boolean and Number values. Entries holding nulls,
                // maps, lists or other types are left out of the report.
                for (Map.Entry<String, Object> entry : conversionData.entrySet()) {
                    Object value = entry.getValue();
                    if (value instanceof String) {
                        jsonObject.addProperty(entry.getKey(), (String) value);
                    } else if (value instanceof Character) {
                        jsonObject.addProperty(entry.getKey(), (Character) value);
                    } else if (value instanceof Boolean) {
                        jsonObject.addProperty(entry.getKey(), (Boolean) value);
                    } else if (value instanceof Number) {
                        jsonObject.addProperty(entry.getKey(), (Number) value);
                    }
                }
                // Added after the loop, so it replaces any conversion entry with the same key.
                jsonObject.addProperty("appsflyer_id", AppsFlyerLib.getInstance().getAppsFlyerUID(mContext));
                report.data = jsonObject;
                postDeferredDeeplink(report);
            }
        }

        @Override
        public void onConversionDataFail(String errorMessage) {
            // A failure is only logged. Nothing is stored, so a later successful callback can
            // still produce the report.
            Log.d(TAG, "onConversionDataFail:" + errorMessage);
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
            Log.d(TAG, "onAppOpenAttribution:" + attributionData);
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
            Log.d(TAG, "onAttributionFailure:" + errorMessage);
        }
    };

    /**
     * Sends one report. It returns early if the same source already has a request in flight, or if
     * there is no user ID and the event is already marked reported. Otherwise it marks the event
     * reported and saves it before the request, so a report interrupted mid-request stays in
     * storage for postDraftDeferLink. On success it removes the saved copy only when a user ID
     * exists. On failure or error it clears the reported flag so the event can be sent again.
     */
    public void postDeferredDeeplink(ReportDeeplink analyticsDeeplink) {
        if (mSourceRequesting.contains(analyticsDeeplink.source.name())) {
            Log.e(TAG, "deeplink is posting, source:" + analyticsDeeplink.source.name());
            return;
        }
        String advId = ConfigHelp.getInstance(mContext).getAdvertiserId();

        // Captured once as a final local, so the success callback uses the user state from when
        // the request was sent, not from when the reply arrives.
        final boolean hasUid = ConfigHelp.getInstance(mContext).getUserId() > 0;
        boolean isReported = DeferredDeepLinkUtils.isDeferDeeplinkEventReported(mContext, analyticsDeeplink);
        // With user ID 0 and the flag already true the method returns. With user ID 42 and the
        // flag true it sends again, so a report made before login is repeated once a user exists.
        if (!hasUid && isReported) {
            Log.d(TAG, "no uid, already reported, source:" + analyticsDeeplink.source.name());
            return;
        }
        DeferredDeepLinkUtils.setDeferDeeplinkEventReported(mContext, analyticsDeeplink, true);
        DeferredDeepLinkUtils.saveDeferDeeplinkEvent(mContext, analyticsDeeplink);
        mSourceRequesting.add(analyticsDeeplink.source.name());

        API.postDeferredDeeplink(advId, analyticsDeeplink, new RequestCallback<JsonElement>() {
            @Override
            public void onSuccessed(JsonElement reply) {
                mSourceRequesting.remove(analyticsDeeplink.source.name());
                if (hasUid) {
                    DeferredDeepLinkUtils.removeDeferDeeplinkEvent(mContext, analyticsDeeplink);
                    Log.d(TAG, "has uid, remove deferredDeeplink, source:" + analyticsDeeplink.source.name());
                } else {
                    Log.d(TAG, "no uid, save deferredDeeplink, source:" + analyticsDeeplink.source.name());
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, String params) {
                mSourceRequesting.remove(analyticsDeeplink.source.name());
                // Clearing the flag lets the next postDraftDeferLink send the event even when no
                // user ID exists. The saved copy stays in place.
                DeferredDeepLinkUtils.setDeferDeeplinkEventReported(mContext, analyticsDeeplink, false);
            }

            @Override
            public void onError() {
                mSourceRequesting.remove(analyticsDeeplink.source.name());
                DeferredDeepLinkUtils.setDeferDeeplinkEventReported(mContext, analyticsDeeplink, false);
            }
        });
    }

    private void modifyAfData(ReportDeeplink event) {
    }

    /**
     * 从 campaign 中解析 PRODUCT_ / OFFER_ 的 id 并保存
     */
    private void getAfAdData(Map<String, Object> conversionData) {
        Object campObj = conversionData.get("campaign");
        String camp = campObj instanceof String ? (String) campObj : "";
        Log.d("getDeepLinkData", "go to deeplink: " + camp);
        if (TextUtils.isEmpty(camp)) {
            return;
        }
        // For campaign "summer-PRODUCT_88-x" the split gives three parts, and the second yields
        // "88" with isProduct true. contains matches anywhere in a part and replace removes every
        // occurrence of the marker, so "xPRODUCT_5" yields "x5".
        String[] splitData = camp.split("-");
        String afData = "";
        boolean isProduct = false;//是否是推送好物
        for (String datum : splitData) {
            if (datum.contains("PRODUCT_")) {
                afData = datum.replace("PRODUCT_", "");
                // A PRODUCT_ part with nothing after the marker leaves isProduct false, so the
                // OFFER_ search below still runs.
                isProduct = !TextUtils.isEmpty(afData);
                break;
            }
        }
        if (!isProduct) {//如果不是推送好物则找提案
            for (String datum : splitData) {
                if (datum.contains("OFFER_")) {
                    afData = datum.replace("OFFER_", "");
                    break;
                }
            }
        }
        // Nothing is saved when neither marker produced an id.
        if (TextUtils.isEmpty(afData)) {
            return;
        }
        if (InfoHelper.Companion.getInstance().getGotoDeeplink()) {
            return;//已经转跳过，不再转跳一次
        }
        if (InfoHelper.Companion.getInstance().getHasShowedDeeplink()) {
            return;//不进行AF链接处理
        }
        // The goto flag is set before the id is saved, so any later conversion data returns at the
        // check above and cannot overwrite the stored id.
        InfoHelper.Companion.getInstance().setGotoDeeplink(true);
        // A product id and an offer id go to different ConfigHelp setters; only one of them is
        // written per call.
        if (isProduct) {
            ConfigHelp.getInstance(mContext).setDeeplinkProId(afData);
        } else {
            ConfigHelp.getInstance(mContext).setDeeplinkId(afData);
        }
    }
}
