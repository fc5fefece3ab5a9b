/*
 * Holds session values for the whole process in one shared instance: the app language, temporary
 * partner data, two deep-link flags and a start time. The language comes from the device locale
 * through setLanguage(). getH5Language reduces it to one of three web locales. The two URL getters
 * add that locale and pass the result through HostOverride, which can swap scheme, host and port
 * but keeps path and query.
 */
package pro.xworld.app.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

/**
 * Process-wide singleton. Kotlin callers reach it as InfoHelper.getInstance() or
 * InfoHelper.instance, Java callers as InfoHelper.Companion.getInstance(): all give the one
 * instance.
 */
public class InfoHelper {
    public static final InfoHelper instance = new InfoHelper();

    public static InfoHelper getInstance() {
        return instance;
    }

    public static final class Companion {
        public static InfoHelper getInstance() {
            return instance;
        }
    }

    private String language;
    private String tempPartnerRelayData;
    private String tempPartnerScore;
    /**
     * 从 deeplink 吊起的时候 为 true 默认false
     */
    private boolean gotoDeeplink = false;
    private boolean hasShowedDeeplink = false;
    /**
     * Zero until WorldApplication.onCreate stores the current time in milliseconds.
     */
    private long startTime = 0L;

    private InfoHelper() {
    }

    /**
     * LanguageUtil.attachBaseContext reads this value; it is null until a setter runs, and while
     * it is empty the context keeps the device language.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String langu) {
        language = langu;
    }

    public String getTempPartnerRelayData() {
        return tempPartnerRelayData;
    }

    public void setTempPartnerRelayData(String tempPartnerRelayData) {
        this.tempPartnerRelayData = tempPartnerRelayData;
    }

    public String getTempPartnerScore() {
        return tempPartnerScore;
    }

    public void setTempPartnerScore(String tempPartnerScore) {
        this.tempPartnerScore = tempPartnerScore;
    }

    public boolean getGotoDeeplink() {
        return gotoDeeplink;
    }

    public void setGotoDeeplink(boolean gotoDeeplink) {
        this.gotoDeeplink = gotoDeeplink;
    }

    public boolean getHasShowedDeeplink() {
        return hasShowedDeeplink;
    }

    public void setHasShowedDeeplink(boolean hasShowedDeeplink) {
        this.hasShowedDeeplink = hasShowedDeeplink;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getH5Url() {
        return pro.xworld.app.net.HostOverride.apply("https://web.xworld.pro//" + getH5Language());
    }

    public String getH5PopUrl() {
        return pro.xworld.app.net.HostOverride.apply("https://game-sg.flygame.io/pvp_popup/index.html?locale=" + getH5Language());
    }

    /**
     * The checks run in order, so a value containing both "zh" and "vi" ends as vi-VN; null or any
     * other language gives en-US, and "zh" gives zh-CN.
     */
    public String getH5Language() {
        String h5Language = "en-US";
        String current = getLanguage();
        if (current != null) {
            if (current.contains("zh")) {
                h5Language = "zh-CN";
            }
            if (current.contains("vi")) {
                h5Language = "vi-VN";
            }
        }
        return h5Language;
    }

    /**
     * Replaces any language set earlier through setLanguage(String) with the device's own
     * language.
     */
    public void setLanguage() {
        language = getSystemLanguage();
    }

    private String getSystemLanguage() {
        // Resources.getSystem() gives the device configuration rather than the app context's, so a
        // locale applied by LanguageUtil.attachBaseContext is not read back here.
        Configuration systemLocale = Resources.getSystem().getConfiguration();
        Log.d("onConfigurationChanged", "getLocaleByLanguage11: " + LanguageUtil.getLocal(systemLocale).getDisplayName() + ", " + LanguageUtil.getLocal(systemLocale).getLanguage() + ", " + LanguageUtil.getLocal(systemLocale).getCountry());
        return LanguageUtil.getLocal(systemLocale).getLanguage();
    }
}
