// Stand-in for RxFFmpeg's RxFFmpegInvoke: runs each command with the system's ffmpeg (and
// getMediaInfo with ffprobe) through ProcessBuilder. Listener calls come on the running thread.
package io.microshow.rxffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RxFFmpegInvoke {

    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+:\\d+:[\\d.]+)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+:\\d+:[\\d.]+)");
    private boolean debug;
    /** The commands running now, each with its listener (null allowed); exit() ends them. */
    private final Map<Process, IFFmpegListener> running = new HashMap<>();

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Runs the command to its end on the calling thread; returns ffmpeg's exit code (-1 when it
     * could not start).
     */
    public int runCommand(String[] command, IFFmpegListener listener) {
        List<String> args = new ArrayList<>(Arrays.asList(command));
        args.add(1, "-nostdin");
        long limitMs = 0;
        int t = args.indexOf("-t");
        if (t > 0 && t + 1 < args.size()) {
            limitMs = parseTime(args.get(t + 1));
        }
        String lastLine = "";
        Process process = null;
        try {
            // This starts the system's ffmpeg as a child process. RxFFmpeg itself runs its bundled
            // native ffmpeg inside the app.
            process = new ProcessBuilder(args).redirectErrorStream(true).start();
            synchronized (running) {
                running.put(process, listener);
            }
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            long durationMs = 0;
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = reader.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                if (line.length() == 0) {
                    continue;
                }
                lastLine = line.toString();
                line.setLength(0);
                if (debug) {
                    Log.d("RxFFmpeg", lastLine);
                }
                Matcher m = DURATION.matcher(lastLine);
                if (durationMs == 0 && m.find()) {
                    durationMs = parseTime(m.group(1));
                    if (limitMs > 0 && limitMs < durationMs) {
                        durationMs = limitMs;
                    }
                }
                m = TIME.matcher(lastLine);
                if (m.find() && durationMs > 0 && listener != null) {
                    long time = parseTime(m.group(1));
                    listener.onProgress((int) Math.min(100, time * 100 / durationMs), time);
                }
            }
            if (line.length() > 0) {
                lastLine = line.toString();
            }
            int code = process.waitFor();
            if (!finished(process)) {
                return code;
            }
            if (listener != null) {
                if (code == 0) {
                    listener.onFinish();
                } else {
                    listener.onError(lastLine);
                }
            }
            return code;
        } catch (IOException | InterruptedException e) {
            if (listener != null && (process == null || finished(process))) {
                listener.onError(String.valueOf(e.getMessage()));
            }
            return -1;
        }
    }

    /** Takes the command off the running list; false when exit() has already ended it. */
    private boolean finished(Process process) {
        synchronized (running) {
            boolean was = running.containsKey(process);
            running.remove(process);
            return was;
        }
    }

    /**
     * Ends every running command: each listener hears onCancel on the calling thread, and nothing
     * after it.
     */
    public void exit() {
        List<Map.Entry<Process, IFFmpegListener>> ended;
        synchronized (running) {
            ended = new ArrayList<>(running.entrySet());
            running.clear();
        }
        for (Map.Entry<Process, IFFmpegListener> entry : ended) {
            entry.getKey().destroy();
            if (entry.getValue() != null) {
                entry.getValue().onCancel();
            }
        }
    }

    /** Runs the command on a new thread; the listener is called on that thread. */
    public void runCommandAsync(final String[] command, final IFFmpegListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                runCommand(command, listener);
            }
        }).start();
    }

    /**
     * Asks ffprobe for the first video stream's size; answers "key=value" pairs joined by ";",
     * or "" when the file can't be read.
     */
    public String getMediaInfo(String path) {
        StringBuilder info = new StringBuilder();
        try {
            // Only width and height are asked for here. RxFFmpeg's own getMediaInfo also reports
            // other fields, such as the duration.
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0",
                    "-show_entries", "stream=width,height", "-of", "default=noprint_wrappers=1", path)
                    .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("=")) {
                    info.append("videostream_codecpar_").append(line.trim()).append(';');
                }
            }
            if (process.waitFor() != 0) {
                return "";
            }
        } catch (IOException | InterruptedException e) {
            return "";
        }
        return info.toString();
    }

    /** "hh:mm:ss.xx" or plain seconds, in milliseconds. */
    private static long parseTime(String text) {
        double seconds = 0;
        try {
            for (String part : text.split(":")) {
                seconds = seconds * 60 + Double.parseDouble(part);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return (long) (seconds * 1000);
    }

    public interface IFFmpegListener {
        void onFinish();

        void onProgress(int progress, long progressTime);

        void onCancel();

        void onError(String message);
    }
}
