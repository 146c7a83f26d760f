/*
 * Keeps download settings in preferences through PreferenceUtil, and each getter falls back to a
 * default when its key was never saved. The save folders default to subfolders of an EasyDownload
 * folder inside the public Download folder, and init creates whichever folders are currently set.
 * A few flags live only in static fields and are never saved. The day/night setter both saves and
 * applies the mode, and the MD5 switch counts only when LoginManager reports a VIP.
 */
package manager;

import android.os.Environment;

import androidx.appcompat.app.AppCompatDelegate;

import com.lcw.easydownload.MApplication;

import java.io.File;

import utils.PreferenceUtil;

/**
 * The download settings the settings screen and the download dialogs edit: save folders, media
 * types, thread count, Wi-Fi only, floating window and the day/night mode.
 */
public class DownloadConfigUtil {

    /**
     * Preference keys for the five save folders, shared by each folder's getter and setter.
     */
    private static final String IMAGE_SAVE_DIR = "PARAMS_IMAGE_SAVE_DIR";
    private static final String VIDEO_SAVE_DIR = "PARAMS_VIDEO_SAVE_DIR";
    private static final String AUDIO_SAVE_DIR = "PARAMS_AUDIO_SAVE_DIR";
    private static final String PDF_SAVE_DIR = "PARAMS_PDF_SAVE_DIR";
    private static final String FILE_SAVE_DIR = "PARAMS_FILE_SAVE_DIR";

    /**
     * Held in memory only, not in preferences, so they start as false whenever the process
     * restarts.
     */
    private static boolean sHasNewTask;
    private static boolean sBatchMode;
    private static boolean sBatchTip;
    private static boolean sHighQuality;

    /**
     * Returns Object, so each caller casts; a value saved under a key must have the same type as
     * that key's default, or the cast throws.
     */
    private static Object get(String key, Object defValue) {
        return PreferenceUtil.get(MApplication.getInstance(), key, defValue);
    }

    private static void put(String key, Object value) {
        PreferenceUtil.put(MApplication.getInstance(), key, value);
    }

    /**
     * Makes sure every save folder exists before downloads are written to them.
     */
    public static void init() {
        // Uses the current folders, whether custom or default; mkdirs also creates missing parents
        // and leaves an existing folder as it is.
        for (String dir : new String[]{getImageSaveDir(), getVideoSaveDir(), getAudioSaveDir(), getPdfSaveDir(), getFileSaveDir()}) {
            new File(dir).mkdirs();
        }
    }

    /**
     * The app's folder in the public Download folder; the default save folders lie in it.
     */
    public static String getDownloadDir() {
        // The base of the five default folders: EasyDownload/Image, Video, Audio, Pdf and File
        // inside the public Download folder.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "EasyDownload";
    }

    public static String getDefaultImageSaveDir() {
        return getDownloadDir() + File.separator + "Image";
    }

    public static String getDefaultVideoSaveDir() {
        return getDownloadDir() + File.separator + "Video";
    }

    public static String getDefaultAudioSaveDir() {
        return getDownloadDir() + File.separator + "Audio";
    }

    public static String getDefaultPdfSaveDir() {
        return getDownloadDir() + File.separator + "Pdf";
    }

    public static String getDefaultFileSaveDir() {
        return getDownloadDir() + File.separator + "File";
    }

    public static String getImageSaveDir() {
        return (String) get(IMAGE_SAVE_DIR, getDefaultImageSaveDir());
    }

    public static void setImageSaveDir(String dir) {
        put(IMAGE_SAVE_DIR, dir);
    }

    public static String getVideoSaveDir() {
        return (String) get(VIDEO_SAVE_DIR, getDefaultVideoSaveDir());
    }

    public static void setVideoSaveDir(String dir) {
        put(VIDEO_SAVE_DIR, dir);
    }

    public static String getAudioSaveDir() {
        return (String) get(AUDIO_SAVE_DIR, getDefaultAudioSaveDir());
    }

    public static void setAudioSaveDir(String dir) {
        put(AUDIO_SAVE_DIR, dir);
    }

    public static String getPdfSaveDir() {
        return (String) get(PDF_SAVE_DIR, getDefaultPdfSaveDir());
    }

    public static void setPdfSaveDir(String dir) {
        put(PDF_SAVE_DIR, dir);
    }

