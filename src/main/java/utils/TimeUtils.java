package utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String format(long millis, String pattern) {
        // A new formatter for each call, since SimpleDateFormat isn't thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * A length in milliseconds as a clock: "mm:ss", or "H:mm:ss" from one hour on.
     */
    public static String formatDuration(long millis) {
        // Negative lengths show as 00:00 and milliseconds are truncated. For example, 3725999
        // gives 3725 s, which shows as "1:02:05".
        long seconds = Math.max(0, millis) / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
