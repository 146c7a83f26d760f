package utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the link in shared text ("看看这个视频 https://v.douyin.com/abc/ 复制打开").
 */
public class UrlParser {
    /**
     * A match stops at the first character outside the URL set, e.g. a space or Chinese text, so
     * words after the link are left out.
     */
    private static final Pattern URL = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+", Pattern.CASE_INSENSITIVE);

    /**
     * The first http(s) link in the text, or null when there is none.
     */
    public static String extractUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = URL.matcher(text);
        // Only the first link is returned; later ones are ignored.
        return matcher.find() ? matcher.group() : null;
    }
}
