/*
 * Process-wide singleton that ties OfflineConfigManager, OfflineStore, OfflineFetcher and
 * OfflineUpdateManager together and exposes prefetching, cache reads, cache clearing and freshness
 * checks. Free-cache and update requests made before the config manager reports its configs are
 * kept as flags and replayed from its callback. A synchronized set of param-stripped HTML URLs
 * stops two network fetches of the same page from running at once: the second caller gets null or
 * onFailed. Background work runs on RxJava's io scheduler.
 */
package pro.xworld.app.webview.offline;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pro.xworld.app.utils.URLUtils;

public class OfflineManager {
    private static final String TAG = "OfflineManager";
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms, one day.
     */
    private static final long CONFIG_EXPIRED = 24 * 3600 * 1000;

    /**
     * initialize replaces any existing instance, while getInstance creates one only when none
     * exists yet.
     */
    private static OfflineManager sInstance;

    private OfflineConfigManager mConfigManager;
    private Context mContext;
    private OfflineUpdateManager mUpdateManager;
    // tasks deferred until the configs are loaded
    private boolean mConfigsLoaded;
    private boolean mNeedUpdate;
    private boolean mNeedFreeCache;
    private OfflineFetcher mOfflineFetcher;
    /**
     * Keys are URLs without params, so "p.html?a=1" and "p.html?a=2" block each other.
     */
    private Set<String> mFetchingHtmls = Collections.synchronizedSet(new HashSet<>());
    private OfflineStore mOfflineStore;

    public static void initialize(Application context) {
        sInstance = new OfflineManager(context);
    }

