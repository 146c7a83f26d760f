// Stand-in for RxFFmpeg's player view. A player is a renderer: this plain view shows its
// controller and plays nothing.
package io.microshow.rxffmpeg.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RxFFmpegPlayerView extends FrameLayout {

    public RxFFmpegPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void switchPlayerCore(PlayerCoreType type) {
    }

    public void setController(RxFFmpegPlayerControllerImpl controller, MeasureHelper.FitModel fitModel) {
        removeAllViews();
        addView(controller);
    }

    public void setTextureViewEnabledTouch(boolean enabled) {
    }

    public void play(String path, boolean loop) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void release() {
    }

    public enum PlayerCoreType {
        PCT_SYSTEM_MEDIA_PLAYER
    }
}
