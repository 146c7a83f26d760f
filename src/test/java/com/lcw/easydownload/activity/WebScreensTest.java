/*
 * Drives the sniffer, web-to-PDF, in-app browser and Instagram cookie screens under Robolectric
 * against a JDK HttpServer on a random loopback port. setUp starts the server and a bare host
 * activity that the tests use as intent context and to observe started screens, and tearDown stops
 * the server. The tests play the WebView's part themselves: they fetch pages with Jsoup and pass
 * each resource URL to the screen's WebViewClient, or call onPageFinished directly. They then
 * check dialogs, toasts, started intents and files written into the storage folders.
 */
package com.lcw.easydownload.activity;

import static com.lcw.easydownload.activity.PlatformTestBase.bindDownloader;
import static com.lcw.easydownload.activity.PlatformTestBase.clickText;
import static com.lcw.easydownload.activity.PlatformTestBase.login;
import static com.lcw.easydownload.activity.PlatformTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.SnifferMediaAdapter;
import com.lcw.easydownload.bean.business.SnifferDataBean;
import com.lcw.easydownload.dialog.Web2PdfDialog;
import com.sun.net.httpserver.HttpServer;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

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
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import manager.DownloadConfigUtil;
import utils.StoragePaths;

/**
 * The web screens against pages served on loopback. Robolectric's WebView neither fetches, renders
 * nor prints: a test hands its client what the WebView would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Maps the text after the path's last dot to a Content-Type; for a path without a dot, such as
     * /login, lastIndexOf gives -1, the whole path becomes the key, and no header is set.
     */
    private static final Map<String, String> TYPES = Map.of("html", "text/html", "css", "text/css", "jpg", "image/jpeg", "mp4", "video/mp4", "mp3", "audio/mpeg");
    /**
     * Body length for non-page paths, sent as zero bytes; any path missing here, such as /pic.jpg
     * or /article.html, falls back to 6000 bytes, which is the size the long-press test expects
     * for the saved image.
     */
    private static final Map<String, Integer> SIZES = Map.of("/login", 0, "/style.css", 300, "/a.jpg", 8000, "/v.mp4", 20000, "/s.mp3", 12000);
    /**
     * page.html references one stylesheet and three media, so the sniffer gets four resource URLs
     * from it; plain.html references only the stylesheet.
     */
    private static final Map<String, String> PAGES = Map.of(
            "/page.html", "<html><head><link rel=\"stylesheet\" href=\"style.css\"></head><body><img src=\"a.jpg\"><video src=\"v.mp4\"></video><audio src=\"s.mp3\"></audio></body></html>",
            "/plain.html", "<html><head><link rel=\"stylesheet\" href=\"style.css\"></head><body>文字</body></html>");
    private HttpServer server;
    private String site;
    private AppCompatActivity host;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 keeps the system default; the
        // real port is read back into site below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single handler on the root context answers every path.
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/login")) {
                // Only /login carries the session cookie that the Instagram test reads back.
                exchange.getResponseHeaders().add("Set-Cookie", "sessionid=s42; Path=/");
            }
            String type = TYPES.get(path.substring(path.lastIndexOf('.') + 1));
            if (type != null) {
                exchange.getResponseHeaders().set("Content-Type", type);
            }
            // Pages are sent as UTF-8 HTML and all else as zero-filled bodies, so a downloaded
            // file's length tells which resource it came from.
            byte[] body = PAGES.containsKey(path) ? PAGES.get(path).getBytes(StandardCharsets.UTF_8) : new byte[SIZES.getOrDefault(path, 6000)];
            // The exact length is sent as Content-Length; the sniffer test expects these same
            // numbers (8000, 20000, 12000) as the item sizes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Base URL for every page the tests open.
        site = "http://127.0.0.1:" + server.getAddress().getPort();
        // A plain resumed activity: screens are started from it, and shadowOf(host) shows which
        // activity each start call queued.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stops at once without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Advances the main looper's clock by ms and runs the tasks that become due; it does not wait
     * for background threads.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Convert button, then "PDF" in the list (which closes it). */
    private static void convertToPdf(ConvertWebToPdfActivity activity) {
        // The list dialog is the newest AlertDialog, and the assertion fails if no view with the
        // PDF title text could be clicked.
        activity.findViewById(R.id.fab_pdf_covert).performClick();
        assertTrue(clickText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), activity.getString(R.string.dialog_title_convert_web_pdf)));
    }

    /** OK on the latest dialog once it shows (the convert dialog comes from a pool thread), after typing the text into its field when one is given. */
    private static void ok(String input) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With null only the positive button is pressed; nothing is typed.
        if (input != null) {
            ((EditText) dialog.findViewById(android.R.id.custom).findFocus()).setText(input);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted by the click so that the next dialog is in place before the next
        // lookup.
        idle(100);
    }

    /** Opens the page in the sniffer, hands its WebViewClient the page's resource requests, shows the list. */
    private SnifferWebActivity sniff(String page) throws Exception {
        String url = site + page;
        // The page URL travels in the "webUrl" extra.
        SnifferWebActivity activity = Robolectric.buildActivity(SnifferWebActivity.class, new Intent(host, SnifferWebActivity.class).putExtra("webUrl", url)).setup().get();
        // Runs the tasks the activity posted during setup before the loaded URL is checked.
        idle(400);
        WebView webView = activity.findViewById(R.id.wv_content);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Jsoup fetches the real page from the server; absUrl resolves "a.jpg" against the page
        // into site + "/a.jpg", so page.html yields style.css, a.jpg, v.mp4 and s.mp3 in document
        // order.
        for (Element element : Jsoup.connect(url).get().select("[src], link[href]")) {
            shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, element.absUrl(element.hasAttr("src") ? "src" : "href"));
        }
        // Opens the dialog that mediaList and found read, so those helpers only work after this
        // click.
        activity.findViewById(R.id.tv_sniffer_dialog).performClick();
        return activity;
    }

    private static RecyclerView mediaList() {
        // Reads the latest dialog, which is the sniffer list only while no other dialog has been
        // shown since.
        return ShadowDialog.getLatestDialog().findViewById(R.id.rv_media_list);
    }

    private static List<String> found() {
        List<String> found = new ArrayList<>();
        for (SnifferDataBean bean : ((SnifferMediaAdapter) mediaList().getAdapter()).getData()) {
            // Each entry reads "type name size", for example "video v.mp4 20000"; natural-order
            // sorting keeps the comparison independent of the order in which media arrive.
            found.add(bean.type + " " + bean.url.substring(bean.url.lastIndexOf('/') + 1) + " " + bean.size);
        }
        found.sort(null);
        return found;
    }

    @Test
    public void snifferListsTheThreeMediaWithTheirSizesAndDownloadsOne() throws Exception {
        bindDownloader();
        SnifferWebActivity activity = sniff("/page.html");
        // The list fills asynchronously, so the test waits for three entries; the stylesheet is
        // expected to be left out.
        waitFor(() -> found().size() == 3);
        assertEquals(List.of("audio s.mp3 12000", "image a.jpg 8000", "video v.mp4 20000"), found());
        // The task tip shows once media are found and stays GONE on the page without any.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_task_tip).getVisibility());

        RecyclerView list = mediaList();
        // Measuring and laying out at 1080x1920 creates the child rows, so getChildAt has views to
        // click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Child i is matched with data item i; this holds because all three rows fit on screen
            // and the list is not scrolled.
            if (((SnifferMediaAdapter) list.getAdapter()).getData().get(i).url.endsWith(".mp4")) {
                list.getChildAt(i).findViewById(R.id.iv_item_check).performClick();
            }
        }
        // Only the mp4 row is checked, so exactly one .mp4 of 20000 bytes should land in the video
        // folder.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sniffer_add_download_task).performClick();
        File videoDir = new File(StoragePaths.getVideoDir());
        waitFor(() -> {
            File[] saved = videoDir.listFiles((dir, name) -> name.endsWith(".mp4"));
            return saved != null && saved.length == 1 && saved[0].length() == 20000;
        });
    }

    @Test
    public void snifferListsNothingForAPageWithoutMedia() throws Exception {
        SnifferWebActivity activity = sniff("/plain.html");
        // Gives the sniffer time to report; only style.css was requested, which is not listed as
        // media.
        idle(1000);
        assertTrue(found().isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.view_task_tip).getVisibility());
    }

    @Test
    public void snifferStartSendsAGuestToLoginAndAPlainUserToThePayScreen() {
        // Before any login the call queues LoginActivity; after login(0) the same call queues
        // PayCodeActivity.
        SnifferWebActivity.start(host, site + "/page.html");
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        login(0);
        SnifferWebActivity.start(host, site + "/page.html");
        assertEquals(PayCodeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity pops in order, so this null confirms the two calls started
        // exactly these two screens.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void linkOpensThePageAndOnlyAVipGetsThePdfFile() throws Exception {
        String url = site + "/article.html";
        // The clipboard holds the URL between other words, and the dialog is expected to prefill
        // only the URL.
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText(null, "好文 " + url + " 推荐"));
        Web2PdfDialog.newInstance().show(host.getSupportFragmentManager(), "Web2PdfDialog");
        idle(100);
        assertEquals(url, ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_download_url)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_ok).performClick();

        // The intent queued by the dialog's OK click is what launches the converter.
        ConvertWebToPdfActivity activity = Robolectric.buildActivity(ConvertWebToPdfActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle(500);
        WebView webView = activity.findViewById(R.id.wv_content);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // Before onPageFinished, converting only shows the loading toast.
        convertToPdf(activity);
        assertEquals(activity.getString(R.string.toast_convert_loading), ShadowToast.getTextOfLatestToast());

        // Marks the page finished; from now on the convert dialog opens, and without a VIP login
        // confirming it leads to PayCodeActivity.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        convertToPdf(activity);
        ok(null);
        assertEquals(PayCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // After login(2), confirming leads to a name prompt; the entered "文章:一" is saved as
        // 文章一.pdf, without the colon.
        login(2);
        convertToPdf(activity);
        ok(null);
        ok("文章:一");
        idle(1000);
        // The print callbacks need a device: here the job ends at the file opened in the PDF folder.
        assertTrue(new File(StoragePaths.getPdfDir(), "文章一.pdf").isFile());

        // Asking again for the same name finds the existing file, and only a toast is shown.
        convertToPdf(activity);
        ok(null);
        ok("文章一");
        assertEquals(activity.getString(R.string.toast_image_pdf_file_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnAnImageSavesItIntoTheImageFolder() throws Exception {
        // start queues the intent, which the next line uses to build the activity.
        CommonWebActivity.start(host, "使用说明", site + "/help.html");
        CommonWebActivity activity = Robolectric.buildActivity(CommonWebActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView webView = activity.findViewById(R.id.wv_webView);
        assertEquals(site + "/help.html", shadowOf(webView).getLastLoadedUrl());

        // The long press is made to hit an image at /pic.jpg, which the server sends as 6000 zero
        // bytes.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, site + "/pic.jpg"));
        // A true return means the listener consumed the long press.
        assertTrue(shadowOf(webView).getOnLongClickListener().onLongClick(webView));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one .jpg is expected in the image folder, with the served length.
        File[] saved = new File(DownloadConfigUtil.getImageSaveDir()).listFiles((d, name) -> name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertEquals(6000, saved[0].length());
    }

    @Test
    public void instagramLoginKeepsTheSessionCookie() throws Exception {
        InsCookieActivity activity = Robolectric.buildActivity(InsCookieActivity.class,
                new Intent(host, InsCookieActivity.class)).setup().get();
        WebView webView = activity.findViewById(R.id.wv_webView);
        // The Instagram login URL is only recorded by the WebView, never fetched.
        assertEquals("https://www.instagram.com/accounts/login/", shadowOf(webView).getLastLoadedUrl());
        // A finished page with no session cookie stored must leave the screen open.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, site + "/form");
        assertFalse(activity.isFinishing());

        // The signed-in page sets the session cookie, which the WebView stores.
        String page = site + "/login";
        // getHeaderField sends the request and returns "sessionid=s42; Path=/", which is stored in
        // CookieManager the way the WebView would store it.
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        CookieManager.getInstance().setCookie(page, connection.getHeaderField("Set-Cookie"));
        connection.disconnect();
        // With the cookie now stored, the same callback is expected to finish the screen and show
        // the saved toast.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page);
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.toast_ins_cookie_saved), ShadowToast.getTextOfLatestToast());
    }
}
