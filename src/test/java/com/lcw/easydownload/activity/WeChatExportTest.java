/*
 * Drives the app's voice and channel-video export screens against files placed under the messaging
 * app's MicroMsg path in external storage. StorageDocuments stands in for the external storage
 * documents provider, mapping the part of a document id after the colon to a file under external
 * storage. grantAndroidData answers each folder-access request with a tree URI for Android/data.
 * setUp registers that provider, creates the folder, starts a StubServer and points the
 * easydownload.host property at it; tearDown stops the server and clears the property. Tests
 * confirm dialogs with clickOk, read shown row text through texts and row, and find outputs in the
 * download directory with saved.
 */
package com.lcw.easydownload.activity;

import static com.lcw.easydownload.activity.PlatformTestBase.ffmpeg;
import static com.lcw.easydownload.activity.PlatformTestBase.login;
import static com.lcw.easydownload.activity.PlatformTestBase.run;
import static com.lcw.easydownload.activity.PlatformTestBase.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcw.easydownload.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import event.MessageEvent;
import server.StubServer;
import utils.StoragePaths;

/** The WeChat voice and video export screens over files placed where WeChat keeps them. */
@RunWith(RobolectricTestRunner.class)
public class WeChatExportTest {
    /**
     * The user folder that the voice and video paths sit under.
     */
    public static final String USER_DIR = "0123456789abcdef0123456789abcdef";
    /**
     * The authority the provider is registered under, also used to build the granted tree URI.
     */
    public static final String AUTHORITY = "com.android.externalstorage.documents";

    /**
     * A fresh folder per test, passed to StubServer as its third argument.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final File wechat = new File(Environment.getExternalStorageDirectory(), "Android/data/com.tencent.mm/MicroMsg");
    private StubServer server;
    /**
     * Filled by onMessage only while the test is registered on the event bus.
     */
    private final List<String> messages = new ArrayList<>();

