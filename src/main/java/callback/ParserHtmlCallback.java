/*
 * Single-method callback that receives a list of DownloadInfo entries.
 */
package callback;

import com.lcw.easydownload.bean.DownloadInfo;

import java.util.List;

public interface ParserHtmlCallback {
    void onParsed(List<DownloadInfo> downloadInfos);
}
