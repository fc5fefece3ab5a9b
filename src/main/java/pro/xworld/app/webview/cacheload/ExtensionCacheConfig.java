/*
 * Classifies a file extension against three fixed lowercase sets: page types, audio/video types
 * and cacheable static types. Each check lowercases its input, so "PNG" matches "png", while a
 * null extension is false for all three.
 */
package pro.xworld.app.webview.cacheload;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 按文件扩展名决定哪些资源走缓存
 */
class ExtensionCacheConfig {
    private static final Set<String> HTML = new HashSet<>(Arrays.asList("html", "htm"));
    /**
     * No media type is also in CACHE, so canCache is false for all of them; html and htm sit in
     * both HTML and CACHE.
     */
    private static final Set<String> MEDIA = new HashSet<>(Arrays.asList(
            "mp3", "mp4", "m4a", "aac", "ogg", "wav", "flac", "avi", "mkv", "mov", "webm", "flv", "3gp", "m3u8", "ts"));
    private static final Set<String> CACHE = new HashSet<>(Arrays.asList(
            "html", "htm", "js", "css", "json", "png", "jpg", "jpeg", "gif", "webp", "bmp", "ico", "svg",
            "ttf", "otf", "woff", "woff2", "eot"));

    public boolean isHtml(String ext) {
        return ext != null && HTML.contains(ext.toLowerCase());
    }

    public boolean isMedia(String ext) {
        return ext != null && MEDIA.contains(ext.toLowerCase());
    }

    public boolean canCache(String ext) {
        return ext != null && CACHE.contains(ext.toLowerCase());
    }
}
