/*
 * Single-method callback that receives a list of MediaFile items.
 */
package callback;

import com.lcw.easydownload.bean.MediaFile;

import java.util.List;

public interface FilesLoadCallback {
    void loadFileSuccess(List<MediaFile> list);
}
