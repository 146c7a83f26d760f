// Stand-in for the app's own server: the parse paths. Each fetches the page (or the links) it is
// given and answers with the media found there: og:video, og:image, og:audio and the sources of
// video, audio and img elements. Bilibili streams come from Bilibili's public play-url API (its
// host from the bilibili.api system property when set).
package server;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import crypto.CryptoUtils;

class Parser {

    /** What a parse answers from the request; thrown errors become a 500 reply. */
    interface Answer {
        Object data(Map<String, String> p) throws Exception;
    }

    static class Media {
        String title;
        String text;
        String cover;
        final Set<String> images = new LinkedHashSet<>();
        final Set<String> videos = new LinkedHashSet<>();
        final Set<String> audios = new LinkedHashSet<>();
    }

    private static final String UA = "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 Chrome/120.0 Mobile Safari/537.36";
    private static final Pattern LINK = Pattern.compile("https?://[^\\s\"'<>，。！]+");

    Parser(StubServer server) {
        route(server, "/parse/media", p -> pro(media(fetch(p.get("url")))));
        route(server, "/parse/youtube/pro", p -> pro(media(fetch(p.get("data")))));
        route(server, "/parse/youtube", p -> youtube(media(fetch(p.get("data")))));
        route(server, "/parse/youtube/html", p -> youtubeHtml(media(fetch(p.get("data")))));
        route(server, "/parse/lanzou", p -> lanzou(fetch(p.get("url")), p.get("password")));
        route(server, "/parse/douyin/user", p -> douyinUser(fetch(p.get("url")), p.get("max_cursor")));
        route(server, "/parse/douyin/download", p -> {
            List<String> out = new ArrayList<>();
            for (String url : StubServer.jsonList(p.get("data"))) {
                out.add(resolve(url));
            }
            return out;
        });
        route(server, "/parse/bilibili/stream", p -> Jsoup.connect(System.getProperty("bilibili.api", "https://api.bilibili.com") + "/x/player/playurl?avid="
                + p.get("videoId") + "&cid=" + p.get("cid") + "&fnval=" + p.get("fnval") + "&qn=64")
                .userAgent(UA).referrer("https://www.bilibili.com/").ignoreContentType(true).execute().body());
        server.routes.put("/parse/bilibili/url", (p, ex) -> StubServer.reply(200, "ok", resolve(link(p.get("url")))));
    }

    /** An encrypted reply: data is the answer as JSON (or the text itself). */
    private static void route(StubServer server, String path, Answer answer) {
        server.routes.put(path, (p, ex) -> {
            Map<String, Object> reply;
            try {
                Object data = answer.data(p);
                reply = StubServer.reply(200, "解析成功", data instanceof String ? data : StubServer.GSON.toJson(data));
            } catch (Exception e) {
                reply = StubServer.reply(500, "解析失败：" + e.getMessage(), null);
            }
            return CryptoUtils.encrypt(StubServer.GSON.toJson(reply));
        });
    }

    /** The first link in a shared text, or the text itself. */
    static String link(String text) {
        Matcher m = LINK.matcher(text == null ? "" : text);
        return m.find() ? m.group() : text;
    }

    static Document fetch(String text) throws IOException {
        return Jsoup.connect(link(text)).userAgent(UA).timeout(20000).get();
    }

    /** Where a link ends up after its redirects; the link itself when it can't be reached. */
    static String resolve(String url) {
        try {
            return Jsoup.connect(url).userAgent(UA).method(Connection.Method.HEAD).ignoreContentType(true)
                    .execute().url().toString();
        } catch (Exception e) {
            return url;
        }
    }

    static Media media(Document d) {
        Media m = new Media();
        m.title = first(meta(d, "meta[property=og:title]", false), d.title());
        m.text = first(meta(d, "meta[property=og:description]", false), meta(d, "meta[name=description]", false));
        m.cover = meta(d, "meta[property=og:image]", true);
        collect(m.videos, d, "meta[property=og:video], meta[property=og:video:url], meta[property=og:video:secure_url]", "content");
        collect(m.videos, d, "video[src], video source[src], source[type^=video][src]", "src");
        collect(m.audios, d, "meta[property=og:audio]", "content");
        collect(m.audios, d, "audio[src], audio source[src], source[type^=audio][src]", "src");
        collect(m.images, d, "meta[property=og:image]", "content");
        collect(m.images, d, "img[src]", "src");
        return m;
    }

    private static void collect(Set<String> into, Document d, String query, String attr) {
        for (Element e : d.select(query)) {
            String url = e.absUrl(attr);
            if (url.startsWith("http")) {
                into.add(url);
            }
        }
    }

