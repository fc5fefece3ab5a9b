/*
 * Implements PrefsRespository on Android SharedPreferences and runs every read and write inside
 * withContext on the given dispatcher, so callers suspend instead of blocking. Objects are stored
 * as Gson JSON strings with lower-case-underscore field names. They go through putString and
 * getString, so they share the same keys as plain strings.
 */
package pro.xworld.app.respository

import android.content.SharedPreferences

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SharedPreferencesRespository(
    private val preferences: SharedPreferences,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default) : PrefsRespository {

    override suspend fun getBoolean(key: String, def: Boolean): Boolean {
        return withContext(defaultDispatcher) {
            preferences.getBoolean(key, def)
        }
    }

    override suspend fun putBoolean(key: String, value: Boolean) {
        return withContext(defaultDispatcher) {
            // apply() updates the in-memory values at once and writes to disk asynchronously, so
            // this method does not report a failed disk write.
            preferences.edit().putBoolean(key, value).apply()
        }
    }

    override suspend fun getLong(key: String, def: Long): Long {
        return withContext(defaultDispatcher) {
            preferences.getLong(key, def)
        }
    }

    override suspend fun putLong(key: String, value: Long) {
        return withContext(defaultDispatcher) {
            preferences.edit().putLong(key, value).apply()
        }
    }

    override suspend fun putString(key: String, value: String) {
        return withContext(defaultDispatcher) {
            preferences.edit().putString(key, value).apply()
        }
    }

    override suspend fun getString(key: String, def: String?): String? {
        return withContext(defaultDispatcher) {
            preferences.getString(key, def)
        }
    }

    override suspend fun putObject(key: String, data: Any?) {
        // A null object deletes the key rather than storing JSON null.
        if (data == null) {
            remove(key)
        } else {
            return withContext(defaultDispatcher) {
                // This naming policy must match the one in getObject, or the fields written here
                // would not map back when read.
                val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                try {
                    val json = gson.toJson(data)
                    // If serialization throws, the error is ignored and any earlier value under
                    // the key stays.
                    putString(key, json)
                } catch (_: Exception) {
                }
            }
        }
    }

    override suspend fun <T> getObject(key: String, dataClass: Class<T>?): T? {
        return withContext(defaultDispatcher) {
            // Calls getString, which enters the same dispatcher again; a missing key yields null.
            val json = getString(key, null)
            if (json == null) {
                null
            } else {
                val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                // Malformed JSON or a JSON value that does not fit dataClass returns null instead
                // of throwing.
                try {
                    val jsonElement = JsonParser.parseString(json)
                    return@withContext gson.fromJson(jsonElement, dataClass)
                } catch (_: Exception) {
                    return@withContext null
                }
            }
        }
    }

    override suspend fun remove(key: String) {
        return withContext(defaultDispatcher) {
            // Uses apply() like the writes, so the removal reaches disk asynchronously.
            preferences.edit().remove(key).apply()
        }
    }
}
