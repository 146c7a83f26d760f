package helper;

import android.app.Activity;
import android.text.TextUtils;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.DownloadInfo;
import com.lcw.easydownload.bean.db.DownloadTaskEntity;
import com.lcw.easydownload.bean.db.DownloadTaskState;
import com.lcw.easydownload.task.ParserHtmlTask;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import callback.HttpCallback;
import event.MessageEvent;
import event.RefreshEvent;
import executor.ThreadPool;
import manager.DownloadConfigUtil;
import okhttp3.Response;
import utils.DownloadManager;
import utils.FileUtils;
import utils.HttpRequest;
import utils.Md5Utils;
import utils.MediaStoreUtils;

/**
 * Parses share links into download tasks and keeps each task's record in step with its download.
 */
public class DouyinParser {

    /**
     * Writes each state change of a task into its record (the task's tag), gives finished files a
     * new MD5 when that switch is on, scans them into the media store and tells the lists to
     * refresh.
     */
    public final FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            update(task, DownloadTaskState.STATE_PREPARED, true);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Progress fires often, so it writes the record but posts no refresh.
            update(task, DownloadTaskState.STATE_DOWNLOADING, false);
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // An MD5 failure is only logged; the file is still recorded as finished.
            if (DownloadConfigUtil.isMd5Enabled()) {
                try {
                    // The file is changed before the scan, so the media store sees its final
                    // content.
                    Md5Utils.changeMd5(task.getTargetFilePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            update(task, DownloadTaskState.STATE_SUCCESS, true);
            MediaStoreUtils.scanFiles(MApplication.getInstance(), new String[]{task.getTargetFilePath()}, null);
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // A pause is stored as failed, the same as an error.
            update(task, DownloadTaskState.STATE_FAILED, true);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            update(task, DownloadTaskState.STATE_FAILED, true);
        }

        // Empty: a warning leaves the record as it was.
        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };

    /**
     * The task's tag must be its DownloadTaskEntity; any other tag fails the cast and a missing
     * tag throws.
     */
    private static void update(BaseDownloadTask task, int state, boolean notify) {
        DownloadTaskEntity entity = (DownloadTaskEntity) task.getTag();
        // The long large-file counts, unlike the int callback arguments, stay exact past 2 GB.
        entity.setState(state, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes(), task.getSpeed());
        // Only rows still stored are written, so a deleted task stays deleted.
        entity.updateAll("taskId = ?", String.valueOf(entity.getTaskId()));
        if (notify) {
            EventBus.getDefault().post(new RefreshEvent(0));
        }
    }

    /**
     * Parses the link on the pool and downloads the media of the kinds the download switches
     * allow, and the videos' covers when that switch is on.
     */
    public void startParse(Activity activity, final String url) {
        ThreadPool.getInstance().execute(new ParserHtmlTask(activity, url, downloadInfos -> {
            // Keyed by url, so media met twice downloads once; the linked map keeps the first
            // position while a later info replaces the value.
            Map<String, DownloadInfo> wanted = new LinkedHashMap<>();
            for (DownloadInfo info : downloadInfos) {
                String path = info.getFilePath();
                // Anything that is not an image, video or audio is always kept.
                if (MediaStoreUtils.isImage(path) ? DownloadConfigUtil.isImageDownloadEnabled()
                        : MediaStoreUtils.isVideo(path) ? DownloadConfigUtil.isVideoDownloadEnabled()
                        : !MediaStoreUtils.isAudio(path) || DownloadConfigUtil.isAudioDownloadEnabled()) {
                    wanted.put(info.getUrl(), info);
                }
            }
            // A video's cover goes to the image folder under its video's name, once.
            for (DownloadInfo info : downloadInfos) {
                String cover = info.getCover();
                if (DownloadConfigUtil.isVideoCoverEnabled() && !TextUtils.isEmpty(cover) && !wanted.containsKey(cover)) {
                    // Drops only the last extension: "a.b.mp4" gives "a.b"; a name without a dot
                    // stays whole.
                    String name = FileUtils.getFileName(info.getFilePath()).replaceFirst("\\.[^.]*$", "");
                    wanted.put(cover, DownloadManager.buildDownloadInfos(url, "", Collections.singletonList(cover),
                            Collections.singletonList(DownloadManager.getSavePath(cover, name, "image")), info.getHeader()).get(0));
                }
            }
            addDownloadTasks(url, new ArrayList<>(wanted.values()));
            // Posted even when no info passed the switches and no task was added.
            EventBus.getDefault().post(new MessageEvent(MApplication.getInstance().getString(R.string.toast_sniffer_add_download_task)));
        }));
    }

    /**
     * Only infos with no originalUrl get this one; those that have one keep it.
     */
    public void addDownloadTasks(String originalUrl, List<DownloadInfo> downloadInfos) {
        for (DownloadInfo info : downloadInfos) {
            if (info.getOriginalUrl() == null) {
                info.setOriginalUrl(originalUrl);
            }
        }
        // Every task reports through downloadListener, which keeps its record in step.
        DownloadManager.addTasks(downloadInfos, downloadListener);
    }

    /**
     * The link that url redirects to (a short share link's page), or url itself when it can't be
     * reached. Blocks: call it off the main thread.
     */
    public String resolveUrl(String url) {
        // The response is closed on exit; only the final url after redirects is read, never the
        // body.
        try (Response response = new HttpRequest().getResponse(url)) {
            return response.request().url().toString();
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * Logs in to the account (status "login") or registers it (status "reg"); the password is sent
     * hashed as the other account calls send it.
     */
    public void login(String username, String password, String status, HttpCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        // MD5 is applied twice: the hex text of the first hash is hashed again.
        params.put("password", Md5Utils.md5(Md5Utils.md5(password)));
        params.put("status", status);
        new HttpRequest().post(ApiUrls.getUrl(ApiUrls.LOGIN), params, callback);
    }
}