    /**
     * Registered only around the voice download in the first test, so messages holds only what was
     * posted then.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(MessageEvent event) {
        messages.add(event.message);
    }

    /** The system's external storage documents, whose Android/data folder the user grants. */
    public static class StorageDocuments extends ContentProvider {
        /**
         * Drops everything up to the first colon, so an id ending in Android/data resolves to that
         * folder under external storage. An id with no colon gives indexOf -1 and keeps the whole
         * id.
         */
        private static File file(String id) {
            return new File(Environment.getExternalStorageDirectory(), id.substring(id.indexOf(':') + 1));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            String id = DocumentsContract.getDocumentId(uri);
            // Children queries list the directory; any other query returns one row for the
            // document itself, marked by a null name. A list() result of null, as for a plain
            // file, gives an empty cursor.
            String[] names = uri.getPath().endsWith("/children") ? file(id).list() : new String[]{null};
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String name : names == null ? new String[0] : names) {
                String child = name == null ? id : id + "/" + name;
                // Only the document id and display name are filled, and a child's id is its
                // parent's id plus a slash and the name.
                cursor.newRow().add(Document.COLUMN_DOCUMENT_ID, child).add(Document.COLUMN_DISPLAY_NAME, file(child).getName());
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the mapped file with the mode string parsed into the descriptor's flags, such
            // as "r" for read-only.
            return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode));
        }

        /**
         * The remaining provider operations do nothing and return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Registers the provider under the external storage authority so the granted tree URI
        // resolves to it.
        Robolectric.buildContentProvider(StorageDocuments.class).create(AUTHORITY);
        wechat.mkdirs();
        server = new StubServer(0, new File("stubs/server/data"), tmp.newFolder());
        // The host URL uses the loopback address and the value server.start() returns as the port.
        System.setProperty("easydownload.host", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.start());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("easydownload.host");
    }

    /**
     * Idles first so a pending dialog is showing, presses its positive button, then idles again so
     * work posted by the click runs.
     */
    private static void clickOk() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the access request as a user choosing the Android/data folder. */
    public static void grantAndroidData(Activity activity) {
        clickOk();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(AUTHORITY, "primary:Android/data")));
    }

    /**
     * Walks the tree depth first and adds the text of each shown TextView in child order. It
     * appends to out and returns it, so calls can be chained over several rows.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * A layout at 1080x4000 makes the list bind its rows; without it
     * findViewHolderForAdapterPosition returns null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * listFiles returns null when the download directory is missing, which becomes an empty array
     * here.
     */
    private static File[] saved(String prefix) {
        File[] files = new File(StoragePaths.getDownloadDir()).listFiles((d, n) -> n.startsWith(prefix));
        return files == null ? new File[0] : files;
    }

    /**
     * Writes an AMR file under voice2/3f/a1: a 6-byte header, then 50 frames of 32 bytes, each
     * starting with 0x3C, for 1606 bytes in all.
     */
    private void voice(String name) throws Exception {
        File amr = new File(wechat, USER_DIR + "/voice2/3f/a1/" + name);
        amr.getParentFile().mkdirs();
        byte[] data = new byte[6 + 50 * 32];
        System.arraycopy("#!AMR\n".getBytes(), 0, data, 0, 6);
        for (int i = 6; i < data.length; i += 32) {
            data[i] = 0x3C;
        }
        Files.write(amr.toPath(), data);
    }

    @Test
    public void voicesAreListedByUserAndDateAndOneIsSavedAsMp3() throws Exception {
        voice("msg_3815420618211f40a41ab72104.amr");
        voice("msg_0509300719241f40a41ab72104.amr");
        VideoToolsActivity tools = Robolectric.buildActivity(VideoToolsActivity.class).setup().get();
        PlatformTestBase.row(tools, 14, 13).findViewById(R.id.rl_pro_detail_bg).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tile's opening animation
        // The tile's click opens the voice export screen, which is then built from that intent.
        Intent opened = PlatformTestBase.next(tools);
        assertEquals(WeChatAudioDownloadActivity.class.getName(), opened.getComponent().getClassName());
        WeChatAudioDownloadActivity activity = Robolectric.buildActivity(WeChatAudioDownloadActivity.class, opened).setup().get();
        // The first dialog is confirmed, and 300 ms pass before the folder-access request is
        // answered.
        clickOk();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        grantAndroidData(activity);
        RecyclerView list = activity.findViewById(R.id.rv_photoWall);
        // Two voice files yield three adapter items.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        List<String> shown = texts(row(list, 0), new ArrayList<>());
        texts(row(list, 1), shown);
        texts(row(list, 2), shown);
        // Rows must show the user label, and the newer message time must come before the older
        // one.
        assertTrue(shown.toString(), shown.contains("1f40a4") && shown.indexOf("2024-07-19 09:30:05") < shown.indexOf("2021-06-18 15:42:38"));

        shadowOf(activity).clickMenuItem(R.id.action_order);
        AlertDialog order = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> byDate = new ArrayList<>();
        order.getWindow().getDecorView().findViewsWithText(byDate, activity.getString(R.string.dialog_order_type_date), View.FIND_VIEWS_WITH_TEXT);
        // Choosing the date order regroups the list into four items, with the first row showing a
        // day.
        byDate.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 0), new ArrayList<>()).contains("2024-07-19"));

        row(list, 3).findViewById(R.id.tv_wechat_audio_download).performClick();
        // Without a login, the download button leads to the login screen instead.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        login(2);
        row(list, 3).findViewById(R.id.ll_wechat_audio_content).performClick();
        activity.findViewById(R.id.ll_wechat_audio_download).performClick();
        // Registers just before confirming the download, so the success message posted by the save
        // is caught.
        EventBus.getDefault().register(this);
        clickOk();
        waitFor(() -> messages.contains(activity.getString(R.string.toast_wechat_audio_download_success)));
        EventBus.getDefault().unregister(this);
        // Exactly one file with the voice prefix is saved, and ffprobe reads it as mp3.
        assertEquals(1, saved("微信语音_").length);
        assertEquals("mp3", run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0",
                saved("微信语音_msg_3815420618211f40a41ab72104")[0].getPath()).trim());
    }

    @Test
    public void anEmptyWeChatFolderGivesTheEmptyViewAndTheScreenCloses() throws Exception {
        // Any MediaPlayer call in an invalid state now fails the test, including on the screen's
        // teardown.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        ActivityController<WeChatAudioDownloadActivity> screen = Robolectric.buildActivity(WeChatAudioDownloadActivity.class).setup();
        WeChatAudioDownloadActivity activity = screen.get();
        clickOk();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        grantAndroidData(activity);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = activity.findViewById(R.id.rv_photoWall);
        // With no voice files, the only row is the empty-view text.
        assertEquals(List.of(activity.getString(R.string.main_empty)), texts(row(list, 0), new ArrayList<>()));
        screen.pause().stop().destroy(); // left without playing a clip
    }

    @Test
    public void aMergeOfClipsThatDoNotConvertClosesItsSpinner() throws Exception {
        // A zero-byte voice file, which cannot convert.
        File empty = new File(wechat, USER_DIR + "/voice2/3f/a1/msg_3815420618211f40a41ab72104.amr");
        empty.getParentFile().mkdirs();
        empty.createNewFile();
        login(2);
        WeChatAudioDownloadActivity activity = Robolectric.buildActivity(WeChatAudioDownloadActivity.class).setup().get();
        clickOk();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        grantAndroidData(activity);
        RecyclerView list = activity.findViewById(R.id.rv_photoWall);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).findViewById(R.id.ll_wechat_audio_content).performClick();
        activity.findViewById(R.id.ll_wechat_audio_merge).performClick();
        clickOk();
        // Passes once the merge's progress dialog is dismissed, which shows the failure path
        // closes it.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aChannelsVideoIsListedAndSaved() throws Exception {
        // A channels video with no extension, written as a 1 s, 64x64 mp4.
        File video = new File(wechat, USER_DIR + "/finder/video/a1b2c3");
        video.getParentFile().mkdirs();
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=1:size=64x64:rate=10", "-pix_fmt", "yuv420p", "-f", "mp4", video.getPath());
        WeChatVideoDownloadActivity activity = Robolectric.buildActivity(WeChatVideoDownloadActivity.class).setup().get();
        // This screen asks for folder access without a first dialog to confirm.
        grantAndroidData(activity);
        RecyclerView list = activity.findViewById(R.id.rv_photoWall);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1);
        // A long click selects the item so the save button acts on it.
        row(list, 0).findViewById(R.id.iv_item_media).performLongClick();
        activity.findViewById(R.id.tv_wechat_video_save).performClick();
        String go = activity.getString(R.string.dialog_media_edit_complete_ok);
        // Waits for the completion dialog, identified by its positive button's text.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && go.equals(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString()));
        File[] saved = saved("微信视频号_");
        assertEquals(1, saved.length);
        // The saved copy must be byte-for-byte the same as the source file.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(saved[0].toPath()));
        clickOk();
        // Confirming the completion dialog finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
