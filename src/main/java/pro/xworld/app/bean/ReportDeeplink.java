/*
 * Holds one deep-link report, with each field mapped by Gson to a snake_case JSON key. Only the
 * source is fixed at construction; the remaining fields are set afterwards.
 */
package pro.xworld.app.bean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class ReportDeeplink {
    @SerializedName("source")
    public final Source source;
    @SerializedName("network")
    public int network;
    @SerializedName("used_ms")
    public long usedMs;
    @SerializedName("success")
    public boolean success;
    @SerializedName("msg")
    public String msg;
    @SerializedName("deep_link")
    public String deepLink;
    @SerializedName("data")
    public JsonElement data;

    public ReportDeeplink(Source source) {
        this.source = source;
    }

    public enum Source {
        /**
         * Gson writes this constant as the string "4", while paramValue gives the same number as
         * an int.
         */
        @SerializedName("4")
        APPS_FLYER(4);
        public final int paramValue;

        Source(int source) {
            paramValue = source;
        }
    }
}
