/*
 * Reads display metrics and the platform status bar dimension from the context's resources to
 * convert dp to pixels and to report screen and status bar sizes.
 */
package utils;

import android.content.Context;
import android.content.res.Resources;

public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 is
        // 27.5, plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, and then the height is reported
        // as 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
