/*
 * Logging abstraction whose DEFAULT forwards non-null messages with their level to OkHttp's
 * Platform logger. It ignores the tag and drops null messages.
 */
package pro.xworld.app.net.normal.logging

import okhttp3.internal.platform.Platform

interface Logger {

    fun log(level: Int, tag: String?, msg: String?)

    companion object {
        val DEFAULT: Logger = object : Logger {
            override fun log(level: Int, tag: String?, msg: String?) {
                if (msg != null) {
                    Platform.get().log(msg, level, null)
                }
            }
        }
    }
}
