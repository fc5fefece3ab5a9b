/*
 * Reads two independent values from one JSON object, each taken from its own top-level key and
 * converted to its own class by Gson using lower snake case field names, and pairs them into
 * OddData.
 */
package pro.xworld.app.net.base

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

class OddResponseParser<T1, T2> constructor(
    private val clazz1: Class<T1>?,
    private val key1: String?,
    private val clazz2: Class<T2>?,
    private val key2: String?
) {

    val gson: Gson


    init {
        val builder =
            GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        gson = builder.create()
    }

    /**
     * A null key or absent field leaves that element null, and Gson returns null for a null
     * element, so that slot of OddData is null. A non-object reply fails in asJsonObject before
     * the try.
     */
    fun parse(response: JsonElement): OddData<T1, T2> {
        var json1: JsonElement? = null
        var json2: JsonElement? = null
        if (key1 != null) {
            json1 = response.asJsonObject[key1]
        }
        if (key2 != null) {
            json2 = response.asJsonObject[key2]
        }
        // Both conversions share one try, so a failure in either discards both and surfaces as
        // JsonParseException.
        try {
            val data1 = gson.fromJson(json1, clazz1)
            val data2 = gson.fromJson(json2, clazz2)
            return OddData(data1, data2)
        } catch (e: Exception) {
            e.printStackTrace()
            throw JsonParseException(e.message)
        }
    }

    fun parse(response: String): OddData<T1, T2> {
        val jsonObject = JsonParser.parseString(response)
        return parse(jsonObject)
    }
}
