/*
 * scan builds the list in two passes that share one path set: the store query, run only when
 * loadAll is set, then a recursive walk of the save folder. A file found in both sources therefore
 * appears once, at its store position. Subclasses supply the collection URI, the folder and the
 * path filter, and may set a selection before scan runs.
 */
package scanner;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lcw.easydownload.bean.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import utils.MediaStoreUtils;

/**
 * Lists one kind of media: with loadAll, every file of that kind in the device's media store; then
 * the files of the app's save folder for that kind that the store does not hold yet.
 */
public abstract class MediaScanner {
    private final Context mContext;
    private final boolean mLoadAll;
    /**
     * Both fields are null by default, so the query returns the whole collection.
     */
    protected String mSelection;
    protected String[] mSelectionArgs;

    MediaScanner(Context context, boolean loadAll) {
        mContext = context;
        mLoadAll = loadAll;
    }

    protected abstract Uri getUri();

    protected abstract String getSaveDir();

    protected abstract boolean accept(String path);

    public ArrayList<MediaFile> scan() {
        ArrayList<MediaFile> mediaFiles = new ArrayList<>();
        Set<String> paths = new HashSet<>();
        if (mLoadAll) {
            try (Cursor cursor = mContext.getContentResolver().query(getUri(),
                    new String[]{MediaStore.MediaColumns.DATA}, mSelection, mSelectionArgs, null)) {
                while (cursor != null && cursor.moveToNext()) {
                    // Column 0 is DATA, the file path; rows with a null path are dropped in add.
                    add(cursor.getString(0), mediaFiles, paths);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        walk(new File(getSaveDir()), mediaFiles, paths);
        return mediaFiles;
    }

    private void walk(File dir, ArrayList<MediaFile> mediaFiles, Set<String> paths) {
        File[] children = dir.listFiles();
        // listFiles returns null for a missing or unreadable folder, which ends that branch.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                walk(child, mediaFiles, paths);
            } else {
                add(child.getAbsolutePath(), mediaFiles, paths);
            }
        }
    }

    private void add(String path, ArrayList<MediaFile> mediaFiles, Set<String> paths) {
        // A path is kept only if it is accepted, still exists as a regular file and has not been
        // seen; paths.add runs last, so rejected paths are never recorded.
        if (path == null || !accept(path) || !new File(path).isFile() || !paths.add(path)) {
            return;
        }
        MediaFile mediaFile = MediaStoreUtils.getMediaFile(path);
        // Files in the same folder share this id, the hash of their parent path.
        mediaFile.setFolderId(new File(path).getParent().hashCode());
        mediaFiles.add(mediaFile);
    }
}
