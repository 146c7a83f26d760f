/*
 * Fetches article pages with a mobile messenger user agent. It takes video links by regex from the
 * raw HTML and images from lazy-load data-src attributes, and skips the general tag sources.
 */
package parser;

import org.jsoup.nodes.Document;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * WeChat articles: the videos in the page script and the images the article loads lazily; their
 * requests must come from WeChat's article host.
 */
public class WeixinParser extends GeneralParser {

    /**
     * Matches slashes written plain or escaped as \/, as they appear inside script strings.
     */
    private static final Pattern VIDEO = Pattern.compile("https?:(?:\\\\?/){2}mpvideo\\.qpic\\.cn[^\"'\\s]+");

    public WeixinParser() {
        userAgent = "Mozilla/5.0 (iPhone; CPU iPhone OS 11_0 like Mac OS X) AppleWebKit/604.1.38 (KHTML, like Gecko) Version/11.0 Mobile/15A372 Safari/604.1 MicroMessenger/7.0.10(0x17000a27) NetType/WIFI Language/en";
        prefix = "微信公众号_";
        headers = new HashMap<>();
        headers.put("Origin", "https://mp.weixin.qq.com");
        headers.put("Referer", "https://mp.weixin.qq.com");
        // Downloads send the same user agent as the page fetch.
        headers.put("User-Agent", userAgent);
    }

    @Override
    protected void collect(Document document, Map<String, String> media) {
        Matcher matcher = VIDEO.matcher(document.html());
        while (matcher.find()) {
            // Unescaping before the put turns escaped and plain copies of one link into a single
            // key.
            media.put(matcher.group().replace("\\/", "/").replace("\\x26amp;", "&").replace("&amp;", "&"), "video");
        }
        put(media, document.select("img[data-src]"), "data-src", "image");
    }
}
