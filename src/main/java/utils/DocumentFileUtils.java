package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Files under Android/data through the storage access framework, for systems (Android 11 on)
 * where they cannot be read by path. The user grants the Android/data folder once; a path is
 * either absolute or relative to Android/data ("/com.tencent.mm/MicroMsg").
 */
public class DocumentFileUtils {
    private static final String AUTHORITY = "com.android.externalstorage.documents";
    /**
     * The document id of Android/data on primary storage, which is the folder the user grants
     * once.
     */
    private static final String ROOT_ID = "primary:Android/data";
    private static final Uri TREE_URI = DocumentsContract.buildTreeDocumentUri(AUTHORITY, ROOT_ID);

    /**
     * The document Uri of the path inside the granted Android/data tree.
     */
    public static Uri getTreeUri(String path) {
        // An absolute path under external storage is cut to its part below Android/data; any other
        // path is taken as already relative.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data";
        String relative = path.startsWith(root) ? path.substring(root.length()) : path;
        StringBuilder id = new StringBuilder(ROOT_ID);
        // Empty segments from leading, doubled or trailing slashes are dropped, so "/a//b/" gives
        // "primary:Android/data/a/b".
        for (String segment : relative.split("/")) {
            if (!segment.isEmpty()) {
                id.append('/').append(segment);
            }
        }
        // The Uri is built against the granted tree, so access rests on the persisted grant for
        // that tree.
        return DocumentsContract.buildDocumentUriUsingTree(TREE_URI, id.toString());
    }

    public static DocumentFile getDocumentFile(Context context, String path) {
        return DocumentFile.fromSingleUri(context, getTreeUri(path));
    }

    /**
     * The names of the entries of the folder at the path (null when it cannot be read).
     */
    public static String[] listFileNames(Context context, String path) {
        Uri folder = getTreeUri(path);
        // Children are listed through the tree's child-documents query; the folder's own id is
        // read back from its Uri.
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(folder, DocumentsContract.getDocumentId(folder));
        List<String> names = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(children,
                new String[]{DocumentsContract.Document.COLUMN_DISPLAY_NAME}, null, null, null)) {
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            return null;
        }
        return names.toArray(new String[0]);
    }

    /**
     * Copies the entry name of the folder at path to the file target.
     */
    public static void copyDocument(Context context, String path, String name, String target) {
        // Parent folders of the target are made first; failures to open or copy are only logged,
        // so the caller gets no sign of them.
        new File(target).getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(getTreeUri(path + "/" + name))) {
            Files.copy(in, new File(target).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the document into the file through a part file renamed once complete, so an
     * interrupted copy leaves nothing under the file's name.
     */
    public static void copyToFile(Context context, Uri uri, File file) throws IOException {
        // The nanoTime suffix keeps this part file's name apart from other copies to the same
        // file.
        File part = new File(file.getPath() + "." + System.nanoTime());
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            // Without REPLACE_EXISTING, this throws if the part file already exists.
            Files.copy(inputStream, part.toPath());
        }
        part.renameTo(file);
    }

    public static void deleteDocument(Context context, String path, String name) {
        try {
            DocumentsContract.deleteDocument(context.getContentResolver(), getTreeUri(path + "/" + name));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the user for the Android/data folder; the answer comes to onActivityResult.
     */
    public static void requestAccess(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // Opens the picker at Android/data so the user only has to confirm that folder.
        intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, DocumentsContract.buildDocumentUri(AUTHORITY, ROOT_ID));
        // Persistable and prefix grants let the chosen tree, and everything below it, be used
        // after a restart.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Keeps the folder grant from the request's result across restarts.
     */
    public static void savePermission(Activity activity, Intent data) {
        // A cancelled request brings no data or Uri, and then nothing is kept.
        Uri uri = data == null ? null : data.getData();
        if (uri != null) {
            // Only flags that the grant carried may be taken; requestAccess asks for both read and
            // write.
            activity.getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
