package pro.xworld.app.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Reads a value from a JSON object; the default when the object, key or value is missing or of another type. */
public class GsonUtils {

    private static JsonElement opt(JsonObject json, String key) {
        if (json == null) return null;
        JsonElement element = json.get(key);
        return element != null && element.isJsonPrimitive() ? element : null;
    }

    public static String optString(JsonObject json, String key, String def) {
        JsonElement element = opt(json, key);
        return element == null ? def : element.getAsString();
    }

    public static boolean optBoolean(JsonObject json, String key, boolean def) {
        JsonElement element = opt(json, key);
        return element == null ? def : element.getAsBoolean();
    }

    public static long optLong(JsonObject json, String key, long def) {
        JsonElement element = opt(json, key);
        try {
            return element == null ? def : element.getAsLong();
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
