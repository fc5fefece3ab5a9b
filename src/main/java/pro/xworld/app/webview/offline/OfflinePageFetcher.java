/*
 * Downloads an HTML page and the resources it references (images, stylesheets, scripts, plus
 * background images named inside downloaded CSS) for offline use, and prefers cached copies when
 * the store reports them unexpired or the network fails. offlinePage builds one RxJava chain:
 * fetch the HTML on the HTTP scheduler, parse resource URLs, record each in mOfflineConfig on the
 * main thread, download each resource on the HTTP scheduler, expand CSS files into their image
 * URLs, then record local paths on the main thread. mOfflineConfig and mHtmlFromCache are shared
 * across these steps; the HTML step sets mHtmlFromCache before any resource step reads it. When
 * the chain completes, the config is saved and the callback gets onSuccess; on error, success is
 * reported only if the HTML exists in the disk cache.
 */
package pro.xworld.app.webview.offline;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.xml.sax.Attributes;

import pro.xworld.app.net.base.HttpSchedulers;
import pro.xworld.app.net.http.Response;
import pro.xworld.app.utils.URLUtils;

public class OfflinePageFetcher {
    private static final String TAG = "OfflinePageFetcher";

    private final Context mContext;
    private final OfflineConfigManager mConfigManager;
    private final OfflineFetcher mOfflineFetcher;
    private final OfflineStore mOfflineStore;
    /**
     * Only set through OfflinePageFetcherBuilder; when null, outcomes are only logged.
     */
    private OfflineHtmlCallback mOfflineHtmlCallback;
    private String mHtmlUrl;
    /**
     * Replaced on every offlinePage call and filled in step by step by the chain; saved only on
     * normal completion.
     */
    private OfflineConfig mOfflineConfig;
    /**
     * Set true when the HTML came from the cache, which makes offlineResource take any cached
     * resource regardless of expiry.
     */
    private boolean mHtmlFromCache = false;

    public OfflinePageFetcher(Context context, OfflineConfigManager configManager, OfflineFetcher offlineFetcher, OfflineStore offlineStore) {
        mContext = context;
        mConfigManager = configManager;
        mOfflineFetcher = offlineFetcher;
        mOfflineStore = offlineStore;
    }

    /**
     * The shown code passes null as offlineToken on every onSuccess call.
     */
    public interface OfflineHtmlCallback {
        void onSuccess(String htmlUrl, String offlineToken);
        void onFailed(String htmlUrl);
    }

    /**
     * No exclusions, so img, link, script and style tags are all scanned.
     */
    public void offlinePage(String htmlUrl) {
        offlinePage(htmlUrl, null);
    }

