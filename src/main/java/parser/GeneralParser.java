/*
 * Fetches a page, fills an ordered link-to-type map through collect, then names each link after
 * the page title and builds the download entries, adding covers for videos. Subclasses override
 * collect to use other sources, and set userAgent, prefix and headers to change the fetch, the
 * file names and the download requests.
 */
package parser;

import android.text.TextUtils;

import com.lcw.easydownload.bean.DownloadInfo;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import utils.DownloadManager;

/**
 * Parses a web page: the media its og: tags and its video, audio and img elements point at, saved
 * under the page title; each video with its cover.
 */
public class GeneralParser implements ParserStrategy {

    protected String userAgent = "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36";
    protected String prefix = "";
    /**
     * Null here, so buildDownloadInfos receives null unless a subclass fills the map.
     */
    protected Map<String, String> headers;

    @Override
    public List<DownloadInfo> parse(String url) {
        Document document;
        try {
            document = Jsoup.connect(url).userAgent(userAgent).get();
        } catch (IOException e) {
            // A failed fetch returns null, the could-not-parse result.
            return null;
        }
        // link -> "image", "video" or "audio", in page order
        Map<String, String> media = new LinkedHashMap<>();
        collect(document, media);
        if (media.isEmpty()) {
            return null;
        }
        String title = document.select("meta[property=og:title]").attr("content");
        if (TextUtils.isEmpty(title)) {
            title = TextUtils.isEmpty(document.title()) ? String.valueOf(System.currentTimeMillis()) : document.title();
        }
        // e.g. a 60-character title keeps its first 45 characters.
        title = title.length() > 45 ? title.substring(0, 45) : title;
        List<String> urls = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (Map.Entry<String, String> item : media.entrySet()) {
            urls.add(item.getKey());
            // urls.size() after the add is a 1-based index, so the third link is named prefix +
            // title + "_3".
            paths.add(DownloadManager.getSavePath(item.getKey(), prefix + title + "_" + urls.size(), item.getValue()));
        }
        List<DownloadInfo> infos = DownloadManager.buildDownloadInfos(url, "", urls, paths, headers);
        // A video's cover: its poster, else the page's share image.
        Map<String, String> posters = new HashMap<>();
        for (Element video : document.select("video[poster]")) {
            // Jsoup's select includes the video element itself, so the video's own src maps to its
            // poster along with the src of its source children.
            for (Element source : video.select("[src]")) {
                posters.put(source.absUrl("src"), video.absUrl("poster"));
            }
        }
        // The abs: prefix resolves the value against the page URL; the result is empty when the
        // page has no og:image.
        String share = document.select("meta[property=og:image]").attr("abs:content");
        for (DownloadInfo info : infos) {
            // A video with no poster gets the share image, which is an empty string when there is
            // none; other types get no cover.
            if ("video".equals(media.get(info.getUrl()))) {
                info.setCover(posters.containsKey(info.getUrl()) ? posters.get(info.getUrl()) : share);
            }
        }
        return infos;
    }

    /**
     * put keeps the first type it records for a link, so the call order decides: a URL found as
     * og:video and again as an img stays a video.
     */
    protected void collect(Document document, Map<String, String> media) {
        put(media, document.select("meta[property~=^og:video(:url|:secure_url)?$]"), "content", "video");
        put(media, document.select("video[src], video source[src]"), "src", "video");
        put(media, document.select("meta[property~=^og:audio(:url|:secure_url)?$]"), "content", "audio");
        put(media, document.select("audio[src], audio source[src]"), "src", "audio");
        put(media, document.select("meta[property=og:image]"), "content", "image");
        put(media, document.select("img[src]"), "src", "image");
    }

    static void put(Map<String, String> media, Elements elements, String attribute, String type) {
        for (Element element : elements) {
            String link = element.absUrl(attribute);
            // absUrl gives an empty string for a missing or unresolvable attribute, so those
            // elements are skipped along with links that have a non-http scheme.
            if (link.startsWith("http") && !media.containsKey(link)) {
                media.put(link, type);
            }
        }
    }
}