    public static String getFileSaveDir() {
        return (String) get(FILE_SAVE_DIR, getDefaultFileSaveDir());
    }

    public static void setFileSaveDir(String dir) {
        put(FILE_SAVE_DIR, dir);
    }

    /**
     * Image, video and audio downloads default to on; DouyinParser checks these switches file by
     * file, by file type.
     */
    public static boolean isImageDownloadEnabled() {
        return (Boolean) get("PARAMS_DOWNLOAD_IMAGE", true);
    }

    public static void setImageDownloadEnabled(boolean enabled) {
        put("PARAMS_DOWNLOAD_IMAGE", enabled);
    }

    public static boolean isVideoDownloadEnabled() {
        return (Boolean) get("PARAMS_DOWNLOAD_VIDEO", true);
    }

    public static void setVideoDownloadEnabled(boolean enabled) {
        put("PARAMS_DOWNLOAD_VIDEO", enabled);
    }

    public static boolean isAudioDownloadEnabled() {
        return (Boolean) get("PARAMS_DOWNLOAD_AUDIO", true);
    }

    public static void setAudioDownloadEnabled(boolean enabled) {
        put("PARAMS_DOWNLOAD_AUDIO", enabled);
    }

    /**
     * Video covers default to off, so DouyinParser adds no cover tasks until this is set.
     */
    public static boolean isVideoCoverEnabled() {
        return (Boolean) get("PARAMS_DOWNLOAD_VIDEO_COVER", false);
    }

    public static void setVideoCoverEnabled(boolean enabled) {
        put("PARAMS_DOWNLOAD_VIDEO_COVER", enabled);
    }

    public static boolean isOnlyWifi() {
        return (Boolean) get("PARAMS_ONLY_WIFI", false);
    }

    public static void setOnlyWifi(boolean onlyWifi) {
        put("PARAMS_ONLY_WIFI", onlyWifi);
    }

    public static boolean isFloatingEnabled() {
        return (Boolean) get("PARAMS_FLOATING", false);
    }

    public static void setFloatingEnabled(boolean enabled) {
        put("PARAMS_FLOATING", enabled);
    }

    /**
     * Three download threads unless the user changes it.
     */
    public static int getThreadCount() {
        return (Integer) get("PARAMS_THREAD_COUNT", 3);
    }

    public static void setThreadCount(int count) {
        put("PARAMS_THREAD_COUNT", count);
    }

    /**
     * Smallest sniffed image shown, in KB.
     */
    public static int getFilterImageSize() {
        // The default is 10, so sniffed images under 10 KB are left out.
        return (Integer) get("PARAMS_FILTER_IMAGE_SIZE", 10);
    }

    public static void setFilterImageSize(int sizeKb) {
        put("PARAMS_FILTER_IMAGE_SIZE", sizeKb);
    }

    /**
     * AppCompatDelegate.MODE_NIGHT_NO, MODE_NIGHT_YES, or -1 to follow the system.
     */
    public static int getDayNightMode() {
        return (Integer) get("PARAMS_DAY_NIGHT_MODE", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    public static void setDayNightMode(int mode) {
        // Saved, then applied at once as AppCompatDelegate's default night mode.
        put("PARAMS_DAY_NIGHT_MODE", mode);
        AppCompatDelegate.setDefaultNightMode(mode);
    }

    public static void setHasNewTask(boolean hasNewTask) {
        sHasNewTask = hasNewTask;
    }

    public static void setBatchMode(boolean batchMode) {
        sBatchMode = batchMode;
    }

    public static void setBatchTip(boolean batchTip) {
        sBatchTip = batchTip;
    }

    public static void setHighQuality(boolean highQuality) {
        sHighQuality = highQuality;
    }

    /**
     * A VIP's choice to give each finished download a new MD5.
     */
    public static boolean isMd5Enabled() {
        // VIP is checked first: a non-VIP gets false even when the switch is saved as on, and the
        // saved choice takes effect again once LoginManager reports a VIP.
        return LoginManager.isVip() && (Boolean) get("PARAMS_DOWNLOAD_MD5", false);
    }

    public static void setMd5Enabled(boolean enabled) {
        put("PARAMS_DOWNLOAD_MD5", enabled);
    }
}
