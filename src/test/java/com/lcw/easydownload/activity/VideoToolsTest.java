/*
 * Runs each video and audio tool of the app end to end under Robolectric, with real ffmpeg output
 * checked by ffprobe. A two-second clip, a one-second tone and a red still are generated once per
 * class into a temporary folder. Before every test they are copied into the app's storage. Most
 * tests enter a tool through pick, which opens the media picker with an action code and clicks its
 * first item, or through tool, which starts the screen directly with a path extra. They then press
 * the commit button or the save menu item, and assertDone waits for the toast, checks its text and
 * compares the output's stream list. Screens that read frames get fake metadata and frames from
 * retrievable, and the watermark screen gets fake player sizes from prepared.
 */
package com.lcw.easydownload.activity;

import static com.lcw.easydownload.activity.PlatformTestBase.ffmpeg;
import static com.lcw.easydownload.activity.PlatformTestBase.run;
import static com.lcw.easydownload.activity.PlatformTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.videoeditor.ui.api.VideoEditorActivity;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.view.CutView;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import event.MediaSelectEvent;
import utils.StoragePaths;

/** Each video tool, as a user runs it on a short video made here by ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class VideoToolsTest {

    /**
     * A class rule, so the folder lasts across every test of the class and placeMedia only has to
     * generate the media once.
     */
    @ClassRule
    public static TemporaryFolder made = new TemporaryFolder();

    /**
     * Fresh per-test copies made by placeMedia; a test may overwrite them, as
     * unreadableVideoGivesTheToolsErrorMessage does with video.
     */
    private File video;
    private File song;
    private File photo;

    /**
     * Generates the three source files only when clip.mp4 is absent, which is the case on the
     * first test of the class. Every test then grants read storage and copies the clip into the
     * video directory and the song and photo into the app's picked folder. Files.copy throws if a
     * target already exists.
     */
    @Before
    public void placeMedia() throws Exception {
        File src = new File(made.getRoot(), "clip.mp4");
        if (!src.exists()) {
            // A 160x120, 15 fps test pattern with a sine track, both 2 s long; -shortest ends the
            // file with the shorter stream. The 160x120 size is what retrievable, solid and the
            // column loops in the watermark test assume.
            ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=15:duration=2", "-f", "lavfi", "-i", "sine=duration=2",
                    "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", src.getPath());
            ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=1", made.getRoot() + "/song.mp3");
            // A single red frame; the cover test later expects its red channel to show up in the
            // output after this photo is chosen.
            ffmpeg("-f", "lavfi", "-i", "color=red:size=160x120", "-frames:v", "1", made.getRoot() + "/red.jpg");
        }
        // Granted on the application shadow before any screen is built, so pickers and tools start
        // with read access already in place.
        shadowOf(MApplication.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = MApplication.getInstance().getExternalFilesDir("picked");
        // The clip goes into the video directory, which is where the picker opened by pick finds
        // the item it clicks at position 0.
        video = copy(src, new File(StoragePaths.getVideoDir()));
        song = copy(new File(made.getRoot(), "song.mp3"), dir);
        photo = copy(new File(made.getRoot(), "red.jpg"), dir);
    }

    @Test
    public void gridOpensThePickerForTheChosenTool() {
        VideoToolsActivity tools = Robolectric.buildActivity(VideoToolsActivity.class).setup().get();
        tile(tools, 6).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tile's opening animation
        Intent picker = shadowOf(tools).getNextStartedActivity();
        assertEquals(MediaPickerActivity.class.getName(), picker.getComponent().getClassName());
        // The default of 0 makes a missing extra fail against the expected action code 6.
        assertEquals(6, picker.getIntExtra("ACTION_TYPE", 0));

        tile(tools, 5).performClick(); // changing MD5 asks a new user to log in first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The next started activity is the login screen rather than the picker, so no picker
        // intent is queued for this tile.
        assertEquals(LoginActivity.class.getName(), shadowOf(tools).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoToGifWritesAGif() {
        // The gif screen reads metadata and frames for the path, so the shadow retriever must know
        // it before the screen opens.
        retrievable(video.getPath());
        Video2GifActivity gif = pick(Video2GifActivity.class, 6);
        // Lets the screen finish loading on the main looper before the save is pressed.
        idle();
        shadowOf(gif).clickMenuItem(R.id.action_save);
        // Output names are the input's base name plus an underscore and the new extension, so
        // clip.mp4 gives clip_.gif.
        assertDone(R.string.toast_video_gif_success, new File(StoragePaths.getVideoDir(), "clip_.gif"), "gif,video");
    }

    @Test
    public void muteWritesAVideoWithNoSound() {
        // Action code 10 routes the picked clip to the mute tool.
        VideoMuteActivity mute = pick(VideoMuteActivity.class, 10);
        mute.findViewById(R.id.tv_merge_commit).performClick();
        // A single h264 line means the aac track of the source was dropped.
        assertDone(R.string.toast_handle_success, new File(StoragePaths.getVideoDir(), "clip_.mp4"), "h264,video");
    }

    @Test
    public void getAudioWritesAnMp3() {
        // Action code 3 routes the picked clip to the audio extractor, whose output goes to the
        // audio directory rather than the video one.
        VideoGetAudioActivity tool = pick(VideoGetAudioActivity.class, 3);
        tool.findViewById(R.id.tv_media_commit).performClick();
        assertDone(R.string.toast_handle_success, new File(StoragePaths.getAudioDir(), "clip_.mp3"), "mp3,audio");
    }

    @Test
    public void audioFormatConvertsToWav() {
        VideoToolsActivity tools = Robolectric.buildActivity(VideoToolsActivity.class).setup().get();
        tile(tools, 12).performClick();
        // The tile starts its chooser for a result; answering it with the song's file URI makes
        // the tools screen start the format screen.
        shadowOf(tools).receiveResult(shadowOf(tools).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        AudioFormatActivity tool = started(tools, AudioFormatActivity.class);
        tool.findViewById(R.id.rb_audio_format_wav).performClick();
        tool.findViewById(R.id.tv_media_commit).performClick();
        // The wav output is expected as pcm_s16le, one audio stream and no video.
        assertDone(R.string.toast_video_compress_success, new File(StoragePaths.getAudioDir(), "song_.wav"), "pcm_s16le,audio");
    }

    @Test
    public void mergeReplacesTheVideosSound() {
        VideoAudioMergeActivity merge = pick(VideoAudioMergeActivity.class, 8);
        merge.findViewById(R.id.cv_merge_audio).performClick();
        // Pressing the audio card starts a chooser for a result, answered here with the generated
        // tone as the new sound.
        ShadowActivity.IntentForResult chooser = shadowOf(merge).getNextStartedActivityForResult();
        shadowOf(merge).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        merge.findViewById(R.id.tv_merge_commit_quick).performClick();
        // Two ffprobe lines in stream order: the copied h264 video, then the new mp3 audio in
        // place of the aac track.
        assertDone(R.string.toast_video_audio_merge_success, new File(StoragePaths.getVideoDir(), "clip_.mp4"), "h264,video\nmp3,audio");
    }

    @Test
    public void aFileNamedWithoutExtensionGoesThroughEachTool() throws Exception {
        // The name has a space and no extension, and each tool must still derive its output name
        // from it.
        String path = StoragePaths.getVideoDir() + "/my clip";
        Files.copy(video.toPath(), new File(path).toPath());
        // Mute, merge and cover all write this same name, so each later save overwrites the
        // earlier output.
        File out = new File(StoragePaths.getVideoDir(), "my clip_.mp4");
        tool(VideoMuteActivity.class, "videoPath", path).findViewById(R.id.tv_merge_commit).performClick();
        assertDone(R.string.toast_handle_success, out, "h264,video");

        // Clearing the toast stops the next assertDone from accepting the previous tool's toast as
        // its own.
        ShadowToast.reset();
        tool(VideoGetAudioActivity.class, "videoPath", path).findViewById(R.id.tv_media_commit).performClick();
        assertDone(R.string.toast_handle_success, new File(StoragePaths.getAudioDir(), "my clip_.mp3"), "mp3,audio");

        ShadowToast.reset();
        // Shadow metadata is keyed by path, so the extensionless copy needs its own entries.
        retrievable(path);
        Video2GifActivity gif = tool(Video2GifActivity.class, "videoPath", path);
        idle();
        shadowOf(gif).clickMenuItem(R.id.action_save);
        assertDone(R.string.toast_video_gif_success, new File(StoragePaths.getVideoDir(), "my clip_.gif"), "gif,video");

        ShadowToast.reset();
        VideoAudioMergeActivity merge = tool(VideoAudioMergeActivity.class, "videoPath", path);
        merge.findViewById(R.id.cv_merge_audio).performClick();
        shadowOf(merge).receiveResult(shadowOf(merge).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        merge.findViewById(R.id.tv_merge_commit_quick).performClick();
        assertDone(R.string.toast_video_audio_merge_success, out, "h264,video\nmp3,audio");

        ShadowToast.reset();
        UpdateVideoCoverActivity cover = tool(UpdateVideoCoverActivity.class, "videoPath", path);
        // The cover photo is delivered as the picker's result event rather than through the picker
        // screen.
        EventBus.getDefault().post(new MediaSelectEvent(Collections.singletonList(photo.getPath())));
        shadowOf(cover).clickMenuItem(R.id.action_save);
        // The cover save keeps the source's aac track, unlike the merge before it.
        assertDone(R.string.toast_video_cover_merge_success, out, "h264,video\naac,audio");

        ShadowToast.reset();
        // An extensionless copy of the tone; its output is still song_.wav in the audio directory.
        File audio = new File(song.getParent(), "song");
        Files.copy(song.toPath(), audio.toPath());
        AudioFormatActivity format = tool(AudioFormatActivity.class, "audioPath", audio.getPath());
        format.findViewById(R.id.rb_audio_format_wav).performClick();
        format.findViewById(R.id.tv_media_commit).performClick();
        assertDone(R.string.toast_video_compress_success, new File(StoragePaths.getAudioDir(), "song_.wav"), "pcm_s16le,audio");
    }

    @Test
    public void coverIsTheOpeningFrameUntilAPhotoIsChosen() throws Exception {
        // Registers a blue frame at 0 s and a green one at 1 s for the clip.
        retrievable(video.getPath());
        UpdateVideoCoverActivity cover = pick(UpdateVideoCoverActivity.class, 1);
        // Waits until both registered frames are shown as previews before saving.
        waitFor(() -> ((RecyclerView) cover.findViewById(R.id.rv_video_pre_content)).getAdapter().getItemCount() == 2);
        shadowOf(cover).clickMenuItem(R.id.action_save);
        File out = new File(StoragePaths.getVideoDir(), "clip_.mp4");
        assertDone(R.string.toast_video_cover_merge_success, out, "h264,video\naac,audio");
        // With no photo chosen, the cover must be the opening frame: blue above 200 and red below
        // 60.
        byte[] rgb = firstPixel(out);
        assertTrue((rgb[2] & 0xff) > 200 && (rgb[0] & 0xff) < 60);

        ShadowToast.reset();
        cover.findViewById(R.id.iv_video_cover_select_photo).performClick();
        // Pressing the photo button opens the picker, whose answer is then posted as the selection
        // event.
        assertEquals(MediaPickerActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
        EventBus.getDefault().post(new MediaSelectEvent(Collections.singletonList(photo.getPath())));
        shadowOf(cover).clickMenuItem(R.id.action_save); // overwrites the save above
        assertDone(R.string.toast_video_cover_merge_success, out, "h264,video\naac,audio");
        rgb = firstPixel(out);
        // Now red is above 200 and green below 60, so the chosen red photo became the cover.
        assertTrue((rgb[0] & 0xff) > 200 && (rgb[1] & 0xff) < 60);
    }

    /**
     * Decodes the first frame, scales it to 1x1 and writes its rgb24 bytes to stdout, so the
     * result holds three bytes in the order red, green, blue. ISO_8859_1 maps chars 0 to 255 to
     * single bytes, which keeps the triple intact only when the string holds one char per output
     * byte.
     */
    private static byte[] firstPixel(File video) {
        return run("ffmpeg", "-v", "error", "-i", video.getPath(), "-frames:v", "1", "-vf", "scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    public void watermarkIsBlurredInsideTheDrawnFrame() {
        // Action code 7 routes the picked clip to the watermark tool; prepared then sizes its
        // frame over the video.
        VideoHandleWaterMarkActivity tool = pick(VideoHandleWaterMarkActivity.class, 7);
        prepared(tool);
        CutView frame = tool.findViewById(R.id.cv_view);
        // The code uses cut indices 0 and 2 as the box's left and right and 1 and 3 as its top and
        // bottom; the drag starts at the right edge, halfway down.
        float right = frame.getCutArr()[2], y = (frame.getCutArr()[1] + frame.getCutArr()[3]) / 2;
        // Drags the right edge out to 10 px short of the view width to widen the box before
        // saving.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, right, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, frame.getRectWidth() - 10, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, frame.getRectWidth() - 10, y, 0));
        shadowOf(tool).clickMenuItem(R.id.action_save);
        File out = new File(StoragePaths.getVideoDir(), "clip_.mp4");
        assertDone(R.string.toast_video_handle_water_mark_success, out, "h264,video\naac,audio");
        // the columns that changed are the ones the drawn box covers on the video
        byte[] before = gray(video), after = gray(out);
        int first = -1, last = -1;
        for (int x = 0; x < 160; x++) {
            long diff = 0;
            for (int row = 0; row < 120; row++) {
                diff += Math.abs((before[row * 160 + x] & 0xff) - (after[row * 160 + x] & 0xff));
            }
            // A column counts as changed when its mean absolute difference over the 120 rows
            // exceeds 8. For example, a total of 1200 gives a mean of 10 and counts, while 960
            // gives 8 and does not.
            if (diff / 120 > 8) {
                first = first < 0 ? x : first;
                last = x;
            }
        }
        // Maps view x to video x by 160 / rectWidth. With a view width of 800, a box edge at 400
        // becomes column 80.
        float left = frame.getCutArr()[0] * 160 / frame.getRectWidth(), end = frame.getCutArr()[2] * 160 / frame.getRectWidth();
        // The changed band's centre must lie within 3 columns of the box centre, and its width
        // within 16 columns of the box width.
        assertEquals((left + end) / 2, (first + last) / 2f, 3);
        assertEquals(end - left, last - first, 16);
    }

    @Test
    public void leavingTheWatermarkScreenCancelsItsSave() throws Exception {
        ActivityController<VideoHandleWaterMarkActivity> screen = Robolectric.buildActivity(VideoHandleWaterMarkActivity.class,
                new Intent().putExtra("VIDEO_PATH", video.getPath())).setup();
        prepared(screen.get());
        shadowOf(screen.get()).clickMenuItem(R.id.action_save);
        // Polls the test JVM's child processes every 5 ms, for up to 30 s, until one whose command
        // ends in ffmpeg appears. The screen is therefore torn down while that encode is still
        // running.
        for (long end = System.currentTimeMillis() + 30000; ProcessHandle.current().children().noneMatch(p -> p.info().command().orElse("").endsWith("ffmpeg")); ) {
            assertTrue("ffmpeg not seen running", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
        // Destroying the screen mid-encode must produce the cancel toast and leave no progress
        // dialog showing.
        screen.pause().stop().destroy();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text(R.string.toast_video_handle_water_mark_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void newEditOpensTheEditorOnceThePhoneStateIsAllowed() {
        // The permission is granted before the screen starts, so clicking new edit goes straight
        // to the editor.
        shadowOf(MApplication.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        VideoEditMainActivity edit = Robolectric.buildActivity(VideoEditMainActivity.class).setup().get();
        edit.findViewById(R.id.ll_main_video_edit).performClick();
        Intent editor = shadowOf(edit).getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is opened with startMode 1; the default of 0 keeps a missing extra from
        // passing.
        assertEquals(1, editor.getIntExtra("startMode", 0));
    }

    @Test
    public void aiShowOffersTheApp() {
        AiShowActivity show = Robolectric.buildActivity(AiShowActivity.class).setup().get();
        show.findViewById(R.id.tv_download_app).performClick();
        // The download button leads to the screen that lists the other apps.
        assertEquals(OthersAppActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mediaLinkOfVideoTypeIsPlayedInline() throws Exception {
        // Binds to loopback on port 0 so the system picks a free port, read back below for the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v.mp4", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "video/mp4");
            // Sends the clip's exact length as Content-Length with a video/mp4 type, and the body
            // is copied straight from the file.
            exchange.sendResponseHeaders(200, video.length());
            Files.copy(video.toPath(), exchange.getResponseBody());
            exchange.close();
        });
        server.start();
        try {
            CommonPreMediaActivity pre = open(CommonPreMediaActivity.class, CommonPreMediaActivity::start,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4");
            waitFor(() -> pre.findViewById(R.id.rl_video_content).getVisibility() == View.VISIBLE);
        } finally {
            // Stopped in finally so the port is released even when the wait fails.
            server.stop(0);
        }
    }

    @Test
    public void unreadableVideoGivesTheToolsErrorMessage() throws Exception {
        // Replaces the clip with plain text, so every tool below fails to read it.
        Files.write(video.toPath(), "not a video".getBytes());
        VideoMuteActivity mute = pick(VideoMuteActivity.class, 10);
        mute.findViewById(R.id.tv_merge_commit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The mute tool's failure toast is the failed text followed by a colon and a detail; the
        // toast itself is passed as the assertion message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(text(R.string.toast_handle_failed) + ":"));

        ShadowToast.reset();
        UpdateVideoCoverActivity cover = pick(UpdateVideoCoverActivity.class, 1);
        EventBus.getDefault().post(new MediaSelectEvent(Collections.singletonList(photo.getPath())));
        shadowOf(cover).clickMenuItem(R.id.action_save);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The cover tool shows the bare failed text with no detail and closes its dialog.
        assertEquals(text(R.string.toast_handle_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset();
        // No retrievable entry exists for this path, so the gif screen fails while opening, before
        // any save.
        pick(Video2GifActivity.class, 6);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text(R.string.toast_handle_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Opens the picker in single-choice video mode with the given action code and clicks the first
     * item once it is bound. It returns the tool activity the picker started, built from that
     * intent.
     */
    private static <T extends Activity> T pick(Class<T> tool, int action) {
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, new Intent().putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE")
                .putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO").putExtra("ACTION_TYPE", action)).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_media_picker);
        // Looked up afresh on each call, because the holder at position 0 stays null until the
        // list has laid it out.
        Supplier<View> item = () -> list.findViewHolderForAdapterPosition(0) == null ? null
                : list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_item_media);
        waitFor(() -> item.get() != null);
        item.get().performClick();
        return started(picker, tool);
    }

    /**
     * Starts a screen directly, skipping the picker, with the file path under the extra key that
     * screen reads.
     */
    private static <T extends Activity> T tool(Class<T> screen, String key, String path) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(key, path)).setup().get();
    }

    /** The retriever knows the path as a 160x120, 2 s video with two frames. */
    private static void retrievable(String path) {
        // Duration in ms, rotation 0 and a 160x120 size; frames follow at 0 and 1,000,000 µs,
        // which is 1 s.
        for (int[] kv : new int[][]{{MediaMetadataRetriever.METADATA_KEY_DURATION, 2000}, {MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, 0},
                {MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, 160}, {MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, 120}}) {
            ShadowMediaMetadataRetriever.addMetadata(path, kv[0], String.valueOf(kv[1]));
        }
        ShadowMediaMetadataRetriever.addFrame(path, 0, solid(Color.BLUE));
        ShadowMediaMetadataRetriever.addFrame(path, 1_000_000, solid(Color.GREEN));
    }

    /** The player reports a 160x120, 2 s video and the screen lays its frame out over it. */
    private static void prepared(VideoHandleWaterMarkActivity tool) {
        VideoView player = tool.findViewById(R.id.pl_video_view);
        // Calls the screen's own prepared listener with a MediaPlayer that reports 160x120 and
        // 2000 ms, since the shadow player holds no real video.
        shadowOf(player).getOnPreparedListener().onPrepared(new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 160;
            }

            @Override
            public int getVideoHeight() {
                return 120;
            }

            @Override
            public int getDuration() {
                return 2000;
            }
        });
        // A new layout pass, run by idle, lets the frame view size itself over the reported video.
        player.requestLayout();
        idle();
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition returns null for positions not laid
     * out; idle runs the scroll.
     */
    private static View tile(VideoToolsActivity tools, int position) {
        RecyclerView list = tools.findViewById(R.id.rv_list);
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_pro_detail_bg);
    }

    /**
     * Calls a screen's static start method with a plain host activity, then builds the screen from
     * the intent the host started.
     */
    private static <T extends Activity> T open(Class<T> screen, BiConsumer<AppCompatActivity, String> start, String path) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        start.accept(host, path);
        return started(host, screen);
    }

    /**
     * Asserts that the next started intent targets the expected screen, then builds the screen
     * with that same intent so its extras carry over.
     */
    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void assertDone(int toast, File out, String streams) {
        // Waits for any toast, so the caller must reset old toasts between tools.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(text(toast), ShadowToast.getTextOfLatestToast());
        // csv=p=0 prints one "codec,type" line per stream in stream order; trim drops the trailing
        // newline.
        assertEquals(streams, run("ffprobe", "-v", "error", "-show_entries", "stream=codec_name,codec_type", "-of", "csv=p=0", out.getPath()).trim());
    }

    private static byte[] gray(File file) {
        // A gray frame has one byte per pixel, so 19200 bytes for a 160x120 frame.
        return run("ffmpeg", "-v", "error", "-i", file.getPath(), "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-").getBytes(StandardCharsets.ISO_8859_1);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int res) {
        return MApplication.getInstance().getString(res);
    }

    /**
     * 160x120, matching the size retrievable reports for the path.
     */
    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Keeps the source file name in the target folder.
     */
    private static File copy(File from, File dir) throws Exception {
        File to = new File(dir, from.getName());
        Files.copy(from.toPath(), to.toPath());
        return to;
    }

}
