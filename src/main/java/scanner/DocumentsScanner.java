/*
 * Scans PDFs: narrows the media store's files query to paths ending in .pdf, then walks the PDF
 * save folder; accept filters both sources.
 */
package scanner;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import utils.MediaStoreUtils;
import utils.StoragePaths;

/**
 * Every PDF of the media store and of the PDF save folder.
 */
public class DocumentsScanner extends MediaScanner {

    public DocumentsScanner(Context context) {
        super(context, true);
        mSelection = MediaStore.MediaColumns.DATA + " LIKE ?";
        // Bound to the ? in mSelection; the % matches any prefix, e.g. a path ending in /a.pdf.
        mSelectionArgs = new String[]{"%.pdf"};
    }

    @Override
    protected Uri getUri() {
        return MediaStore.Files.getContentUri("external");
    }

    @Override
    protected String getSaveDir() {
        return StoragePaths.getPdfDir();
    }

    @Override
    protected boolean accept(String path) {
        return MediaStoreUtils.isDocument(path);
    }
}
