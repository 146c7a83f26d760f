/*
 * Extracts the audio track of a video into MP3, WAV, AAC or M4A. The video path arrives as an
 * intent extra and plays in an RxFFmpegPlayerView for preview. A radio group sets audioType, and
 * the commit button uses it to choose the path. MP3, WAV and AAC build an ffmpeg command that
 * runFfmpegCommand runs asynchronously. M4A runs GetAudioTask on ThreadPool instead. On success
 * both paths scan the output into the media store, post a MediaFilesEvent and show a completion
 * dialog. Choosing another video from the menu comes back as a MediaSelectEvent, which replaces
 * mVideoPath and restarts playback.
 */
package com.lcw.easydownload.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioGroup;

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
import utils.ToastUtils;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.MediaFile;
import com.lcw.easydownload.task.GetAudioTask;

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

import callback.AudioCallback;

public class VideoGetAudioActivity extends EdActivity {

    private RxFFmpegPlayerView playerView;
    private ProgressDialog progressDialog;
    private String mVideoPath;
    private ActivityHelper messageDialog = new ActivityHelper();
    /**
     * Output format chosen by the radio group: 0 is MP3, 1 is WAV, 2 is AAC and 3 is M4A. The
     * commit handler switches on these values.
     */
    private int audioType = 0;

    /**
     * The path is passed under the key "videoPath", which initData reads back.
     */
    public static void start(AppCompatActivity activity, String videoPath) {
        Intent intent = new Intent(activity, VideoGetAudioActivity.class);
        intent.putExtra("videoPath", videoPath);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_get_audio;
    }

