/*
 * Builds the JSON body for a keyword search and wraps an HTTP POST of it in an Observable that
 * yields the parsed RcmdList. The body carries the user id, paging and strategy fields, an
 * envContext object of device and locale details, and an innerContext object of empty strings. The
 * response is parsed only when the HTTP code is 200; any other code becomes an error on the
 * stream.
 */
package pro.xworld.app.ui.search;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import pro.xworld.app.ConfigHelp;
import pro.xworld.app.DeviceConstant;
import pro.xworld.app.WorldApplication;
import pro.xworld.app.net.api.API;
import pro.xworld.app.net.base.BaseStringCall;
import pro.xworld.app.net.base.GsonResultParse;
import pro.xworld.app.net.base.HttpObservables;
import pro.xworld.app.net.base.HttpResult;
import pro.xworld.app.net.base.HttpSchedulers;
import pro.xworld.app.net.base.RequestException;
import pro.xworld.app.net.base.UserAgentManager;
import pro.xworld.app.net.bean.RcmdList;

public class SearchObservables {

    /**
     * The body, including the timestamp, is built when this method is called, not when the
     * Observable is subscribed, so resubscribing sends the same values.
     */
    public static Observable<RcmdList> searchStrategy(String keyword) {
        final Context context = WorldApplication.Companion.getInstance();
        ConfigHelp configHelp = ConfigHelp.getInstance(WorldApplication.Companion.getInstance());
        JsonObject post = new JsonObject();
        post.addProperty("user_id", configHelp.getUserId());
        post.addProperty("page", 0);
        post.addProperty("strategy", "rcmd_strategy_search");
        // shms and publisher both follow DeviceConstant.REVIEW; publisher switches between two
        // fixed names on it.
        post.addProperty("shms", DeviceConstant.REVIEW);
        post.addProperty("keyword", keyword);
        // The user id is sent twice: as a number under user_id and as a string under userId.
        post.addProperty("userId", configHelp.getUserId() + "");
        post.addProperty("publisher", DeviceConstant.REVIEW ? "web3game" : "web3gameapp");

        JsonObject envContext = new JsonObject();
        // If reading the Android ID throws, the exception is swallowed and the androidId key is
        // left out of envContext.
        try {
            envContext.addProperty("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
        }
        envContext.addProperty("advertiseId", DeviceConstant.ADID);
        envContext.addProperty("deviceOs", "Android");
        envContext.addProperty("deviceModel", Build.MODEL);
        envContext.addProperty("version", "3.0.6");
        envContext.addProperty("client", "android");
        envContext.addProperty("did", ConfigHelp.getInstance(context).getDid());
        // These fields are fixed literals and are not read from the device.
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
        // device_key repeats the did value.
        envContext.addProperty("device_key", ConfigHelp.getInstance(context).getDid());
        envContext.addProperty("device_key_version", "3.0.6");
        // Seconds since the epoch, by integer division: 12345 ms would give 12.
        envContext.addProperty("device_key_ts", System.currentTimeMillis() / 1000);

        post.add("envContext", envContext);

        JsonObject innerContext = new JsonObject();
        innerContext.addProperty("uniqueId", "");
        innerContext.addProperty("flavor", "");
        innerContext.addProperty("loginToken", "");
        post.add("innerContext", innerContext);

        // The parser reads the "data" member of the response JSON into an RcmdList. BaseStringCall
        // is used as a raw type, which is why parseResponse's result is cast below.
        BaseStringCall stringCall = new BaseStringCall<>(new GsonResultParse<>(RcmdList.class, new String[]{"data"}), null);
        // The HTTP call runs on the HttpSchedulers.http() scheduler.
        return Single.create(HttpObservables
                .post("https://api.backend.example/api/rcmd_by_strategy", post.toString(), API.headers()))
                .subscribeOn(HttpSchedulers.http())
                .map(new Function<HttpResult<String>, RcmdList>() {
                    @Override
                    public RcmdList apply(HttpResult<String> t) throws Exception {
                        // Any code other than 200 fails the stream with a RequestException that
                        // carries the code and an empty message, so the subscriber's error
                        // callback runs instead of onNext.
                        if (t.code != 200) {
                            throw new RequestException(t.code, "");
                        }
                        String result = t.data;
                        return (RcmdList) stringCall.parseResponse(result);
                    }
                }).toObservable();
    }
}
