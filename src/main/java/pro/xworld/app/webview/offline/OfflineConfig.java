/*
 * Holds the JSON-mapped description of one offline-cached page: the page URL, an asset entry for
 * its HTML, and a list of asset entries for other resources, each pairing a URL with a local file
 * path and two timestamps. Gson fills the annotated fields, while lastModified is filled by
 * callers from the config file's modification time. The update methods find a resource by URL and
 * either overwrite it in place or append a new entry. mergeOld builds a fresh config that combines
 * this one with a previously stored one.
 */
package pro.xworld.app.webview.offline;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OfflineConfig {
    @SerializedName("html_url")
    private String htmlUrl;
    @SerializedName("html")
    private AssetConfig html;
    @SerializedName("resources")
    private List<AssetConfig> resources;

    /**
     * Transient, so Gson neither writes nor reads it; it carries the config file's timestamp, used
     * to tell whether the file on disk is newer than this copy.
     */
    private transient long lastModified;

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public AssetConfig getHtml() {
        return html;
    }

    public void setHtml(AssetConfig html) {
        this.html = html;
    }

    public List<AssetConfig> getResources() {
        return resources;
    }

    public void setResources(List<AssetConfig> resources) {
        this.resources = resources;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Matching uses TextUtils.equals, so two null URLs also match, and only the first match is
     * changed. Response time is set only while it is still 0, so the first recorded value
     * survives: an entry with responseTime 100 updated with 250 keeps 100 and gets updateTime 250.
     * With no match, a new entry gets both times set to responseTime.
     */
    public void updateResource(String resourceUrl, String resourcePath, long responseTime) {
        if (resources != null) {
            for (AssetConfig config : resources) {
                if (TextUtils.equals(config.getUrl(), resourceUrl)) {
                    config.setPath(resourcePath);
                    if (config.getResponseTime() == 0) {
                        config.setResponseTime(responseTime);
                    }
                    config.setUpdateTime(responseTime);

                    return;
                }
            }
        } else {
            resources = new ArrayList<>();
        }

        AssetConfig config = new AssetConfig();
        config.setUrl(resourceUrl);
        config.setPath(resourcePath);
        config.setResponseTime(responseTime);
        config.setUpdateTime(responseTime);
        resources.add(config);
    }

    /**
     * Unlike the other overload, this copies all three values from asset as they are, even a zero
     * response time; asset must be non-null because its getters are called.
     */
    public void updateResource(String resourceUrl, AssetConfig asset) {
        if (resources != null) {
            for (AssetConfig config : resources) {
                if (TextUtils.equals(config.getUrl(), resourceUrl)) {
                    config.setPath(asset.getPath());
                    config.setResponseTime(asset.getResponseTime());
                    config.setUpdateTime(asset.getUpdateTime());

                    return;
                }
            }
        } else {
            resources = new ArrayList<>();
        }

        AssetConfig config = new AssetConfig();
        config.setUrl(resourceUrl);
        config.setPath(asset.getPath());
        config.setResponseTime(asset.getResponseTime());
        config.setUpdateTime(asset.getUpdateTime());
        resources.add(config);
    }

    /**
     * Appends without looking for an entry with the same URL, so duplicates can arise, and
     * findResourceConfig then returns the first one.
     */
    public void addResourceConfig(AssetConfig config) {
        if (resources == null) {
            resources = new ArrayList<>();
        }
        resources.add(config);
    }

    public AssetConfig findResourceConfig(String resourceUrl) {
        if (resources == null) {
            return null;
        }
        for (AssetConfig resource : resources) {
            if (TextUtils.equals(resource.getUrl(), resourceUrl)) {
                return resource;
            }
        }
        return null;
    }

    /**
     * Both html and old must be non-null, since both are dereferenced. Resources come only from
     * this config; old entries whose URL is not listed here are dropped. A URL missing from old is
     * merged with null. If resources is null, the result's stays null, and lastModified is left at
     * 0.
     */
    public OfflineConfig mergeOld(OfflineConfig old) {
        OfflineConfig result = new OfflineConfig();
        result.setHtmlUrl(htmlUrl);
        result.setHtml(html.mergeOld(old.getHtml()));
        if (resources != null) {
            List<AssetConfig> newResources = new ArrayList<>();
            for (AssetConfig newAsset : resources) {
                AssetConfig oldAsset = old.findResourceConfig(newAsset.getUrl());
                newResources.add(newAsset.mergeOld(oldAsset));
            }
            result.setResources(newResources);
        }

        return result;
    }

    /**
     * Null entries are skipped rather than counted as missing, so a config with no html and no
     * resources returns true.
     */
    public boolean isAllResourceOfflined() {
        if (html != null && TextUtils.isEmpty(html.getPath())) {
            return false;
        }

        if (resources != null) {
            for (AssetConfig resourceAssetConfig : resources) {
                if (resourceAssetConfig != null && TextUtils.isEmpty(resourceAssetConfig.getPath())) {
                    return false;
                }
            }
        }

        return true;
    }

    public static class AssetConfig {
        @SerializedName("path")
        private String path;

        @SerializedName("url")
        private String url;

        @SerializedName("response_time")
        private long   responseTime;

        @SerializedName("update_time")
        private long   updateTime;

        /**
         * Response time prefers the old positive value, and update time prefers this one's
         * positive value: this {response 0, update 500} with old {response 300, update 200} gives
         * response 300, update 500. If both update times are 0, or old is null and this one is 0,
         * update time stays 0. URL and path always come from this entry.
         */
        public AssetConfig mergeOld(AssetConfig old) {
            AssetConfig newAsset = new AssetConfig();
            newAsset.setUrl(url);
            newAsset.setPath(path);

            if (old != null && old.getResponseTime() > 0) {
                newAsset.setResponseTime(old.getResponseTime());
            } else {
                newAsset.setResponseTime(responseTime);
            }

            if (updateTime > 0) {
                newAsset.setUpdateTime(updateTime);
            } else if (old != null) {
                newAsset.setUpdateTime(old.getUpdateTime());
            }

            return newAsset;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public long getResponseTime() {
            return responseTime;
        }

        public void setResponseTime(long responseTime) {
            this.responseTime = responseTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
