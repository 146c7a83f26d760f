/*
 * Checks the media helpers under Robolectric with a plain Application. It covers extension-based
 * file kinds, the MediaFile built from a path, AMR duration from counted frames, typed preference
 * round trips, and a toast raised off the main thread. The toast only appears after the main
 * looper is idled.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.lcw.easydownload.bean.MediaFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaStoreUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void kindsAreToldByExtension() {
        // The extension match ignores case.
        assertTrue(MediaStoreUtils.isImage("/d/a.JPG"));
        assertTrue(MediaStoreUtils.isVideo("/d/a.mp4"));
        assertTrue(MediaStoreUtils.isAudio("/d/a.m4a"));
        assertTrue(MediaStoreUtils.isDocument("/d/a.pdf"));
        assertTrue(MediaStoreUtils.isGifFile("a.gif") && MediaStoreUtils.isImage("a.gif"));
        // "mp4" without a dot is not read as an extension.
        assertFalse(MediaStoreUtils.isVideo("/d/mp4"));
        assertFalse(MediaStoreUtils.isMp3("/d/a.m4a"));
        // Null gives false instead of an exception.
        assertFalse(MediaStoreUtils.fileExists(null));
    }

    @Test
    public void mediaFileCarriesNameSizeAndItemType() throws Exception {
        File pdf = tmp.newFile("报告.pdf");
        Files.write(pdf.toPath(), new byte[1234]);
        MediaFile file = MediaStoreUtils.getMediaFile(pdf.getPath());
        assertEquals("报告.pdf", file.getTitle());
        assertEquals(1234, file.getSize());
        // From these assertions the item types are 1 image, 2 video, 3 audio, 4 document and 5
        // anything else. The paths under /d need not exist.
        assertEquals(4, file.getItemType());
        assertEquals(1, MediaStoreUtils.getMediaFile("/d/x.png").getItemType());
        assertEquals(2, MediaStoreUtils.getMediaFile("/d/x.mkv").getItemType());
        assertEquals(3, MediaStoreUtils.getMediaFile("/d/x.mp3").getItemType());
        assertEquals(5, MediaStoreUtils.getMediaFile("/d/x.zip").getItemType());
        // Two MediaFiles built from the same path compare equal.
        assertEquals(file, MediaStoreUtils.getMediaFile(pdf.getPath()));
    }

    @Test
    public void amrDurationCountsTwentyMsFrames() throws Exception {
        File amr = tmp.newFile("msg_1.amr");
        // The first 6 bytes are left as the header, followed by 50 frames of 32 bytes each. At 20
        // ms per frame, 50 frames give 1000 ms.
        byte[] data = new byte[6 + 50 * 32];
        for (int i = 6; i < data.length; i += 32) {
            data[i] = 0x3C; // 12.2 kbit/s frame: 31 bytes follow
        }
        Files.write(amr.toPath(), data);
        assertEquals(1000, MediaStoreUtils.getDuration(amr));
    }

    @Test
    public void preferencesComeBackInTheirStoredType() {
        Context ctx = RuntimeEnvironment.getApplication();
        PreferenceUtil.put(ctx, "flag", false);
        PreferenceUtil.put(ctx, "menu", "[\"GIF\"]");
        // The type of the default picks which stored type is read back, so this returns the
        // boolean false.
        assertEquals(false, PreferenceUtil.get(ctx, "flag", true));
        assertEquals("[\"GIF\"]", PreferenceUtil.get(ctx, "menu", ""));
        // A key that was never stored returns the given default.
        assertEquals("0", PreferenceUtil.get(ctx, "missing", "0"));
    }

    @Test
    public void toastFromAWorkerThreadShowsOnTheMainThread() throws Exception {
        Thread worker = new Thread(() -> ToastUtils.show(RuntimeEnvironment.getApplication(), "下载完成"));
        worker.start();
        worker.join();
        // Runs the tasks posted to the main looper; without this step the toast text would not be
        // set yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
    }
}
