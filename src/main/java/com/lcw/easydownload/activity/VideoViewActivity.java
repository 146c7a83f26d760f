/*
 * Plays one video file in a player view, using the path and title from the launching intent. start
 * packs VIDEO_PATH and VIDEO_NAME as extras, and initView sets up the player with the system media
 * player core and a controller. initData reads the extras and starts playback. The lifecycle
 * overrides resume, pause and release the player as the activity moves through its states.
 */
package com.lcw.easydownload.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import utils.ToastUtils;

import com.lcw.easydownload.R;

import io.microshow.rxffmpeg.player.MeasureHelper;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerControllerImpl;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

public class VideoViewActivity extends EdActivity {


    private RxFFmpegPlayerView playerView;
    private Toolbar toolbar;
    private String videoName;
    private String mVideoPath;

    /**
     * The extra keys here must match the ones read in initData.
     */
    public static void start(Activity context, String videoPath, String videoName) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        intent.putExtra("VIDEO_NAME", videoName);
        intent.putExtra("VIDEO_PATH", videoPath);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_view;
    }

    @Override
    protected void initView() {
        toolbar = findViewById(R.id.tl_actionBar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        playerView = findViewById(R.id.rpv_video_view);
        playerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_SYSTEM_MEDIA_PLAYER);
        RxFFmpegPlayerControllerImpl controller = new RxFFmpegPlayerControllerImpl(this);
        View fullscreen = controller.findViewById(R.id.iv_fullscreen);
        // Hides the controller's fullscreen button before the controller is attached to the
        // player.
        fullscreen.setVisibility(View.GONE);
        playerView.setController(controller, MeasureHelper.FitModel.FM_DEFAULT);
        // Turns off touch handling on the player's texture view.
        playerView.setTextureViewEnabledTouch(false);
    }

    @Override
    protected void initData() {

        videoName = getIntent().getStringExtra("VIDEO_NAME");
        // With an empty or missing path, the screen shows a toast and closes; the toolbar title is
        // set only when a path exists.
        mVideoPath = getIntent().getStringExtra("VIDEO_PATH");
        //=== 校验地址是否有效 ===
        if (!TextUtils.isEmpty(mVideoPath)) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(videoName);
            }

            try {
                // Relies on playerView having been assigned in initView. Any exception from play
                // closes the activity rather than leaving an empty player on screen.
                playerView.play(mVideoPath,true);
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            ToastUtils.show(this, getString(R.string.toast_video_path_not_found));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            // release frees the player once the activity is destroyed; the null check covers the
            // case where playerView was never assigned.
            playerView.release();
        }
    }



}
