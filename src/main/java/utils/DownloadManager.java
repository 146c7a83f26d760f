package utils;

import android.net.Uri;

import com.lcw.easydownload.bean.DownloadInfo;
import com.lcw.easydownload.bean.db.DownloadTaskEntity;
import com.lcw.easydownload.bean.db.DownloadTaskState;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds download tasks and starts them with FileDownloader; each task is kept as a
 * DownloadTaskEntity, handed to the listener as the task's tag.
 */
public class DownloadManager {

    public static List<DownloadInfo> buildDownloadInfos(String url, String prefix, List<String> urls, List<String> paths) {
        // Same as the overload below, with no extra headers.
        return buildDownloadInfos(url, prefix, urls, paths, null);
    }

    /**
     * One task per link and path (same index), all from the page url; each is named by prefix and
     * its file name, and sends the headers.
     */
    public static List<DownloadInfo> buildDownloadInfos(String url, String prefix, List<String> urls, List<String> paths, Map<String, String> headers) {
        List<DownloadInfo> infos = new ArrayList<>();
        // Links and paths are paired by index, stopping at the shorter list, so extra entries in
        // the longer list are skipped.
        for (int i = 0; i < urls.size() && i < paths.size(); i++) {
            DownloadInfo info = new DownloadInfo(urls.get(i), paths.get(i));
            info.setOriginalUrl(url);
            // The display name is the prefix plus the file name: prefix "dy_" with path "/x/a.mp4"
            // gives "dy_a.mp4".
            info.setFileName(prefix + new File(paths.get(i)).getName());
            info.setHeader(headers);
            infos.add(info);
        }
        return infos;
    }

    public static void addTasks(List<DownloadInfo> infos, FileDownloadListener listener) {
        for (DownloadInfo info : infos) {
            BaseDownloadTask task = FileDownloader.getImpl().create(info.getUrl()).setPath(info.getFilePath()).setListener(listener);
            if (info.getHeader() != null) {
                for (Map.Entry<String, String> header : info.getHeader().entrySet()) {
                    task.addHeader(header.getKey(), header.getValue());
                }
            }
            // The FileDownloader task id keys the stored entity; the three counts start at 0 and
            // the state starts as prepared.
            DownloadTaskEntity entity = new DownloadTaskEntity(task.getId(), info.getFileName(), info.getUrl(), 0, 0, 0, DownloadTaskState.STATE_PREPARED, info.getFilePath());
            entity.setOriginalUrl(info.getOriginalUrl());
            // Saved before start, so the entity already exists when the listener first receives it
            // as the tag.
            entity.save();
            task.setTag(entity).start();
        }
    }

    /**
     * Where a media link is saved: name with the link's extension (else type's: "image" jpg,
     * "video" mp4, "audio" mp3), in the image, video or audio folder by that extension, else the
     * download folder.
     */
    public static String getSavePath(String url, String name, String type) {
        String ext = MediaStoreUtils.extension(Uri.parse(url).getLastPathSegment());
        // An extension that is not 2 to 4 lowercase letters or digits falls back to the type's; an
        // unknown type gives no extension.
        if (!ext.matches("[a-z0-9]{2,4}")) {
            ext = "image".equals(type) ? "jpg" : "video".equals(type) ? "mp4" : "audio".equals(type) ? "mp3" : "";
        }
        String file = FileUtils.sanitizeFileName(name) + (ext.isEmpty() ? "" : "." + ext);
        // The folder follows the final name's extension, so a fallback "jpg" also lands in the
        // image folder.
        String dir = MediaStoreUtils.isImage(file) ? StoragePaths.getImageDir() : MediaStoreUtils.isVideo(file) ? StoragePaths.getVideoDir()
                : MediaStoreUtils.isAudio(file) ? StoragePaths.getAudioDir() : StoragePaths.getDownloadDir();
        return dir + File.separator + file;
    }
}
