/*
 * Checks, under Robolectric with the app's real application, where files are stored and how the
 * download settings persist. Default save folders are subfolders of an EasyDownload folder in the
 * public Downloads directory. A folder chosen in settings overrides the video path, and it is
 * created on demand. Each test reads the defaults before changing anything, relying on
 * Robolectric's fresh application state per test.
 */
package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import androidx.appcompat.app.AppCompatDelegate;

import com.lcw.easydownload.MApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class DownloadSettingsTest {

    @Test
    public void saveFoldersDefaultToTheAppFolderInDownloadsAndFollowTheSettings() {
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "EasyDownload");
        assertEquals(new File(root, "Image").getPath(), StoragePaths.getImageDir());
        // Asking for the path also creates the folder, as the isDirectory check shows.
        assertTrue(new File(StoragePaths.getImageDir()).isDirectory());

        // The chosen folder sits under the app cache and contains a space in its name.
        File chosen = new File(MApplication.getInstance().getCacheDir(), "my videos");
        DownloadConfigUtil.setVideoSaveDir(chosen.getPath());
        assertEquals(chosen.getPath(), StoragePaths.getVideoDir());
        assertTrue(chosen.isDirectory());
        // The default stays the same whatever folder is chosen.
        assertEquals(new File(root, "Video").getPath(), DownloadConfigUtil.getDefaultVideoSaveDir());

        // Choosing the default path again brings the video folder back to the default location.
        DownloadConfigUtil.setVideoSaveDir(DownloadConfigUtil.getDefaultVideoSaveDir());
        assertEquals(new File(root, "Video").getPath(), StoragePaths.getVideoDir());
    }

    @Test
    public void workingFoldersLieInTheAppsOwnStorage() {
        // Working folders are expected under getExternalFilesDir(null), not under the public
        // Downloads tree.
        String base = MApplication.getInstance().getExternalFilesDir(null).getPath();
        assertTrue(StoragePaths.getTempDir().startsWith(base));
        assertTrue(StoragePaths.getCoverCachePath().startsWith(base));
        assertTrue(new File(StoragePaths.getTempDir()).isDirectory());
    }

    @Test
    public void downloadFlagsKeepTheirDefaultsUntilChanged() {
        assertTrue(DownloadConfigUtil.isImageDownloadEnabled());
        assertFalse(DownloadConfigUtil.isOnlyWifi());
        assertEquals(3, DownloadConfigUtil.getThreadCount());
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, DownloadConfigUtil.getDayNightMode());

        DownloadConfigUtil.setImageDownloadEnabled(false);
        DownloadConfigUtil.setOnlyWifi(true);
        DownloadConfigUtil.setThreadCount(5);
        DownloadConfigUtil.setDayNightMode(AppCompatDelegate.MODE_NIGHT_YES);

        assertFalse(DownloadConfigUtil.isImageDownloadEnabled());
        assertTrue(DownloadConfigUtil.isOnlyWifi());
        assertEquals(5, DownloadConfigUtil.getThreadCount());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, DownloadConfigUtil.getDayNightMode());
        // Storing the night mode also applies it app-wide through AppCompatDelegate.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
