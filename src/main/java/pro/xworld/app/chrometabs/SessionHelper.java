/*
 * Keeps a weak, static reference to the latest Custom Tabs session. getCurrentSession returns null
 * before any set, or once the session is collected.
 */
package pro.xworld.app.chrometabs;

import androidx.browser.customtabs.CustomTabsSession;

import java.lang.ref.WeakReference;

class SessionHelper {
    private static WeakReference<CustomTabsSession> sCurrentSession;

    public static CustomTabsSession getCurrentSession() {
        return sCurrentSession == null ? null : sCurrentSession.get();
    }

    public static void setCurrentSession(CustomTabsSession session) {
        sCurrentSession = new WeakReference<>(session);
    }
}
