/*
 * Performs no mapping: the element form returns its argument unchanged, and the string form only
 * parses the text, so malformed JSON throws a JsonParseException subtype.
 */
package pro.xworld.app.net.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Hands back the whole response document.
 */
public class JsonElementResultParse implements ResultParse<JsonElement> {

    @Override
    public JsonElement parse(JsonElement jsonElement) throws JsonParseException {
        return jsonElement;
    }

    @Override
    public JsonElement parse(String content) throws JsonParseException {
        return JsonParser.parseString(content);
    }
}
