/*
 * Static helpers over the app's default shared preferences. Each call resolves the store from the
 * Context it is given. Reads return stored values or the caller's default, and each write opens
 * its own editor and ends with apply(). setObject and getObject keep a whole object as a Gson JSON
 * string under one key, so the class used to read must fit the JSON that was written.
 */
package pro.xworld.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.Set;

public class PreferenceUtils {

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean contains(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return getPreferences(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after in the same process already sees the new value.
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static long getLong(Context context, String key, long def) {
        return getPreferences(context).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return getPreferences(context).getInt(key, def);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return getPreferences(context).getString(key, def);
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> def) {
        return getPreferences(context).getStringSet(key, def);
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        getPreferences(context).edit().putStringSet(key, value).apply();
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).apply();
    }

    /**
     * A null object removes the key instead of storing JSON, so a later getObject reads the
     * empty-string default.
     */
    public static void setObject(Context context, String key, Object object) {
        Gson gson = new Gson();
        if (object != null) {
            putString(context, key, gson.toJson(object));
        } else {
            remove(context, key);
        }
    }

    public static <T> T getObject(Context context, String key, Class<T> cls) {
        // A missing key reads as the empty string and is handed to Gson as is.
        String json = getString(context, key, "");
        Gson gson = new Gson();
        T returnParam = null;
        try {
            // JSON that does not parse as cls is swallowed and null is returned; other exceptions
            // from Gson are not caught.
            returnParam = gson.fromJson(json, cls);
        } catch (JsonSyntaxException ignored) {
        }
        return returnParam;
    }
}
