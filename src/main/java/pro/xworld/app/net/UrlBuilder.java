/*
 * Collects parameters in insertion order and renders that same map either into the query string or
 * into a flat JSON object.
 */
package pro.xworld.app.net;

import android.net.Uri;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request URL with its parameters, which go either into the query (createUrl) or into a JSON
 * body (getJsonParams, sent to getUrl).
 */
public class UrlBuilder {

    private final String url;
    /**
     * Insertion ordered; adding a key again replaces its value but keeps its first position.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();

    public UrlBuilder(String url) {
        this.url = url;
    }

    public UrlBuilder addParams(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String createUrl() {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null becomes the text "null"; for example addParams("page", 2) appends page=2,
            // encoded by Uri.Builder.
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build().toString();
    }

    public JsonObject getJsonParams() {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Number) {
                json.addProperty(entry.getKey(), (Number) value);
            } else if (value instanceof Boolean) {
                json.addProperty(entry.getKey(), (Boolean) value);
            } else {
                // Null becomes JSON null, and any other object is written as its toString text.
                json.addProperty(entry.getKey(), value == null ? null : value.toString());
            }
        }
        return json;
    }
}
