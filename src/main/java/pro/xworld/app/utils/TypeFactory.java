package pro.xworld.app.utils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Type file resolver
 */
public class TypeFactory {

    /**
     * Get file extension from url.
     */
    public static String getExtension(String url) {
        try {
            URL urlObj = new URL(url);
            url = urlObj.getPath();
        } catch (MalformedURLException e) {
            // not a URL, use the string as a plain path
        }

        // Keeps the dot and lowercases, so "b.JPG" gives ".jpg"; no dot gives "".
        return url.lastIndexOf(".") == -1 ? "" : url.substring(url.lastIndexOf(".")).toLowerCase();
    }


}
