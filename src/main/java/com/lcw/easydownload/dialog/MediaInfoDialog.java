/*
 * Builds a multi-line description of one media file from the file system and the MediaFile, then
 * shows it in an alert with a single OK button. The name, path, size and modified-time text is
 * always present, and at most one extra line is appended depending on the file type.
 */
package com.lcw.easydownload.dialog;

import android.app.Activity;
import android.graphics.BitmapFactory;

import androidx.appcompat.app.AlertDialog;

import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.MediaFile;

import java.io.File;

import utils.FileUtils;
import utils.MediaStoreUtils;
import utils.TimeUtils;

/**
 * Shows a file's name, path, size and date, with the duration of audio and video and the pixel size
 * of an image.
 */
public class MediaInfoDialog {

    public void show(Activity activity, MediaFile mediaFile) {
        String path = mediaFile.getPath();
        File file = new File(path);
        StringBuilder info = new StringBuilder(activity.getString(R.string.dialog_media_info_content,
                file.getName(), path, FileUtils.formatSize(file.length()),
                TimeUtils.format(file.lastModified(), "yyyy-MM-dd HH:mm:ss")));
        // The duration comes from the MediaFile, not the file itself. Images get their pixel size
        // instead, and other types get no extra line.
        if (MediaStoreUtils.isAudio(path) || MediaStoreUtils.isVideo(path)) {
            info.append(activity.getString(R.string.dialog_media_info_duration, TimeUtils.formatDuration(mediaFile.getDuration())));
        } else if (MediaStoreUtils.isImage(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decoding only the bounds reads the image header without allocating the bitmap; if
            // decoding fails, outWidth and outHeight are -1 and are shown as such.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            info.append(activity.getString(R.string.dialog_media_info_resolution, options.outWidth, options.outHeight));
        }
        new AlertDialog.Builder(activity).setTitle(R.string.dialog_media_info_title)
                .setMessage(info).setPositiveButton(R.string.dialog_ok, null).show();
    }
}