    private static String meta(Document d, String query, boolean url) {
        Element e = d.selectFirst(query);
        return e == null ? "" : url ? e.absUrl("content") : e.attr("content");
    }

    private static String first(String a, String b) {
        return a.isEmpty() ? b : a;
    }

    private static String ext(String url, String fallback) {
        String path = url.replaceAll("[?#].*", "");
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : fallback;
    }

    private static String firstOf(Set<String> set) {
        return set.isEmpty() ? "" : set.iterator().next();
    }

    /** ProParseEntity: title, text, cover, first audio and every image and video. */
    private static Map<String, Object> pro(Media m) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("title", m.title);
        out.put("text", m.text);
        out.put("image", m.cover.isEmpty() ? firstOf(m.images) : m.cover);
        out.put("music", firstOf(m.audios));
        out.put("images", m.images);
        out.put("videos", m.videos);
        return out;
    }

    /** Youtube2Entity: one entry per video stream, each naming the first audio stream. */
    private static Map<String, Object> youtube(Media m) {
        List<String> videos = new ArrayList<>(m.videos);
        if (videos.isEmpty() && !m.audios.isEmpty()) {
            videos.add("");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (String video : videos) {
            Map<String, Object> e = new LinkedHashMap<>();
            e.put("quality_note", video.isEmpty() ? "" : ext(video, "mp4").toUpperCase());
            e.put("video_url", video);
            e.put("video_ext", ext(video, "mp4"));
            e.put("video_size", 0);
            e.put("audio_url", firstOf(m.audios));
            e.put("audio_ext", ext(firstOf(m.audios), ""));
            data.add(e);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("title", m.title);
        out.put("cover", m.cover);
        out.put("data", data);
        return out;
    }

    /** A page with the title (also as a "title" block) and a "downloadsTable": quality, type, size, link; the cover row has 3 cells. */
    private static String youtubeHtml(Media m) {
        Document out = Document.createShell("");
        out.title(m.title);
        out.body().appendElement("div").addClass("title").text(m.title);
        Element table = out.body().appendElement("table").addClass("downloadsTable");
        for (String video : m.videos) {
            Element tr = table.appendElement("tr");
            tr.appendElement("td").text(ext(video, "mp4").toUpperCase());
            tr.appendElement("td").text(ext(video, "mp4"));
            tr.appendElement("td").text("-");
            tr.appendElement("td").appendElement("a").addClass("downloadBtn").attr("href", video).text("下载");
        }
        if (!m.cover.isEmpty()) {
            Element tr = table.appendElement("tr");
            tr.appendElement("td").text("封面");
            tr.appendElement("td").text(ext(m.cover, "jpg"));
            tr.appendElement("td").appendElement("a").addClass("downloadBtn").attr("href", m.cover).text("下载");
        }
        return out.outerHtml();
    }

    /** LanZouEntity: the page's title and its download link (a[download], else its first media). */
    private static Map<String, Object> lanzou(Document d, String password) throws IOException {
        if (d.selectFirst("input[type=password]") != null && (password == null || password.isEmpty())) {
            throw new IOException("请输入提取码");
        }
        Media m = media(d);
        Element a = d.selectFirst("a[download][href]");
        String download = a != null ? a.absUrl("href") : firstOf(m.videos.isEmpty() ? m.audios : m.videos);
        if (download.isEmpty()) {
            throw new IOException("未找到文件");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("download", download);
        out.put("info", Map.of("name", m.title));
        return out;
    }

    /** DouYinZYEntity: twenty of the page's videos from max_cursor, each with its poster and title. */
    private static Map<String, Object> douyinUser(Document d, String cursor) {
        Media m = media(d);
        List<Map<String, String>> items = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (Element v : d.select("video")) {
            Element src = v.hasAttr("src") ? v : v.selectFirst("source[src]");
            if (src != null && seen.add(src.absUrl("src"))) {
                String poster = v.absUrl("poster");
                items.add(Map.of("video", src.absUrl("src"), "image", poster.isEmpty() ? m.cover : poster,
                        "title", v.attr("title").isEmpty() ? m.title : v.attr("title")));
            }
        }
        for (String video : m.videos) {
            if (seen.add(video)) {
                items.add(Map.of("video", video, "image", m.cover, "title", m.title));
            }
        }
        int from = Math.min(items.size(), (int) Long.parseLong(cursor == null ? "0" : cursor));
        List<Map<String, String>> page = items.subList(from, Math.min(from + 20, items.size()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("max_cursor", from + page.size());
        data.put("nickname", m.title);
        data.put("data", page);
        return StubServer.reply(page.isEmpty() ? 500 : 200, page.isEmpty() ? "没有更多作品" : "ok", data);
    }
}
