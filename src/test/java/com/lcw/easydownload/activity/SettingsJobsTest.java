/*
 * Covers the settings screens and the background jobs they start. It checks persisted preferences
 * that reconfigure the download libraries and turn on the night theme. It runs a WebDAV backup
 * against an rclone server on a free port, checks FTP sharing with a commons-net client, and runs
 * the update check against a second StubServer with a raised versionCode. Dialogs are driven
 * through ShadowDialog's latest dialog, by exact visible text or by the first text field.
 * Processes, EventBus subscribers and system properties are undone in finally blocks. An @After
 * clears AppCompat's delegate registry so a theme switch never recreates screens left by other
 * tests.
 */
package com.lcw.easydownload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.arialyy.aria.core.Aria;
import com.king.app.updater.UpdateConfig;
import com.king.app.updater.service.DownloadService;
import com.kongzue.dialog.util.DialogSettings;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.StringEntity;
import com.lcw.easydownload.service.FtpService;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloadServiceProxy;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.net.ftp.FTPClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import api.ApiUrls;
import event.MessageEvent;
import manager.DownloadConfigUtil;
import server.StubServer;
import utils.DownloadManager;
import utils.HttpRequest;
import utils.JsonUtils;
import utils.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest extends PlatformTestBase {

    /**
     * Fetched again on each call, so it always gives whichever dialog opened last.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void clickDialogText(String text) {
        // Searches the dialog's whole window, so buttons and list items both match. Fails unless a
        // view with exactly this text accepted the click.
        assertTrue(clickText(dialog().getWindow().getDecorView(), text));
    }

    /** Earlier tests leave their screens alive in this sandbox; a theme change would make AppCompat recreate them. */
    @After
    public void forgetOtherScreens() throws Exception {
        // sActivityDelegates is a private static collection; clearing it drops the delegates of
        // screens opened earlier.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    @Test
    public void settingsSurviveARestartAndTakeEffect() throws Exception {
        // Also run first here, because the night-mode switch below would otherwise reach screens
        // left by earlier tests.
        forgetOtherScreens();
        SettingsActivity settings = open(SettingsActivity.class, null);
        settings.findViewById(R.id.rl_settings_download_only_wifi).performClick();
        settings.findViewById(R.id.cb_download_image).performClick();
        // A fresh path whose clips folder does not exist yet. It is typed with a trailing slash,
        // which must be gone in the path shown after the restart.
        String videoDir = tmp.newFolder().getPath() + "/clips";
        settings.findViewById(R.id.ll_settings_save_video).performClick();
        ((EditText) dialog().findViewById(R.id.et_save_path)).setText(videoDir + "/");
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the OK click posted to the main looper before the next setting is changed.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.rl_settings_download_queue).performClick();
        clickDialogText(settings.getString(R.string.dialog_ok));
        settings.findViewById(R.id.rl_settings_dayNightMode).performClick();
        clickDialogText(settings.getString(R.string.dialog_dayNightMode_content_night));
        // Choosing night mode must finish the screen, so the second open below is a fresh instance
        // that sees only saved state.
        assertTrue(settings.isFinishing());

        settings = open(SettingsActivity.class, null);
        assertTrue(((SwitchCompat) settings.findViewById(R.id.switch_settings_download_only_wifi)).isChecked());
        assertTrue(((SwitchCompat) settings.findViewById(R.id.switch_settings_only_queue)).isChecked());
        // Queue-only mode must cut every downloader to one task: the app's thread count, Aria's
        // maxTaskNum, and FileDownloader's pool. The pool is reached through the private chain
        // handler.handler.downloadManager.mThreadPool.
        assertEquals(1, DownloadConfigUtil.getThreadCount());
        assertEquals(1, (int) ReflectionHelpers.getField(Aria.init(settings).getDownloadConfig(), "maxTaskNum"));
        Object running = ReflectionHelpers.getField(ReflectionHelpers.getField(FileDownloadServiceProxy.getImpl(), "handler"), "handler");
        assertEquals(1, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(running, "downloadManager"), "mThreadPool"), "mMaxThreadCount"));
        assertFalse(((CompoundButton) settings.findViewById(R.id.cb_download_image)).isChecked());
        assertEquals(videoDir, text(settings.getWindow().getDecorView(), R.id.tv_settings_save_dir_video));
        assertEquals(settings.getString(R.string.dialog_dayNightMode_content_night), text(settings.getWindow().getDecorView(), R.id.tv_settings_dayNightMode_describe));
        // Only the night bits of uiMode are compared.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, settings.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        assertEquals(DialogSettings.THEME.DARK, DialogSettings.theme);

        String url = site + "/clip.mp4";
        // The save path for a video now has to resolve into the custom folder, so the file showing
        // up in videoDir proves the saved path is used.
        DownloadManager.addTasks(DownloadManager.buildDownloadInfos(site, "", Collections.singletonList(url),
                Collections.singletonList(DownloadManager.getSavePath(url, "clip", "video"))), new FileDownloadSampleListener());
        waitForFile(videoDir, "clip.mp4");
    }

    public static class Messages {
        /**
         * Synchronized because subscribers may be called on whichever thread posts the event.
         */
        final List<String> texts = Collections.synchronizedList(new ArrayList<>());

        @Subscribe
        public void onMessage(MessageEvent event) {
            texts.add(event.message);
        }
    }

    /**
     * Clicks a row, idles so its input dialog shows, types into the dialog's first EditText (find
     * with null) and confirms.
     */
    private static void input(BackUpActivity activity, int row, String text) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog input = dialog();
        ((EditText) find(input.getWindow().getDecorView(), null)).setText(text);
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void backupUploadsTheLocalFolderOnceIntoANewCloudFolder() throws Exception {
        File cloud = tmp.newFolder();
        int port;
        // The socket is closed before rclone starts, so this only picks a port that was free a
        // moment ago.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Serves the cloud folder over WebDAV with user u and password p, output discarded. rclone
        // must be on the PATH.
        Process rclone = new ProcessBuilder("rclone", "serve", "webdav", cloud.getPath(), "--addr", "127.0.0.1:" + port,
                "--user", "u", "--pass", "p").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        Messages messages = new Messages();
        EventBus.getDefault().register(messages);
        try {
            // Polls until a TCP connect succeeds, since rclone takes a moment to start listening.
            waitFor(() -> {
                try (Socket s = new Socket("127.0.0.1", port)) {
                    return true;
                } catch (IOException e) {
                    return false;
                }
            });
            File local = tmp.newFolder();
            File album = new File(local, "相册");
            // a.txt sits directly in the album and b.txt one level deeper. The checks below expect
            // only a.txt in the cloud.
            new File(album, "deep").mkdirs();
            Files.write(new File(album, "a.txt").toPath(), "one".getBytes(StandardCharsets.UTF_8));
            Files.write(new File(album, "deep/b.txt").toPath(), "two".getBytes(StandardCharsets.UTF_8));

            login(2);
            SettingsActivity settings = open(SettingsActivity.class, null);
            settings.findViewById(R.id.ll_settings_back_up).performClick();
            BackUpActivity backUp = open(BackUpActivity.class, next(settings));
            input(backUp, R.id.ll_web_dav_url, "http://127.0.0.1:" + port + "/");
            input(backUp, R.id.ll_web_dav_username, "u");
            input(backUp, R.id.ll_web_dav_password, "p");
            input(backUp, R.id.ll_web_dav_local, local.getPath());
            input(backUp, R.id.ll_web_dav_cloud, "备份");
            backUp.findViewById(R.id.tv_web_dav_ok).performClick();
            // The upload runs in the background, so completion is seen only through the EventBus
            // message.
            waitFor(() -> messages.texts.contains("云文件同步成功"));
            File uploaded = new File(cloud, "备份/相册/a.txt");
            assertEquals("one", new String(Files.readAllBytes(uploaded.toPath()), StandardCharsets.UTF_8));
            assertFalse(new File(cloud, "备份/相册/deep").exists());

            // After a.txt changes, a second run must still end in success, yet leave the uploaded
            // copy as "one".
            Files.write(new File(album, "a.txt").toPath(), "changed".getBytes(StandardCharsets.UTF_8));
            // Reopened without typing anything, so the second run must use the values saved by the
            // first.
            backUp = open(BackUpActivity.class, null);
            backUp.findViewById(R.id.tv_web_dav_ok).performClick();
            // The wait is for four messages in total across both runs, with the last being the
            // success text.
            waitFor(() -> messages.texts.size() == 4);
            assertEquals("云文件同步成功", messages.texts.get(3));
            assertEquals("one", new String(Files.readAllBytes(uploaded.toPath()), StandardCharsets.UTF_8));
        } finally {
            // Runs even when an assertion fails, so later tests get no leftover subscriber or
            // WebDAV server.
            EventBus.getDefault().unregister(messages);
            rclone.destroy();
        }
    }

    @Test
    public void ftpSharingNeedsTheShownLoginAndListsASavedFile() throws Exception {
        // Written into the default video folder before sharing starts, so the FTP listing has a
        // file to show.
        File saved = new File(DownloadConfigUtil.getDefaultVideoSaveDir(), "saved.mp4");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[]{1, 2, 3});
        SettingsActivity settings = open(SettingsActivity.class, null);
        settings.findViewById(R.id.ll_settings_ftp).performClick();
        FtpServerActivity ftp = open(FtpServerActivity.class, next(settings));
        ftp.findViewById(R.id.tv_ftp_switch).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // Turning sharing on must bind exactly one service connection.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // Robolectric only records the bind, so the service is built here and its create must
        // bring up the server the client reaches.
        ServiceController<FtpService> service = Robolectric.buildService(FtpService.class).create();
        FTPClient client = new FTPClient();
        try {
            // The shown address is parsed as a URI: host and port for connecting, user and
            // password from its user info.
            URI address = URI.create(text(ftp.getWindow().getDecorView(), R.id.tv_ftp_url));
            client.connect(address.getHost(), address.getPort());
            // Anonymous login must be refused with 530, the FTP reply for not logged in.
            assertFalse(client.login("anonymous", "a@b.cn"));
            assertEquals(530, client.getReplyCode());
            client.disconnect();
            client.connect(address.getHost(), address.getPort());
            String[] user = address.getUserInfo().split(":");
            assertTrue(client.login(user[0], user[1]));
            // Passive mode has the client open the data connection that listNames needs.
            client.enterLocalPassiveMode();
            assertEquals(Collections.singletonList("saved.mp4"), java.util.Arrays.asList(client.listNames("Video")));
            client.disconnect();
        } finally {
            // Switching off must restore the tip text and unbind, checked even when the client
            // steps failed.
            ftp.findViewById(R.id.tv_ftp_switch).performClick();
            assertEquals(ftp.getString(R.string.ftp_tip), text(ftp.getWindow().getDecorView(), R.id.tv_ftp_url));
            assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
            service.destroy();
        }
    }

    /** As the main screen does at start: the server's settings into the preferences. */
    private static void loadParams() {
        // Fetches the params synchronously. data is itself a JSON string, parsed into a map whose
        // values are stored as string preferences.
        StringEntity entity = JsonUtils.fromJson(new HttpRequest().get(ApiUrls.getUrl(ApiUrls.APP_PARAMS)), StringEntity.class);
        Map<?, ?> params = JsonUtils.fromJson(entity.getData(), Map.class);
        for (Map.Entry<?, ?> e : params.entrySet()) {
            PreferenceUtil.put(RuntimeEnvironment.getApplication(), String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
    }

    @Test
    public void updateCheckSaysLatestThenOffersTheNewerVersion() throws Exception {
        // With the default server data the check must end in the toast_version_top toast.
        loadParams();
        AboutActivity about = open(AboutActivity.class, null);
        about.findViewById(R.id.ll_about_update).performClick();
        assertEquals(about.getString(R.string.toast_version_top), ShadowToast.getTextOfLatestToast());

        Path data = tmp.newFolder().toPath();
        Path source = new File("stubs/server/data").toPath();
        // Files.walk gives each directory before its contents, so Files.copy creates directories
        // first and the files after them.
        for (Path p : (Iterable<Path>) Files.walk(source)::iterator) {
            if (!p.equals(source)) {
                Files.copy(p, data.resolve(source.relativize(p).toString()));
            }
        }
        Path params = data.resolve("params.json");
        // Only the exact text "versionCode": 1, is replaced, so this depends on how params.json is
        // laid out.
        Files.write(params, new String(Files.readAllBytes(params), StandardCharsets.UTF_8)
                .replace("\"versionCode\": 1,", "\"versionCode\": 2,").getBytes(StandardCharsets.UTF_8));
        StubServer newer = new StubServer(0, data.toFile(), tmp.newFolder());
        String host = "http://127.0.0.1:" + newer.start();
        // Replaces the host set in startServers; stopServers clears the property after the test.
        System.setProperty("easydownload.host", host);
        try {
            loadParams();
            about.findViewById(R.id.ll_about_update).performClick();
            clickDialogText(about.getString(R.string.dialog_ok));
            // Confirming must start the updater's DownloadService, and its config extra must point
            // at the new host's version page.
            Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
            assertEquals(host + "/page/version.html", ((UpdateConfig) download.getParcelableExtra("app_update_config")).getUrl());
        } finally {
            newer.stop();
        }
    }
}
