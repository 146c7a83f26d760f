package utils;

import com.liulishuo.filedownloader.util.FileDownloadLog;

/**
 * Turns the download library's logging on or off.
 */
public class LogUtils {

    public static void setDebug(boolean debug) {
        // A static switch, so it applies to every download in the process.
        FileDownloadLog.NEED_LOG = debug;
    }
}
