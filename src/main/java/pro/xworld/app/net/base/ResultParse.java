/*
 * Contract for turning response JSON, given either as a parsed JsonElement or as raw text, into a
 * typed result, failing with JsonParseException.
 */
package pro.xworld.app.net.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public interface ResultParse<T> {

    T parse(JsonElement jsonElement) throws JsonParseException;

    T parse(String content) throws JsonParseException;
}
