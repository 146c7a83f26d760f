package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.concurrent.ExecutionException;

/**
 * Pictures into views through Glide: a link, a file path or a resource.
 */
public class ImageLoader {

    public static void load(ImageView view, String url) {
        // Glide ties the request to the view's context and replaces any earlier load into the same
        // view.
        Glide.with(view.getContext()).load(url).into(view);
    }

    public static void load(ImageView view, int resId) {
        Glide.with(view.getContext()).load(resId).into(view);
    }

    /**
     * Shows the placeholder while loading and when the load fails.
     */
    public static void load(ImageView view, String url, int placeholderRes) {
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                .into(view);
    }

    /**
     * A centre-cropped thumbnail of the given size, over a plain colour (colour resource, 0 for
     * none) while it loads.
     */
    public static void load(ImageView view, String url, int width, int height, int placeholderColorRes) {
        // override asks Glide for exactly this size, and centerCrop fills it by trimming the
        // longer side.
        RequestOptions options = new RequestOptions().override(width, height).centerCrop();
        // A colour resource of 0 skips the placeholder, since 0 is never a valid resource id.
        if (placeholderColorRes != 0) {
            options = options.placeholder(new ColorDrawable(ContextCompat.getColor(view.getContext(), placeholderColorRes)));
        }
        Glide.with(view.getContext()).load(url).apply(options).into(view);
    }

    /**
     * Loads the picture as a bitmap of at most the given size; blocks, so call it off the main
     * thread.
     */
    public static Bitmap loadBitmap(Context context, String url, int width, int height)
            throws ExecutionException, InterruptedException {
        // get() waits for the load; Glide throws if this is called on the main thread.
        return Glide.with(context).asBitmap().load(url).submit(width, height).get();
    }
}
