/*
 * Route handler contract: a key, a URL match test, direct navigation and Intent building.
 */
package pro.xworld.app.route;

import android.content.Context;
import android.content.Intent;

public interface IProvider {
    String getKey();
    boolean match(String url);
    boolean navigation(Context context, String url);
    Intent createIntent(Context context, String url);;
}
