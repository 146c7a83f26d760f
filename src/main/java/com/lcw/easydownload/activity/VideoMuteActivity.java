/*
 * Plays a chosen video and, when the commit button is pressed, writes a copy with the audio
 * removed and the video stream copied unchanged, optionally deleting the source afterwards. The
 * path comes from the intent, or later from a MediaSelectEvent after the change menu opens the
 * picker. removeAudio builds the FFmpeg command and runFFmpegCommand runs it asynchronously behind
 * its own progress dialog. On success the output is scanned into the media store, announced with a
 * MediaFilesEvent and shown in a completion dialog. The player pauses, resumes and is released
 * along with the activity lifecycle.
 */
package com.lcw.easydownload.activity;

import android.app.ProgressDialog;
import java.util.Collections;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import helper.ActivityHelper;

import event.MediaFilesEvent;
import event.MediaSelectEvent;

import utils.AnalyticsUtil;
import utils.FileUtils;
import utils.MediaStoreUtils;
import utils.StoragePaths;
import utils.ToastUtils;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.MediaFile;

import executor.ThreadPool;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.player.MeasureHelper;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerControllerImpl;
import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoMuteActivity extends EdActivity {

    private String mVideoPath;
    private ActivityHelper resultDialog = new ActivityHelper();
    private RxFFmpegPlayerView playerView;
    private ProgressDialog progressDialog;
    /**
     * Mirrors the checkbox; onFinish reads it to decide whether the source file and its media
     * store entry are removed after a finished run.
     */
    private boolean deleteOriginal;

    /**
     * Passes the video under the videoPath extra, which initData reads.
     */
    public static void start(AppCompatActivity activity, String videoPath) {
        Intent intent = new Intent(activity, VideoMuteActivity.class);
        intent.putExtra("videoPath",videoPath);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_mute;
    }

    @Override
    protected void initView() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.tl_actionBar);
        mToolbar.setTitle(getString(R.string.video_convert_mp4_title));
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        playerView = (RxFFmpegPlayerView) findViewById(R.id.rpv_video_view);
        // Preview uses the system media player core, and the controller's fullscreen button is
        // hidden.
        playerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_SYSTEM_MEDIA_PLAYER);
        RxFFmpegPlayerControllerImpl controllerImpl = new RxFFmpegPlayerControllerImpl(this);
        controllerImpl.findViewById(R.id.iv_fullscreen).setVisibility(View.GONE);
        playerView.setController(controllerImpl, MeasureHelper.FitModel.FM_DEFAULT);
        playerView.setTextureViewEnabledTouch(false);
        findViewById(R.id.tv_merge_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the path at click time, so a video picked later through the change menu is
                // the one processed.
                removeAudio(mVideoPath);
            }
        });
        CheckBox cb_del_original_video = (CheckBox)findViewById(R.id.cb_del_original_video);
        cb_del_original_video.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deleteOriginal = isChecked;
            }
        });
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(String.format(getString(R.string.dialog_video_audio_merge_ing),"0"));
        AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_VIDEO_MUTE);
    }

    @Override
    protected void initData() {
        mVideoPath = getIntent().getStringExtra("videoPath");
        // An empty or absent path leaves the screen open with nothing playing; only a path naming
        // a missing file closes it.
        if(!TextUtils.isEmpty(mVideoPath)) {
            if (new File(mVideoPath).exists()) {
                playerView.play(mVideoPath, true);
            }else{
                ToastUtils.show(this,getString(R.string.toast_video_path_not_found));
                finish();
            }
        }
    }
    private void removeAudio(String mp4Path){
        // The input comes from the parameter but the output name from mVideoPath; the only caller
        // passes mVideoPath. Only the extension is dropped, so "clip.v2.mp4" gives "clip.v2_.mp4".
        String fileName = FileUtils.getFileName(mVideoPath);
        String baseName = FileUtils.removeExtension(fileName);
        final String outputPath = StoragePaths.getVideoDir() + File.separator + baseName+"_.mp4";
        final RxFFmpegCommandList commandList = new RxFFmpegCommandList();
        commandList.clearCommands();
        commandList.add("ffmpeg");
        commandList.add("-y");
        commandList.add("-i");
        commandList.add(mp4Path);
        // -vcodec copy keeps the video stream without re-encoding, and -an leaves audio out of the
        // output.
        commandList.add("-vcodec");
        commandList.add("copy");
        commandList.add("-an");
        commandList.add(outputPath);
        runFFmpegCommand(outputPath,commandList);
    }

    private void runFFmpegCommand(final String outputPath, final RxFFmpegCommandList commandList){
        // A new dialog is created for each run and cannot be dismissed with back; the finish and
        // error callbacks cancel it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.dialog_content_audio));
        dialog.setCancelable(false);
        dialog.show();
        RxFFmpegInvoke.getInstance().runCommandAsync(commandList.build(), new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                // The source is deleted in the callback before the UI work is posted, and only
                // from onFinish, so a run that fails keeps it.
                if (deleteOriginal) {
                    FileUtils.deleteFile(mVideoPath);
                    MediaStoreUtils.deleteMediaStore(VideoMuteActivity.this, Collections.singletonList(mVideoPath));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                        // The new file is scanned into the media store, then a MediaFilesEvent
                        // hands a MediaFile for it to subscribers.
                        MediaStoreUtils.scanFiles(MApplication.getInstance(), new String[]{outputPath}, null);

                        List<MediaFile> mediaFiles = new ArrayList<>();
                        mediaFiles.add(MediaStoreUtils.getMediaFile(outputPath));
                        EventBus.getDefault().post(new MediaFilesEvent(mediaFiles));
                        ToastUtils.show(MApplication.getInstance(),getString(R.string.toast_handle_success));
                        new ActivityHelper().showCompleteDialog(VideoMuteActivity.this,String.format(getString(R.string.dialog_media_edit_complete_content),outputPath,FileUtils.formatSize(new File(outputPath).length())),outputPath);
                    }
                });
            }

            @Override
            public void onProgress(final int progress, long progressTime) {
                // Negative values are ignored, so the message keeps the last real percentage.
                if(progress>=0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setMessage(String.format(getString(R.string.dialog_ffmpeg_handling),String.valueOf(progress)));
                        }
                    });
                }

            }


            @Override
            public void onCancel() {

            }

            @Override
            public void onError(final String errorMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                        ToastUtils.show(MApplication.getInstance(),getString(R.string.toast_handle_failed)+":"+errorMessage);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if(playerView !=null){
            // Playback pauses and resumes along with the activity; the null checks cover calls
            // made before initView has found the view.
            playerView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(playerView !=null){
            playerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The temp folder is deleted on a pool thread so onDestroy does not wait on disk work.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteDir(new File(StoragePaths.getTempDir()));
            }
        });
        if(playerView !=null){
            // Releases the player before audio focus is given up and the activity is torn down.
            playerView.release();
        }
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_change_media, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item!=null){
            switch (item.getItemId()){
                case android.R.id.home:
                    finish();
                    break;
                case R.id.action_change:
                    // Opens the video picker with request code 12; mediaSelectEvent below loads
                    // whatever path a MediaSelectEvent delivers.
                    MediaPickerActivity.startPicker(this, "MEDIA_TYPE_VIDEO",12);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void mediaSelectEvent(MediaSelectEvent mediaSelectEvent) {
        // Only the first path is taken; if the player throws while loading it, the screen closes.
        mVideoPath = mediaSelectEvent.paths.get(0);
        try{
            playerView.play(mVideoPath, true);
        }catch (Exception e){
            e.printStackTrace();
            finish();
        }
    }
}
