// Stand-in for PickiT: turns a picked Uri into a file path: a file Uri's own path, the media store's path
// for the item, or else a copy of the content in the app's cache made on a worker thread.
package com.hbisoft.pickit;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PickiT {
    private final Context context;
    private final PickiTCallbacks listener;
    private final Activity activity;

    public PickiT(Context context, PickiTCallbacks listener, Activity activity) {
        this.context = context;
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * apiLevel is ignored in this stub, unlike PickiT, which uses the API level to choose how it
     * resolves the Uri.
     */
    public void getPath(Uri uri, int apiLevel) {
        listener.PickiTonUriReturned();
        if ("file".equals(uri.getScheme())) {
            // wasDriveFile is always false in this stub, unlike PickiT, which sets it for files
            // picked from a cloud provider such as Google Drive.
            listener.PickiTonCompleteListener(uri.getPath(), false, false, true, "");
            return;
        }
        String path = query(uri, MediaStore.MediaColumns.DATA);
        if (path != null && new File(path).canRead()) {
            listener.PickiTonCompleteListener(path, false, false, true, "");
            return;
        }
        listener.PickiTonStartListener();
        String name = query(uri, OpenableColumns.DISPLAY_NAME);
        File target = new File(context.getCacheDir(), name != null ? new File(name).getName() : "pickit_" + System.currentTimeMillis());
        new Thread(() -> {
            String reason = "";
            long size = 0;
            String sizeText = query(uri, OpenableColumns.SIZE);
            if (sizeText != null) {
                size = Long.parseLong(sizeText);
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[64 * 1024];
                long copied = 0;
                int posted = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    copied += n;
                    int progress = size > 0 ? (int) (copied * 100 / size) : -1;
                    if (progress != posted) {
                        posted = progress;
                        activity.runOnUiThread(() -> listener.PickiTonProgressUpdate(progress));
                    }
                }
            } catch (Exception e) {
                reason = String.valueOf(e.getMessage());
            }
            boolean ok = reason.isEmpty();
            String why = reason;
            activity.runOnUiThread(() -> listener.PickiTonCompleteListener(target.getAbsolutePath(), false, true, ok, why));
        }).start();
    }

    private String query(Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
