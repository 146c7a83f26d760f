package selector;

import com.lcw.easydownload.bean.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The media lists' shared select mode and the files chosen in it.
 */
public class MediaSelector {

    private static final MediaSelector INSTANCE = new MediaSelector();

    private final List<MediaFile> mSelectedFiles = new ArrayList<>();
    private boolean mSelectMode;

    public static MediaSelector getInstance() {
        return INSTANCE;
    }

    public boolean isSelectMode() {
        return mSelectMode;
    }

    /**
     * Leaving select mode drops the selection.
     */
    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
        if (!selectMode) {
            mSelectedFiles.clear();
        }
    }

    public boolean isSelected(MediaFile mediaFile) {
        return mSelectedFiles.contains(mediaFile);
    }

    public void toggleSelect(MediaFile mediaFile) {
        if (!mSelectedFiles.remove(mediaFile)) {
            mSelectedFiles.add(mediaFile);
        }
    }

    public void selectAll(List<MediaFile> mediaFiles) {
        mSelectedFiles.clear();
        mSelectedFiles.addAll(mediaFiles);
    }

    public void removeAll() {
        mSelectedFiles.clear();
    }

    public List<MediaFile> getSelectedFiles() {
        return new ArrayList<>(mSelectedFiles);
    }
}
