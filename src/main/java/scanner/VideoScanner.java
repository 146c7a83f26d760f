/*
 * Supplies the videos content URI, the video save folder and a video path check to MediaScanner's
 * scan.
 */
package scanner;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import utils.MediaStoreUtils;
import utils.StoragePaths;

/**
 * Videos: the media store's videos (with loadAllMedia) and the video save folder.
 */
public class VideoScanner extends MediaScanner {

    public VideoScanner(Context context, boolean loadAllMedia) {
        // With loadAllMedia false, only the save folder is walked and the media store is not
        // queried.
        super(context, loadAllMedia);
    }

    @Override
    protected Uri getUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getSaveDir() {
        return StoragePaths.getVideoDir();
    }

    @Override
    protected boolean accept(String path) {
        return MediaStoreUtils.isVideo(path);
    }
}
