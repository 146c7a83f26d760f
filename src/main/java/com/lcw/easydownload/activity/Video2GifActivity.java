/*
 * Lets the user choose a time range, frame rate and output scale for a local video, then converts
 * that part of the video to a GIF with FFmpeg. initData reads the path from the launching intent
 * and gives it to the VideoView. It then runs a background cover task whose callback stores
 * duration and dimensions, moves the sliders to their defaults and resets the range to the whole
 * clip. The range slider, frame-rate bar and size bar write the fields that exportGif reads on a
 * pool thread to build the FFmpeg command, and every FFmpeg callback returns to the UI thread. A
 * self-rescheduling handler runnable shows the playback position and loops playback inside the
 * chosen range until onDestroy removes it.
 */
package com.lcw.easydownload.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.LoadingDialog;

import helper.ActivityHelper;

import event.JumpMainTabEvent;
import event.MediaFilesEvent;

import callback.CoverLoadListener;

import utils.AnalyticsUtil;
import utils.FileUtils;
import utils.MediaStoreUtils;
import utils.StoragePaths;
import utils.TimeUtils;
import utils.ToastUtils;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.VideoCoverAdapter;
import com.lcw.easydownload.bean.MediaFile;
import com.lcw.easydownload.bean.business.VideoCoverBean;
import com.lcw.easydownload.task.GetVideoCoverTask;

import utils.DisplayUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.lichenwei.foundation.view.rangeSlider.RangeSlider;

import executor.ThreadPool;

/**
 * 视频转GIF
 */
public class Video2GifActivity extends EdActivity {
    /**
     * Delay in milliseconds before progressUpdater first runs; after that it reschedules itself
     * every 100 ms.
     */
    private static final int REFRESH_TIME = 1000; // 进度刷新首次延时
    /**
     * Frame rate the frame-rate bar is moved to once the video information has loaded.
     */
    private static final int DEFAULT_RATE = 8; // 初始量化帧率

    /**
     * Passes the path under the "videoPath" key that initData reads back; nothing is checked here,
     * because initData closes the screen when the path is empty or the file is missing.
     */
    public static void launch(AppCompatActivity activity, String videoPath) {
        Intent intent = new Intent(activity, Video2GifActivity.class);
        intent.putExtra("videoPath", videoPath);
        activity.startActivity(intent);
    }

    private String mVideoPath;
    private ImageView playIcon;
    private VideoView videoView;
    private RecyclerView coverRecyclerView;
    private TextView progressText;
    private RangeSeekBar frameRateSeekBar;//量化帧率
    private RangeSeekBar sizeSeekBar;//输出大小
    private TextView durationText;//时长

    /**
     * Video length in milliseconds, as used by seekTo and formatDuration; it stays 0 until the
     * cover task reports.
     */
    private long mDuration;
    private int mWidth;
    private int mHeight;

    /**
     * Value passed to FFmpeg's -r option; the frame-rate bar listener overwrites it with its
     * truncated left value.
     */
    private int frameRate = 1;
    /**
     * Output size in pixels; it stays 0 until the size bar listener first computes it from mWidth
     * and mHeight.
     */
    private int outputWidth;
    private int outputHeight;

    private VideoCoverAdapter coverAdapter;

    private ProgressDialog progressDialog;

    /**
     * Created during construction, so it posts to the thread that builds the activity;
     * progressUpdater runs on it.
     */
    private Handler mHandler = new Handler();  // 延时刷新
    /**
     * Time of the last accepted save, used to drop repeated save taps within 3 seconds.
     */
    private long lastSaveTime = 0; // 上次保存时间

    private ActivityHelper completeDialog = new ActivityHelper();

    /**
     * Selected range in milliseconds. The range slider and the cover callback write these values;
     * exportGif and progressUpdater read them.
     */
    private long mStartTime;
    private long mEndTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_gif;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.video_gif_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        playIcon = findViewById(R.id.iv_video_play);

