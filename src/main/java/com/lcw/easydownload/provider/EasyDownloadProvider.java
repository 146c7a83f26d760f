/*
 * Turns a file path into a content Uri that other apps can open. getMediaUri looks the path up in
 * the MediaStore table picked by the kind string and builds a media Uri from the row id. If
 * nothing matches, it falls back to a FileProvider Uri under the authority from getAuthority.
 */
package com.lcw.easydownload.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;

public class EasyDownloadProvider extends FileProvider {

    /**
     * getUriForFile below needs this to match a registered provider authority, so the package name
     * plus ".provider" must stay in step with it.
     */
    public static String getAuthority(Context context){
        return context.getPackageName() +".provider";
    }

    /**
     * mimeType must not be null, since equals is called on it. The result is null when both
     * lookups fail.
     */
    public static Uri getMediaUri(Context context,String mimeType,String filePath){
        Uri uri = null;
        int id = -1;
        if (mimeType.equals("images")){
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (mimeType.equals("video")){
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (mimeType.equals("audio")){
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else{
            uri = MediaStore.Files.getContentUri("external");
        }
        // Selects rows whose DATA column equals the full path and returns only _ID. Only the first
        // match is used.
        Cursor cursor = context.getContentResolver().query(
                uri,
                new String[]{ MediaStore.Images.ImageColumns._ID },
                MediaStore.Images.ImageColumns.DATA + " = ? ",
                new String[]{ filePath },
                null);
        Uri mediaUri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri;
                if (mimeType.equals("file")){
                    baseUri = Uri.parse("content://media/external/" + mimeType);
                } else{
                    baseUri = Uri.parse("content://media/external/" + mimeType + "/media");
                }
                mediaUri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }
        // Fall back to a FileProvider uri when the file is not in the media store
        if(mediaUri == null){
            try {
                // getUriForFile throws when the path lies outside the provider's configured roots.
                // That is caught, and the method then returns null.
                mediaUri = FileProvider.getUriForFile(context,EasyDownloadProvider.getAuthority(context),new File(filePath));
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        return mediaUri;
    }

}
