/*
 * Keeps one process-wide connection to a Custom Tabs browser service, used to pre-warm and hint
 * URLs and to open them in a tab. Construction binds to the package chosen by CustomTabsHelper.
 * ServiceConnection then reports back through onServiceConnected, which stores the client and
 * calls warmup. The hint methods pass URLs to mayLaunchUrl only once a client is connected and
 * warmup has succeeded; before that they just retry the binding and drop the URLs. getSession
 * creates sessions lazily and publishes them to SessionHelper.
 */
package pro.xworld.app.chrometabs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.util.ArrayList;
import java.util.List;

public class ChromeTabsManager implements ServiceConnectionCallback {
    private static final String TAG = "ChromeTabsManager";
    /**
     * Created on the first initialize or getInstance call. Contexts passed later are ignored for
     * construction.
     */
    private static ChromeTabsManager instance = null;
    private CustomTabsClient mClient;
    private CustomTabsSession mCustomTabsSession;
    private CustomTabsServiceConnection mConnection;
    private String mPackageNameToBind;
    /**
     * Set only from the result of warmup in onServiceConnected, and required by every hint method.
     */
    private boolean warmupSuccess;
    private Uri firstChoiceUri;
    /**
     * Reused across calls and cleared before refilling, so it holds only the latest secondary
     * URLs.
     */
    List<Bundle> otherLikelyBundles = null;

    private ChromeTabsManager(Context context) {
        prepare(context);
    }

    public static void initialize(Context context) {
        if (instance != null) return;
        instance = new ChromeTabsManager(context);
    }

    public static ChromeTabsManager getInstance(Context context) {
        if (instance == null) initialize(context);
        return instance;
    }


    private void prepare(Context context) {
        mPackageNameToBind = CustomTabsHelper.getPackageNameToUse(context);
        Log.d(TAG,"chrome tabs services mPackageNameToBind=" + mPackageNameToBind);
        bindCustomTabsService(context);
    }

    private void bindCustomTabsService(Context context) {
        // A connected client means binding is already done.
        if (mClient != null) return;
        // An empty package name means no Custom Tabs browser was found, so nothing is bound and
        // each hint call ends in prepare.
        if (TextUtils.isEmpty(mPackageNameToBind)) return;
        // A connection without a client is a pending or lost bind; it is unbound before being
        // replaced so two bindings are not left open.
        if (mConnection != null) context.getApplicationContext().unbindService(mConnection);
        mConnection = new ServiceConnection(this);
        boolean ok = CustomTabsClient.bindCustomTabsService(context.getApplicationContext(), mPackageNameToBind, mConnection);
        // Clearing it on failure keeps the next attempt from unbinding a connection that was never
        // bound.
        if (!ok) mConnection = null;
    }

    public void feesMayLaunchUrl(Context context, List<String> urls) {
        if (urls == null || urls.size() == 0) return;
        // When not ready, the URLs are dropped and only a rebind is attempted, so the caller must
        // hint again after connecting.
        if (mClient == null || !warmupSuccess) {
            prepare(context);
        } else {
            // The first URL is the primary guess and the rest become bundles; for example
            // ["a","b","c"] gives primary a with bundles b and c.
            firstChoiceUri = Uri.parse(urls.get(0).trim());
            // With a single URL, bundles from an earlier call are left in place and sent again.
            if (urls.size() > 1) {
                if (otherLikelyBundles == null) {
                    otherLikelyBundles = new ArrayList<>();
                } else {
                    otherLikelyBundles.clear();
                }
                for (int i = 1; i < urls.size(); i++) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(CustomTabsService.KEY_URL, Uri.parse(urls.get(i).trim()));
                    otherLikelyBundles.add(bundle);
                }
            }
            // LOW latency
            mayLauncUrl();
        }
    }

    public void mayLaunchMainUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) return;
        if (mClient == null || !warmupSuccess) {
            prepare(context);
        } else {
            // Only the primary URI changes; secondary bundles from an earlier call are kept.
            firstChoiceUri = Uri.parse(url.trim());
            // LOW latency
            mayLauncUrl();
        }
    }

    public void mayLaunchMinorUrl(Context context, List<String> urls) {
        if (urls == null || urls.size() == 0) return;
        if (mClient == null || !warmupSuccess) {
            prepare(context);
        } else {
            if (otherLikelyBundles == null) {
                otherLikelyBundles = new ArrayList<>();
            } else {
                otherLikelyBundles.clear();
            }
            // Every URL here is secondary, and firstChoiceUri keeps its previous value, which is
            // null if none was ever set.
            for (String url : urls) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(CustomTabsService.KEY_URL, Uri.parse(url.trim()));
                otherLikelyBundles.add(bundle);
            }
            // LOW latency
            mayLauncUrl();
        }
    }

    private void mayLauncUrl() {
        // This local shadows the field, but getSession also updates the field itself.
        CustomTabsSession mCustomTabsSession = getSession();
        if (mClient != null && mCustomTabsSession != null) {
            mCustomTabsSession.mayLaunchUrl(firstChoiceUri, null, otherLikelyBundles);
        }
    }

    public void launchUrl(Context context, String url) {
        launchUrl(context, url, true);
    }

    /**
     * isCustomTabs false builds a plain intent that is not tied to the warmed-up session.
     */
    public void launchUrl(Context context, String url, boolean isCustomTabs) {
        try {
            CustomTabsIntent.Builder builder;
            if (isCustomTabs) {
                // getSession returns null while disconnected, and that null is what the builder
                // receives.
                CustomTabsSession session = getSession();
                builder = new CustomTabsIntent.Builder(session);
            } else {
                builder = new CustomTabsIntent.Builder();
            }
            CustomTabsIntent intent = builder.build();
            // Starting an activity from a non-Activity context requires a new task.
            if (!(context instanceof Activity)) intent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.launchUrl(context, Uri.parse(url.trim()));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context,"Sorry, we couldn't find any browser app",Toast.LENGTH_SHORT).show();
        }
    }


    private CustomTabsSession getSession() {
        // Drops the old session once the client is gone, so a reconnect gets a fresh session from
        // the new client.
        if (mClient == null) {
            mCustomTabsSession = null;
        } else if (mCustomTabsSession == null) {
            // One session is made per client and shared with SessionHelper.
            mCustomTabsSession = mClient.newSession(new NavigationCallback());
            SessionHelper.setCurrentSession(mCustomTabsSession);
        }
        return mCustomTabsSession;
    }

    @Override
    public void onServiceConnected(CustomTabsClient client) {
        Log.d(TAG,"connect chrome tabs service success");
        mClient = client;
        if (client != null) {
            // warmup is called with flags 0.
            warmupSuccess = client.warmup(0);
        }
    }

    @Override
    public void onServiceDisconnected() {
        // warmupSuccess is left as is, but the null client alone stops hints until reconnect.
        mClient = null;
    }

    private static class NavigationCallback extends CustomTabsCallback {
        @Override
        public void onNavigationEvent(int navigationEvent, Bundle extras) {
            Log.w(TAG, "onNavigationEvent: Code = " + navigationEvent);
        }
    }
}
