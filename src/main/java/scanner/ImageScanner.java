/*
 * Supplies the images content URI, the image save folder and an image path check to MediaScanner's
 * scan.
 */
package scanner;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import utils.MediaStoreUtils;
import utils.StoragePaths;

/**
 * Photos: the media store's images (with loadAllMedia) and the image save folder.
 */
public class ImageScanner extends MediaScanner {

    public ImageScanner(Context context, boolean loadAllMedia) {
        // With loadAllMedia false, only the save folder is walked and the media store is not
        // queried.
        super(context, loadAllMedia);
    }

    @Override
    protected Uri getUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getSaveDir() {
        return StoragePaths.getImageDir();
    }

    @Override
    protected boolean accept(String path) {
        return MediaStoreUtils.isImage(path);
    }
}
