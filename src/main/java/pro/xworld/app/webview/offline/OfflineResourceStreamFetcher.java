/*
 * Streaming counterpart of the byte-array fetcher: it hands an offline web view InputStreams for a
 * page and its resources. Network HTML is wrapped in a proxy stream whose background thread queues
 * the body in 1024-byte chunks while the reader consumes them. For the main page,
 * OfflineHtmlProxyStream also keeps a copy. When the stream is closed after a complete read, it
 * stores the body and rebuilds the page config on another thread. Cache paths open
 * FileInputStreams over non-empty cached files. The caller owns every returned stream and must
 * close it, and for the main page the offline copy is written only at that point.
 */
package pro.xworld.app.webview.offline;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pro.xworld.app.net.http.Response;
import pro.xworld.app.utils.URLUtils;

public class OfflineResourceStreamFetcher {
    private static final String TAG = OfflineResourceStreamFetcher.class.getSimpleName();
    private Context mContext = null;
    /**
     * Loads and persists page configs. The 304 path and updateOfflineConfig write through it
     * directly.
     */
    private OfflineConfigManager mConfigManager;
    private OfflineFetcher mOfflineFetcher;
    private OfflineStore mOfflineStore;
    /**
     * Per-page config created by getHtmlInputStreamFromNetwork. It is filled in by
     * htmlInputStreamFromCache and, later, by the save thread of OfflineHtmlProxyStream.
     */
    private OfflineConfig mOfflineConfig;

    public OfflineResourceStreamFetcher(Context context, OfflineConfigManager configManager, OfflineFetcher offlineFetcher, OfflineStore offlineStore) {
        this.mContext = context;
        this.mConfigManager = configManager;
        this.mOfflineFetcher = offlineFetcher;
        this.mOfflineStore = offlineStore;
    }
    /**
     * Unlike the byte variant, the response stays open when a proxy stream is returned; that
     * stream closes it. On a 304, the persisted config's update time is changed directly rather
     * than through mOfflineConfig, and only when a cached file and an html entry exist.
     */
    private InputStream getHtmlStreamFromNetworkOrCache(String urlString, Map<String, String> headers, boolean forMainHtml) {
        Log.d(TAG, "readHtmlFromNetwork, begin.");
        Response response = mOfflineFetcher.downloadHtml(mContext, urlString, headers, 5 * 1000);
        Log.d(TAG, "readHtmlFromNetwork, response: " + (response != null));
        if (response == null) {
            InputStream streamFromCache = htmlInputStreamFromCache(urlString);
            if (streamFromCache != null) {
                Log.d(TAG, "readHtmlFromNetwork error, use cache.");
            }
            return streamFromCache;
        }

        // Headers are read before the status checks because both the 304 and the main-page paths
        // save them.
        Map<String, List<String>> headerMap = response.headers();
        if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
            InputStream streamFromCache = htmlInputStreamFromCache(urlString);
            if (streamFromCache != null) {
                Log.d(TAG, "readHtmlFromNetwork 304, use cache.");
                mOfflineStore.saveHeaders(urlString, headerMap);
                OfflineConfig offlineConfig = mConfigManager.getConfig(urlString);
                if (offlineConfig != null && offlineConfig.getHtml() != null) {
                    offlineConfig.getHtml().setUpdateTime(System.currentTimeMillis());
                    mConfigManager.saveConfig(offlineConfig);
                }
            }
            response.close();
            return streamFromCache;
        }

        // Any status outside 200–299 closes the response and returns null, with no cache fallback.
        if (response.code() < HttpURLConnection.HTTP_OK || response.code() >= 300) {
            response.close();
            return null;
        }

        InputStream responseStream = response.byteStream();
        if (responseStream == null) {
            response.close();
            return null;
        }

        // Sub-page HTML is streamed through unchanged; nothing is saved for it.
        if (!forMainHtml) {
            return new OkHttpProxyStream(response);
        }

