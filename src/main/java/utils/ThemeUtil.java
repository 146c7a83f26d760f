package utils;

import android.content.Context;
import android.content.res.Configuration;

public class ThemeUtil {

    /**
     * 2 when the night theme is showing (light status bar text), else 1 (dark text).
     */
    public static int getStatusBarMode(Context context) {
        // Masks off the other uiMode bits so only the night setting is compared.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? 2 : 1;
    }
}
