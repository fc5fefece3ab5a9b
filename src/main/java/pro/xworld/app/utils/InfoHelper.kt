/*
 * Holds process-wide app state in one lazily created, synchronized singleton: a language code,
 * partner and deeplink flags, and a start time. The language set by either setLanguage overload
 * drives getH5Language, whose result both page URL builders append, so the URLs depend on a
 * language being set first; until then they fall back to en-US.
 */
package pro.xworld.app.utils

import android.content.res.Resources
import android.util.Log

class InfoHelper private constructor() {
    private var language: String? = null
    var tempPartnerRelayData: String? = null
    var tempPartnerScore:String? = null
    /**
     * 从 deeplink 吊起的时候 为 true 默认false
     */
    var gotoDeeplink: Boolean = false
    var hasShowedDeeplink: Boolean = false

    fun getLanguage(): String? {
        return language
    }
    fun setLanguage(langu: String?) {
        language = langu
    }

    fun getH5Url(): String {
        return "https://web.xworld.pro//" + getH5Language()
    }

    fun getH5PopUrl(): String {
        return "https://game-sg.flygame.io/pvp_popup/index.html?locale=" + getH5Language()
    }

    /**
     * These are substring checks, not exact matches, so "zh" or "zh-TW" both give zh-CN; "vi" is
     * checked second, so it wins if both appear.
     */
    fun getH5Language(): String {
        var h5Language = "en-US"
        val current = getLanguage()
        if (current != null) {
            if (current.contains("zh")) {
                h5Language = "zh-CN"
            }
            if (current.contains("vi")) {
                h5Language = "vi-VN"
            }
        }
        return h5Language
    }
    fun setLanguage() {
        language = getSystemLanguage()
    }

    private fun getSystemLanguage(): String {
        val systemLocale = Resources.getSystem().configuration
        Log.d("onConfigurationChanged", "getLocaleByLanguage11: ${LanguageUtil.getLocal(systemLocale).displayName+", "+LanguageUtil.getLocal(systemLocale).language+", "+LanguageUtil.getLocal(systemLocale).country}")
        return LanguageUtil.getLocal(systemLocale).language
    }

    var startTime:Long = 0L
    companion object {
        val instance: InfoHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { InfoHelper() }
    }
}