    /**
     * excludedReses holds tag names ("img", "link", "script", "style") whose URLs are skipped;
     * returns at once, and the outcome arrives later through the callback.
     */
    public void offlinePage(String htmlUrl, final String[] excludedReses) {
        mHtmlUrl = htmlUrl;
        final String cacheDir = OfflineDiskStore.getCachePath(mContext);

        final long beginTime = System.currentTimeMillis();
        mOfflineConfig = new OfflineConfig();
        // The config keys the page by its URL without query parameters, while the download below
        // uses the full htmlUrl.
        mOfflineConfig.setHtmlUrl(URLUtils.urlWithoutParams(htmlUrl));

        // Emits a single HTML body, or errors so that the whole chain jumps straight to the error
        // consumer and no resources are fetched.
        Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {
                Log.d(TAG, "subscribe download html: " + htmlUrl + ", thread: " + Thread.currentThread().getName());
                byte[] result = offlineHtml(htmlUrl);
                if (result != null) {
                    emitter.onNext(result);
                } else {
                    emitter.onError(new IOException("html null"));
                }
                emitter.onComplete();
            }
        })
            .subscribeOn(HttpSchedulers.http())
            .flatMap(new Function<byte[], ObservableSource<String>>() {
                @Override
                public ObservableSource<String> apply(byte[] bytes) throws Exception {
                    // An empty set makes the chain complete with no resources, which still ends in
                    // onSuccess.
                    Set<String> urls = getHtmlResources(htmlUrl, bytes, excludedReses);
                    Log.d(TAG, "subscribe parse resources: " + urls + ", thread: " + Thread.currentThread().getName());
                    return Observable.fromArray(urls.toArray(new String[]{}));
                }
            })
            .flatMap(new Function<String, ObservableSource<String>>() {

                @Override
                public ObservableSource<String> apply(final String urlString) throws Exception {
                    // Registering each URL in mOfflineConfig on the main thread keeps these config
                    // changes off the parallel HTTP threads.
                    return Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                            OfflineConfig.AssetConfig ac = new OfflineConfig.AssetConfig();
                            ac.setUrl(urlString);
                            mOfflineConfig.addResourceConfig(ac);
                            emitter.onNext(urlString);
                            emitter.onComplete();
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread());
                }
            })
            .flatMap(mapOfflineResource())
            .flatMap(new Function<String[], ObservableSource<String[]>>() {
                @Override
                public ObservableSource<String[]> apply(String[] params) throws Exception {
                    String urlString = params[0];
                    String path = params[1];

                    // a css file that failed to download has no local path to parse
                    if (urlString.endsWith(".css") && path != null) {
                        Set<String> imageUrls = getCssResources(urlString, path);
                        Log.d(TAG, "subscribe parse css: " + imageUrls + ", thread: " + Thread.currentThread().getName());
                        if (imageUrls.size() > 0) {
                            Observable<String[]> object = Observable.fromArray(imageUrls.toArray(new String[]{}))
                                    .flatMap(mapOfflineResource());
                            // Emits the CSS pair itself, followed by one pair per image as those
                            // downloads finish.
                            return Observable.just(params).mergeWith(object);
                        }
                    }

                    return Observable.just(params);
                }
            })
            .flatMap(new Function<String[], ObservableSource<String[]>>() {

                @Override
                public ObservableSource<String[]> apply(final String[] strings) throws Exception {
                    return Observable.create(new ObservableOnSubscribe<String[]>() {
                        @Override
                        public void subscribe(ObservableEmitter<String[]> emitter) throws Exception {
                            String urlString = strings[0];
                            String path = strings[1];
                            // A null path marks a failed download; it is skipped here but still
                            // passed on, so one failure does not end the stream.
                            if (path != null) {
                                mOfflineConfig.updateResource(urlString, path, System.currentTimeMillis());
                            }
                            emitter.onNext(strings);
                            emitter.onComplete();
                        }
                    })
                    .subscribeOn(AndroidSchedulers.mainThread());
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<String[]>() {
                @Override
                public void accept(String[] result) throws Exception {
                    // Every array emitted upstream has two elements, so this guard only protects
                    // the index reads below.
                    if (result.length != 2) {
                        return;
                    }

                    String urlString = result[0];
                    String path = result[1];
                    if (path != null) {
                        Log.d(TAG, "subscribe success resources: " + urlString + ", thread: " + Thread.currentThread().getName());
                    } else {
                        Log.d(TAG, "subscribe failed resources: " + urlString + ", thread: " + Thread.currentThread().getName());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.d(TAG, "subscribe error: " + throwable.getMessage());
                    // Resource failures never reach here; the error comes from the HTML stage, so
                    // the page counts as usable only if a cached HTML file exists, and the config
                    // is not saved in this branch.
                    boolean htmlSuccess = OfflineDiskStore.getUrlCachePath(cacheDir, htmlUrl, true) != null;
                    Log.d(TAG, String.format("handle, done offline html: %s, htmlSuccess: %s, success: %s, used: %dms",
                            mHtmlUrl, String.valueOf(htmlSuccess), false, System.currentTimeMillis() - beginTime));
                    if (htmlSuccess) {
                        if (mOfflineHtmlCallback != null) {
                            mOfflineHtmlCallback.onSuccess(htmlUrl, null);
                        }
                    } else {
                        if (mOfflineHtmlCallback != null) {
                            mOfflineHtmlCallback.onFailed(htmlUrl);
                        }
                    }
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    Log.d(TAG, "subscribe complete");
                    // Completion means no error was raised, yet individual resources may still
                    // have failed with a null path, so success is reported regardless.
                    boolean success = true, htmlSuccess = true;
                    Log.d(TAG, String.format("handle, done offline html: %s, htmlSuccess: %s, success: %s, used: %dms",
                            mHtmlUrl, String.valueOf(htmlSuccess), success, System.currentTimeMillis() - beginTime));
                    // The config is saved before the callback, so a listener can read it at once.
                    mConfigManager.saveConfig(mOfflineConfig);
                    if (mOfflineHtmlCallback != null) {
                        mOfflineHtmlCallback.onSuccess(htmlUrl, null);
                    }
                }
            });
    }

    /**
     * Order: unexpired cache, then network; on no response fall back to any cache; on 304 use the
     * cache and store the new headers; on non-2xx give up; on 2xx store headers and body and
     * record the HTML asset. Returns null when nothing usable is found, which fails the chain.
     */
    private byte[] offlineHtml(String urlString) {
        // An unexpired, readable cache skips the network entirely.
        if (!mOfflineStore.isCacheExpired(urlString)) {
            byte[] bytes = useHtmlFromCache(urlString);
            if (bytes != null) {
                mHtmlFromCache = true;
                return bytes;
            }
        }

        byte[] bytes = null;
        Response response = mOfflineFetcher.downloadHtml(mContext, urlString, null, 10000L);
        // A null response is a failed request; a stale cached copy is used if present.
        if (response == null) {
            bytes = useHtmlFromCache(urlString);
            if (bytes != null) {
                Log.d(TAG, "offlineHtml error, use cache.");
                mHtmlFromCache = true;
            }
            return bytes;
        }

        try {
            Map<String, List<String>> headers = response.headers();
            if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                // useHtmlFromCache has just set mOfflineConfig's html entry, so getHtml() below is
                // non-null whenever bytes is non-null.
                bytes = useHtmlFromCache(urlString);
                if (bytes != null) {
                    mHtmlFromCache = true;
                    mOfflineStore.saveHeaders(urlString, headers);
                    mOfflineConfig.getHtml().setUpdateTime(System.currentTimeMillis());
                }
                return bytes;
            }

            // For example, a 404 or 500 returns null here with no fallback to the cache, unlike a
            // null response.
            if (response.code() < 200 || response.code() >= 300) {
                return null;
            } else {
                try {
                    bytes = response.bytes();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (bytes == null) {
                    return null;
                }
            }

            mOfflineStore.saveHeaders(urlString, headers);
            String path = mOfflineStore.saveBody(urlString, bytes);
            OfflineConfig.AssetConfig htmlConfig = new OfflineConfig.AssetConfig();
            htmlConfig.setUrl(urlString);
            htmlConfig.setPath(path);
            htmlConfig.setResponseTime(System.currentTimeMillis());
            htmlConfig.setUpdateTime(System.currentTimeMillis());
            mOfflineConfig.setHtml(htmlConfig);
        } finally {
            // Runs on every return path inside the try, including the 304 and non-2xx exits.
            response.close();
        }

        return bytes;
    }

    /**
     * Shared by the main resource stream and the per-CSS image streams, so both use the same cache
     * and download rules.
     */
    private Function<String, ObservableSource<String[]>> mapOfflineResource() {
        return new Function<String, ObservableSource<String[]>>() {
            @Override
            public ObservableSource<String[]> apply(final String urlString) throws Exception {
                return Observable.create(new ObservableOnSubscribe<String[]>() {
                    @Override
                    public void subscribe(ObservableEmitter<String[]> emitter) throws Exception {
                        Log.d(TAG, "subscribe download resources: " + urlString + ", thread: " + Thread.currentThread().getName());
                        String path = offlineResource(urlString);
                        emitter.onNext(new String[]{urlString, path});
                        emitter.onComplete();
                    }
                })
                    .subscribeOn(HttpSchedulers.http());
            }
        };
    }

    /**
     * Same fallback order as offlineHtml, but it returns a local file path instead of bytes, or
     * null when neither a download nor a cache is available.
     */
    private String offlineResource(String urlString) {
        if (mHtmlFromCache) {
            File cacheFile = mOfflineStore.findResourceCache(urlString);
            String cachePath = cacheFile != null ? cacheFile.getAbsolutePath() : null;
            if (cachePath != null) {
                Log.d(TAG, "offlineResource, html use cache, so resource use cache too.");
                return cachePath;
            }
        }

        if (!mOfflineStore.isCacheExpired(urlString)) {
            File cacheFile = mOfflineStore.findResourceCache(urlString);
            String cachePath = cacheFile != null ? cacheFile.getAbsolutePath() : null;
            if (cachePath != null) {
                Log.d(TAG, "offlineResource cache not expired, use cache.");
                return cachePath;
            }
        }

        // Null again means the request failed; the cached path, possibly stale, is returned if one
        // exists.
        Response resp = mOfflineFetcher.downloadResource(mContext, urlString, null, 8000L);
        if (resp == null) {
            File cacheFile = mOfflineStore.findResourceCache(urlString);
            String cachePath = cacheFile != null ? cacheFile.getAbsolutePath() : null;
            if (cachePath != null) {
                Log.d(TAG, "offlineResource response error, use cache.");
            } else {
                Log.e(TAG, "offlineResource error: response error, cache not found.");
            }

            return cachePath;
        }

        byte[] bytes;
        try {
            Map<String, List<String>> headers = resp.headers();
            if (resp.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                File cacheFile = mOfflineStore.findResourceCache(urlString);
                String cachePath = cacheFile != null ? cacheFile.getAbsolutePath() : null;
                if (cachePath != null) {
                    Log.d(TAG, "offlineResource response 304, use cache.");
                    mOfflineStore.saveHeaders(urlString, headers);
                } else {
                    Log.e(TAG, "offlineResource error: response 304, cache not found.");
                }
                return cachePath;
            }

            // Non-2xx statuses return null without consulting the cache.
            if (resp.code() < 200 || resp.code() >= 300) {
                return null;
            } else {
                bytes = null;
                try {
                    bytes = resp.bytes();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (bytes == null) {
                    return null;
                }
            }

            mOfflineStore.saveHeaders(urlString, headers);
            String path = mOfflineStore.saveBody(urlString, bytes);
            return path;
        } finally {
            resp.close();
        }
    }

    /**
     * Reads the cached HTML file and, before the read, points mOfflineConfig's html entry at that
     * file; returns null if no file exists or the read fails.
     */
    private byte[] useHtmlFromCache(String urlString) {
        File cacheFile = mOfflineStore.findHtmlCache(urlString);
        if (cacheFile == null) {
            return null;
        }

        Log.d(TAG, "useHtmlFromCache: " + urlString + ", find cache: " + cacheFile.getName());
        OfflineConfig.AssetConfig htmlConfig = new OfflineConfig.AssetConfig();
        htmlConfig.setUrl(urlString);
        htmlConfig.setPath(cacheFile.getPath());
        // This is set even if the read below fails.
        mOfflineConfig.setHtml(htmlConfig);

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(cacheFile);
            byte[] bytes = IOUtils.toByteArray(fis);
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * The parameter named htmlUrl receives the CSS file's URL here. A file that cannot be read
     * yields an empty set rather than an error.
     */
    private static Set<String> getCssResources(String htmlUrl, String cssPath) {
        FileInputStream fis = null;
        String cssContent = null;
        try {
            fis = new FileInputStream(cssPath);
            cssContent = IOUtils.toString(fis, "utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        Set<String> imageUrls = new HashSet<>();
        if (cssContent == null) {
            return imageUrls;
        }

        // Matches background: or background-image:, optional spaces, one optional non-space token
        // such as a colour, then url(...) with no spaces inside; "background: #fff url(img/a.png)"
        // captures img/a.png.
        Pattern pattern = Pattern.compile("background(?:-image)?:\\s*\\S*\\s*url\\((\\S+)\\)");
        Matcher matcher = pattern.matcher(cssContent);
        while (matcher.find()) {
            String r = matcher.group(1);
            if (r != null && r.length() > 0) {
                String imgUrl = resourceUrl(htmlUrl, r);
                if (imgUrl != null) {
                    imageUrls.add(imgUrl);
                }
            }
        }

        return imageUrls;
    }

    /**
     * Walks the HTML as UTF-8 and collects src from img, script and style tags and href from link
     * tags, skipping excluded tag names; duplicates collapse because results go into a set.
     */
    public static Set<String> getHtmlResources(final String htmlUrl, byte[] bytes, String[] excludedReses) {
        final Set<String> exclusions = new HashSet<>();
        if (excludedReses != null && excludedReses.length > 0) {
            exclusions.addAll(Arrays.asList(excludedReses));
        }

        final Set<String> urllist = new HashSet<>();
        final boolean findImg = !exclusions.contains("img");
        final boolean findLink = !exclusions.contains("link");
        final boolean findScript = !exclusions.contains("script");
        final boolean findStyle = !exclusions.contains("style");

        String htmlContent = null;
        try {
            htmlContent = IOUtils.toString(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null only if the byte conversion threw, in which case no URLs are returned.
        if (htmlContent == null) {
            return urllist;
        }

        HtmlParser.buildSpannedText(htmlContent, new HtmlParser.TagHandler() {
            @Override
            public boolean handleTag(boolean opening, String tag, Editable output, Attributes attributes) {
                // Only opening tags carry the attributes of interest; closing tags are ignored.
                if (opening) {
                    String valueString = null;
                    if ("img".equals(tag) && findImg) {
                        valueString = HtmlParser.getValue(attributes, "src");
                    } else if ("link".equals(tag) && findLink) {
                        valueString = HtmlParser.getValue(attributes, "href");
                    } else if ("script".equals(tag) && findScript) {
                        valueString = HtmlParser.getValue(attributes, "src");
                    } else if ("style".equals(tag) && findStyle) {
                        valueString = HtmlParser.getValue(attributes, "src");
                    }

                    if (valueString != null) {
                        String urlString = resourceUrl(htmlUrl, valueString);
                        if (urlString != null) {
                            urllist.add(urlString);
                        }
                    }
                }
                return false;
            }
        });

        return urllist;
    }

    private static String resourceUrl(String htmlUrl, String originalUrl) {
        // Strips double quotes, turns backslashes into spaces, then removes all spaces, so
        // a\/b.png becomes a/b.png.
        String url = originalUrl.replaceAll("\"", "").replace('\\', ' ').replaceAll(" ", "");
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Inline data URIs have nothing to download.
        if (url.startsWith("data:")) {
            return null;
        }

        return absoluteUrl(htmlUrl, url);
    }

    private static String absoluteUrl(String htmlUrl, String url) {
        if (url.startsWith("//")) {
            return htmlUrl.substring(0, htmlUrl.indexOf(':') + 1) + url;
        } else if (url.startsWith("/")) {
            return URLUtils.getHostWithScheme(htmlUrl) + url;
        } else if (!url.startsWith("http")) {
            int idx = htmlUrl.lastIndexOf("/");
            // If the base has no slash after its first character, the relative URL is returned as
            // is.
            if (idx > 0 && idx <= htmlUrl.length()) {
                return htmlUrl.substring(0, idx + 1) + url;
            }
        }
        return url;
    }

    /**
     * The only way to set the callback; build returns the same instance every time, so later
     * setter calls still affect an already built fetcher.
     */
    public static class OfflinePageFetcherBuilder {
        private final OfflinePageFetcher mFetcher;

        public OfflinePageFetcherBuilder(Context context, OfflineConfigManager configManager, OfflineFetcher offlineFetcher, OfflineStore offlineStore) {
            mFetcher = new OfflinePageFetcher(context, configManager, offlineFetcher, offlineStore);
        }

        public OfflinePageFetcherBuilder setOfflineHtmlCallback(OfflineHtmlCallback callback) {
            mFetcher.mOfflineHtmlCallback = callback;
            return this;
        }

        public OfflinePageFetcher build() {
            return mFetcher;
        }
    }
}
