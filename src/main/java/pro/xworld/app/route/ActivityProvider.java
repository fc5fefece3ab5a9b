/*
 * Routes a URL to one fixed Activity class. The key, the match test and Intent creation all go to
 * an inner UrlProvider or PatternProvider, chosen by the constructor, while navigation starts the
 * stored class itself.
 */
package pro.xworld.app.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.regex.Pattern;

public class ActivityProvider implements IProvider {
    private IProvider provider;
    private Class<? extends Activity> clazz;

    public ActivityProvider(String scheme, String host, String path, Class<? extends Activity> clazz) {
        provider = new UrlProvider(scheme, host, path);
        this.clazz = clazz;
    }

    public ActivityProvider(Pattern pattern, Class<? extends Activity> clazz) {
        provider = new PatternProvider(pattern);
        this.clazz = clazz;
    }

    @Override
    public String getKey() {
        return provider.getKey();
    }

    @Override
    public boolean match(String url) {
        return provider.match(url);
    }

    /**
     * Starts the stored class with a plain Intent built from the given context and reports success
     * with true.
     */
    @Override
    public boolean navigation(Context context, String url) {
        Intent intent = new Intent(context, clazz);
        context.startActivity(intent);
        return true;
    }

    @Override
    public Intent createIntent(Context context, String url) {
        return provider.createIntent(context, url);
    }
}
