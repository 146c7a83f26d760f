/*
 * Drives the download screens end to end under Robolectric against two local servers: a JDK
 * HttpServer serving ffmpeg-made media and small HTML pages from a temp folder, and the
 * StubServer, whose address goes into easydownload.host. Each test builds its activity, acts
 * through the real views, dialogs and menu items, and waits with waitFor until the task rows, the
 * LitePal DownloadTaskEntity table or the saved files reach the expected state. Some tests then
 * check the saved media with ffprobe and md5sum. Before every test the downloader is bound and set
 * to hand over callbacks without batching.
 */
package com.lcw.easydownload;

import static com.lcw.easydownload.activity.PlatformTestBase.bindDownloader;
import static com.lcw.easydownload.activity.PlatformTestBase.clickText;
import static com.lcw.easydownload.activity.PlatformTestBase.ffmpeg;
import static com.lcw.easydownload.activity.PlatformTestBase.find;
import static com.lcw.easydownload.activity.PlatformTestBase.login;
import static com.lcw.easydownload.activity.PlatformTestBase.run;
import static com.lcw.easydownload.activity.PlatformTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcw.easydownload.activity.DownloadListActivity;
import com.lcw.easydownload.activity.LoginActivity;
import com.lcw.easydownload.activity.MainActivity;
import com.lcw.easydownload.activity.M3U8Activity;
import com.lcw.easydownload.activity.ShortVideoTextActivity;
import com.lcw.easydownload.activity.StartDownloadActivity;
import com.lcw.easydownload.bean.DownloadInfo;
import com.lcw.easydownload.bean.db.DownloadTaskEntity;
import com.lcw.easydownload.dialog.StartDownloadDialog;
import com.lcw.easydownload.fragment.DownloadListFragment;
import com.lcw.easydownload.service.ClipBoardService;
import com.liulishuo.filedownloader.FileDownloader;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import config.ClipWatchState;
import event.SnifferTipEvent;
import server.StubServer;
import utils.StoragePaths;

