// Stand-in for RxFFmpeg's player controller: a plain view holding the controller's buttons
// (iv_fullscreen) that the callers look up.
package io.microshow.rxffmpeg.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.lcw.easydownload.R;

public class RxFFmpegPlayerControllerImpl extends FrameLayout {

    public RxFFmpegPlayerControllerImpl(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.rxffmpeg_player_controller, this, true);
    }
}
