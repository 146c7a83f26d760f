/*
 * Previews a URL either as media or as an image. initView sets up a PhotoView and a player view,
 * and initData reads the url extra, finishing at once if it is empty. A pool thread requests the
 * URL only to read its content-type header, then hops to the UI thread to either show the video
 * area and play the URL or load it into the PhotoView. onResume and onPause resume and pause the
 * player, and onDestroy releases it and abandons audio focus.
 */
package com.lcw.easydownload.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.github.chrisbanes.photoview.PhotoView;
import com.lcw.easydownload.R;

import executor.ThreadPool;

import utils.HttpRequest;
import utils.ImageLoader;

import io.microshow.rxffmpeg.player.MeasureHelper;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerControllerImpl;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

import okhttp3.Headers;
import okhttp3.Response;

public class CommonPreMediaActivity extends EdActivity {

    private Toolbar toolbar;

    private PhotoView photoView;

    private RelativeLayout videoContent;

    private RxFFmpegPlayerView playerView;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, CommonPreMediaActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        toolbar = (Toolbar) findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        photoView = findViewById(R.id.iv_pre_image);
        videoContent = findViewById(R.id.rl_video_content);

        playerView = findViewById(R.id.pl_video_view);
        //使用系统播放器
        playerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_SYSTEM_MEDIA_PLAYER);
        RxFFmpegPlayerControllerImpl controller = new RxFFmpegPlayerControllerImpl(this);
        View ivFullscreen = controller.findViewById(R.id.iv_fullscreen);
        ivFullscreen.setVisibility(View.GONE);
        playerView.setController(controller, MeasureHelper.FitModel.FM_DEFAULT);
        playerView.setTextureViewEnabledTouch(false);

        // mImmersionBar is inherited from the base activity and is applied here with the toolbar
        // as its title bar.
        mImmersionBar.reset().titleBar(toolbar).init();
    }

    @Override
    protected void initData() {
        final String url = getIntent().getStringExtra("url");
        if(TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        // Relies on the toolbar assigned in initView; the title becomes the full URL.
        toolbar.setTitle(url);

        //使用外部浏览器查看链接
        findViewById(R.id.tv_open_url_by_browser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure, such as no app handling the view intent, is only logged.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The request runs off the main thread, and every view change it leads to is posted back
        // through runOnUiThread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Response response = new HttpRequest().getResponse(url);
                if (response != null) {
                    Headers headers = response.headers();
                    // 只需响应头，关闭响应以释放连接
                    response.close();
                    // Header lookup by name is case-insensitive in OkHttp, so a "Content-Type"
                    // header is found as well.
                    if (headers.get("content-type") != null) {
                        final String contentType = headers.get("content-type");
                        if(!TextUtils.isEmpty(contentType)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Nothing is shown once the activity is finishing: its player
                                    // is released in onDestroy.
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // A case-sensitive substring test: "video/mp4" and
                                    // "audio/mpeg" go to the player, while "image/png" or any
                                    // other type falls through to the image loader.
                                    if (contentType.contains("video") || contentType.contains("audio") || contentType.contains("mpeg")) {
                                        videoContent.setVisibility(View.VISIBLE);
                                        try {
                                            playerView.play(url, true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // If play throws, the error is logged and the screen
                                            // is closed.
                                            finish();
                                        }
                                    } else {
                                        if (!isFinishing()) {
                                            ImageLoader.load(photoView, url);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(playerView != null) {
            playerView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(playerView != null) {
            playerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base teardown, then gives up audio focus with a null
        // listener.
        if(playerView != null) {
            playerView.release();
        }
        AudioManager am = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        if(am != null) {
            am.abandonAudioFocus(null);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_pre_media;
    }
}