/** The download jobs against pages and media served on loopback. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    /**
     * A fresh temp folder per test, served as the media site; tests write extra pages into it.
     */
    private File media;
    private HttpServer server;
    private StubServer stubServer;
    /**
     * Loopback base URL of the media server, prefixed to every page and media path the tests use.
     */
    private String site;

    @Before
    public void setUp() throws Exception {
        media = Files.createTempDirectory("media").toFile();
        // a.png is a single 32 × 32 red frame and b.mp4 a 2-second 64 × 64 test pattern in
        // yuv420p.
        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=32x32", "-frames:v", "1", media + "/a.png");
        ffmpeg("-f", "lavfi", "-i", "testsrc=d=2:s=64x64", "-pix_fmt", "yuv420p", media + "/b.mp4");
        // The page carries the title "两个文件" that the saved file names are checked against, the
        // description "一段文案", and an image plus a video whose poster is that same image.
        Files.write(new File(media, "page.html").toPath(),
                "<html><title>两个文件</title><meta property=\"og:description\" content=\"一段文案\"><body><img src=\"a.png\"><video src=\"b.mp4\" poster=\"a.png\"></video></body></html>".getBytes("UTF-8"));
        // Port 0 picks a free port, read back into site once the server has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved inside the media folder; a missing file gets 404 with
            // length -1, meaning no body, so the empty write sends nothing.
            File file = new File(media, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, file.isFile() ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        site = "http://127.0.0.1:" + server.getAddress().getPort();
        // A fresh state folder per test keeps StubServer state from carrying over between tests.
        stubServer = new StubServer(0, new File("stubs/server/data"), Files.createTempDirectory("state").toFile());
        System.setProperty("easydownload.host", "http://127.0.0.1:" + stubServer.start());
        // Robolectric empties the main looper between tests, which can drop the downloader's batched
        // UI callbacks for good; have each one handed over at once.
        FileDownloader.disableAvoidDropFrame();
        bindDownloader();
    }

    @After
    public void tearDown() {
        // Both servers stop and the property is cleared, so each test's setup publishes its own
        // address.
        server.stop(0);
        stubServer.stop();
        System.clearProperty("easydownload.host");
    }

    /** The state labels of the rows in the list's "all" tab. */
    private static RecyclerView allTab(DownloadListActivity activity) {
        // Takes the first DownloadListFragment among the activity's fragments and returns its
        // rv_list; get throws if there is none.
        return activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DownloadListFragment)
                .findFirst().get().getView().findViewById(R.id.rv_list);
    }

    private static List<String> rowStates(DownloadListActivity activity) {
        return rowTexts(activity, R.id.tv_item_download_task_state);
    }

    /** The texts of the view id in the rows of the list's "all" tab. */
    private static List<String> rowTexts(DownloadListActivity activity, int id) {
        RecyclerView list = allTab(activity);
        List<String> texts = new ArrayList<>();
        // Only rows attached to the RecyclerView are read, so rows scrolled out of view are not
        // counted; a row lacking the view is skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** Pastes the text into the start dialog over the activity and presses download. */
    private static void paste(DownloadListActivity activity, String text) {
        // A new dialog is shown on every call; idling runs the fragment transaction so the dialog
        // exists before it is looked up.
        StartDownloadDialog.newInstance().show(activity.getSupportFragmentManager(), "StartDownloadDialog");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_download_url)).setText(text);
        // The download runs in the background, so callers wait for its outcome with waitFor.
        dialog.findViewById(R.id.tv_download_ok).performClick();
    }

    @Test
    public void sharedLinkDownloadsBothFilesIntoTheSaveFoldersThenTasksAreDeleted() throws Exception {
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        // The link sits between words as in shared text, so the app must find it within the text.
        paste(activity, "看看这个 " + site + "/page.html 复制打开");
        String done = activity.getString(R.string.download_task_state_success);
        // Both files must become tasks and both rows must reach the success label.
        waitFor(() -> rowStates(activity).size() == 2 && rowStates(activity).stream().allMatch(done::equals));
        // Files are named after the page title plus a number, the video _1 and the image _2, each
        // in its own save folder.
        File video = new File(StoragePaths.getVideoDir(), "两个文件_1.mp4");
        assertTrue(video.length() > 0 && new File(StoragePaths.getImageDir(), "两个文件_2.png").length() > 0);

        // Tapping a row opens its action dialog; deleting the task removes that one row and its
        // stored entity.
        allTab(activity).getChildAt(0).findViewById(R.id.ll_item_download_task).performClick();
        clickText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), activity.getString(R.string.action_del_task));
        waitFor(() -> rowStates(activity).size() == 1 && LitePal.findAll(DownloadTaskEntity.class).size() == 1);

        // The menu's delete-all, once confirmed, empties both the list and the table, while the
        // downloaded video stays on disk.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rowStates(activity).isEmpty() && LitePal.findAll(DownloadTaskEntity.class).size() == 0);
        assertTrue(video.exists());
    }

    /** A stored task of the state, its sizes and speed (KB/s), at site/name. */
    private DownloadTaskEntity task(String name, int state, long speed) {
        // The id is the name's hash, and setState gives the task 10 of 100 bytes and the speed the
        // list shows.
        DownloadTaskEntity task = new DownloadTaskEntity(name.hashCode(), name, site + "/" + name, 10, 100, 10, state, StoragePaths.getVideoDir() + "/" + name);
        task.setState(state, 10, 100, speed);
        task.save();
        return task;
    }

    @Test
    public void downloadingRowsShowTheMeasuredSpeed() {
        task("a.mp4", 1, 300);
        task("b.mp4", 1, 2048);
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        waitFor(() -> rowTexts(activity, R.id.tv_item_download_task_speed).size() == 2);
        // 300 KB/s stays in KB; 2048 KB/s is shown as 2048 / 1024 = 2.00 MB/s, with two decimals.
        assertEquals(List.of("300KB/s", "2.00MB/s"), rowTexts(activity, R.id.tv_item_download_task_speed));
    }

    @Test
    public void rowActionsApplyToTheTappedTaskWhileTheListRefreshes() {
        // Three finished tasks; as the final check that only c remains shows, the rows run a, b,
        // c, so child 1 is b and child 2 is c.
        DownloadTaskEntity first = task("a.mp4", 2, 0);
        task("b.mp4", 2, 0);
        task("c.mp4", 2, 0);
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        waitFor(() -> rowStates(activity).size() == 3);
        // The tasks have no original link.
        allTab(activity).getChildAt(2).findViewById(R.id.ll_item_download_task).performClick();
        clickText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), activity.getString(R.string.action_copy_original_url));
        assertEquals(activity.getString(R.string.toast_copy_download_url_error), ShadowToast.getTextOfLatestToast());

        // b's actions are open when a is removed and the list refreshes.
        allTab(activity).getChildAt(1).findViewById(R.id.ll_item_download_task).performClick();
        // a is deleted behind b's open dialog; once the list refreshes to two rows b has moved to
        // the top, yet the dialog's delete must still remove b and leave c.
        first.delete();
        waitFor(() -> rowStates(activity).size() == 2);
        clickText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), activity.getString(R.string.action_del_task));
        waitFor(() -> LitePal.findAll(DownloadTaskEntity.class).size() == 1);
        assertEquals("c.mp4", new File(LitePal.findAll(DownloadTaskEntity.class).get(0).getFilePath()).getName());
    }

    @Test
    public void onlyTheChosenKindsOfMediaAreSaved() throws Exception {
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        StartDownloadDialog.newInstance().show(activity.getSupportFragmentManager(), "StartDownloadDialog");
        shadowOf(Looper.getMainLooper()).idle();
        // Unticks the image box; paste then shows a new dialog, and the choice made here must
        // still hold for it.
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_download_image).performClick();
        paste(activity, site + "/page.html");
        // Waits for one task in state 2, the state the finished tasks reach in these tests, and
        // checks that no other task was created.
        waitFor(() -> LitePal.where("state = ?", "2").find(DownloadTaskEntity.class).size() == 1);
        assertEquals(1, LitePal.findAll(DownloadTaskEntity.class).size());
        assertTrue(new File(StoragePaths.getVideoDir(), "两个文件_1.mp4").exists() && !new File(StoragePaths.getImageDir(), "两个文件_2.png").exists());
        // Files.mismatch returns -1 only when both files are identical, so the video is saved byte
        // for byte.
        assertEquals(-1, Files.mismatch(new File(media, "b.mp4").toPath(), new File(StoragePaths.getVideoDir(), "两个文件_1.mp4").toPath()));
    }

    @Test
    public void aVipsCoverAndMd5BoxesSaveTheVideosPosterAndGiveTheVideoANewMd5() throws Exception {
        // Logs in through PlatformTestBase before the cover and md5 boxes are ticked.
        login(2);
        Files.write(new File(media, "poster.html").toPath(), "<html><title>带封面</title><body><video src=\"b.mp4\" poster=\"a.png\"></video></body></html>".getBytes("UTF-8"));
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        StartDownloadDialog.newInstance().show(activity.getSupportFragmentManager(), "StartDownloadDialog");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_download_video_cover).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_download_md5).performClick();
        paste(activity, site + "/poster.html");
        // Two finished tasks: the video and its poster, saved as an image under the same title and
        // number.
        waitFor(() -> LitePal.where("state = ?", "2").find(DownloadTaskEntity.class).size() == 2);
        assertTrue(new File(StoragePaths.getImageDir(), "带封面_1.png").length() > 0);
        File video = new File(StoragePaths.getVideoDir(), "带封面_1.mp4");
        // The first 32 characters of md5sum output are the hex digest; the saved video's differs
        // from the source while ffprobe still finds exactly one stream, a video one.
        assertNotEquals(run("md5sum", media + "/b.mp4").substring(0, 32), run("md5sum", video.getPath()).substring(0, 32));
        assertEquals("video", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", video.getPath()).trim());
    }

    @Test
    public void aCopiedLinkIsOfferedForDownloadWhileTheClipboardIsWatched() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The system creates the service when the main screen binds it.
        ServiceController<ClipBoardService> service = Robolectric.buildService(ClipBoardService.class).create().bind();
        ClipWatchState.ready = false;
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        // Two clips in a row: the dialog must show the link from the later clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "先复制的 " + site + "/a.html"));
        clipboard.setPrimaryClip(ClipData.newPlainText("", "看看这个 " + site + "/page.html 复制打开"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(site + "/page.html", ((EditText) dialog.findViewById(R.id.et_download_url)).getText().toString());

        // Once the service is unbound and destroyed, a new clip opens no dialog, so the latest
        // dialog is still the same object.
        service.unbind().destroy();
        clipboard.setPrimaryClip(ClipData.newPlainText("", site + "/other.html"));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /**
     * Collects the URL of each SnifferTipEvent posted on the default EventBus; the handler is
     * public, as EventBus needs.
     */
    public static class SnifferTips {
        final List<String> urls = new ArrayList<>();

        @Subscribe
        public void onTip(SnifferTipEvent event) {
            urls.add(event.url);
        }
    }

    @Test
    public void badLinksShowTheirErrors() throws Exception {
        DownloadListActivity activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
        // Text without any link gets the paste error toast straight away, without waiting.
        paste(activity, "没有链接的文字");
        assertEquals(activity.getString(R.string.dialog_paste_error_tip), ShadowToast.getTextOfLatestToast());

        SnifferTips tips = new SnifferTips();
        EventBus.getDefault().register(tips);
        // The server answers this page with 404; instead of a task, the link is offered to the
        // sniffer through a SnifferTipEvent.
        paste(activity, site + "/missing.html");
        waitFor(() -> !tips.urls.isEmpty());
        // Unregistered before the asserts, so a failing check does not leave the subscriber
        // registered for later tests.
        EventBus.getDefault().unregister(tips);
        assertEquals(site + "/missing.html", tips.urls.get(0));
        assertEquals(0, LitePal.findAll(DownloadTaskEntity.class).size());
    }

    @Test
    public void shortVideoTextNeedsLoginThenListsThePageAndDownloadsTheChosenFiles() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoTextActivity.class).putExtra("URL", site + "/page.html");
        ShortVideoTextActivity first = Robolectric.buildActivity(ShortVideoTextActivity.class, intent).setup().get();
        // Without a login the screen starts LoginActivity instead of listing the page.
        assertEquals(LoginActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        login(0);
        ShortVideoTextActivity activity = Robolectric.buildActivity(ShortVideoTextActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Two rows, the image and the video, with the page's og:description shown as its text.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        assertEquals("一段文案", ((TextView) activity.findViewById(R.id.tv_download_text)).getText().toString());
        // The chosen files are saved under the bare title, the image as .jpg, with no number
        // added.
        activity.findViewById(R.id.tv_download_selected).performClick();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        waitFor(() -> LitePal.where("state = ?", "2").find(DownloadTaskEntity.class).size() == 2);
        assertTrue(new File(StoragePaths.getImageDir(), "两个文件.jpg").length() > 0 && new File(StoragePaths.getVideoDir(), "两个文件.mp4").length() > 0);

        // A post without a title is saved under a generated name.
        Files.write(new File(media, "untitled.html").toPath(), "<html><body><img src=\"a.png\"></body></html>".getBytes("UTF-8"));
        ShortVideoTextActivity untitled = Robolectric.buildActivity(ShortVideoTextActivity.class, new Intent(intent).putExtra("URL", site + "/untitled.html")).setup().get();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) untitled.findViewById(R.id.rv_list)).getAdapter();
        waitFor(() -> rows.getData().size() == 1);
        String path = ((DownloadInfo) rows.getData().get(0)).getFilePath();
        // With no title the name is built from digit groups of 8, 6 and 3 joined by underscores;
        // the path doubles as the failure message.
        assertTrue(path, path.matches(".*/\\d{8}_\\d{6}_\\d{3}\\.jpg"));
    }

    @Test
    public void startScreenGatesM3u8AndOffersUnknownSitesToTheSnifferAndM3u8SegmentsAreJoined() throws Exception {
        // Three seconds of video cut into 1-second HLS segments, with every segment kept in the
        // playlist.
        ffmpeg("-f", "lavfi", "-i", "testsrc=d=3:s=64x64", "-pix_fmt", "yuv420p", "-f", "hls", "-hls_time", "1", "-hls_list_size", "0", media + "/v.m3u8");
        String url = site + "/v.m3u8";
        StartDownloadActivity start = Robolectric.buildActivity(StartDownloadActivity.class).setup().get();
        ((EditText) start.findViewById(R.id.et_download_content)).setText(url);
        start.findViewById(R.id.tv_download_ok).performClick();
        // An m3u8 link on the start screen only shows the pro tip toast and starts no screen.
        assertEquals(start.getString(R.string.toast_m3u8_pro_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());
        // A site of no known platform is offered to the sniffer instead of the parser.
        ((EditText) start.findViewById(R.id.et_download_content)).setText(site + "/page.html");
        start.findViewById(R.id.tv_download_ok).performClick();
        assertNotNull(find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), start.getString(R.string.dialog_sniffer_tip)));

        // M3U8Activity is opened straight from an intent carrying the playlist URL.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), M3U8Activity.class).putExtra("URL", url);
        M3U8Activity activity = Robolectric.buildActivity(M3U8Activity.class, intent).setup().get();
        activity.findViewById(R.id.tv_m3u8_download).performClick();
        TextView state = activity.findViewById(R.id.tv_m3u8_state);
        waitFor(() -> activity.getString(R.string.download_task_state_success).equals(state.getText().toString()));
        DownloadTaskEntity task = LitePal.findAll(DownloadTaskEntity.class).get(0);
        assertEquals(url, task.getOriginalUrl());
        // The joined file must last about the 3 seconds of the source, within 0.5 s, and the task
        // keeps the playlist URL as its original link.
        assertEquals(3.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", task.getFilePath()).trim()), 0.5);
    }
}
