/*
 * Runs the app's HttpRequest and ApiUrls against a StubServer started per test on a port the OS
 * chooses, with a fresh temporary state folder. start points the app at the server through the
 * "easydownload.host" system property, and stop clears that property after stopping the server.
 * Replies are turned into the app's beans with Gson. The parse reply is first decrypted with
 * CryptoUtils. The parse test also starts its own small HTTP site that serves the page to be
 * parsed.
 */
package server;

import static com.lcw.easydownload.activity.PlatformTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import api.ApiUrls;
import callback.HttpCallback;
import com.google.gson.Gson;
import com.lcw.easydownload.bean.LoginEntity;
import com.lcw.easydownload.bean.ProParseEntity;
import com.lcw.easydownload.bean.StringEntity;
import com.sun.net.httpserver.HttpServer;
import crypto.CryptoUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.HttpRequest;

/** The app's network classes against the server stand-in, started here on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Gson gson = new Gson();
    /**
     * The loopback IP as text with a trailing colon; a port number is appended to form each base
     * URL.
     */
    private final String loopback = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":";
    private StubServer server;

    @Before
    public void start() throws Exception {
        // Port 0 asks for a free port, and start returns the port actually bound. The data folder
        // is a relative path, resolved from the working directory.
        server = new StubServer(0, new File("stubs/server/data"), tmp.newFolder());
        System.setProperty("easydownload.host", loopback + server.start());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("easydownload.host");
    }

    /**
     * Takes alternating keys and values, so kv must have an even length, or the last read goes
     * past the end of the array.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> p = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        return p;
    }

    private LoginEntity login(String password, String status) {
        String reply = new HttpRequest().post(ApiUrls.getUrl(ApiUrls.LOGIN),
                params("username", "a@b.cn", "password", password, "status", status));
        return gson.fromJson(reply, LoginEntity.class);
    }

    @Test
    public void loginRegistersThenRefusesAWrongPassword() {
        // Logging in before registering gives 300, registering gives 200 with user type 0 and no
        // VIP end, and a wrong password gives 500.
        assertEquals(300, login("secret1", "login").getCode());
        LoginEntity registered = login("secret1", "reg");
        assertEquals(200, registered.getCode());
        assertEquals(0, registered.getData().getUser().getUserType());
        assertEquals(0, registered.getData().getUser().getVipEndTime());
        assertEquals(500, login("wrong11", "login").getCode());

        // The async form answers on the main thread, and the login's session reaches the profile path.
        final String[] reply = new String[1];
        new HttpRequest().post(ApiUrls.getUrl(ApiUrls.UPDATE_USER_INFO), params("nickname", "新名字"), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // A callback off the main thread stores a marker instead of the result, which
                // makes the nickname check fail.
                reply[0] = Looper.myLooper() == Looper.getMainLooper() ? result : "off main thread";
            }

            @Override
            public void onFailure(String errorMsg) {
                reply[0] = errorMsg;
            }
        });
        waitFor(() -> reply[0] != null);
        assertEquals("新名字", gson.fromJson(reply[0], LoginEntity.class).getData().getUser().getNickname());
    }

    @Test
    public void orderComesBackUnpaid() throws Exception {
        String reply = new HttpRequest().post(ApiUrls.getUrl(ApiUrls.ALIPAY_ORDER),
                params("goodsId", "3", "price", "8.88", "loginId", "1000", "passback_params", "x"));
        StringEntity order = gson.fromJson(reply, StringEntity.class);
        assertEquals(200, order.getCode());
        assertTrue(order.getData(), order.getData().contains("trade_status=WAIT_BUYER_PAY"));
        // server.state is the folder the stub writes to; the stored order must still be unpaid.
        String kept = new String(Files.readAllBytes(new File(server.state, "orders.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(kept.contains("WAIT_BUYER_PAY") && !kept.contains("TRADE_SUCCESS"));
    }

    @Test
    public void parseReturnsTheMediaLinksOfAPage() throws Exception {
        // Backlog 0 leaves the queue length to the system default.
        HttpServer site = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        site.createContext("/", ex -> {
            // The page mixes a root-relative path (/v1.mp4) with a relative one (v2.mp4) and
            // includes a poster image that is not expected among the images.
            byte[] page = ("<html><head><title>页</title><meta property='og:title' content='一段视频'>"
                    + "<meta property='og:image' content='/cover.jpg'><meta property='og:video' content='/v1.mp4'></head>"
                    + "<body><video poster='/p.jpg'><source src='v2.mp4' type='video/mp4'></video>"
                    + "<audio src='/a.m4a'></audio><img src='/i.png'></body></html>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            // The length is the UTF-8 byte count, which differs from the character count because
            // the page contains Chinese text.
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        site.start();
        try {
            String base = loopback + site.getAddress().getPort();
            String reply = new HttpRequest().post(ApiUrls.getUrl(ApiUrls.PARSE_URL),
                    params("url", "看看这个 " + base + "/post/1 复制打开", "type", "live"));
            StringEntity entity = gson.fromJson(CryptoUtils.decrypt(reply), StringEntity.class);
            ProParseEntity media = gson.fromJson(entity.getData(), ProParseEntity.class);
            assertEquals("一段视频", media.getTitle());
            // Worked example: /v1.mp4 resolves against the host to base/v1.mp4, while v2.mp4
            // resolves against /post/1 to base/post/v2.mp4. The og:video link comes before the
            // video source.
            assertEquals(Arrays.asList(base + "/v1.mp4", base + "/post/v2.mp4"), media.getVideos());
            assertEquals(Arrays.asList(base + "/cover.jpg", base + "/i.png"), media.getImages());
            assertEquals(base + "/a.m4a", media.getMusic());
        } finally {
            // Stopping in finally shuts the site down even when an assertion fails.
            site.stop(0);
        }
    }
}
