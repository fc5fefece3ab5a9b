/*
 * Converts a JSON reply into an instance of clazz with Gson, matching fields in lower snake case,
 * after first descending through the given chain of object keys to the wanted sub-tree.
 */
package pro.xworld.app.net.base

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

class JsonResponseParser<T>(val clazz: Class<T>?, vararg keys: String) {

    val gson: Gson

    val keys: Array<out String>

    init {
        this.keys = keys
        val builder =
            GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        gson = builder.create()
    }

    fun parse(response: JsonElement): T {
        var json: JsonElement? = response
        // Keys are applied in order, so keys "data","user" read response["data"]["user"]. A
        // missing key makes the next step fail on !! outside the try, without wrapping.
        if (keys.isNotEmpty()) {
            for (key in keys) {
                json = json!!.asJsonObject[key]
            }
        }
        // Gson failures are rethrown as JsonParseException carrying only the original message.
        try {
            return gson.fromJson(json, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            throw JsonParseException(e.message)
        }
    }

    fun parse(response: String): T {
        val jsonObject = JsonParser.parseString(response)
        return parse(jsonObject)
    }
}
