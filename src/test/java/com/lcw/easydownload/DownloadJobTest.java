package com.lcw.easydownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lcw.easydownload.activity.DownloadListActivity;
import com.lcw.easydownload.bean.db.DownloadTaskEntity;
import com.lcw.easydownload.dialog.StartDownloadDialog;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import utils.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    private HttpServer server;
    private String site;
    private DownloadListActivity activity;

    @Before
    public void setUp() throws Exception {
        File media = Files.createTempDirectory("media").toFile();
        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=32x32", "-frames:v", "1", new File(media, "a.png").getPath());
        ffmpeg("-f", "lavfi", "-i", "testsrc=d=1:s=64x64", "-pix_fmt", "yuv420p", new File(media, "b.mp4").getPath());
        Files.write(new File(media, "page.html").toPath(), "<html><title>两个文件</title><body><img src=\"a.png\"><video src=\"b.mp4\"></video></body></html>".getBytes("UTF-8"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(media, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, file.isFile() ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        site = "http://127.0.0.1:" + server.getAddress().getPort();
        // The system starts the downloader's service when the app binds it.
        FileDownloader.getImpl().bindService();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 0);
        activity = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void ffmpeg(String... args) throws Exception {
        List<String> command = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
        command.addAll(List.of(args));
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void paste(String text) {
        StartDownloadDialog.newInstance().show(activity.getSupportFragmentManager(), "StartDownloadDialog");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_download_url)).setText(text);
        dialog.findViewById(R.id.tv_download_ok).performClick();
    }

    /** The state labels of the rows in the "all" tab. */
    private List<String> rowStates() {
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.getSupportFragmentManager().getFragments().get(0).getView()).findViewById(R.id.rv_list);
        List<String> states = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView state = list.getChildAt(i).findViewById(R.id.tv_item_download_task_state);
            if (state != null) {
                states.add(state.getText().toString());
            }
        }
        return states;
    }

    @Test
    public void sharedLinkIsParsedAndBothFilesDownloadIntoTheSaveFolders() throws Exception {
        paste("看看这个 " + site + "/page.html 复制打开");
        String done = activity.getString(R.string.download_task_state_success);
        waitFor(() -> rowStates().size() == 2 && rowStates().stream().allMatch(done::equals));
        assertTrue(new File(StoragePaths.getVideoDir(), "两个文件_1.mp4").length() > 0);
        assertTrue(new File(StoragePaths.getImageDir(), "两个文件_2.png").length() > 0);
    }

    @Test
    public void badLinksShowTheirErrors() throws Exception {
        paste("没有链接");
        assertEquals(activity.getString(R.string.dialog_paste_error_tip), ShadowToast.getTextOfLatestToast());
        paste(site + "/missing.html");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(0, LitePal.count(DownloadTaskEntity.class));
    }

    @Test
    public void deletingOneTaskThenAllTasks() throws Exception {
        paste(site + "/page.html");
        waitFor(() -> rowStates().size() == 2);
        // Tap a row, choose "delete task".
        ((ViewGroup) ((RecyclerView) activity.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_list)).getChildAt(0))
                .findViewById(R.id.ll_item_download_task).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        clickText(menu.getWindow().getDecorView(), activity.getString(R.string.action_del_task));
        waitFor(() -> rowStates().size() == 1 && LitePal.count(DownloadTaskEntity.class) == 1);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rowStates().isEmpty() && LitePal.count(DownloadTaskEntity.class) == 0);
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
