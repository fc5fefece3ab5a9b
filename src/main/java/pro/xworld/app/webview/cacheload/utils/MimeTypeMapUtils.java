package pro.xworld.app.webview.cacheload.utils;

import android.webkit.MimeTypeMap;

/**
 * MIME 类型工具类
 */
public class MimeTypeMapUtils {

    /**
     * 从Url中获取mime类型
     * @param url
     * @return mime类型
     */
    public static String getMimeTypeFromUrl(final String url) {
        String ext = getFileExtensionFromUrl(url);
        return getMimeTypeFromExtension(ext);
    }

    /**
     * 获取文件类型
     * @param url
     * @return
     */
    public static String getFileExtensionFromUrl(final String url) {
        return MimeTypeMap.getFileExtensionFromUrl(url);
    }

    /**
     * 从类型获取mime
     * @param type
     * @return
     */
    public static String getMimeTypeFromExtension(final String type) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
    }
}
