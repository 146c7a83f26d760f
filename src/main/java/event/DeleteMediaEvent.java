/*
 * Posted by ActivityHelper with the files the user confirmed deleting.
 */
package event;

import com.lcw.easydownload.bean.MediaFile;

import java.util.List;

public class DeleteMediaEvent {
    public List<MediaFile> files;

    public DeleteMediaEvent(List<MediaFile> files) {
        this.files = files;
    }
}
