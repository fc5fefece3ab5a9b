/*
 * Builds JSON request bodies for two report calls and hands them to BaseRequest.postContent,
 * returning its HttpRequest to the caller. reportEvent puts every field in the body and picks one
 * of two endpoints from productId, with the reply parsed into ReportResponse. reportPvp puts user
 * identity and language in headers and expects no result data.
 */
package pro.xworld.usagewindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import pro.xworld.app.net.base.BaseRequest;
import pro.xworld.app.net.base.EmptyResult;
import pro.xworld.app.net.base.GsonResultParse;
import pro.xworld.app.net.base.HttpRequest;
import pro.xworld.app.net.base.RequestCallback;
import pro.xworld.app.utils.InfoHelper;

public class API {
    public static final String UPLOAD_URL = "https://api.sample.example/game/file/upload";
    private static final String REPORT_EVENT         = "https://api.sample.example/report/android/mission/report";
    private static final String REPORT_EVENT2        = "https://product.sample.example/api/report_floatwin";
    private static final String REPORT_PVP           = "https://pvp.sample.example/pvp/android/report";

    public static HttpRequest reportEvent(long userId, long taskId,long productId, String gid, String click_id, int event_id, RequestCallback<ReportResponse> callback) {
        JsonObject object = new JsonObject();
        object.addProperty("user_id", userId);
        object.addProperty("main_task_id", taskId);
        object.addProperty("gid", gid);
        object.addProperty("click_id", click_id);
        object.addProperty("event_id", event_id);
        object.addProperty("product_id", productId);
        // A productId of 0 selects the mission report endpoint and any other value selects the
        // second endpoint; the body, product_id included, is the same for both.
        if (productId == 0) {
            // The strings data and mission_msg name reply fields for GsonResultParse to use when
            // it builds the ReportResponse.
            return BaseRequest.postContent(REPORT_EVENT, object.toString(), new GsonResultParse<>(ReportResponse.class, "data", "mission_msg"), callback);
        } else {
            return BaseRequest.postContent(REPORT_EVENT2, object.toString(), new GsonResultParse<>(ReportResponse.class, "data", "mission_msg"), callback);
        }
    }

    /**
     * userId must not be null because toString is called on it, while a null arenaId or user_input
     * is written to the body as JSON null.
     */
    public static HttpRequest reportPvp(Long userId, String secretKey, String screenshotUrl, Long arenaId, JsonElement user_input, RequestCallback<EmptyResult> callback) {
        JsonObject object = new JsonObject();
        object.addProperty("screenshot_url", screenshotUrl);
        object.addProperty("arena_id", arenaId);
        object.add("user_input", user_input);
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Id", userId.toString());
        headers.put("User-Secret-Key", secretKey);
        // The language is read from the shared InfoHelper instance at call time, so each report
        // carries the current setting.
        headers.put("XB-Language", InfoHelper.Companion.getInstance().getLanguage());
        return BaseRequest.postContent(REPORT_PVP, object.toString(), headers, new GsonResultParse<>(EmptyResult.class), callback);
    }

}
