/*
 * Receives the connected client, or the disconnect, from the Custom Tabs service connection.
 */
package pro.xworld.app.chrometabs;

import androidx.browser.customtabs.CustomTabsClient;

interface ServiceConnectionCallback {
    void onServiceConnected(CustomTabsClient client);
    void onServiceDisconnected();
}
