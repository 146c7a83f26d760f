package cache;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.bean.db.DownloadTaskEntity;
import com.lcw.easydownload.bean.db.DownloadTaskState;
import com.liulishuo.filedownloader.FileDownloader;

import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;

import java.io.File;
import java.util.List;

import executor.ThreadPool;
import utils.FileUtils;

/**
 * The stored download tasks, and the app's cache folders.
 */
public class CacheManager {

    /**
     * Created eagerly when the class loads. Every caller shares this instance.
     */
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Tasks in that state, oldest first; DownloadTaskState.STATE_ALL gives every task.
     */
    public List<DownloadTaskEntity> findTasksByState(int state) {
        if (state == DownloadTaskState.STATE_ALL) {
            return LitePal.findAll(DownloadTaskEntity.class);
        }
        // LitePal takes where-arguments as strings, so the int state is passed as its decimal
        // text.
        return LitePal.where("state = ?", String.valueOf(state)).find(DownloadTaskEntity.class);
    }

    /**
     * The same query on the pool; the callback runs there.
     */
    public void findTasksByStateAsync(final int state, final FindMultiCallback<DownloadTaskEntity> callback) {
        // If the query throws, onFinish is never called. Callers must not wait on it for UI
        // cleanup.
        ThreadPool.getInstance().execute(() -> callback.onFinish(findTasksByState(state)));
    }

    public void removeTaskByUrl(String originalUrl) {
        // Removes every task row with this originalUrl, duplicates included. Files on disk are not
        // touched.
        LitePal.deleteAll(DownloadTaskEntity.class, "originalUrl = ?", originalUrl);
    }

    /**
     * Stops every download and forgets every task; downloaded files stay.
     */
    public void clearTasks() {
        FileDownloader.getImpl().pauseAll();
        LitePal.deleteAll(DownloadTaskEntity.class);
    }

    public void clearCache() {
        // getExternalCacheDir returns null when external storage is unavailable. clearDir accepts
        // that.
        clearDir(MApplication.getInstance().getCacheDir());
        clearDir(MApplication.getInstance().getExternalCacheDir());
    }

    private static void clearDir(File dir) {
        // listFiles gives null for a missing folder or an I/O error, and then nothing happens. The
        // folders themselves are kept; only their contents go.
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtils.deleteDir(file);
            }
        }
    }
}
