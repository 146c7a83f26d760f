package utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens a screen from a tapped tile: a block of the tile's background (a colour or drawable resource) grows from the tile over the
 * window for the given time, then the screen starts and the block is removed.
 */
public class ActivityTransitionLauncher {

    public static void launch(Activity activity, Intent intent, View from, int backgroundRes, long durationMs) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int[] tile = new int[2];
        int[] window = new int[2];
        from.getLocationInWindow(tile);
        decor.getLocationInWindow(window);
        View cover = new View(activity);
        cover.setBackgroundResource(backgroundRes);
        // The cover is window-sized, then shrunk onto the tile. A top-left pivot makes the
        // translation the tile's corner.
        decor.addView(cover, new ViewGroup.LayoutParams(decor.getWidth(), decor.getHeight()));
        // A window not yet laid out (zero size) is not scaled. For example, a 300x200 tile in a
        // 1080x1920 window gives scales of about 0.278 and 0.104.
        float scaleX = decor.getWidth() == 0 ? 1 : from.getWidth() / (float) decor.getWidth();
        float scaleY = decor.getHeight() == 0 ? 1 : from.getHeight() / (float) decor.getHeight();
        cover.setPivotX(0);
        cover.setPivotY(0);
        // Both locations are window coordinates, so their difference is the tile's offset inside
        // the decor view.
        cover.setTranslationX(tile[0] - window[0]);
        cover.setTranslationY(tile[1] - window[1]);
        cover.setScaleX(scaleX);
        cover.setScaleY(scaleY);
        cover.animate().translationX(0).translationY(0).scaleX(1).scaleY(1).setDuration(durationMs)
                .withEndAction(() -> {
                    activity.startActivity(intent);
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    // The cover is removed 500 ms later, while the new screen fades in over it.
                    decor.postDelayed(() -> decor.removeView(cover), 500);
                });
    }
}
