/*
 * Maps a JSON response onto a class through one shared Gson, optionally first descending through a
 * chain of object keys.
 */
package pro.xworld.app.net.base;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class GsonResultParse<T> implements ResultParse<T> {


    /**
     * Under this policy a Java field userName binds to the JSON key "user_name".
     */
    public static Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private final Class<T> clazz;
    private final String[] keys;

    public GsonResultParse(Class<T> clazz) {
        this(clazz, new String[0]);
    }
    public GsonResultParse(Class<T> clazz, String ... keys) {
        this.clazz = clazz;
        this.keys = keys;
    }

    @Override
    public T parse(JsonElement jsonElement) throws JsonParseException {
        // Keys {"data","user"} on {"code":0,"data":{"user":{...}}} select the inner object; this
        // walk sits outside the try, so a missing middle key throws NullPointerException, not
        // JsonParseException.
        if(keys != null && keys.length > 0) {
            JsonElement je = jsonElement;
            for (String key : keys) {
                je = je.getAsJsonObject().get(key);
            }
            jsonElement = je;
        }

        try {
            return gson.fromJson(jsonElement,clazz);
        } catch (Exception e) {
            throw new JsonParseException(e.getMessage());
        }
    }

    @Override
    public T parse(String content) throws JsonParseException {
        return parse(new JsonParser().parse(content));
    }
}
