/*
 * Runs real ffmpeg commands through the singleton invoker and records the listener's callbacks.
 * The listener appends finish, cancel and error events to a list and keeps only the latest
 * progress value. JUnit makes a new instance per test, so the list starts empty each time. cmd
 * prefixes every argument array with "ffmpeg -y" so that outputs in the temporary folder are
 * overwritten without a prompt.
 */
package io.microshow.rxffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RxFFmpegInvokeTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();
    /**
     * Only the newest progress value is kept, so a finished run should leave 100 here.
     */
    private int lastProgress;

    private final RxFFmpegInvoke.IFFmpegListener listener = new RxFFmpegInvoke.IFFmpegListener() {
        @Override
        public void onFinish() {
            events.add("finish");
        }

        @Override
        public void onProgress(int progress, long progressTime) {
            lastProgress = progress;
        }

        @Override
        public void onCancel() {
            events.add("cancel");
        }

        @Override
        public void onError(String message) {
            events.add("error:" + message);
        }
    };

    private static String[] cmd(String... args) {
        RxFFmpegCommandList list = new RxFFmpegCommandList();
        // Clearing first means the built array begins with exactly the arguments added below.
        list.clearCommands();
        list.add("ffmpeg");
        list.add("-y");
        for (String a : args) {
            list.add(a);
        }
        return list.build();
    }

    @Test
    public void convertReportsProgressThenFinishAndMediaInfoGivesSize() {
        String wav = new File(tmp.getRoot(), "in.wav").getPath();
        String mp3 = new File(tmp.getRoot(), "out.mp3").getPath();
        String mp4 = new File(tmp.getRoot(), "v.mp4").getPath();
        RxFFmpegInvoke ffmpeg = RxFFmpegInvoke.getInstance();
        // The lavfi sine source generates a 2-second input without a fixture file; the null
        // listener keeps this step out of the events list.
        assertEquals(0, ffmpeg.runCommand(cmd("-f", "lavfi", "-i", "sine=duration=2", wav), null));

        assertEquals(0, ffmpeg.runCommand(cmd("-i", wav, mp3), listener));
        // Exactly one finish event is expected, with no error or cancel.
        assertEquals("[finish]", events.toString());
        assertEquals(100, lastProgress);
        assertTrue(new File(mp3).length() > 0);

        // This result code is not checked; the media info below shows whether the file was
        // written.
        ffmpeg.runCommand(cmd("-f", "lavfi", "-i", "testsrc=size=64x48:duration=1", "-pix_fmt", "yuv420p", mp4), null);
        String info = ffmpeg.getMediaInfo(mp4);
        // Media info is read as "key=value;" pairs, so the trailing semicolon pins the exact value
        // 64.
        assertTrue(info, info.contains("videostream_codecpar_width=64;"));
        assertTrue(info, info.contains("videostream_codecpar_height=48;"));
        // A file that does not exist yields an empty string instead of an exception.
        assertEquals("", ffmpeg.getMediaInfo(wav + ".missing"));
    }

    @Test
    public void failingCommandReportsErrorWithFfmpegsReason() {
        int code = RxFFmpegInvoke.getInstance().runCommand(cmd("-i", tmp.getRoot() + "/none.mp4", tmp.getRoot() + "/o.mp3"), listener);
        assertTrue(code != 0);
        // A failed run reports one error carrying ffmpeg's own reason and no finish event.
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("error:") && events.get(0).contains("No such file"));
    }
}
