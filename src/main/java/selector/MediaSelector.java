package selector;

import com.lcw.easydownload.bean.MediaFile;

import event.RefreshMenuEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The media lists' shared select mode and the files chosen in it.
 */
public class MediaSelector {

    private static final MediaSelector INSTANCE = new MediaSelector();

    /**
     * The list keeps the selection order, and contains and remove match items through
     * MediaFile.equals.
     */
    private final List<MediaFile> mSelectedFiles = new ArrayList<>();
    private boolean mSelectMode;

    public static MediaSelector getInstance() {
        return INSTANCE;
    }

    public boolean isSelectMode() {
        return mSelectMode;
    }

    /**
     * Leaving select mode drops the selection. Each call is told with RefreshMenuEvent, so the
     * screens showing select-mode actions follow it.
     */
    public void setSelectMode(boolean selectMode) {
        mSelectMode = selectMode;
        if (!selectMode) {
            mSelectedFiles.clear();
        }
        // Only this method posts RefreshMenuEvent; toggling or selecting files does not.
        EventBus.getDefault().post(new RefreshMenuEvent());
    }

    public boolean isSelected(MediaFile mediaFile) {
        return mSelectedFiles.contains(mediaFile);
    }

    public void toggleSelect(MediaFile mediaFile) {
        if (!mSelectedFiles.remove(mediaFile)) {
            mSelectedFiles.add(mediaFile);
        }
    }

    /**
     * This replaces the selection rather than merging with it, and it leaves select mode as it
     * was.
     */
    public void selectAll(List<MediaFile> mediaFiles) {
        mSelectedFiles.clear();
        mSelectedFiles.addAll(mediaFiles);
    }

    public void removeAll() {
        mSelectedFiles.clear();
    }

    public List<MediaFile> getSelectedFiles() {
        // Returns a copy, so changing it does not change the selection.
        return new ArrayList<>(mSelectedFiles);
    }
}
