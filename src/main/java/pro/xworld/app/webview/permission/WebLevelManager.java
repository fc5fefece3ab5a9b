/*
 * Singleton that answers per-page permission queries. getWebLevel returns WebPermission.NONE for
 * any URL, both hasVisitPermission overloads return true, and addUrlLevel records nothing, so no
 * argument changes any result.
 */
package pro.xworld.app.webview.permission;

public class WebLevelManager {

    private static WebLevelManager instance;

    public static WebLevelManager getInstance() {
        if (instance == null) {
            instance = new WebLevelManager();
        }
        return instance;
    }

    private WebLevelManager() {

    }

    public long getWebLevel(String url) {
       return WebPermission.NONE;
    }

    public boolean hasVisitPermission(String url, long needLevel) {
        return true;
    }

    public boolean hasVisitPermission(long level, String host) {
        return true;
    }

    public void addUrlLevel(String url, long level) {

    }

}
