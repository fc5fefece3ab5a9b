package pro.xworld.app.route;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class UrlProvider implements IProvider {
    private String scheme;
    private String host;
    private String path;

    public UrlProvider(String scheme, String host, String path) {
        this.scheme = scheme;
        this.host = host;
        this.path = path;
    }

    @Override
    public String getKey() {
        return scheme + "://"  +host + path;
    }

    @Override
    public boolean match(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }


        return false;
    }

    @Override
    public boolean navigation(Context context, String url) {
        return false;
    }

    @Override
    public Intent createIntent(Context context, String url) {
        return null;
    }
}
