package com.lcw.easydownload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lcw.easydownload.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;

import manager.DownloadConfigUtil;

/** The titled web page's image download and the Instagram login's cookie, against pages on loopback. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private HttpServer server;
    private String site;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean login = exchange.getRequestURI().getPath().equals("/login");
            if (login) {
                exchange.getResponseHeaders().add("Set-Cookie", "sessionid=s42; Path=/");
            }
            byte[] body = new byte[login ? 0 : 6000];
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        site = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void longPressOnAnImageSavesItIntoTheImageFolder() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CommonWebActivity.start(host, "使用说明", site + "/help.html");
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("使用说明", ((Toolbar) activity.findViewById(R.id.tl_actionBar)).getTitle().toString());
        WebView webView = activity.findViewById(R.id.wv_webView);
        assertEquals(site + "/help.html", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, site + "/pic.jpg"));
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        File dir = new File(DownloadConfigUtil.getImageSaveDir());
        for (int i = 0; i < 300 && !"保存成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertEquals(6000, saved[0].length());
    }

    @Test
    public void instagramLoginKeepsTheSessionCookie() throws Exception {
        InsCookieActivity activity = Robolectric.buildActivity(InsCookieActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsCookieActivity.class)).setup().get();
        WebView webView = activity.findViewById(R.id.wv_webView);
        assertEquals("https://www.instagram.com/accounts/login/", shadowOf(webView).getLastLoadedUrl());

        // The login form's page, before the user signs in: no session yet.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, site + "/form");
        assertFalse(activity.isFinishing());

        // The WebView keeps the cookies a page sets; here the signed-in page is fetched on loopback.
        String page = site + "/login";
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        CookieManager.getInstance().setCookie(page, connection.getHeaderField("Set-Cookie"));
        connection.disconnect();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.toast_ins_cookie_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(CookieManager.getInstance().getCookie(page).contains("sessionid=s42"));
    }
}
