/*
 * Hands out folder paths after asking for each folder to exist, on every call, so a changed
 * setting or a deleted folder is picked up on the next call. Save folders come from
 * DownloadConfigUtil as they are; working folders are named subfolders of the app's external files
 * folder, or of its internal files folder when external storage is unavailable.
 */
package utils;

import com.lcw.easydownload.MApplication;

import java.io.File;

import manager.DownloadConfigUtil;

/**
 * Ready-made folders: the save folders from DownloadConfigUtil's settings and the working folders
 * (temp, caches, logs …) under the app's external files folder. Each getter creates its folder.
 */
public class StoragePaths {

    private static String dir(String path) {
        // The result of mkdirs is not checked: the path is returned whether the folder was made,
        // already existed or could not be created.
        new File(path).mkdirs();
        return path;
    }

    private static String work(String name) {
        // getExternalFilesDir returns null when shared storage is unavailable; the fallback then
        // gives, for example, "<internal files folder>/temp" for the temp folder.
        File base = MApplication.getInstance().getExternalFilesDir(null);
        if (base == null) {
            base = MApplication.getInstance().getFilesDir();
        }
        // The name is joined with a single separator, so it must be a plain folder name without a
        // leading separator.
        return dir(base + File.separator + name);
    }

    public static String getDownloadDir() {
        // Whatever path DownloadConfigUtil currently returns is used unchanged.
        return dir(DownloadConfigUtil.getDownloadDir());
    }

    public static String getImageDir() {
        return dir(DownloadConfigUtil.getImageSaveDir());
    }

    public static String getVideoDir() {
        return dir(DownloadConfigUtil.getVideoSaveDir());
    }

    public static String getAudioDir() {
        return dir(DownloadConfigUtil.getAudioSaveDir());
    }

    public static String getPdfDir() {
        return dir(DownloadConfigUtil.getPdfSaveDir());
    }

    public static String getFilesPath() {
        return dir(DownloadConfigUtil.getFileSaveDir());
    }

    public static String getTempDir() {
        return work("temp");
    }

    public static String getCoverCachePath() {
        return work("cover");
    }

    public static String getMediaCacheDir() {
        return work("media");
    }

    public static String getPlayCacheDir() {
        return work("play");
    }

    public static String getMergeCacheDir() {
        return work("merge");
    }

    public static String getLogPath() {
        return work("log");
    }

    public static String getUpdatePath() {
        return work("update");
    }

    public static String getBackupPath() {
        return work("backup");
    }

    public static String getSniffPath() {
        return work("sniff");
    }

    public static String getWebCachePath() {
        return work("webcache");
    }
}
