package com.lcw.easydownload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.LoginEntity;
import com.lcw.easydownload.dialog.Web2PdfDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import manager.DownloadConfigUtil;
import manager.LoginManager;
import utils.JsonUtils;
import utils.StoragePaths;

/**
 * The web screens against pages served on loopback. Robolectric's WebView neither fetches, renders
 * nor prints: a test hands its client what the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private HttpServer server;
    private String site;
    private AppCompatActivity host;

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
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle(50);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Convert button, then "PDF" in the list; the next dialog comes from a pool thread. */
    private static void convertToPdf(ConvertWebToPdfActivity activity) throws InterruptedException {
        activity.findViewById(R.id.fab_pdf_covert).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(clickText(menu.getWindow().getDecorView(), activity.getString(R.string.dialog_title_convert_web_pdf)));
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == menu; i++) {
            Thread.sleep(20);
            idle(20);
        }
    }

    /** OK on the latest dialog, after typing the text into its field when one is given. */
    private static void ok(String input) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (input != null) {
            ((EditText) dialog.findViewById(android.R.id.custom).findFocus()).setText(input);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    @Test
    public void linkOpensThePageAndOnlyAVipGetsThePdfFile() throws Exception {
        String url = site + "/article.html";
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText(null, "好文 " + url + " 推荐"));
        Web2PdfDialog.newInstance().show(host.getSupportFragmentManager(), "Web2PdfDialog");
        idle(100);
        assertEquals(url, ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_download_url)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_ok).performClick();

        ConvertWebToPdfActivity activity = Robolectric.buildActivity(ConvertWebToPdfActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle(500);
        WebView webView = activity.findViewById(R.id.wv_content);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        convertToPdf(activity);
        assertEquals(activity.getString(R.string.toast_convert_loading), ShadowToast.getTextOfLatestToast());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        convertToPdf(activity);
        ok(null);
        assertEquals(PayCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        LoginManager.saveLoginInfo(JsonUtils.fromJson("{\"data\":{\"user\":{\"userType\":2}}}", LoginEntity.class));
        convertToPdf(activity);
        ok(null);
        ok("文章:一");
        idle(1000);
        // The print callbacks need a device: here the job ends at the file opened in the PDF folder.
        assertTrue(new File(StoragePaths.getPdfDir(), "文章一.pdf").isFile());

        convertToPdf(activity);
        ok(null);
        ok("文章一");
        assertEquals(activity.getString(R.string.toast_image_pdf_file_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnAnImageSavesItIntoTheImageFolder() throws Exception {
        CommonWebActivity.start(host, "使用说明", site + "/help.html");
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("使用说明", ((Toolbar) activity.findViewById(R.id.tl_actionBar)).getTitle().toString());
        WebView webView = activity.findViewById(R.id.wv_webView);
        assertEquals(site + "/help.html", shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, site + "/pic.jpg"));
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = new File(DownloadConfigUtil.getImageSaveDir()).listFiles((d, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertEquals(6000, saved[0].length());
    }

    @Test
    public void instagramLoginKeepsTheSessionCookie() throws Exception {
        InsCookieActivity activity = Robolectric.buildActivity(InsCookieActivity.class,
                new Intent(host, InsCookieActivity.class)).setup().get();
        WebView webView = activity.findViewById(R.id.wv_webView);
        assertEquals("https://www.instagram.com/accounts/login/", shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, site + "/form");
        assertFalse(activity.isFinishing());

        // The signed-in page sets the session cookie, which the WebView stores.
        String page = site + "/login";
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        CookieManager.getInstance().setCookie(page, connection.getHeaderField("Set-Cookie"));
        connection.disconnect();
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.toast_ins_cookie_saved), ShadowToast.getTextOfLatestToast());
    }
}
