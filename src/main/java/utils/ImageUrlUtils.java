package utils;

import android.text.TextUtils;

public class ImageUrlUtils {

    /**
     * The image host's thumbnail of the picture, scaled to fit the given width.
     */
    public static String getThumbUrl(String url, int width) {
        // Empty values and paths that are not http, such as local files, come back unchanged.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return url;
        }
        // Width 300 on "a.jpg?x=1" gives "a.jpg?x=1&imageView2/2/w/300".
        return url + (url.contains("?") ? "&" : "?") + "imageView2/2/w/" + width;
    }
}
