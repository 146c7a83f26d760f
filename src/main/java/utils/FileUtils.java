package utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lcw.easydownload.provider.EasyDownloadProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileUtils {

    /**
     * The last path segment, extension included: "/a/b/c.mp4" gives "c.mp4".
     */
    public static String getFileName(String path) {
        // Null gives "" rather than throwing; a path without "/" is its own name.
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * The file name's extension with its dot (".mp4"), or "" when it has none.
     */
    public static String getExtension(String path) {
        String name = getFileName(path);
        // Only the final dot counts; a name such as ".nomedia" is entirely extension.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /**
     * The path without the extension that getExtension gives, so "a.b.mp3" becomes "a.b".
     */
    public static String removeExtension(String path) {
        return path.substring(0, path.length() - getExtension(path).length());
    }

    /**
     * A byte count for people: "512B", "1.50KB", "2.00MB", "1.25GB".
     */
    public static String formatSize(long bytes) {
        // Below 1024, the exact count is shown with no decimals.
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = -1;
        // Divides by 1024 while it can, stopping at TB: 1536 gives 1.50KB, and 5 × 1024^5 gives
        // 5120.00TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        // Locale.US keeps the dot as the decimal separator whatever the device language is.
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }

    /**
     * A new file name without extension, from the current time to the millisecond.
     */
    public static String createFileName() {
        // Two names made within the same millisecond are equal.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    /**
     * A title made safe as a file name: characters that file systems refuse become "_".
     */
    public static String sanitizeFileName(String name) {
        // Trim runs after the replacing, so surrounding spaces go, but a tab or newline at either
        // end remains as "_".
        return name.replaceAll("[\\\\/:*?\"<>|\\r\\n\\t]", "_").trim();
    }

    public static void copyFile(File source, File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            // Copies in 8 KB blocks; errors are only logged.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    public static void deleteFiles(List<String> paths) {
        for (String path : paths) {
            deleteFile(path);
        }
    }

    /**
     * Deletes the folder with all it holds.
     */
    public static void deleteDir(File dir) {
        // Depth first: children go before their folder, since a folder only deletes once it is
        // empty. A plain file gives null here and is simply deleted.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    public static void rename(String oldPath, String newPath) {
        new File(oldPath).renameTo(new File(newPath));
    }

    /**
     * Opens the file in an app that can show its type.
     */
    public static void openFile(Context context, String path) {
        // The file is passed through the app provider's Uri with a read grant, since other apps
        // cannot be handed a bare file path. NEW_TASK lets a context that is not an activity start
        // it.
        Uri uri = EasyDownloadProvider.getMediaUri(context, MediaStoreUtils.getMediaKind(path), path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, MediaStoreUtils.getMimeType(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        AppInstallUtil.start(context, intent);
    }
}
