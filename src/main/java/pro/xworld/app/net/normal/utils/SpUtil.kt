/*
 * Property delegate that keeps one value under a fixed key in a named private SharedPreferences
 * file. For reads, the runtime type of defaultValue picks the typed getter; for writes, the type
 * of the new value picks the typed putter. Only Long, String, Int, Boolean and Float are handled,
 * and any other type throws IllegalArgumentException.
 */
package pro.xworld.app.net.normal.utils

import android.content.Context
import android.content.SharedPreferences
import pro.xworld.app.net.normal.NetHelper
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

internal class SpUtil<T>(
    private val key: String,
    private val defaultValue: T,
    private val pref: String = "default",
    private val useCommit: Boolean = false
) : ReadWriteProperty<Any?, T> {

    /**
     * The file is opened on first access, so NetHelper's context must be available before the
     * property is first read or written.
     */
    private val prefs: SharedPreferences by lazy {
        NetHelper.getInstance().context.getSharedPreferences(pref, Context.MODE_PRIVATE)
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        return getSharePreferences(key, defaultValue)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        putSharePreferences(key, value)
    }

    private fun putSharePreferences(name: String, value: T): Any {
        return with(prefs.edit()) {
            when (value) {
                is Long -> putLong(name, value)
                is String -> putString(name, value)
                is Int -> putInt(name, value)
                is Boolean -> putBoolean(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("Type Error, cannot be saved!")
            }.run {
                // commit writes synchronously and returns a Boolean, while apply queues the write
                // and returns Unit, which is why the result type is Any.
                if (useCommit) commit() else apply()
            }
        }
    }

    /**
     * Dispatch goes by the default's type, so a null default matches no branch and throws. A
     * missing key returns the default.
     */
    private fun getSharePreferences(name: String, o: T): T {
        return with(prefs) {
            when (o) {
                is Long -> getLong(name, o)
                is String -> getString(name, o)
                is Int -> getInt(name, o)
                is Boolean -> getBoolean(name, o)
                is Float -> getFloat(name, o)
                else -> throw IllegalArgumentException("Type Error, cannot be got!")
            }
        } as T
    }
}
