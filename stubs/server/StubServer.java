// Stand-in for the app's own server (every path in api.ApiUrls): plain Java on the JDK's HTTP
// server. Accounts, orders and feedback are kept in files of a state folder; lists, pages and the
// word list are read from the data folder beside this file; parse calls fetch the page they are
// given. Replies that the app decrypts are encrypted with crypto.CryptoUtils.
// Start: mvn -q compile exec:java -Dexec.mainClass=server.StubServer -Dexec.args=PORT
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import crypto.CryptoUtils;

public class StubServer {

    /** One server path: answers from the request's parameters. */
    interface Api {
        Object answer(Map<String, String> p, HttpExchange ex) throws Exception;
    }

    /** An answer that is sent as it is, with its own status and type. */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    static final Gson GSON = new Gson();
    private static final Pattern ESCAPE = Pattern.compile("\\\\u([0-9a-fA-F]{4})");
    private static final Pattern THUMBNAIL = Pattern.compile("imageMogr2/thumbnail/!(\\d{1,4})x(\\d{1,4})");
    final File data;
    final File state;
    final Map<String, Api> routes = new LinkedHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public StubServer(int port, File data, File state) throws IOException {
        this.data = data;
        this.state = state;
        state.mkdirs();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        new Accounts(this);
        new Parser(this);
        new Library(this);
        routes.put("/order/alipay", (p, ex) -> reply(200, "下单成功", toQuery(order(p, "alipay"))));
        routes.put("/order/wechat", (p, ex) -> reply(200, "下单成功", wechatOrder(order(p, "wechat"))));
        routes.put("/feedback", (p, ex) -> {
            append("feedback.txt", System.currentTimeMillis() + "\t" + p.get("content").replace("\n", " "));
            return reply(200, "感谢您的反馈", null);
        });
        routes.put("/pro/describe", (p, ex) -> reply(200, "ok", read("pro_describe.txt").trim()));
        routes.put("/app/params", (p, ex) -> reply(200, "ok", GSON.toJson(params(ex))));
        routes.put("/app/others", (p, ex) -> reply(200, "ok", read(ex, "others.json")));
        routes.put("/support/list", (p, ex) -> reply(200, "ok", GSON.toJson(lines("platforms.txt"))));
        routes.put("/wallpaper/category", (p, ex) -> res("category", json(ex, "wallpaper.json").get("category")));
        routes.put("/wallpaper/list", (p, ex) -> res("vertical", page(json(ex, "wallpaper.json"), "vertical", p)));
        routes.put("/avatar/category", (p, ex) -> res("category", json(ex, "avatar.json").get("category")));
        routes.put("/avatar/list", (p, ex) -> res("avatar", page(json(ex, "avatar.json"), "avatar", p)));
        routes.put("/word/check", (p, ex) -> CryptoUtils.encrypt(GSON.toJson(reply(200, "ok", GSON.toJson(checkWords(unescape(p.get("content"))))))));
        routes.put("/ffmpeg/command", (p, ex) -> CryptoUtils.encrypt(GSON.toJson(reply(200, "ok", GSON.toJson(jsonList(p.get("data")))))));
        routes.put("/wechat/audio", (p, ex) -> reply(200, "ok", GSON.toJson(jsonList(p.get("data")))));
    }

    public int start() {
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(Integer.parseInt(args[0]), new File("stubs/server/data"),
                new File(args.length > 1 ? args[1] : "target/server-state"));
        server.start();
        System.out.println("Server stand-in on http://" + server.http.getAddress().getHostString() + ":"
                + server.http.getAddress().getPort() + " (set -Deasydownload.host to it)");
    }

