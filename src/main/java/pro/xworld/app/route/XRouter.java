/*
 * Process-wide router holding an ordered list of IProvider handlers. initialize must run before
 * getInstance or Builder.navigation, since both read the static instance, which stays null until
 * then. Builder wraps one URL string and hands it to the singleton, which offers it to providers
 * in the order they were added.
 */
package pro.xworld.app.route;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XRouter {
    private static XRouter sInstance;

    public static class Builder {
        private Map<String, Object> valueMap = new HashMap<>();
        private String urlOrPath;

        public Builder(String str) {
            urlOrPath = str;
        }

        public boolean navigation(Activity activity) {
            return getInstance().navigation(activity, this);
        }

        private String url() {
            return urlOrPath;
        }
    }

    private Application mApplication;
    private List<IProvider> providers;

    private XRouter(Application application) {
        providers = new ArrayList<>();
        mApplication = application;
    }

    public static void initialize(Application application) {
        sInstance = new XRouter(application);
    }

    public static XRouter getInstance() {
        return sInstance;
    }

    private boolean navigation(Activity activity, Builder builder) {
        String url = builder.url();
        // A provider that matches but returns false from navigation does not end the search; the
        // next matching provider is tried, and false means none handled it.
        for (IProvider provider : providers) {
            if(provider.match(url)) {
                if(provider.navigation(activity, url)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 添加跳转的处理节点 */
    public void addProvider(IProvider provider) {
        providers.add(provider);
    }

    public Builder build(String urlOrPath) {
        return new Builder(urlOrPath);
    }

    /** 创建跳转的 Intent */
    public Intent createIntent(Context context, String url) {
        if(context == null) {
            return null;
        }
        // Unlike navigation, match is not consulted here: each provider is asked for an Intent and
        // the first non-null one is returned.
        for (IProvider provider : providers) {
            Intent intent = provider.createIntent(context, url);
            if(intent != null) {
                return intent;
            }
        }
        return null;
    }
}
