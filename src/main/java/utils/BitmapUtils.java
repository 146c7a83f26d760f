/*
 * Scales bitmaps by one factor and writes them to disk as compressed images, creating missing
 * parent folders first; write failures come back as false instead of exceptions.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        // Using the same factor on both axes keeps the aspect ratio: 0.5 turns a 200x100 bitmap
        // into 100x50.
        matrix.postScale(scale, scale);
        // The final true asks for filtered, smoother pixels when scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap to the path in the given format; false when it could not be written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        File parent = new File(path).getParentFile();
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // below throws and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The value from compress is returned, so a bitmap the encoder cannot write also gives
            // false.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
