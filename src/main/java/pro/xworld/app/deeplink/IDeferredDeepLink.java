/*
 * Contract for a deferred deep link source: initialize starts fetching, and postDraftDeferLink
 * resends saved reports.
 */
package pro.xworld.app.deeplink;

public interface IDeferredDeepLink {

    void initialize();

    /**
     * <p>
     * 用于处理未成功被发送的deepLink
     */
    void postDraftDeferLink();
}
