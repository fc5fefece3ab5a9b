/*
 * Answers WebView requests for a fixed set of image URLs from files bundled in the app's assets,
 * without using the network. A request matches only if its full URL string is in sCacheMap. The
 * asset is then looked up as cache/ followed by the MD5 hex of that URL, as produced by getMD5Str.
 * An unlisted URL or a missing asset yields null, which tells AppWebViewClient to try its next
 * cache.
 */
package pro.xworld.app.webview;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class AssetCacheUtils {
    /**
     * An exact-match set: a URL with extra query params or a different host will not match.
     */
    private static final Set<String> sCacheMap;

    static {
        sCacheMap = new HashSet<>();
        sCacheMap.add("https://xworld.pro/_next/static/media/bg.a166afb5.png");
        sCacheMap.add("https://xworld.pro/home/nft-add.png");
        sCacheMap.add("https://xworld.pro/_next/static/media/feedback.727d0405.png");
        sCacheMap.add("https://xworld.pro/_next/static/media/blue.8c7473cd.png");
    }

    public static WebResourceResponse shouldInterceptRequest(Context context, String url) {
        if (!sCacheMap.contains(url))
            return null;
        AssetManager assetManager = context.getAssets();
        String fileKey = getMD5Str(url);
        InputStream inputStream = null;
        try {
            // If the asset is missing from cache/, IOException is thrown here. It is logged, and
            // null is returned so the request falls through.
            inputStream = assetManager.open("cache/" + fileKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (inputStream == null) {
            return null;
        }
        Log.d("AssetCache", "found: " + url + ", " + fileKey);
        Map<String, String> responseHeaders = new HashMap<>();
        // The MIME type comes from the URL's extension; for example, .png gives image/png. The
        // encoding is always reported as utf-8.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        String encoding = "utf-8";
        if (TextUtils.isEmpty(mime)) {
            for (final Map.Entry<String, String> header : responseHeaders.entrySet()) {
                if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                    String value = header.getValue();
                    if (value != null && value.contains(";")) {
                        mime = value.substring(0, value.indexOf(";"));
                        if (mime.contains("charset")) mime = null;
                    } else {
                        mime = value;
                    }
                    break;
                }
            }
        }
        // The constructor with a status code exists from API 21. Older versions get the
        // three-argument form without status or headers.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new WebResourceResponse(mime, encoding, 200, "ok",
                    responseHeaders, inputStream);
        } else {
            return new WebResourceResponse(mime, encoding, inputStream);
        }
    }

    public static String getMD5Str(String str) {
        MessageDigest md5;
        byte[] digest = null;
        try {
            md5 = MessageDigest.getInstance("md5");
            digest = md5.digest(str.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Signum 1 keeps the number positive. toString(16) gives lowercase hex and drops leading
        // zeros, so a digest whose first byte is 0x0a yields a 31-character name starting with
        // "a". The asset file must carry that same shortened form.
        BigInteger bigInt = new BigInteger(1, digest);
        String md5Str = bigInt.toString(16);
        return md5Str;
    }
}
