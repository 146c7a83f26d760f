/*
 * Plays one local video and lets the user drag a crop frame over it, then covers that rectangle
 * with FFmpeg's delogo filter and saves the result as a new MP4. When the video is prepared, the
 * code records its pixel size and sets the seek bar range in seconds. The first layout passes fit
 * the crop frame to the video's on-screen bounds. On save, getCropBean turns the frame's
 * coordinates into video pixels and removeWaterMark builds and runs the command asynchronously.
 * Its callbacks report progress in a dialog, switch playback to the output and publish it to the
 * media store and event bus.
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
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import helper.ActivityHelper;

import event.JumpMainTabEvent;
import event.MediaFilesEvent;
import event.MediaSelectEvent;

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
import com.lcw.easydownload.bean.MediaFile;
import com.lcw.easydownload.bean.business.CropViewBean;
import com.lcw.easydownload.view.CutView;

import executor.ThreadPool;

import utils.DisplayUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoHandleWaterMarkActivity extends EdActivity {

    private VideoView videoView;
    private String mVideoPath;
    private TextView startButton,restartButton,timeTextView;
    /**
     * Pixel size of the loaded video, set in onPrepared; getCropBean scales the crop frame by
     * these values, so they stay 0 until a video has been prepared.
     */
    private int videoWidth,videoHeight;
    private RangeSeekBar rangeSeekBar;
    /**
     * Counts layout passes since the last prepare; onPrepared sets it back to 0 so each newly
     * loaded video gets its crop frame refit.
     */
    private int layoutChangeCount = 0;
    /**
     * Main-thread handler that drives progressRunnable; it is cleared in startPlayback before each
     * post and again in onDestroy.
     */
    private Handler mHandler = new Handler();
    private ProgressDialog progressDialog;
    private CutView cutView;
    /**
     * Opens the screen with the video to edit under the VIDEO_PATH extra, which initData reads.
     */
    public static void start(AppCompatActivity activity, String videoPath) {
        Intent intent = new Intent(activity, VideoHandleWaterMarkActivity.class);
        intent.putExtra("VIDEO_PATH",videoPath);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_handle_water_mark;
    }

    @Override
    protected void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.tl_actionBar);
        mToolbar.setTitle(getString(R.string.video_handle_water_mark));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(String.format(getString(R.string.dialog_ffmpeg_handling),"0"));
        cutView = (CutView)findViewById(R.id.cv_view);
        videoView = (VideoView)findViewById(R.id.pl_video_view);
        startButton = (TextView)findViewById(R.id.tv_video_start);
        restartButton = (TextView)findViewById(R.id.tv_video_restart);
        timeTextView = (TextView)findViewById(R.id.tv_video_time);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                layoutChangeCount = 0;
                startPlayback();
                // The range is in seconds, e.g. a 95,500 ms clip gives 0 to 95.5; progressRunnable
                // and the seek handler both convert by 1000 to match.
                rangeSeekBar.setRange(0,mp.getDuration()*1.0f/1000);
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                pausePlayback();
            }
        });
        videoView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only the first layouts fit the crop frame to the video area
                if(layoutChangeCount<=1 ){
                    int videoLeft = videoView.getLeft();
                    int videoTop = videoView.getTop();
                    int videoRight = videoView.getRight();
                    int videoBottom = videoView.getBottom();
                    // Each margin is measured from a screen edge. The bottom one also subtracts
                    // the toolbar, the status bar and 160 dp.
                    cutView.setMargins(videoLeft,videoTop,DisplayUtils.getScreenWidth(MApplication.getInstance())-videoRight,DisplayUtils.getScreenHeight(MApplication.getInstance())-videoBottom-mToolbar.getHeight()- DisplayUtils.getStatusBarHeight(MApplication.getInstance())-DisplayUtils.dp2px(MApplication.getInstance(),160));
                }
                layoutChangeCount++;
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(videoView.isPlaying()){
                    pausePlayback();
                }else{
                    startPlayback();
                }
            }
        });
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePlayback();
                videoView.seekTo(0);
                startPlayback();
            }
        });
        rangeSeekBar = (RangeSeekBar)findViewById(R.id.sb_video_progress);
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
                // Only the left thumb is read, truncated to whole seconds, so a thumb at 12.8
                // seeks to 12000 ms.
                int progress = (int)rangeSeekBar.getLeftSeekBar().getProgress();
                if(videoView!=null) {
                    pausePlayback();
                    videoView.seekTo(progress * 1000);
                    startPlayback();
                }
            }
        });

        AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_VIDEO_WATER_MARK);
    }



    @Override
    protected void initData() {
        mVideoPath = getIntent().getStringExtra("VIDEO_PATH");
        // A missing path or a file that no longer exists closes the screen before anything is
        // loaded.
        if(TextUtils.isEmpty(mVideoPath) || !new File(mVideoPath).exists()){
            ToastUtils.show(this,getString(R.string.toast_video_path_not_found));
            finish();
        }else {
            videoView.setVideoPath(mVideoPath);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item!=null){
            switch (item.getItemId()){
                case android.R.id.home:
                    finish();
                    break;
                case R.id.action_save:
                    removeWaterMark();
                    break;
                default:break;
            }
        }
        return true;
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void imageSelectEvent(MediaSelectEvent mediaSelectEvent) {
        // Only the first selected path is used; loading it fires onPrepared again, which refreshes
        // the size, the range and the crop frame fit.
        mVideoPath = mediaSelectEvent.paths.get(0);
        videoView.setVideoPath(mVideoPath);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common_save, menu);
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }


    private void startPlayback(){
        if(videoView!=null){
            videoView.start();
            startButton.setText(R.string.video_action_pause);
            // Clearing the queue first keeps repeated starts from stacking several refresh loops,
            // because progressRunnable reposts itself.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(progressRunnable,20);
        }
    }

    private void pausePlayback(){
        if(videoView!=null){
            videoView.pause();
            startButton.setText(R.string.video_action_play);
        }
    }

    /**
     * Reposts itself every 200 ms until the handler queue is cleared. Pausing does not stop it;
     * only the next startPlayback or onDestroy does.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if(videoView!=null) {
                long currentPosition = videoView.getCurrentPosition();
                long duration = videoView.getDuration();
                timeTextView.setText(TimeUtils.formatDuration(currentPosition) + "/" + TimeUtils.formatDuration(duration));
                // Whole seconds, matching the range set in onPrepared.
                rangeSeekBar.setProgress((int)(currentPosition/1000));
            }
            mHandler.postDelayed(this,200);
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpMainTabEvent(JumpMainTabEvent jumpMainTabEvent) {
        finish();
    }

    private void removeWaterMark(){
        // Playback stops before the crop is read and the encode starts.
        pausePlayback();
        CropViewBean cropViewBean = getCropBean();
        if(cropViewBean==null){
            ToastUtils.show(MApplication.getInstance(),getString(R.string.toast_crop_out_of_range));
            return;
        }
        String fileName = FileUtils.getFileName(mVideoPath);
        // Only the extension is dropped, so "clip.v2.mp4" gives "clip.v2_.mp4" and a name with no
        // dot is kept whole.
        String baseName = FileUtils.removeExtension(fileName);
        // The output goes to the app's video folder, and -y lets FFmpeg overwrite a file of the
        // same name there.
        final String outputPath = StoragePaths.getVideoDir() + File.separator + baseName+"_.mp4";
        final RxFFmpegCommandList commandList = new RxFFmpegCommandList();
        commandList.clearCommands();
        commandList.add("ffmpeg");
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(mVideoPath);
        commandList.add("-vf");
        // delogo fills the rectangle with pixels interpolated from its border; show=0 draws no
        // outline around the area.
        commandList.add("delogo=x="+cropViewBean.x+":y="+cropViewBean.y+":w="+cropViewBean.width+":h="+cropViewBean.height+":show=0");
        commandList.add("-threads");
        // Four threads and the superfast preset favour encoding speed over output size.
        commandList.add("4");
        commandList.add("-preset");
        commandList.add("superfast");
        commandList.add(outputPath);
        // The dialog cannot be dismissed by the user. onFinish, onCancel and onError each end in
        // showResult, which closes it.
        progressDialog.show();
        RxFFmpegInvoke.getInstance().runCommandAsync(commandList.build(), new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The edited file becomes the current video, so a further save works on it
                        // and its name gains another underscore.
                        mVideoPath = outputPath;
                        videoView.setVideoPath(mVideoPath);
                        showResult(getString(R.string.toast_video_handle_water_mark_success));
                        // The file is scanned into the media store, then a MediaFilesEvent hands a
                        // MediaFile for it to subscribers.
                        MediaStoreUtils.scanFiles(MApplication.getInstance(), new String[]{outputPath}, null);

                        List<MediaFile> mediaFiles = new ArrayList<>();
                        mediaFiles.add(MediaStoreUtils.getMediaFile(outputPath));
                        EventBus.getDefault().post(new MediaFilesEvent(mediaFiles));
                        new ActivityHelper().showCompleteDialog(VideoHandleWaterMarkActivity.this,String.format(getString(R.string.dialog_media_edit_complete_content),outputPath,
                                FileUtils.formatSize(new File(outputPath).length())),outputPath);
                    }
                });
            }

            @Override
            public void onProgress(final int progress, long progressTime) {
                // Negative progress values are skipped, so the dialog keeps the last real
                // percentage.
                if(progress>=0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setMessage(String.format(getString(R.string.dialog_ffmpeg_handling),String.valueOf(progress)));
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                // showResult posts its work to the UI thread itself, so it can be called from this
                // callback directly.
                showResult(getString(R.string.toast_video_handle_water_mark_cancel));
            }

            @Override
            public void onError(final String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(errorMessage);
                    }
                });
            }
        });
    }
    /**
     * Closes the progress dialog, resets its text to 0 for the next run and shows the message as a
     * toast, all on the UI thread whichever thread calls it.
     */
    private void showResult(final String errorMessage){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.cancel();
                progressDialog.setMessage(String.format(getString(R.string.dialog_ffmpeg_handling),"0"));
                ToastUtils.show(VideoHandleWaterMarkActivity.this,errorMessage);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // A save still running is ended; its onCancel closes the progress dialog while the screen
        // is still here, and no later callback reaches the views.
        RxFFmpegInvoke.getInstance().exit();
        // The temp folder is deleted on a pool thread so onDestroy does not wait on disk work.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteDir(new File(StoragePaths.getTempDir()));
            }
        });
        if(videoView!=null) {
            videoView.stopPlayback();
            // Set to null so the null checks in startPlayback, pausePlayback and progressRunnable
            // skip their work after this point.
            videoView = null;
        }
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(null);
        }
        super.onDestroy();
    }

    // Maps the crop frame onto video pixels; null when it falls outside the video
    private CropViewBean getCropBean(){
        // The four values are the frame's left, top, right and bottom within a rectangle of
        // rectWidth by rectHeight.
        float[] cutArr = cutView.getCutArr();
        float left = cutArr[0];
        float top = cutArr[1];
        float right = cutArr[2];
        float bottom = cutArr[3];
        int rectWidth = cutView.getRectWidth();
        int rectHeight = cutView.getRectHeight();
        // Cut values are divided by the frame size, then scaled by the video size. With videoWidth
        // 1280, rectWidth 640, cutArr[0] 160 and cutArr[2] 480: leftRatio is 0.25, crop_w is
        // 1280*(0.75-0.25)=640 and crop_x is 320.
        float leftRatio = left / rectWidth;
        float topRatio = top / rectHeight;
        int crop_w = (int) (videoWidth * (right / rectWidth-leftRatio));
        int crop_h = (int) (videoHeight * (bottom / rectHeight-topRatio));
        int crop_x = (int) (videoWidth * leftRatio);
        int crop_y = (int) (videoHeight * topRatio);
        // A frame on the left edge starts at x 1 instead, and its width steps back 2 and is
        // truncated to even, e.g. 5 becomes 2. The y branch does the same for the height.
        if(crop_x<=0){
            crop_x = 1;
            crop_w-=2;
            crop_w=crop_w/2*2;
        }
        if(crop_y<=0){
            crop_y = 1;
            crop_h-=2;
            crop_h=crop_h/2*2;
        }
        // After the edge adjustments, a rectangle reaching past the right or bottom of the video
        // is refused, and removeWaterMark shows a toast instead.
        if(crop_w+crop_x>videoWidth||crop_h+crop_y>videoHeight){
            return null;
        }
        return new CropViewBean(crop_x,crop_y,crop_w,crop_h);
    }
}