        videoView = findViewById(R.id.pl_video_view);
        // Starting and at once pausing leaves the player paused rather than idle, so a tap on the
        // content area can resume it through startPlayback.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                mp.pause();
                mp.setLooping(true);//循环播放
            }
        });
        findViewById(R.id.rl_video_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            }
        });
        coverRecyclerView = findViewById(R.id.rv_video_pre_content);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        coverRecyclerView.setLayoutManager(layoutManager);
        RangeSlider rangeSlider = findViewById(R.id.range_slider);
        rangeSlider.setRangeChangeListener(new RangeSlider.RangeChangeListener() {
            @Override
            public void onRangeChange(RangeSlider rangeSlider, int startIndex, int endIndex) {
                // Slider indices are treated as percent of the duration. For example, a 25,000 ms
                // video gives a 250 ms step, so indices 10 to 50 select 2,500 to 12,500 ms and
                // show 10,000 ms. Integer division truncates, so on a 25,050 ms video index 100
                // ends at 25,000 ms.
                long stepTime = mDuration / 100;
                String durationString = String.format(getString(R.string.video_gif_duration), TimeUtils.formatDuration(stepTime * (endIndex - startIndex)));
                durationText.setText(durationString);
                // Seeking to the new start lets the user preview the range from its beginning.
                videoView.seekTo((int) (stepTime * startIndex));

                mStartTime = stepTime * startIndex;
                mEndTime = stepTime * endIndex;
            }
        });
        frameRateSeekBar = findViewById(R.id.rsb_indicator_frame);
        frameRateSeekBar.setIndicatorText(String.format(getString(R.string.video_gif_frame), 0));
        frameRateSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                frameRate = (int) leftValue;
                frameRateSeekBar.setIndicatorText(String.format(getString(R.string.video_gif_frame), frameRate));
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        sizeSeekBar = findViewById(R.id.rsb_indicator_measure);
        sizeSeekBar.setIndicatorText("0x0");
        sizeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // At exactly 100 the original size is used directly. Other values scale both sides
                // by the same percent and truncate: 1920x1080 at 30 gives 576x324, and 1280x720 at
                // 33 gives 422x237.
                if (leftValue == 100f) {
                    outputWidth = mWidth;
                    outputHeight = mHeight;
                    sizeSeekBar.setIndicatorText(mWidth + "x" + mHeight);
                } else {
                    outputWidth = (int) (mWidth * 1.0f / 100 * leftValue);
                    outputHeight = (int) (mHeight * 1.0f / 100 * leftValue);
                    sizeSeekBar.setIndicatorText(outputWidth + "x" + outputHeight);
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
        progressText = findViewById(R.id.tv_video_progress);
        durationText = findViewById(R.id.tv_video_gif_duration);

        //帧率调节
        findViewById(R.id.bt_frame_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float progress is truncated, then lowered by one and kept at 1 or more, so
                // the frame rate never reaches zero.
                int progress = (int) (frameRateSeekBar.getLeftSeekBar().getProgress() - 1);
                if (progress < 1) {
                    progress = 1;
                }
                frameRateSeekBar.setProgress(progress);
            }
        });
        findViewById(R.id.bt_frame_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the rate by one and caps it at 60 frames per second.
                int progress = (int) frameRateSeekBar.getLeftSeekBar().getProgress() + 1;
                if (progress > 60) {
                    progress = 60;
                }
                frameRateSeekBar.setProgress(progress);
            }
        });

        //尺寸调节
        findViewById(R.id.bt_measure_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Math.ceil comes before the step, so a fractional position such as 29.4 becomes
                // 29 here and 31 in the add button; the result is kept at 1 or more.
                int progress = (int) (Math.ceil(sizeSeekBar.getLeftSeekBar().getProgress()) - 1);
                if (progress < 1) {
                    progress = 1;
                }
                sizeSeekBar.setProgress(progress);
            }
        });
        findViewById(R.id.bt_measure_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the size at 100 percent, which the listener maps to the original
                // dimensions.
                int progress = (int) (Math.ceil(sizeSeekBar.getLeftSeekBar().getProgress()) + 1);
                if (progress > 100) {
                    progress = 100;
                }
                sizeSeekBar.setProgress(progress);
            }
        });

        // One dialog is reused for every export. It cannot be dismissed by the user, so it stays
        // up until an FFmpeg callback cancels it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(String.format(getString(R.string.dialog_video_gif_ing), "0"));

        // Starts the position loop; it keeps rescheduling itself until onDestroy clears the
        // handler.
        mHandler.postDelayed(progressUpdater, REFRESH_TIME);
    }

    /**
     * 视频预览，记录视频信息
     */
    private void loadVideoCover() {
        // The loading dialog is shown before the background task starts; the success and failure
        // callbacks each dismiss it on the UI thread.
        LoadingDialog.show(this, R.string.dialog_loading);
        // The task runs on the shared pool, so both listener methods move their view work onto the
        // UI thread with runOnUiThread.
        ThreadPool.getInstance().execute(new GetVideoCoverTask(mVideoPath, new CoverLoadListener() {
            @Override
            public void onCoverLoaded(long duration, int width, int height, List<VideoCoverBean> videoCoverBeans) {
                //绘制预览控制
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                        // mWidth and mHeight must be stored before the size bar is moved, because
                        // the size listener computes the output dimensions from them.
                        mDuration = duration;
                        mWidth = width;
                        mHeight = height;

                        //控制条位置复位
                        sizeSeekBar.setProgress(30);
                        frameRateSeekBar.setProgress(DEFAULT_RATE);

                        //预览封面
                        coverAdapter = new VideoCoverAdapter(R.layout.item_rv_video_cover, videoCoverBeans, (DisplayUtils.getScreenWidth(MApplication.getInstance()) - DisplayUtils.dp2px(Video2GifActivity.this, 64)) / videoCoverBeans.size());
                        coverRecyclerView.setAdapter(coverAdapter);

                        //更新视频信息
                        String progressString = String.format(getString(R.string.video_gif_video_progress), TimeUtils.formatDuration(0) + "/" + TimeUtils.formatDuration(mDuration));
                        progressText.setText(progressString);
                        String durationString = String.format(getString(R.string.video_gif_duration), TimeUtils.formatDuration(duration));
                        durationText.setText(durationString);

                        // Resetting to the whole clip means an export made without touching the
                        // range slider covers the full video.
                        mStartTime = 0;
                        mEndTime = mDuration;
                    }
                });
            }

            @Override
            public void onCoverLoadFailed() {
                runOnUiThread(() -> {
                    LoadingDialog.dismiss();
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_handle_failed));
                });
            }
        }));
        // The analytics event is logged when loading starts, whatever the task's outcome.
        AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_VIDEO_TO_GIF);
    }

    @Override
    protected void initData() {

        mVideoPath = getIntent().getStringExtra("videoPath");
        // The screen is finished before anything is loaded when no path was passed or the file
        // does not exist.
        if (TextUtils.isEmpty(mVideoPath) || !new File(mVideoPath).exists()) {
            ToastUtils.show(Video2GifActivity.this, getString(R.string.toast_video_path_not_found));
            finish();
            return;
        }

        //加载视频
        videoView.setVideoPath(mVideoPath);
        // The cover task runs after the player is given the path; both use the same file
        // independently.
        loadVideoCover();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                case R.id.action_save:
                    //3s内重复保存
                    long saveTime = System.currentTimeMillis();
                    if (saveTime - lastSaveTime > 3000) {
                        exportGif();
                        lastSaveTime = saveTime;
                    }
                    break;
                case android.R.id.home:
                    finish();
                    break;
            }
        }
        // True is returned for every item, including ones not handled here.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common_save, menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground; the play icon is shown again
        // by pausePlayback.
        pausePlayback();
    }

    private void startPlayback() {
        if (videoView != null) {
            videoView.start();
            playIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only while playing, so the play icon is shown only when a running video is actually
     * paused.
     */
    private void pausePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            playIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 导出Gif
     */
    private void exportGif() {
        // Playback is paused first so the preview does not run during the conversion.
        pausePlayback();

        //判断视频大小
        long size = new File(mVideoPath).length();
        long maxSize = 100;//100MB
        boolean sizePass = true;
        if (size / 1024 / 1024 > maxSize) {
            sizePass = false;
        }

        if (sizePass) {
            // The dialog is shown on the UI thread before the work moves to the pool thread.
            progressDialog.show();
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    String videoName = FileUtils.getFileName(mVideoPath);
                    // Only the extension is dropped. For example, "a.b.mp4" becomes "a.b".
                    String noVideoExtensionName = FileUtils.removeExtension(videoName);
                    // The GIF goes into the video directory, named after the source with "_.gif"
                    // appended. Because of the "-y" flag, exporting the same video again
                    // overwrites the earlier GIF.
                    String outputPath = StoragePaths.getVideoDir() + File.separator + noVideoExtensionName + "_.gif";

                    RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
                    cmdList.clearCommands();
                    cmdList.add("ffmpeg");
                    cmdList.add("-y");
                    // The start is formatted by TimeUtils and placed before the input. The length
                    // is given in seconds: a range of 2,500 to 12,500 ms gives "10.0".
                    cmdList.add("-ss");
                    cmdList.add(TimeUtils.formatDuration(mStartTime));
                    cmdList.add("-t");
                    cmdList.add(String.valueOf((mEndTime - mStartTime) * 1.0f / 1000));
                    cmdList.add("-i");
                    cmdList.add(mVideoPath);
                    // The output frame rate comes from the frame-rate bar and the output size from
                    // the size bar, written as WxH.
                    cmdList.add("-r");
                    cmdList.add(String.valueOf(frameRate));
                    cmdList.add("-s");
                    cmdList.add(outputWidth + "x" + outputHeight);
                    cmdList.add("-preset");
                    cmdList.add("superfast");
                    cmdList.add(outputPath);
                    // The command is started from the pool thread, and every listener method
                    // switches to the UI thread before touching the dialog or showing toasts.
                    RxFFmpegInvoke.getInstance().runCommand(cmdList.build(), new RxFFmpegInvoke.IFFmpegListener() {
                        @Override
                        public void onFinish() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //gallery add
                                    MediaStoreUtils.scanFiles(MApplication.getInstance(), new String[]{outputPath}, null);
                                    List<MediaFile> mediaFiles = new ArrayList<>();
                                    mediaFiles.add(MediaStoreUtils.getMediaFile(outputPath));
                                    EventBus.getDefault().post(new MediaFilesEvent(mediaFiles));

                                    progressDialog.cancel();

                                    completeDialog.showCompleteDialog(Video2GifActivity.this, String.format(getString(R.string.dialog_media_edit_complete_content), outputPath, FileUtils.formatSize(new File(outputPath).length())), outputPath);
                                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_video_gif_success));
                                }
                            });
                        }

                        @Override
                        public void onProgress(final int progress, long progressTime) {
                            // Zero and negative progress values are ignored, so the message keeps
                            // its last percentage.
                            if (progress > 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressDialog.setMessage(String.format(getString(R.string.dialog_video_gif_ing), String.valueOf(progress)));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancel() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.cancel();
                                }
                            });
                        }

                        @Override
                        public void onError(String message) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.cancel();
                                    ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_video_gif_error));
                                }
                            });
                        }
                    });
                }
            });

        } else {
            // In this branch the dialog was never shown; the toast warns that the file is over the
            // size limit.
            progressDialog.cancel();
            ToastUtils.show(Video2GifActivity.this, getString(R.string.toast_video_gif_warn));
        }
    }

    /**
     * Runs on the main thread and closes this screen when a JumpMainTabEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpMainTabEvent(JumpMainTabEvent event) {
        finish();
    }

    // 视频播放进度监听
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // videoView is null after onDestroy, so the update is skipped then.
            if (videoView != null) {
                long progress = videoView.getCurrentPosition();
                String progressString = String.format(getString(R.string.video_gif_video_progress), TimeUtils.formatDuration(progress) + "/" + TimeUtils.formatDuration(mDuration));
                progressText.setText(progressString);
                // Within 100 ms of the range end, the same as the reschedule interval, playback
                // jumps back to the start, looping the preview inside the range. For example, with
                // a range of 2,500 to 12,500 ms, a position of 12,430 ms seeks back to 2,500 ms.
                if (Math.abs(progress - mEndTime) <= 100) {
                    videoView.seekTo((int) mStartTime);
                }
            }
            // The runnable reschedules itself in every case, so only removing the handler's
            // callbacks stops it.
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    protected void onDestroy() {
        //删除缓存
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteDir(new File(StoragePaths.getTempDir()));
            }
        });

        if (mHandler != null) {
            // Passing null removes every pending message, which ends the progressUpdater loop.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (videoView != null) {
            videoView.stopPlayback();
            // Setting the field to null makes startPlayback and progressUpdater skip their work.
            videoView = null;
        }

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(null);
        }

        super.onDestroy();
    }
}
