package manager;

import com.lcw.easydownload.bean.db.DownloadTaskEntity;

/**
 * Adds finished work made outside the downloader (such as converted voice files) to the download list.
 */
public class DownloadTaskManager {

    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    public void addTask(DownloadTaskEntity task) {
        // Saves the record at once; no download is started for it.
        task.save();
    }
}
