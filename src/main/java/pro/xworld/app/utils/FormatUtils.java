/*
 * Formats byte counts in 1024-based units with one decimal and US number formatting.
 */
package pro.xworld.app.utils;

import java.util.Locale;

public class FormatUtils {

    /** For example 1536 gives "1.5 KB". */
    public static String humanReadableByteCount(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // exp picks the unit: 1536 gives 1, so KB.
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }
}
