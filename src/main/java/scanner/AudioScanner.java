package scanner;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import utils.MediaStoreUtils;
import utils.StoragePaths;

/**
 * Every audio file of the media store and of the audio save folder.
 */
public class AudioScanner extends MediaScanner {

    public AudioScanner(Context context) {
        // Passing true means audio always includes the whole media store, unlike images and
        // videos, where the caller chooses.
        super(context, true);
    }

    @Override
    protected Uri getUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getSaveDir() {
        return StoragePaths.getAudioDir();
    }

    @Override
    protected boolean accept(String path) {
        // Filters the media store rows as well as the save folder files.
        return MediaStoreUtils.isAudio(path);
    }
}