    public static OfflineManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OfflineManager(context);
        }
        return sInstance;
    }

    private OfflineManager(Context context) {
        // Only the application context is kept, so the singleton holds no reference to the
        // caller's context.
        mContext = context.getApplicationContext();

        mConfigManager = new OfflineConfigManager(mContext);
        mOfflineStore = new OfflineStore(mContext, mConfigManager);

        mOfflineFetcher = new OfflineFetcher(mOfflineStore);
        // mConfigsLoaded is set before the deferred tasks are replayed; otherwise startFreeCache
        // and startUpdate would see it false and defer again.
        mConfigManager.setCallack(new OfflineConfigManager.Callback() {
            @Override
            public void onConfigsChanged() {
                mConfigsLoaded = true;
                if (mNeedFreeCache) {
                    startFreeCache();
                }
                if (mNeedUpdate) {
                    startUpdate();
                }
            }
        });
        // OfflineUpdateManager gets a null Application when the constructor receives any other
        // Context, for example through getInstance.
        Application app = null;
        if (context instanceof Application) {
            app = (Application) context;
        }
        mUpdateManager = new OfflineUpdateManager(app, this, mConfigManager);
    }

    /**
     * Marks url as being fetched in one step, so two callers can't both pass. Returns false when
     * it already was; a null url is never marked and always passes.
     */
    private boolean addFetchingHtml(String url) {
        if (url == null) return true;
        return mFetchingHtmls.add(URLUtils.urlWithoutParams(url));
    }

    private void removeFetchingHtml(String url) {
        if (url == null) return;
        mFetchingHtmls.remove(URLUtils.urlWithoutParams(url));
    }

    /**
     * Before configs load, this only records the request. Once it runs, the flag is cleared, and
     * any error from freeCache goes to the empty error handler.
     */
    public void startFreeCache() {
        if (!mConfigsLoaded) {
            Log.w(TAG, "startFreeCache error, configs not loaded.");
            mNeedFreeCache = true;
            return;
        }

        mNeedFreeCache = false;

        Log.d(TAG, "startFreeCache.");
        Observable.create((ObservableOnSubscribe<Void>) emitter -> {
            mOfflineStore.freeCache();
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((o) -> {}, (throwable) -> {});
    }

    /**
     * Same deferral as startFreeCache. The update runs on an io thread with no result delivered to
     * the caller.
     */
    public void startUpdate() {
        if (!mConfigsLoaded) {
            Log.w(TAG, "startUpdate error, configs not loaded.");
            mNeedUpdate = true;
            return;
        }

        mNeedUpdate = false;

        Observable.create((ObservableOnSubscribe<Void>) emitter -> {
            mUpdateManager.startUpdate();
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Returns false without a config or when not all resources are offline. A config updated under
     * 24 h ago returns true. An older one still returns true unless isConfigExpired says the
     * cached HTML has expired; for example, updated 30 h ago with valid HTML gives true.
     */
    public boolean isHtmlPrefetched(String url) {
        OfflineConfig config = mConfigManager.getConfig(url);
        if (config == null) {
            Log.d(TAG, "isHtmlPrefetched false: config is null.");
            return false;
        }

        if (!config.isAllResourceOfflined()) {
            Log.d(TAG,  "isHtmlPrefetched false: resource not offlined.");
            return false;
        }

        if (isConfigFresh(config)) {
            Log.d(TAG, "isHtmlPrefetched true. config is fresh.");
            return true;
        }

        Log.d(TAG,  "isHtmlPrefetched false: config is not fresh.");

        if (isConfigExpired(config)) {
            Log.d(TAG,  "isHtmlPrefetched false: config is expired.");
            return false;
        } else {
            Log.d(TAG,  "isHtmlPrefetched true.");
            return true;
        }
    }

    public void removePage(String url) {
        mOfflineStore.removePage(url);
    }

    /**
     * Prefetches the page with no explicit resource list.
     */
    public void prefetchHtml(String url, OfflinePageFetcher.OfflineHtmlCallback cb) {
        prefetchHtml(url, null, cb);
    }

    public void prefetchHtml(String htmlUrl, String[] resourceUrl, OfflinePageFetcher.OfflineHtmlCallback cb) {
        // A duplicate request fails at once through cb and leaves the running fetch untouched.
        if (!addFetchingHtml(htmlUrl)) {
            Log.e(TAG, "prefetchHtml skip: " + htmlUrl + ", already fetching.");
            if (cb != null) {
                cb.onFailed(htmlUrl);
            }
            return;
        }


        // The wrapper callback releases the URL the page fetcher reports before forwarding, so the
        // caller may prefetch again from inside its own callback.
        OfflinePageFetcher manager =
                new OfflinePageFetcher.OfflinePageFetcherBuilder(mContext, mConfigManager, mOfflineFetcher, mOfflineStore)
                        .setOfflineHtmlCallback(new OfflinePageFetcher.OfflineHtmlCallback() {
                            @Override
                            public void onSuccess(String url, String data) {
                                removeFetchingHtml(url);
                                if (cb != null) {
                                    cb.onSuccess(url, data);
                                }
                            }
                            @Override
                            public void onFailed(String url) {
                                removeFetchingHtml(url);
                                if (cb != null) {
                                    cb.onFailed(url);
                                }
                            }
                        }).build();
        manager.offlinePage(htmlUrl, resourceUrl);
    }

    public Map<String, List<String>> findCacheHeaders(String url) {
        return mOfflineStore.findCacheHeaders(url);
    }

    /**
     * The cache read takes no mark. Only the network read is guarded, and it returns null when
     * another caller is already fetching the same page.
     */
    public byte[] readHtmlFromCacheOrNetwork(String url, Map<String, String> headers) {
        byte[] res;
        OfflineResourceFetcher fetcher = new OfflineResourceFetcher(mContext, mConfigManager, mOfflineFetcher, mOfflineStore);
        res = fetcher.readHtmlFromCache(url);
        if (res != null) {
            return res;
        }

        if (!addFetchingHtml(url)) {
            Log.e(TAG, "readHtmlFromNetwork skip: " + url + ", already fetching.");
            return null;
        }

        res = fetcher.readHtmlFromNetwork(url, headers);
        removeFetchingHtml(url);
        return res;
    }

    /**
     * Resource reads are served from cache only and do not use the fetching set.
     */
    public byte[] readResourceFromCache(String rootUrl, String resourceUrl) {
        OfflineResourceFetcher fetcher = new OfflineResourceFetcher(mContext, mConfigManager, mOfflineFetcher, mOfflineStore);
        return fetcher.readResourceFromCache(rootUrl, resourceUrl);
    }

    /**
     * Same guard as readHtmlFromCacheOrNetwork. The mark is released as soon as the stream is
     * returned, before the caller reads it. deviceHtml is passed only to the network fetch.
     */
    public InputStream readHtmlInputStreamFromCacheOrNetwork(String url, Map<String, String> headers, boolean deviceHtml) {
        OfflineResourceStreamFetcher fetcher = new OfflineResourceStreamFetcher(mContext, mConfigManager, mOfflineFetcher, mOfflineStore);
        InputStream is = fetcher.getHtmlInputStreamFromCache(url);
        if (is != null) {
            return is;
        }

        if (!addFetchingHtml(url)) {
            Log.e(TAG, "readHtmlFromNetwork skip: " + url + ", already fetching.");
            return null;
        }

        is = fetcher.getHtmlInputStreamFromNetwork(url, headers, deviceHtml);
        removeFetchingHtml(url);
        return is;
    }

    public InputStream getResourceInputStreamFromCache(String rootUrl, String resourceUrl) {
        OfflineResourceStreamFetcher fetcher = new OfflineResourceStreamFetcher(mContext, mConfigManager, mOfflineFetcher, mOfflineStore);
        return fetcher.getResourceInputStreamFromCache(rootUrl, resourceUrl);
    }

    public boolean hasHtmlCache(String url) {
        return mOfflineStore.findHtmlCache(url) != null;
    }

    public boolean hasResourceCache(String url) {
        return mOfflineStore.findResourceCache(url) != null;
    }

    public void clearCache() {
        mOfflineStore.clearCache();
    }

    /////////////////////////
    /// Util Self           //
    /////////////////////////

    public static boolean isConfigFresh(OfflineConfig config) {
        if (config == null) return false;

        OfflineConfig.AssetConfig htmlConfig = config.getHtml();
        if (htmlConfig == null) return false;

        return System.currentTimeMillis() - htmlConfig.getUpdateTime() < CONFIG_EXPIRED;
    }

    /**
     * Dereferences config directly, so it needs a non-null one; isHtmlPrefetched checks for null
     * first. A missing HTML asset or URL counts as expired.
     */
    public boolean isConfigExpired(OfflineConfig config) {
        OfflineConfig.AssetConfig htmlConfig = config.getHtml();
        return htmlConfig == null ||
                htmlConfig.getUrl() == null ||
                mOfflineStore.isCacheExpired(htmlConfig.getUrl());
    }
}
