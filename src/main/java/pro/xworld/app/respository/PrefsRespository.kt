/*
 * Declares a suspend key-value store for booleans, longs, strings and whole objects. Each
 * primitive getter takes a default value.
 */
package pro.xworld.app.respository

interface PrefsRespository {
    suspend fun getBoolean(key: String, def: Boolean): Boolean
    suspend fun putBoolean(key: String, value: Boolean)

    suspend fun getLong(key: String, def: Long): Long
    suspend fun putLong(key: String, value: Long)

    suspend fun getString(key: String, def: String?): String?
    suspend fun putString(key: String, value: String)

    suspend fun putObject(key: String, data: Any?)
    /**
     * dataClass gives the type that the stored object is read back as.
     */
    suspend fun <T> getObject(key: String, dataClass: Class<T>?): T?
    suspend fun remove(key: String)
}
