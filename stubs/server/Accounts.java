// Stand-in for the app's own server: the account paths. Accounts are kept in accounts.json of the
// state folder; a login sets a "token" cookie that the profile, delete and upload-token paths
// require. VIP is never granted.
package server;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class Accounts {

    static class Account {
        String password;
        long loginId;
        String nickname;
        String userHeader;
        long regTime;
        String openId;
        String token;
        String resetCode;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private final File file;
    private final Map<String, Account> accounts;

    Accounts(StubServer server) throws IOException {
        file = new File(server.state, "accounts.json");
        accounts = file.isFile() ? StubServer.GSON.fromJson(new String(Files.readAllBytes(file.toPath()),
                StandardCharsets.UTF_8), new TypeToken<LinkedHashMap<String, Account>>() { }.getType())
                : new LinkedHashMap<>();
        server.routes.put("/user/login", this::login);
        server.routes.put("/user/bind", this::bind);
        server.routes.put("/user/password/forget", (p, ex) -> forget(server, p));
        server.routes.put("/user/password/reset", this::reset);
        server.routes.put("/user/wechat/authorize", (p, ex) -> StubServer.reply(300, "微信账号未绑定", null));
        server.routes.put("/user/wechat/login", this::wechatLogin);
        server.routes.put("/user/update", this::update);
        server.routes.put("/user/delete", this::delete);
        server.routes.put("/user/upload/token", this::uploadToken);
    }

    private synchronized void save() throws IOException {
        Files.write(file.toPath(), StubServer.GSON.toJson(accounts).getBytes(StandardCharsets.UTF_8));
    }

    /** "status" reg registers a new account; otherwise an unknown account gets 300. */
    private synchronized Object login(Map<String, String> p, HttpExchange ex) throws IOException {
        String username = p.getOrDefault("username", "");
        String password = p.getOrDefault("password", "");
        if (username.isEmpty() || password.isEmpty()) {
            return StubServer.reply(500, "账号或密码为空", null);
        }
        Account a = accounts.get(username);
        if (a == null) {
            if (!"reg".equals(p.get("status"))) {
                return StubServer.reply(300, "账号未注册", null);
            }
            a = create(username, password);
        } else if (!a.password.equals(password)) {
            return StubServer.reply(500, "密码错误", null);
        }
        return session(ex, username, a, "登录成功");
    }

    /** Binds a WeChat account to an account, registering it when it is new. */
    private synchronized Object bind(Map<String, String> p, HttpExchange ex) throws IOException {
        String username = p.getOrDefault("username", "");
        if (username.isEmpty() || p.getOrDefault("password", "").isEmpty()) {
            return StubServer.reply(500, "账号或密码为空", null);
        }
        Account a = accounts.get(username);
        if (a == null) {
            a = create(username, p.get("password"));
        } else if (!a.password.equals(p.get("password"))) {
            return StubServer.reply(500, "密码错误", null);
        }
        a.openId = p.get("openId");
        return session(ex, username, a, "绑定成功");
    }

    private synchronized Object wechatLogin(Map<String, String> p, HttpExchange ex) throws IOException {
        for (Map.Entry<String, Account> e : accounts.entrySet()) {
            if (e.getValue().openId != null && e.getValue().openId.equals(p.get("openId"))) {
                return session(ex, e.getKey(), e.getValue(), "登录成功");
            }
        }
        return StubServer.reply(300, "微信账号未绑定", null);
    }

    /** Sends a reset code; with no mail service here, the mail goes to mail.txt of the state folder. */
    private synchronized Object forget(StubServer server, Map<String, String> p) throws IOException {
        Account a = accounts.get(p.get("username"));
        if (a == null) {
            return StubServer.reply(500, "账号未注册", null);
        }
        a.resetCode = String.valueOf(100000 + RANDOM.nextInt(900000));
        save();
        server.append("mail.txt", p.get("username") + "\t验证码：" + a.resetCode);
        return StubServer.reply(200, "验证码已发送到您的邮箱", null);
    }

    private synchronized Object reset(Map<String, String> p, HttpExchange ex) throws IOException {
        Account a = accounts.get(p.get("username"));
        if (a == null || a.resetCode == null || !a.resetCode.equals(p.get("code"))) {
            return StubServer.reply(500, "验证码错误", null);
        }
        a.password = p.get("password");
        a.resetCode = null;
        save();
        return StubServer.reply(200, "密码已重置", null);
    }

    private synchronized Object update(Map<String, String> p, HttpExchange ex) throws IOException {
        String username = user(ex);
        if (username == null) {
            return StubServer.status(401, "请先登录");
        }
        Account a = accounts.get(username);
        a.nickname = p.getOrDefault("nickname", a.nickname);
        a.userHeader = p.getOrDefault("userHeader", a.userHeader);
        save();
        return StubServer.reply(200, "修改成功", data(username, a));
    }

    private synchronized Object delete(Map<String, String> p, HttpExchange ex) throws IOException {
        String username = user(ex);
        if (username == null) {
            return StubServer.status(401, "请先登录");
        }
        if (!accounts.get(username).password.equals(p.get("password"))) {
            return StubServer.reply(500, "密码错误", null);
        }
        accounts.remove(username);
        save();
        return StubServer.reply(200, "账号已注销", null);
    }

    /** An upload token in the storage service's form: key id, signature, encoded policy. */
    private Object uploadToken(Map<String, String> p, HttpExchange ex) {
        if (user(ex) == null) {
            return StubServer.status(401, "请先登录");
        }
        String policy = Base64.getUrlEncoder().encodeToString(("{\"scope\":\"easydownload\",\"deadline\":"
                + (System.currentTimeMillis() / 1000 + 3600) + "}").getBytes(StandardCharsets.UTF_8));
        return StubServer.reply(200, "ok", "stand-in:" + sign(policy) + ":" + policy);
    }

    private Account create(String username, String password) {
        Account a = new Account();
        a.password = password;
        a.loginId = 1000;
        for (Account other : accounts.values()) {
            a.loginId = Math.max(a.loginId, other.loginId + 1);
        }
        a.nickname = username.contains("@") ? username.substring(0, username.indexOf('@')) : username;
        a.regTime = System.currentTimeMillis() / 1000;
        accounts.put(username, a);
        return a;
    }

    private Object session(HttpExchange ex, String username, Account a, String message) throws IOException {
        a.token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        save();
        ex.getResponseHeaders().add("Set-Cookie", "token=" + a.token + "; Path=/; HttpOnly");
        return StubServer.reply(200, message, data(username, a));
    }

    private synchronized String user(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        for (Map.Entry<String, Account> e : accounts.entrySet()) {
            if (cookie != null && e.getValue().token != null && cookie.contains("token=" + e.getValue().token)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** The account as LoginEntity's data: a plain user, never a VIP (userType 0, no end time). */
    private static Map<String, Object> data(String username, Account a) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("username", username);
        user.put("nickname", a.nickname);
        user.put("userHeader", a.userHeader);
        user.put("userType", 0);
        user.put("vipEndTime", 0);
        user.put("regTime", a.regTime);
        user.put("deviceCount", 0);
        user.put("wechatOpenId", a.openId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("username", username);
        data.put("loginId", a.loginId);
        data.put("user", user);
        return data;
    }

    static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec("stand-in-server-secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