    /**
     * Assigns playerView, which initData and mediaSelectEvent then use for playback.
     */
    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.dialog_get_audio_done));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        playerView = (RxFFmpegPlayerView) findViewById(R.id.rpv_video_view);
        // Playback uses the platform MediaPlayer core rather than the ffmpeg-based one.
        playerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_SYSTEM_MEDIA_PLAYER);
        RxFFmpegPlayerControllerImpl playerController = new RxFFmpegPlayerControllerImpl(this);
        // The fullscreen button is hidden on the controller before it is attached to the player.
        playerController.findViewById(R.id.iv_fullscreen).setVisibility(View.GONE);
        playerView.setController(playerController, MeasureHelper.FitModel.FM_DEFAULT);
        playerView.setTextureViewEnabledTouch(false);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(String.format(getString(R.string.dialog_ffmpeg_handling), String.valueOf(0)));

        ((RadioGroup) findViewById(R.id.rg_audio_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_audio_type_mp3:
                        audioType = 0;
                        break;
                    case R.id.rb_audio_type_wav:
                        audioType = 1;
                        break;
                    case R.id.rb_audio_type_aac:
                        audioType = 2;
                        break;
                    case R.id.rb_audio_type_m4a:
                        audioType = 3;
                        break;
                }
            }
        });
        // MP3 is the format used until another radio button is checked.
        audioType = 0;
        findViewById(R.id.tv_media_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview playback is paused before the extraction starts.
                playerView.pause();
                String videoName = FileUtils.getFileName(mVideoPath);
                // The output base name drops the extension, e.g. "clip.v2.mp4" gives "clip.v2"; a
                // name with no dot is kept whole.
                String audioName = FileUtils.removeExtension(videoName);
                switch (audioType) {
                    case 0:
                        // Output goes to the audio directory with "_" appended to the base name,
                        // so "clip.v2" becomes "clip.v2_.mp3". Because of -y, ffmpeg overwrites an
                        // existing file of that name instead of stopping.
                        String mp3OutputPath = StoragePaths.getAudioDir() + File.separator + audioName + "_.mp3";
                        RxFFmpegCommandList mp3CmdList = new RxFFmpegCommandList();
                        mp3CmdList.clearCommands();
                        mp3CmdList.add("ffmpeg");
                        mp3CmdList.add("-y");
                        mp3CmdList.add("-i");
                        mp3CmdList.add(mVideoPath);
                        // -vn drops the video stream. The audio is re-encoded with libmp3lame at
                        // 44100 Hz, in 2 channels, at 192 kbit/s.
                        mp3CmdList.add("-vn");
                        mp3CmdList.add("-acodec");
                        mp3CmdList.add("libmp3lame");
                        mp3CmdList.add("-ar");
                        mp3CmdList.add("44100");
                        mp3CmdList.add("-ac");
                        mp3CmdList.add("2");
                        mp3CmdList.add("-b:a");
                        mp3CmdList.add("192k");
                        mp3CmdList.add(mp3OutputPath);
                        runFfmpegCommand(mp3OutputPath, mp3CmdList);
                        break;
                    case 1:
                        String wavOutputPath = StoragePaths.getAudioDir() + File.separator + audioName + "_.wav";
                        RxFFmpegCommandList wavCmdList = new RxFFmpegCommandList();
                        wavCmdList.clearCommands();
                        wavCmdList.add("ffmpeg");
                        wavCmdList.add("-y");
                        wavCmdList.add("-i");
                        wavCmdList.add(mVideoPath);
                        wavCmdList.add("-vn");
                        wavCmdList.add("-acodec");
                        // The audio is decoded to 16-bit little-endian PCM at 44100 Hz in 2
                        // channels.
                        wavCmdList.add("pcm_s16le");
                        wavCmdList.add("-ar");
                        wavCmdList.add("44100");
                        wavCmdList.add("-ac");
                        wavCmdList.add("2");
                        wavCmdList.add(wavOutputPath);
                        runFfmpegCommand(wavOutputPath, wavCmdList);
                        break;
                    case 2:
                        String aacOutputPath = StoragePaths.getAudioDir() + File.separator + audioName + "_.aac";
                        RxFFmpegCommandList aacCmdList = new RxFFmpegCommandList();
                        aacCmdList.clearCommands();
                        aacCmdList.add("ffmpeg");
                        aacCmdList.add("-y");
                        aacCmdList.add("-i");
                        aacCmdList.add(mVideoPath);
                        aacCmdList.add("-vn");
                        aacCmdList.add("-acodec");
                        // -acodec copy writes the source audio stream without re-encoding, so no
                        // quality is lost and no encoder settings apply.
                        aacCmdList.add("copy");
                        aacCmdList.add(aacOutputPath);
                        runFfmpegCommand(aacOutputPath, aacCmdList);
                        break;
                    case 3:
                        // M4A does not use an ffmpeg command. It goes through GetAudioTask on
                        // ThreadPool and has its own progress dialog.
                        extractAudioWithTask(mVideoPath);
                        break;
                }
            }
        });
        // Logged each time initView runs.
        AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_VIDEO_GET_AUDIO);
    }

    @Override
    protected void initData() {
        // A missing or empty path shows a toast and closes the screen. The return keeps play from
        // running with no path. If play throws, the screen is closed too.
        mVideoPath = getIntent().getStringExtra("videoPath");
        if (TextUtils.isEmpty(mVideoPath)) {
            ToastUtils.show(this, getString(R.string.toast_video_path_not_found));
            finish();
            return;
        }
        try {
            playerView.play(mVideoPath, true);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers lifecycle calls that arrive before playerView has been assigned.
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
    protected void onDestroy() {
        // The temp directory is deleted on a pool thread, so the work can continue after this
        // activity is gone.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteDir(new File(StoragePaths.getTempDir()));
            }
        });
        if (playerView != null) {
            playerView.release();
        }
        // Audio focus is abandoned with a null listener after the player has been released.
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(null);
        }
        super.onDestroy();
    }

    /**
     * Closes this screen whenever a JumpMainTabEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpMainTabEvent(JumpMainTabEvent event) {
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_change_media, menu);
        return true;
    }

    /**
     * Always returns true. Home closes the screen, and action_change opens the video picker, whose
     * choice returns through mediaSelectEvent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //处理menu事件
        if (item != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    this.finish();
                    break;

                case R.id.action_change:
                    MediaPickerActivity.startPicker(this, "MEDIA_TYPE_VIDEO", 12);
                    break;
            }
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mediaSelectEvent(MediaSelectEvent mediaSelectEvent) {
        // Only the first selected path is used, and it replaces the current preview. If play
        // throws, the screen is closed.
        mVideoPath = mediaSelectEvent.paths.get(0);
        try {
            playerView.play(mVideoPath, true);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Shows its own non-cancelable progress dialog and submits GetAudioTask to ThreadPool. The
     * callbacks switch to the UI thread before they touch the dialog or the views. On success it
     * scans the output, posts a one-item MediaFilesEvent, shows a toast and opens the completion
     * dialog with the output path and its formatted size. Only exceptions thrown while setting up
     * or submitting the task reach the catch. Errors raised later on the pool thread are not
     * caught here.
     */
    private void extractAudioWithTask(String videoPath) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.dialog_content_audio));
        dialog.setCancelable(false);
        dialog.show();
        try {
            GetAudioTask audioTask = new GetAudioTask();
            audioTask.setVideoPath(videoPath);
            audioTask.setAudioCallBack(new AudioCallback() {
                @Override
                public void onSuccess(final String outputPath) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.cancel();
                            MediaStoreUtils.scanFiles(MApplication.getInstance(), new String[]{outputPath}, null);
                            List<MediaFile> mediaFiles = new ArrayList<>();
                            mediaFiles.add(MediaStoreUtils.getMediaFile(outputPath));
                            EventBus.getDefault().post(new MediaFilesEvent(mediaFiles));

                            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_handle_success));
                            new ActivityHelper()
                                    .showCompleteDialog(VideoGetAudioActivity.this,
                                            String.format(getString(R.string.dialog_media_edit_complete_content), outputPath, FileUtils.formatSize(new File(outputPath).length())),
                                            outputPath);
                        }
                    });
                }

                @Override
                public void onFailed() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.cancel();
                            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_handle_failed));
                        }
                    });
                }
            });

            ThreadPool.getInstance().execute(audioTask);

        } catch (final Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.cancel();
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_get_audio_need_pro));
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Runs the built argument list through RxFFmpegInvoke asynchronously behind a non-cancelable
     * dialog. All UI work from the callbacks is posted with runOnUiThread. onFinish scans the
     * output into the media store, posts a MediaFilesEvent, shows a toast and opens the completion
     * dialog. onError closes the dialog and shows the failure toast with ffmpeg's message
     * appended.
     */
    private void runFfmpegCommand(final String outputPath, RxFFmpegCommandList cmdList) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.dialog_content_audio));
        dialog.setCancelable(false);
        dialog.show();
        RxFFmpegInvoke.getInstance().runCommandAsync(cmdList.build(), new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                        MediaStoreUtils.scanFiles(MApplication.getInstance(), new String[]{outputPath}, null);
                        List<MediaFile> mediaFiles = new ArrayList<>();
                        mediaFiles.add(MediaStoreUtils.getMediaFile(outputPath));
                        EventBus.getDefault().post(new MediaFilesEvent(mediaFiles));

                        ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_handle_success));
                        new ActivityHelper()
                                .showCompleteDialog(VideoGetAudioActivity.this,
                                        String.format(getString(R.string.dialog_media_edit_complete_content), outputPath, FileUtils.formatSize(new File(outputPath).length())),
                                        outputPath);
                    }
                });
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                // Negative progress values are skipped, so the message keeps its last value. A
                // value of 37 is formatted into the handling string as "37".
                if (progress >= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.setMessage(String.format(getString(R.string.dialog_ffmpeg_handling), String.valueOf(progress)));
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                        ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_handle_failed) + ":" + message);
                    }
                });
            }
        });
    }
}
