/*
 * Event carrying a list of MediaFile objects, stored as given.
 */
package event;

import com.lcw.easydownload.bean.MediaFile;

import java.util.List;

public class MediaFilesEvent {
    public List<MediaFile> files;

    public MediaFilesEvent(List<MediaFile> files) {
        this.files = files;
    }
}
