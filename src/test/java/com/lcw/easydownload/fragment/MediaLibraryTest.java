/*
 * Tests the media library screens under Robolectric against real files. Before each test,
 * placeFiles grants storage permissions, calls phoneStorage and writes one file into each save
 * folder: a PNG, an MP4 and an MP3 made by ffmpeg, a minimal PDF and a text file. Screens are
 * opened through open, which records their controllers so closeScreens can shut them down after
 * the test. Helpers find a MediaFragment tab by its "type" argument, count its adapter data, wait
 * for bound row views and pick popup menu items through the window manager's root views. The tests
 * then drive clicks, long presses, drags, EventBus events and dialogs, and check files on disk,
 * started intents and MediaSelector state.
 */
package com.lcw.easydownload.fragment;

import static com.lcw.easydownload.activity.PlatformTestBase.clickText;
import static com.lcw.easydownload.activity.PlatformTestBase.ffmpeg;
import static com.lcw.easydownload.activity.PlatformTestBase.phoneStorage;
import static com.lcw.easydownload.activity.PlatformTestBase.run;
import static com.lcw.easydownload.activity.PlatformTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lcw.easydownload.R;
import com.lcw.easydownload.activity.DownloadFileContainsActivity;
import com.lcw.easydownload.activity.MainActivity;
import com.lcw.easydownload.activity.MediaMd5Activity;
import com.lcw.easydownload.activity.MediaPickerActivity;
import com.lcw.easydownload.activity.MediaPreActivity;
import com.lcw.easydownload.activity.WeChatExportTest;
import com.lcw.easydownload.activity.WeChatVideoDownloadActivity;
import com.lcw.easydownload.adapter.MediaWallAdapter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import event.MediaSelectEvent;
import event.SelectAllEvent;
import selector.MediaSelector;
import utils.StoragePaths;

/** The media tabs, their item menu, the picker and the MD5 tool over files placed in the save folders. */
@RunWith(RobolectricTestRunner.class)
public class MediaLibraryTest {

