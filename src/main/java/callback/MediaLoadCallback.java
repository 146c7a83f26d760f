/*
 * Callback handed an ArrayList of MediaFile items together with a list of MediaFolder entries.
 */
package callback;

import com.lcw.easydownload.bean.MediaFile;
import com.lcw.easydownload.bean.MediaFolder;

import java.util.ArrayList;
import java.util.List;

public interface MediaLoadCallback {
    void onFoldersLoaded(ArrayList<MediaFile> mediaFiles, List<MediaFolder> mediaFolders);
}
