package convert;

import com.lcw.easydownload.bean.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

import utils.DownloadManager;

/**
 * Turns sniffed media links into download tasks, each saved in the folder its extension belongs
 * to.
 */
public class DownloadInfoConverter {

    public List<DownloadInfo> convert(List<String> selectedUrls) {
        List<DownloadInfo> infos = new ArrayList<>();
        // One timestamp serves the whole batch, and the 1-based index keeps the names apart:
        // 嗅探_<time>_1, 嗅探_<time>_2 and so on.
        long time = System.currentTimeMillis();
        for (int i = 0; i < selectedUrls.size(); i++) {
            String url = selectedUrls.get(i);
            infos.add(new DownloadInfo(url, DownloadManager.getSavePath(url, "嗅探_" + time + "_" + (i + 1), null)));
        }
        return infos;
    }
}