    /**
     * One fixture per save folder; tests compare names, paths, existence and length against these.
     */
    private File photo, video, audio, pdf, other;
    /**
     * Set by onPicked while the picker test is subscribed to EventBus.
     */
    private List<String> picked;
    /**
     * Controllers of the screens opened through open, kept so that closeScreens can end each one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void placeFiles() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Both storage permissions are granted before any screen opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        phoneStorage();
        photo = new File(StoragePaths.getImageDir(), "red.png");
        video = new File(StoragePaths.getVideoDir(), "clip.mp4");
        audio = new File(StoragePaths.getAudioDir(), "tone.mp3");
        pdf = new File(StoragePaths.getPdfDir(), "doc.pdf");
        other = new File(StoragePaths.getFilesPath(), "note.txt");
        // ffmpeg's lavfi sources make the media: one red 32x32 frame, a 1-second 64x64 test
        // pattern at 10 fps in yuv420p, and a 1-second sine tone; each output format follows from
        // the file extension.
        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=32x32", "-frames:v", "1", photo.getPath());
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=1:size=64x64:rate=10", "-pix_fmt", "yuv420p", video.getPath());
        ffmpeg("-f", "lavfi", "-i", "sine=duration=1", audio.getPath());
        // Only a PDF header and end marker; the tests need just the file and its name.
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes());
        Files.write(other.toPath(), "note".getBytes());
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : controllers) {
            // Each screen is paused, stopped and destroyed in that order, in the order the screens
            // were opened.
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is recorded
        // before it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Searches each top-level fragment's child fragments for a MediaFragment whose "type" argument
     * matches. In these tests type 0 lists both photo and video, 1 and 2 one file each, 3 the
     * audio, 4 the PDF and 5 the text file.
     */
    private static MediaFragment tab(FragmentActivity activity, int type) {
        for (Fragment container : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment fragment : container.getChildFragmentManager().getFragments()) {
                if (fragment instanceof MediaFragment && fragment.getArguments().getInt("type") == type) {
                    return (MediaFragment) fragment;
                }
            }
        }
        // Fails the test and names the missing type, rather than returning null.
        throw new AssertionError("no tab " + type);
    }

    private static RecyclerView list(MediaFragment tab) {
        return tab.getView().findViewById(R.id.rv_photoWall);
    }

    private static int count(MediaFragment tab) {
        // Counts the adapter's data, not the laid-out children, so files that are listed but not
        // yet bound still count.
        return ((MediaWallAdapter) list(tab).getAdapter()).getData().size();
    }

    private static View item(RecyclerView list, int position, int id) throws InterruptedException {
        // findViewHolderForAdapterPosition is null until the row is bound, so this waits for the
        // row and the view inside it before both are read again below.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && list.findViewHolderForAdapterPosition(position).itemView.findViewById(id) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** Picks the item at index from the popup menu that is showing. */
    private static void popupItem(int index) throws Exception {
        // A popup menu is its own window and not part of the activity's views. Through reflection
        // the test reads WindowManagerGlobal's list of window root views and takes the last,
        // newest one.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        ListView menu = find((View) roots.get(roots.size() - 1));
        // Clicks by position with no row view, using the index as the item id too.
        menu.performItemClick(null, index, index);
        // Runs the tasks posted by the menu click, such as showing the next dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null if there is none.
     */
    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private DownloadFileContainsActivity openTabs() throws InterruptedException {
        DownloadFileContainsActivity activity = open(DownloadFileContainsActivity.class, null);
        // Waits until tab 0 has its two files and tabs 3, 4 and 5 one each, so the later
        // assertions don't run before the lists fill; tabs 1 and 2 are only asserted afterwards.
        waitFor(() -> count(tab(activity, 0)) == 2 && count(tab(activity, 5)) == 1 && count(tab(activity, 3)) == 1
                && count(tab(activity, 4)) == 1);
        return activity;
    }

    @Test
    public void eachTabListsItsFiles() throws Exception {
        DownloadFileContainsActivity activity = openTabs();
        assertEquals(1, count(tab(activity, 1)));
        assertEquals(1, count(tab(activity, 2)));
        assertEquals(audio.getName(), ((TextView) item(list(tab(activity, 3)), 0, R.id.tv_item_title)).getText().toString());
        assertEquals(pdf.getName(), ((TextView) item(list(tab(activity, 4)), 0, R.id.tv_item_title)).getText().toString());
        assertEquals(other.getName(), ((TextView) item(list(tab(activity, 5)), 0, R.id.tv_item_title)).getText().toString());
    }

    @Test
    public void openingAPhotoPreviewsItAndAnAudioGoesToTheViewer() throws Exception {
        DownloadFileContainsActivity activity = openTabs();
        // Tapping the photo's thumbnail in tab 1 queues MediaPreActivity, whose title "1/1" shows
        // the first of one image.
        item(list(tab(activity, 1)), 0, R.id.iv_item_media).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaPreActivity.class.getName(), preview.getComponent().getClassName());
        MediaPreActivity pre = open(MediaPreActivity.class, preview);
        assertFalse(pre.isFinishing());
        assertEquals("1/1", pre.getSupportActionBar().getTitle().toString());

        // Tapping the audio card queues an ACTION_VIEW intent of type audio/mpeg whose content URI
        // ends with the audio's folder and name.
        item(list(tab(activity, 3)), 0, R.id.card_view).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("audio/mpeg", view.getType());
        assertEquals(Uri.parse("content://com.lcw.easydownload.provider/external/Download/EasyDownload/Audio/tone.mp3"), view.getData());
    }

    @Test
    public void theItemMenuRenamesSharesShowsInfoAndDeletes() throws Exception {
        DownloadFileContainsActivity activity = openTabs();
        RecyclerView pdfs = list(tab(activity, 4));
        // In the item menu, index 0 renames, 1 shares, 2 deletes after a confirmation and 3 shows
        // info, as the steps below check.
        item(pdfs, 0, R.id.iv_item_more).performClick();
        popupItem(0);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.et_save_path)).setText("report");
        // The dialog takes the name without its extension: "report" turns doc.pdf into report.pdf.
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        File renamed = new File(pdf.getParent(), "report.pdf");
        assertTrue(renamed.exists());
        assertFalse(pdf.exists());
        // A new doc.pdf holding "taken" is placed next to it; renaming report.pdf back to "doc"
        // must then change nothing, leaving both files and the original content.
        Files.write(pdf.toPath(), "taken".getBytes());
        // Row 0 is still the renamed report.pdf; the new doc.pdf was written outside the screen
        // and is not listed.
        item(pdfs, 0, R.id.iv_item_more).performClick();
        popupItem(0);
        rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.et_save_path)).setText("doc");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(renamed.exists());
        assertEquals("taken", new String(Files.readAllBytes(pdf.toPath())));

        item(pdfs, 0, R.id.iv_item_more).performClick();
        popupItem(1);
        // The share is a chooser around an intent whose EXTRA_STREAM holds one URI, and that URI
        // uses the new name report.pdf.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Collections.singletonList(Uri.parse("content://com.lcw.easydownload.provider/external/Download/EasyDownload/Pdf/report.pdf")),
                ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        item(pdfs, 0, R.id.iv_item_more).performClick();
        popupItem(3);
        TextView info = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The info dialog's message includes the file's full path after the rename.
        assertTrue(info.getText().toString().contains(renamed.getPath()));

        item(pdfs, 0, R.id.iv_item_more).performClick();
        popupItem(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion finishes asynchronously; once the file is gone, the PDF tab must be empty.
        waitFor(() -> !renamed.exists());
        assertEquals(0, count(tab(activity, 4)));
    }

    /**
     * Sends two ACTION_MOVE events at the centre of the row at position, with no ACTION_DOWN; for
     * a row at x 0 and width 540, x is 270.
     */
    private static void dragTo(RecyclerView list, int position) {
        View to = list.findViewHolderForAdapterPosition(position).itemView;
        float x = to.getX() + to.getWidth() / 2f, y = to.getY() + to.getHeight() / 2f;
        for (int i = 0; i < 2; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
    }

    @Test
    public void aLongPressAndADragSelectARangeAndSelectAllToggles() throws Exception {
        DownloadFileContainsActivity activity = openTabs();
        RecyclerView all = list(tab(activity, 0));
        // The long press turns on select mode with row 0. The drag to row 1 selects the range 0–1,
        // so two files are selected, and dragging back to row 0 shrinks it to one.
        item(all, 0, R.id.iv_item_media).performLongClick();
        // Runs the tasks the long press posted within 100 ms before the selector is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MediaSelector selector = MediaSelector.getInstance();
        assertTrue(selector.isSelectMode());
        dragTo(all, 1);
        assertEquals(2, selector.getSelectedFiles().size());
        dragTo(all, 0);
        assertEquals(1, selector.getSelectedFiles().size());
        // SelectAllEvent toggles: the first post selects both files, and the second clears the
        // whole selection.
        EventBus.getDefault().post(new SelectAllEvent());
        assertEquals(2, selector.getSelectedFiles().size());
        EventBus.getDefault().post(new SelectAllEvent());
        assertEquals(0, selector.getSelectedFiles().size());
    }

    private static void back(Activity activity) {
        // The down/up pair makes a full back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theFilesTabSelectsAllAndDeletesInSelectModeAndTheWeChatMenuFollowsIt() throws Exception {
        // Registers WeChatExportTest's documents provider under its authority and puts one copy of
        // the clip, named a1, in the finder video folder, so the WeChat screen has one video to
        // list.
        Robolectric.buildContentProvider(WeChatExportTest.StorageDocuments.class).create(WeChatExportTest.AUTHORITY);
        File finder = new File(Environment.getExternalStorageDirectory(), "Android/data/com.tencent.mm/MicroMsg/" + WeChatExportTest.USER_DIR + "/finder/video");
        finder.mkdirs();
        Files.copy(video.toPath(), new File(finder, "a1").toPath());
        WeChatVideoDownloadActivity wechat = open(WeChatVideoDownloadActivity.class, null);
        WeChatExportTest.grantAndroidData(wechat);
        RecyclerView videos = wechat.findViewById(R.id.rv_photoWall);
        waitFor(() -> ((MediaWallAdapter) videos.getAdapter()).getData().size() == 1);
        item(videos, 0, R.id.iv_item_media).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) wechat.findViewById(R.id.tl_actionBar)).getMenu();
        // In select mode the WeChat toolbar shows select-all and hides edit; back then leaves that
        // screen.
        assertTrue(menu.findItem(R.id.action_all_selected).isVisible() && !menu.findItem(R.id.action_edit).isVisible());
        back(wechat);

        MainActivity main = open(MainActivity.class, null);
        // In MainActivity's media tab, type 0 lists the photo and the video.
        main.findViewById(R.id.tv_main_tab_media).performClick();
        MediaFragment media = tab(main, 0);
        waitFor(() -> count(media) == 2);
        MediaSelector selector = MediaSelector.getInstance();
        View bar = main.findViewById(R.id.tl_actionBar);
        item(list(media), 0, R.id.iv_item_media).performLongClick();
        assertEquals(1, selector.getSelectedFiles().size());
        assertTrue(bar.isShown());
        back(main);
        // Back only leaves select mode here: the selector is off, the bar hidden and MainActivity
        // not finishing.
        assertFalse(selector.isSelectMode() || bar.isShown() || main.isFinishing());
        item(list(media), 0, R.id.iv_item_media).performLongClick();
        // The bar's 全选 selects both files, and 删除 plus the confirmation deletes them from disk and
        // empties the tab.
        assertTrue(clickText(bar, "全选"));
        assertEquals(2, selector.getSelectedFiles().size());
        assertTrue(clickText(bar, "删除"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !photo.exists() && !video.exists());
        assertEquals(0, count(media));
    }

    /**
     * Stores the paths from the picker's MediaSelectEvent; it receives events only while
     * registered in thePickerReturnsTheChosenPaths.
     */
    @Subscribe
    public void onPicked(MediaSelectEvent event) {
        picked = event.paths;
    }

    @Test
    public void thePickerReturnsTheChosenPaths() throws Exception {
        // Multiple choice over images and videos with action type 0; committing is expected to
        // post the chosen paths and finish the picker.
        Intent intent = new Intent().putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_MULTIPLE")
                .putExtra("MEDIA_TYPE", "MEDIA_TYPE_IMAGE_VIDEO").putExtra("ACTION_TYPE", 0);
        MediaPickerActivity picker = open(MediaPickerActivity.class, intent);
        RecyclerView list = picker.findViewById(R.id.rv_media_picker);
        // Registered only around the clicks, and unregistered in finally so the test object never
        // stays subscribed if a click throws.
        EventBus.getDefault().register(this);
        try {
            item(list, 0, R.id.iv_item_media).performClick();
            item(list, 1, R.id.iv_item_media).performClick();
            picker.findViewById(R.id.tv_picker_commit).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(2, picked.size());
        assertTrue(picked.contains(photo.getPath()) && picked.contains(video.getPath()));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void compressingAPickedVideoWritesASmallerOne() throws Exception {
        // Rewrites clip.mp4 at 960x720, so compressing it to 480 must give a smaller file.
        ffmpeg("-f", "lavfi", "-i", "testsrc=duration=1:size=960x720:rate=10", "-pix_fmt", "yuv420p", video.getPath());
        MediaPickerActivity picker = open(MediaPickerActivity.class, new Intent().putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE")
                .putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO").putExtra("ACTION_TYPE", 5));
        RecyclerView list = picker.findViewById(R.id.rv_media_picker);
        waitFor(() -> ((MediaWallAdapter) list.getAdapter()).getData().size() == 1);
        item(list, 0, R.id.iv_item_media).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With action type 5, tapping a video opens the compress fragment under the tag
        // "compress".
        Fragment dialog = picker.getSupportFragmentManager().findFragmentByTag("compress");
        dialog.getView().findViewById(R.id.rb_compress_type_480).performClick();
        dialog.getView().findViewById(R.id.tv_dialog_ok).performClick();
        // Waits until the latest AlertDialog exists and is no longer the progress dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // The result is whichever other file is now in the video folder; exactly one is expected,
        // non-empty and shorter than the source.
        File[] videos = video.getParentFile().listFiles((dir, name) -> !name.equals(video.getName()));
        assertEquals(1, videos.length);
        assertTrue(videos[0].length() > 0 && videos[0].length() < video.length());
        // ffprobe prints only the first video stream's height as bare CSV, so trimming gives
        // "480".
        assertEquals("480", run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=height", "-of", "csv=p=0", videos[0].getPath()).trim());
    }

    @Test
    public void changeMd5GivesAFileANewHash() throws Exception {
        // Action type 4 sends the chosen image to MediaMd5Activity when the pick is committed.
        Intent intent = new Intent().putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_MULTIPLE")
                .putExtra("MEDIA_TYPE", "MEDIA_TYPE_IMAGE").putExtra("ACTION_TYPE", 4);
        MediaPickerActivity picker = open(MediaPickerActivity.class, intent);
        item(picker.findViewById(R.id.rv_media_picker), 0, R.id.iv_item_media).performClick();
        picker.findViewById(R.id.tv_picker_commit).performClick();
        Intent md5 = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaMd5Activity.class.getName(), md5.getComponent().getClassName());
        MediaMd5Activity tool = open(MediaMd5Activity.class, md5);
        RecyclerView list = tool.findViewById(R.id.rv_media_md5);
        // Waits until the single row is both counted and bound before its texts are read.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        String oldMd5 = ((TextView) row.findViewById(R.id.tv_md5_old)).getText().toString();
        String newMd5 = ((TextView) row.findViewById(R.id.tv_md5_new)).getText().toString();
        // An MD5 is 128 bits, written as 32 hex digits; the new hash must differ from the old one.
        assertEquals(32, newMd5.length());
        assertNotEquals(oldMd5, newMd5);
    }
}