    private void handle(HttpExchange ex) throws IOException {
        Raw raw;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            parseForm(query, p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            String path = ex.getRequestURI().getPath();
            Api api = routes.get(path);
            if (api != null) {
                Object answer = api.answer(p, ex);
                raw = answer instanceof Raw ? (Raw) answer : new Raw(200, "application/json; charset=utf-8",
                        (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/page/") && !path.contains("..") && new File(data, path).isFile()) {
                raw = new Raw(200, "text/html; charset=utf-8", Files.readAllBytes(new File(data, path).toPath()));
            } else if (path.matches("/img/[0-9a-f]{6}-\\d{1,4}x\\d{1,4}\\.(png|gif)")) {
                String type = path.substring(path.length() - 3);
                raw = new Raw(200, "image/" + type, image(path.substring(5, path.length() - 4), type, ex.getRequestURI().getQuery()));
            } else {
                raw = new Raw(404, "text/plain; charset=utf-8", "未找到".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            raw = new Raw(500, "text/plain; charset=utf-8", ("服务器错误：" + e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.body);
        }
    }

    static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The reply form the app parses into StringEntity, LoginEntity, OrderWxEntity … */
    static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("message", message);
        r.put("data", data);
        return r;
    }

    static Raw status(int status, String message) {
        return new Raw(status, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
    }

    static String host(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host");
    }

    String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
    }

    /** A data file with "{host}" standing for this server's own address. */
    String read(HttpExchange ex, String name) throws IOException {
        return read(name).replace("{host}", host(ex));
    }

    JsonObject json(HttpExchange ex, String name) throws IOException {
        return JsonParser.parseString(read(ex, name)).getAsJsonObject();
    }

    List<String> lines(String name) throws IOException {
        List<String> out = new ArrayList<>();
        for (String line : read(name).split("\n")) {
            if (!line.trim().isEmpty()) {
                out.add(line.trim());
            }
        }
        return out;
    }

    synchronized void append(String name, String line) throws IOException {
        Files.write(new File(state, name).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    static List<String> jsonList(String json) {
        return GSON.fromJson(json, new TypeToken<List<String>>() { }.getType());
    }

    /** The app's settings (PARAMS_* preferences), each value as the string it stores. */
    private Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : json(ex, "params.json").entrySet()) {
            JsonElement v = e.getValue();
            out.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return out;
    }

    private static Map<String, Object> res(String key, Object list) {
        Map<String, Object> inner = new LinkedHashMap<>();
        inner.put(key, list);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("res", inner);
        return out;
    }

    /** Twenty items of a category from offset skip, newest first or, for "hot", most liked first. */
    private static List<JsonElement> page(JsonObject file, String key, Map<String, String> p) {
        List<JsonElement> items = new ArrayList<>();
        for (JsonElement e : file.getAsJsonArray(key)) {
            if (e.getAsJsonObject().get("cid").getAsString().equals(p.get("cid"))) {
                items.add(e);
            }
        }
        String sort = "hot".equals(p.get("order")) ? "favs" : "time";
        items.sort(Comparator.comparingLong((JsonElement e) -> e.getAsJsonObject().get(sort).getAsLong()).reversed());
        int skip = Math.max(0, Integer.parseInt(p.getOrDefault("skip", "0")));
        return items.subList(Math.min(skip, items.size()), Math.min(skip + 20, items.size()));
    }

    /** A solid PNG or GIF from a name such as "4a90d9-360x640", scaled to fit the box of an "imageMogr2/thumbnail/!WxH" query. */
    private static byte[] image(String name, String type, String query) throws IOException {
        String[] size = name.substring(7).split("x");
        double width = Integer.parseInt(size[0]), height = Integer.parseInt(size[1]), scale = 1;
        Matcher box = THUMBNAIL.matcher(String.valueOf(query));
        if (box.find()) {
            scale = Math.min(Integer.parseInt(box.group(1)) / width, Integer.parseInt(box.group(2)) / height);
        }
        BufferedImage img = new BufferedImage(Math.max(1, (int) Math.round(width * scale)),
                Math.max(1, (int) Math.round(height * scale)), BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(Integer.parseInt(name.substring(0, 6), 16)).getRGB();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, type, out);
        return out.toByteArray();
    }

    /** Records an order; nothing here ever pays one, so it stays unpaid. */
    private synchronized Map<String, String> order(Map<String, String> p, String channel) throws IOException {
        Map<String, String> order = new LinkedHashMap<>();
        order.put("out_trade_no", channel + System.nanoTime());
        order.put("goods_id", p.get("goodsId"));
        order.put("login_id", p.get("loginId"));
        order.put("total_amount", p.get("price"));
        order.put("passback_params", p.get("passback_params"));
        order.put("trade_status", "WAIT_BUYER_PAY");
        append("orders.txt", GSON.toJson(order));
        return order;
    }

    private static String toQuery(Map<String, String> order) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : order.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    private static Map<String, String> wechatOrder(Map<String, String> order) {
        Map<String, String> req = new LinkedHashMap<>();
        req.put("appid", "YOUR_WECHAT_APP_ID");
        req.put("mch_id", "stand-in");
        req.put("prepay_id", order.get("out_trade_no"));
        req.put("packageValue", "Sign=WXPay");
        req.put("nonce_str", Long.toHexString(System.nanoTime()));
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        req.put("sign", Accounts.sign(toQuery(req)));
        return req;
    }

    /** Undoes the app's "\\uXXXX" escaping of the text to check. */
    static String unescape(String text) {
        Matcher m = ESCAPE.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        return m.appendTail(sb).toString();
    }

    /** Finds the words of the word list ("type|word|reason" lines) in a text. */
    private Map<String, Object> checkWords(String text) throws IOException {
        List<Map<String, String>> risks = new ArrayList<>();
        StringBuilder top = new StringBuilder();
        StringBuilder low = new StringBuilder();
        String html = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        for (String line : lines("words.txt")) {
            String[] w = line.split("\\|");
            if (text.contains(w[1])) {
                Map<String, String> risk = new LinkedHashMap<>();
                risk.put("type", w[0]);
                risk.put("title", w[1]);
                risk.put("reason", w[2]);
                risks.add(risk);
                StringBuilder sb = w[0].contains("敏感") ? low : top;
                sb.append(sb.length() == 0 ? "" : "、").append(w[1]);
                html = html.replace(w[1], "<font color='red'>" + w[1] + "</font>");
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("status", risks.isEmpty() ? 1 : 0);
        out.put("topRiskStr", top.toString());
        out.put("lowRiskStr", low.toString());
        out.put("resContent", html);
        out.put("riskList", risks);
        return out;
    }
}
