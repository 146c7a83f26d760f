package utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture to a maximum width, height and file size (KB) before it is uploaded.
 */
public class ImageCompressor {

    /**
     * Called on whatever thread ran compress.
     */
    public interface Callback {
        void onSuccess(File file, Bitmap bitmap);

        void onFailure(String errorMsg);
    }

    public static class Options {
        String sourcePath;
        String targetPath;
        int maxSize;
        int quality;
        int maxWidth;
        int maxHeight;

        public static class Builder {
            private final Options options = new Options();

            public Builder setSourcePath(String path) {
                options.sourcePath = path;
                return this;
            }

            public Builder setTargetPath(String path) {
                options.targetPath = path;
                return this;
            }

            public Builder setMaxSize(int kb) {
                options.maxSize = kb;
                return this;
            }

            public Builder setQuality(int quality) {
                options.quality = quality;
                return this;
            }

            public Builder setMaxWidth(int width) {
                options.maxWidth = width;
                return this;
            }

            public Builder setMaxHeight(int height) {
                options.maxHeight = height;
                return this;
            }

            public Options build() {
                return options;
            }
        }
    }

    /**
     * The longer side of the picture at the path, in pixels (0 when it is not a picture).
     */
    public static int getImageSize(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // A bounds-only decode reads the size without loading pixels; a failed decode leaves -1,
        // which becomes 0 here.
        return Math.max(Math.max(bounds.outWidth, bounds.outHeight), 0);
    }

    /**
     * Scales the bitmap down so that its longer side is at most size pixels.
     */
    public static Bitmap resize(Bitmap bitmap, int size) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // A size of 0 or less means no limit; a picture already small enough comes back as the
        // same bitmap.
        return size <= 0 || longer <= size ? bitmap : BitmapUtils.scaleBitmap(bitmap, size / (float) longer);
    }

    /**
     * Decodes the source within maxWidth x maxHeight, lowers the JPEG quality until the file is at
     * most maxSize KB, writes it to the target path and reports it.
     */
    public static void compress(Options options, Callback callback) {
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(options.sourcePath, decode);
        int sample = 1;
        // The sample doubles while the halved picture still reaches a limit. For example,
        // 4000x3000 within 1080x1080 gives 2, which decodes at 2000x1500.
        while (decode.outWidth / (sample * 2) >= options.maxWidth || decode.outHeight / (sample * 2) >= options.maxHeight) {
            sample *= 2;
        }
        decode.inJustDecodeBounds = false;
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(options.sourcePath, decode);
        if (bitmap == null) {
            callback.onFailure("decode failed: " + options.sourcePath);
            return;
        }
        // Sampling only gets near the limit; this scales the longer side down to the larger of the
        // two limits.
        bitmap = resize(bitmap, Math.max(options.maxWidth, options.maxHeight));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = options.quality;
        // Starting at 80, the attempts run 80, 70 and so on, down to 20 at the lowest; the last
        // attempt is kept even if it is still too large.
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() / 1024 > options.maxSize && quality > 10);
        File file = new File(options.targetPath);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bytes.writeTo(out);
            // The bitmap reported is the scaled one in memory, not one decoded again from the
            // file.
            callback.onSuccess(file, bitmap);
        } catch (IOException e) {
            callback.onFailure(e.getMessage());
        }
    }
}