        // Headers are stored immediately, but the body is stored only when the returned stream is
        // closed after a complete read.
        mOfflineStore.saveHeaders(urlString, headerMap);
        return new OfflineHtmlProxyStream(urlString, response);
    }

    /**
     * Same two-step cache policy as the byte-array fetcher: first the store's expiry check, then
     * OfflineManager.isConfigFresh on the saved config; otherwise null.
     */
    public InputStream getHtmlInputStreamFromCache(String urlString) {
        if (!mOfflineStore.isCacheExpired(urlString)) {
            InputStream inputStream = htmlInputStreamFromCache(urlString);
            Log.d(TAG, "readHtmlFromCache cache not expired, use cache: " + (inputStream != null));
            if (inputStream != null) {
                return inputStream;
            }
        }

        OfflineConfig config = mConfigManager.getConfig(urlString);
        if (OfflineManager.isConfigFresh(config)) {
            InputStream inputStream = htmlInputStreamFromCache(urlString);
            Log.d(TAG, "readHtmlFromCache updateTime is fresh, use cache: " + (inputStream != null));
            if (inputStream != null) {
                return inputStream;
            }
        }

        return null;
    }

    /**
     * Resets the per-page config before fetching. An OfflineHtmlProxyStream still saving from an
     * earlier call will write into this new config.
     */
    public InputStream getHtmlInputStreamFromNetwork(String urlString,
                                                     Map<String, String> headers,
                                                     boolean forMainHtml) {
        Log.d(TAG, "readHtmlFromNetwork: " + urlString);
        mOfflineConfig = new OfflineConfig();
        mOfflineConfig.setHtmlUrl(URLUtils.urlWithoutParams(urlString));

        return getHtmlStreamFromNetworkOrCache(urlString, headers, forMainHtml);
    }

    /**
     * Returns a stream over the resource file recorded in the page's saved config. A missing
     * config, entry, path or file, a directory, or an empty file all give null.
     */
    public InputStream getResourceInputStreamFromCache(String htmlUrl, String resourceUrl) {
        OfflineConfig config = mConfigManager.getConfig(htmlUrl);
        if (config == null) {
            return null;
        }
        OfflineConfig.AssetConfig assetConfig = config.findResourceConfig(resourceUrl);
        if (assetConfig == null) {
            Log.e(TAG, String.format("readResourceFromCache error: not found resource '%s' in html '%s", resourceUrl, htmlUrl));
            return null;
        }
        String path = assetConfig.getPath();
        if (path == null) {
            Log.e(TAG, "readResourceFromCache error: not found cache.");
            return null;
        }
        File file = new File(path);
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        if (file.length() == 0) {
            return null;
        }
        try {
            Log.d(TAG, "readResourceFromCache: " + resourceUrl + ", find cache: " + file.getName());
            return new FileInputStream(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rejects missing, non-file and zero-length cache files, so a zero-byte cache never counts as
     * a hit. It records the file as the html entry of the current config and touches its time. The
     * caller must close the returned stream.
     */
    private InputStream htmlInputStreamFromCache(String urlString) {
        File file = mOfflineStore.findHtmlCache(urlString);
        if (file == null) {
            return null;
        }

        if (!file.exists() || !file.isFile()) {
            return null;
        }
        if (file.length() == 0) {
            return null;
        }

        Log.d(TAG, "useHtmlFromCache: " + urlString + ", find cache: " + file.getName());
        try {
            FileInputStream inputStream = new FileInputStream(file);

            if (mOfflineConfig != null) {
                OfflineConfig.AssetConfig assetConfig = new OfflineConfig.AssetConfig();
                assetConfig.setUrl(urlString);
                assetConfig.setPath(file.getPath());
                mOfflineConfig.setHtml(assetConfig);
            }

            OfflineDiskStore.updateFileTime(file);
            return inputStream;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called only from the save thread of OfflineHtmlProxyStream after the full page body has been
     * copied. Resource entries are reused from the saved config or added empty, then
     * mOfflineConfig replaces the stored config.
     */
    private void updateOfflineConfig(final String urlString, final byte[] body) {
        Set<String> resourceUrls = OfflinePageFetcher.getHtmlResources(urlString, body, null);
        OfflineConfig oldConfig = mConfigManager.getConfig(urlString);
        for (String resourceUrl : resourceUrls) {
            OfflineConfig.AssetConfig assetConfig = new OfflineConfig.AssetConfig();
            assetConfig.setUrl(resourceUrl);
            OfflineConfig.AssetConfig oldAssetConfig = oldConfig != null ? oldConfig.findResourceConfig(resourceUrl) : null;
            if (oldAssetConfig != null) {
                mOfflineConfig.updateResource(resourceUrl, oldAssetConfig);
            } else {
                mOfflineConfig.updateResource(resourceUrl, null, 0);
            }
        }
        mConfigManager.saveConfig(mOfflineConfig);
    }

    // Buffers the response body on a background thread and serves it byte by byte.
    public static class OkHttpProxyStream extends InputStream {

        private Response response;
        private InputStream wrapped;

        /**
         * Chunks produced by the reader thread and consumed by read(). It is null after release(),
         * which makes read() return -1 and stops the reader at its next chunk.
         */
        private LinkedList<ByteBuffer> cachedBuffers = new LinkedList<>();
        /**
         * Running total of bytes queued by the reader thread, compared in isSourceFullyRead
         * against the bytes a subclass has seen.
         */
        private int cachedCount = 0;
        /**
         * Guards the queue and done, and carries the wait/notify between the reader thread and
         * read().
         */
        private final Object lock = new Object();

        private class SourceReaderRunnable implements Runnable {

            @Override
            public void run() {
                readSource();
            }
        }

        private volatile Thread sourceReaderThread;

        /**
         * Each loop holds the lock across the blocking wrapped.read, so read() and
         * prepareReadBuffer wait for the lock until that network read returns.
         */
        private void readSource() {
            while (true) {
                synchronized (lock) {
                    long begin = System.currentTimeMillis();
                    byte[] buffer = new byte[1024];

                    int length = 0;
                    try {
                        // An IOException ends the stream with done set but sourceComplete left
                        // false, so a page without Content-Length is then not stored.
                        length = wrapped.read(buffer);
                    } catch (IOException e) {
                        Log.d(TAG, "readSource done. cachedCount: " + cachedCount + ", e: " + e.getMessage());
                        done = true;
                        lock.notify();
                        return;
                    }

                    long used = (System.currentTimeMillis() - begin);
                    Log.d(TAG, "readSource: " + length + ", used: " + used + "ms");
                    LinkedList<ByteBuffer> buffers = cachedBuffers;
                    // A null queue means release() already ran; the loop then falls through and
                    // ends with sourceComplete false even though length was positive.
                    if (length > 0 && buffers != null) {
                        buffers.addLast(new ByteBuffer(buffer, length));
                        cachedCount += length;
                        lock.notify();
                        continue;
                    }

                    Log.d(TAG, "readSource done. cachedCount: " + cachedCount);
                    // Only a read returning -1 or 0 counts as a clean end of the source.
                    sourceComplete = length <= 0;
                    done = true;
                    lock.notify();
                    return;
                }
            }
        }

        /**
         * readByteBuffer is the chunk being served. readedIndex is the index of its last returned
         * byte (-1 before the first), and readedCount is the total number of bytes returned.
         */
        private ByteBuffer readByteBuffer;
        private int readedIndex;
        private int readedCount;
        private boolean done = false;
        private volatile boolean sourceComplete = false;

        /**
         * The reader thread starts at construction and begins pulling the body before anyone calls
         * read().
         */
        public OkHttpProxyStream(Response response) {
            this.response = response;
            this.wrapped = response.byteStream();

            this.sourceReaderThread = new Thread(new SourceReaderRunnable(), "Source reader for ");
            this.sourceReaderThread.start();
        }

        /**
         * Returns the next byte as 0–255, or -1 at the end. It first serves from the current or
         * next queued chunk. If none is available and the reader is not done, it waits once on the
         * lock and tries again.
         */
        @Override
        public int read() {
            if (readedCount == 0) {
                Log.d(TAG, "read, begin.");
            }

            // A null queue means release() ran, through close() or an earlier end of stream.
            if (cachedBuffers == null) {
                Log.d(TAG, "read, done, released.");
                Log.d("WebView", "read html, done.");
                return -1;
            }

            int value = readFromReadBuffer();
            if (value >= 0) {
                return value;
            }

            synchronized (lock) {
                if (!done) {
                    Log.d(TAG, "read, wait. readedCount: " + readedCount);
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            value = readFromReadBuffer();
            if (value >= 0) {
                return value;
            }

            Log.d(TAG, "read, done, readedCount: " + readedCount);
            Log.d("WebView", "read html, done.");
            // The queue is released only once the reader has finished; a -1 returned while the
            // reader still runs leaves the queue intact.
            if (done) {
                release();
            }
            return -1;
        }

        /**
         * Keeps the current chunk while unread bytes remain, otherwise takes the next one and
         * resets readedIndex to -1. For a 1024-byte chunk, after index 1023 is served the check
         * 1023 < 1023 fails and the next chunk is taken. If the queue is empty, the exhausted
         * chunk stays in place.
         */
        private void prepareReadBuffer() {
            if (readByteBuffer != null) {
                if (readedIndex < readByteBuffer.avaliable() - 1) {
                    return;
                }
            }
            synchronized (lock) {
                if (cachedBuffers.size() <= 0) {
                    return;
                }

                readedIndex = -1;
                readByteBuffer = cachedBuffers.removeFirst();
            }
            if (readByteBuffer != null) {
                Log.d(TAG, "prepareReadBuffer, length: " + readByteBuffer.avaliable());
            }
        }

        /**
         * Pre-increments readedIndex and masks with 0xFF, so a stored byte -1 comes back as 255
         * and cannot be mistaken for end of stream.
         */
        private int readFromReadBuffer() {
            prepareReadBuffer();
            if (readByteBuffer != null) {
                if (readedIndex < readByteBuffer.avaliable() - 1) {
                    this.readedCount++;
                    return readByteBuffer.getBytes()[++readedIndex] & 0xFF;
                }
            }
            return -1;
        }

        /**
         * Drops the queue and the current chunk, which ends both read() and the reader loop.
         */
        private void release() {
            cachedBuffers = null;
            readByteBuffer = null;
        }

        // True when the source ended without error and count equals every byte it delivered.
        private boolean isSourceFullyRead(int count) {
            return sourceComplete && count == cachedCount;
        }

        @Override
        public void close() throws IOException {
            super.close();

            release();
            try {
                wrapped.close();
            } catch (Exception e) {}
            try {
                response.close();
            } catch (Exception e) {}
        }

        /**
         * Exposes the headers of the wrapped response, or null once no response is held.
         */
        public Map<String, List<String>> getResponseHeaders() {
            if (this.response == null) {
                return null;
            }
            return this.response.headers();
        }

        /**
         * A read chunk in which only the first length bytes of the array are valid; avaliable
         * returns that count, not the bytes left to serve.
         */
        private static class ByteBuffer {
            private byte[] bytes;
            private int length;

            public ByteBuffer(byte[] bytes, int length) {
                this.bytes = bytes;
                this.length = length;
            }

            public int avaliable() {
                return this.length;
            }

            public byte[] getBytes() {
                return this.bytes;
            }

        }
    }

    // Keeps a copy of every byte read so the complete page can be stored offline on close.
    public class OfflineHtmlProxyStream extends OkHttpProxyStream {
        /**
         * contentLength is -1 when the response reports no length. readedBuffer starts at 10240
         * bytes, with readedLen of them filled.
         */
        private String urlString;
        private long contentLength;
        private int readedLen = 0;
        private byte[] readedBuffer;

        public OfflineHtmlProxyStream(String urlString, Response response) {
            super(response);
            this.urlString = urlString;
            this.contentLength = response.contentLength();
            this.readedBuffer = new byte[10240];
        }

        /**
         * Copies every byte handed to the caller, so only bytes actually consumed end up in the
         * stored page.
         */
        @Override
        public int read() {
            int value = super.read();
            if (value >= 0) {
                cacheByteToSave((byte) value);
            }
            return value;
        }

        @Override
        public void close() throws IOException {
            // The superclass close runs first, so the copy is final before the save decision.
            super.close();

            Log.d(TAG, "HtmlProxyStream, close.");
            saveOfflineConfig();
        }

        /**
         * Grows the array linearly by 4096. At 10240 filled bytes, the next byte grows it to
         * 14336, copying the whole array each time.
         */
        private void cacheByteToSave(byte b) {
            if (this.readedLen >= this.readedBuffer.length) {
                int newLen = this.readedBuffer.length + 4096;
                Log.d(TAG, "length from " + this.readedBuffer.length + " to " + newLen);
                this.readedBuffer = Arrays.copyOf(this.readedBuffer, newLen);
            }
            this.readedBuffer[readedLen++] = b;
        }

        /**
         * With a known length, the read count must match it exactly; for example, a Content-Length
         * of 5000 with only 3000 bytes read stores nothing. An empty read is never stored.
         */
        private void saveOfflineConfig() {
            Log.d(TAG, "HtmlProxyStream, saveOfflineConfig cachedCount: " + this.readedLen);
            if (this.contentLength != -1 && this.contentLength != this.readedLen) {
                return;
            }
            if (this.readedLen == 0) {
                return;
            }
            // Without a Content-Length, the page is stored only when the source ended cleanly and
            // every byte it delivered was read.
            if (this.contentLength == -1 && !super.isSourceFullyRead(this.readedLen)) {
                return;
            }
            // The disk write and config rebuild run on a new thread, so close() does not wait for
            // them. The thread reads the enclosing fetcher's mOfflineConfig when it runs, so it
            // updates whichever config the latest getHtmlInputStreamFromNetwork call created.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Trims the growth slack so that only the readedLen bytes actually read are
                    // stored and parsed.
                    byte[] bodyBytes = Arrays.copyOf(readedBuffer, readedLen);
                    String savedPath = mOfflineStore.saveBody(urlString, bodyBytes);
                    OfflineConfig.AssetConfig assetConfig = new OfflineConfig.AssetConfig();
                    assetConfig.setUrl(urlString);
                    assetConfig.setPath(savedPath);
                    assetConfig.setResponseTime(System.currentTimeMillis());
                    assetConfig.setUpdateTime(System.currentTimeMillis());
                    mOfflineConfig.setHtml(assetConfig);
                    // Persists the config, including the html entry just set and the resource list
                    // parsed from this body.
                    updateOfflineConfig(urlString, bodyBytes);
                }
            }.start();
        }
    }
}
