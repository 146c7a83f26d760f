// Stand-in for the app's own server: the music search (songs of data/music.txt, "name|artist|album"
// lines, with a short tone as each song's file), the GIF search (data/gif.txt, "words|colour"
// lines, each GIF drawn by the /img/ path) and the copy writer, which arranges the given text by
// the rules of the chosen style.
package server;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Library {

    Library(StubServer server) {
        server.routes.put("/music/search", (p, ex) -> {
            String key = p.getOrDefault("key", "").trim();
            List<Map<String, String>> songs = new ArrayList<>();
            List<String> lines = server.lines("music.txt");
            for (int i = 0; i < lines.size(); i++) {
                String[] s = lines.get(i).split("\\|");
                if (!key.isEmpty() && lines.get(i).toLowerCase().contains(key.toLowerCase())) {
                    Map<String, String> song = new LinkedHashMap<>();
                    song.put("NAME", s[0]);
                    song.put("ARTIST", s[1]);
                    song.put("ALBUM", s[2]);
                    song.put("MUSICRID", "MUSIC_" + (i + 1));
                    songs.add(song);
                }
            }
            Map<String, Object> kw = new LinkedHashMap<>();
            kw.put("TOTAL", String.valueOf(songs.size()));
            kw.put("abslist", songs);
            return StubServer.reply(200, "ok", StubServer.GSON.toJson(kw));
        });
        server.routes.put("/music/file", (p, ex) -> new StubServer.Raw(200, "audio/wav", tone(p.getOrDefault("rid", ""))));
        server.routes.put("/gif/search", (p, ex) -> {
            String key = p.getOrDefault("key", "").trim();
            List<Map<String, String>> gifs = new ArrayList<>();
            for (String line : server.lines("gif.txt")) {
                String[] g = line.split("\\|");
                if (!key.isEmpty() && g[0].contains(key)) {
                    gifs.add(Map.of("path", StubServer.host(ex) + "/img/" + g[1] + "-200x200.gif"));
                }
            }
            return StubServer.reply(200, "ok", StubServer.GSON.toJson(gifs));
        });
        server.routes.put("/gpt/text", (p, ex) -> {
            String text = write(p.getOrDefault("content", ""), p.get("style"));
            return text == null ? StubServer.reply(500, "请输入文案主题", null) : StubServer.reply(200, "ok", text);
        });
    }

    /** One second of 8 kHz mono WAV, its pitch taken from the song id. */
    static byte[] tone(String rid) {
        int rate = 8000;
        double hz = 220 + Math.floorMod(rid.hashCode(), 660);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes());
        le(out, 36 + rate, 4);
        out.writeBytes("WAVEfmt ".getBytes());
        le(out, 16, 4);
        le(out, 1, 2);
        le(out, 1, 2);
        le(out, rate, 4);
        le(out, rate, 4);
        le(out, 1, 2);
        le(out, 8, 2);
        out.writeBytes("data".getBytes());
        le(out, rate, 4);
        for (int i = 0; i < rate; i++) {
            out.write((int) (128 + 100 * Math.sin(2 * Math.PI * hz * i / rate)));
        }
        return out.toByteArray();
    }

    private static void le(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    /**
     * Short-video copy from a text: its sentences, the first as the hook, the others as lines
     * ("douyin"), numbered points under a title ("xhs") or one flowing paragraph ("wechat"), with
     * the sentences' openings as tags; null for a text with no words.
     */
    static String write(String content, String style) {
        List<String> parts = new ArrayList<>();
        for (String s : content.split("[。！？!?.，,；;\\n]+")) {
            if (!s.trim().isEmpty()) {
                parts.add(s.trim());
            }
        }
        if (parts.isEmpty()) {
            return null;
        }
        StringBuilder tags = new StringBuilder();
        for (String s : parts.subList(0, Math.min(3, parts.size()))) {
            tags.append(tags.length() == 0 ? "#" : " #").append(s.length() > 8 ? s.substring(0, 8) : s);
        }
        StringBuilder sb = new StringBuilder();
        if ("xhs".equals(style)) {
            sb.append("✨").append(parts.get(0)).append("✨\n");
            for (int i = 1; i < parts.size(); i++) {
                sb.append(i).append(". ").append(parts.get(i)).append('\n');
            }
        } else if ("wechat".equals(style)) {
            sb.append(String.join("，", parts)).append("。\n");
        } else {
            sb.append("👉 ").append(parts.get(0)).append("！\n");
            for (int i = 1; i < parts.size(); i++) {
                sb.append(parts.get(i)).append('\n');
            }
            sb.append("看完记得点赞关注～\n");
        }
        return sb.append(tags).toString();
    }
}
