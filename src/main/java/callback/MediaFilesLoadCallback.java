/*
 * Callback handed three MediaFile lists at once: images, videos and all.
 */
package callback;

import com.lcw.easydownload.bean.MediaFile;

import java.util.List;

public interface MediaFilesLoadCallback {
    void onMediaLoaded(List<MediaFile> images, List<MediaFile> videos, List<MediaFile> all);
}
