package parser;

import org.jsoup.nodes.Document;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pinterest pins: the pin's video and original-size images named in the page data, else what
 * the page tags show.
 */
public class PinterestParser extends GeneralParser {

    /**
     * Reads original-size image and video file links anywhere in the page source, script data
     * included; a link ends before quotes, whitespace or backslashes.
     */
    private static final Pattern MEDIA = Pattern.compile("https://(?:i\\.pinimg\\.com/originals|v\\d*\\.pinimg\\.com/videos)/[^\"'\\s\\\\]+?\\.(?:mp4|jpg|jpeg|png|gif)");

    @Override
    protected void collect(Document document, Map<String, String> media) {
        Matcher matcher = MEDIA.matcher(document.html());
        while (matcher.find()) {
            media.put(matcher.group(), matcher.group().endsWith(".mp4") ? "video" : "image");
        }
        // Page tags are read only when the page source named nothing.
        if (media.isEmpty()) {
            super.collect(document, media);
        }
    }
}
