/*
 * Combines a chosen video with a picked MP3 into a new MP4 using ffmpeg, in three chained steps.
 * transcodeVideo checks the inputs and writes the video to a temp file, either re-encoded or
 * stream-copied. Its finish callback calls stripVideoAudio, which writes a silent copy, and that
 * step's finish callback calls mergeAudioTrack, which muxes the silent video with the audio into
 * the video directory. mVideoPath is reassigned at each step to the newest intermediate file,
 * while videoSourcePath and audioSourcePath keep the user's originals for optional deletion. Temp
 * files are removed when the activity is destroyed.
 */
package com.lcw.easydownload.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import helper.ActivityHelper;

import event.MediaSelectEvent;
import event.MediaFilesEvent;

import utils.AnalyticsUtil;
import utils.FileUtils;
import utils.MediaStoreUtils;
import utils.StoragePaths;
import utils.ToastUtils;

import dialog.LoadingDialog;

import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.MediaFile;

import executor.ThreadPool;

import utils.ImageLoader;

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

import top.lichenwei.foundation.view.PressedImageView;

public class VideoAudioMergeActivity extends EdActivity {

    /**
     * Request code for the audio chooser; onActivityResult matches the result by this value.
     */
    public static int REQUEST_PICK_AUDIO = 3344;

    /**
     * The path goes under the "videoPath" extra, which initData reads back.
     */
    public static void start(AppCompatActivity activity, String videoPath) {
        // 启动界面
        Intent intent = new Intent(activity,VideoAudioMergeActivity.class);
        intent.putExtra("videoPath", videoPath);
        activity.startActivity(intent);
    }

    /**
     * Shows the merge percentage while mergeAudioTrack runs; initView builds it and each ffmpeg
     * step cancels it on completion.
     */
    private ProgressDialog progressDialog;

    private TextView audioNameText;
    private PressedImageView audioIconView;
    private RxFFmpegPlayerView playerView;
    private CheckBox deleteOriginalCheckBox;
    /**
     * Source video file name without extension, used to name the result "<base>_.mp4"; for
     * example, /sdcard/my.clip.mp4 gives my.clip_.mp4 in the video directory.
     */
    private String outputBaseName;
    // 视频文件
    private String mVideoPath;
    /**
     * Original video path, kept while mVideoPath is replaced by temp files, so the delete option
     * removes the user's file and not an intermediate.
     */
    private String videoSourcePath;
    // 音频文件
    private String audioPath;
    /**
     * Mirrors audioPath when an audio file is picked; only the delete-original branch reads it.
     */
    private String audioSourcePath;

    /**
     * Used only to show the completion dialog with the output path.
     */
    private ActivityHelper tipDialog = new ActivityHelper();

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.video_audio_merge_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        playerView = findViewById(R.id.rpv_video_view);
        // Plays the preview with the system media player core instead of the ffmpeg-based one.
        playerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_SYSTEM_MEDIA_PLAYER);
        RxFFmpegPlayerControllerImpl rxFFmpegPlayerController = new RxFFmpegPlayerControllerImpl(this);
        // The fullscreen button is looked up in the controller and hidden before the controller is
        // attached.
        View fullScreenView = rxFFmpegPlayerController.findViewById(R.id.iv_fullscreen);
        fullScreenView.setVisibility(View.GONE);
        playerView.setController(rxFFmpegPlayerController, MeasureHelper.FitModel.FM_DEFAULT);
        // 屏蔽视频的触摸滑动
        playerView.setTextureViewEnabledTouch(false);
        audioIconView = findViewById(R.id.iv_merge_audio);
        audioNameText = findViewById(R.id.tv_merge_audio);
        deleteOriginalCheckBox = findViewById(R.id.cb_del_original_video);
        findViewById(R.id.cv_merge_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a chooser for local audio content; the result comes back as a content Uri
                // in onActivityResult under REQUEST_PICK_AUDIO.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                startActivityForResult(Intent.createChooser(intent, "选择音频文件"), REQUEST_PICK_AUDIO);
            }
        });
        // 标准合并（重新编码视频）
        findViewById(R.id.tv_merge_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transcodeVideo(0);
            }
        });
        // 快速合并（直接复制视频流）
        findViewById(R.id.tv_merge_commit_quick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transcodeVideo(1);
            }
        });
        // Not cancelable by back or outside taps, so the dialog stays up for the whole merge; its
        // message starts at "0" percent.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);//不可取消
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(String.format(getString(R.string.dialog_video_audio_merge_ing), "0"));
        AnalyticsUtil.onEvent(MApplication.getInstance(),AnalyticsUtil.EVENT_VIDEO_AUDIO_MERGE);
    }

    @Override
    protected void initData() {
        // With no or empty extra nothing is loaded, and the video must then come from
        // imageSelectEvent. A path to a missing file closes the screen after a toast.
        Intent intent = getIntent();
        mVideoPath = intent.getStringExtra("videoPath");
        if (!TextUtils.isEmpty(mVideoPath)) {
            if (new File(mVideoPath).exists()) {
                videoSourcePath = mVideoPath;
                outputBaseName = FileUtils.getFileName(videoSourcePath);
                // This drops the extension. For example, my.clip.mp4 gives "my.clip", and a name
                // without a dot is kept whole.
                outputBaseName = FileUtils.removeExtension(outputBaseName);
                playerView.play(mVideoPath, true);
            } else {
                ToastUtils.show(this, getString(R.string.toast_video_path_not_found));
                this.finish();
            }
        }
    }

    /**
     * 合并视频音频
     */
    private void mergeAudioTrack() {
        // The dialog is shown on the caller's thread before the command is built and run on the
        // thread pool.
        progressDialog.show();
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // If the activity was started without a video path, outputBaseName is empty. A
                // nanoTime value then keeps the output name unique.
                if (TextUtils.isEmpty(outputBaseName)) {
                    outputBaseName = String.valueOf(System.nanoTime());
                }
                // 输出文件路径
                final String outputPath = StoragePaths.getVideoDir() + File.separator + outputBaseName + "_.mp4";

                // Builds "ffmpeg -y -i <video> -i <audio> -c:v copy -c:a copy <out>". -y
                // overwrites an earlier result with the same name, and both streams are copied
                // without re-encoding, so the MP3 track is stored unchanged in the MP4.
                RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
                cmdList.clearCommands();
                cmdList.add("ffmpeg");
                cmdList.add("-y");
                cmdList.add("-i");
                cmdList.add(mVideoPath);
                cmdList.add("-i");
                cmdList.add(audioPath);
                // 复制原始的视频编码为输出编码
                cmdList.add("-c:v");
                cmdList.add("copy");
                // 复制原始的音频编码为输出编码
                cmdList.add("-c:a");
                cmdList.add("copy");
                cmdList.add(outputPath);

                RxFFmpegInvoke.getInstance().runCommand(cmdList.build(), new RxFFmpegInvoke.IFFmpegListener() {
                    @Override
                    public void onFinish() {
                        // Deletes the originals through the saved source paths, not mVideoPath,
                        // which now points at a temp file. This runs in the listener callback,
                        // before the UI work is posted. The media scanner is then told about both
                        // paths.
                        if(deleteOriginalCheckBox.isChecked()) {
                            new File(videoSourcePath).delete();
                            new File(audioSourcePath).delete();
                            MediaStoreUtils.scanFiles(VideoAudioMergeActivity.this, new String[]{videoSourcePath, audioSourcePath}, null);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 刷新合成文件缩略图
                                mVideoPath = outputPath;
                                MediaStoreUtils.scanFiles(MApplication.getInstance(), new String[]{outputPath}, null);
                                // 刷新文件浏览器文件
                                List<MediaFile> mediaFiles = new ArrayList<>();
                                // The new file is wrapped in a one-element list and posted as a
                                // MediaFilesEvent so subscribers can add it.
                                mediaFiles.add(MediaStoreUtils.getMediaFile(outputPath));
                                EventBus.getDefault().post(new MediaFilesEvent(mediaFiles));
                                // The progress dialog is closed before the completion dialog
                                // appears, so the two are never shown together.
                                progressDialog.cancel();
                                // 处理成功
                                tipDialog.showCompleteDialog(VideoAudioMergeActivity.this,
                                        String.format(getString(R.string.dialog_media_edit_complete_content),
                                                outputPath,
                                                FileUtils.formatSize(new File(outputPath).length())),
                                        outputPath
                                );
                                ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_video_audio_merge_success));
                            }
                        });
                    }

                    @Override
                    public void onProgress(final int percent, long progressTime) {
                        // 进度大于0时才更新
                        if (percent > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.setMessage(String.format(getString(R.string.dialog_video_audio_merge_ing),
                                            String.valueOf(percent > 100 ? 100 : percent)));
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
                                ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_video_audio_merge_error));
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 去除视频的自带音频
     */
    private void stripVideoAudio() {
        // The input here is the temp file written by transcodeVideo. The output is a new temp file
        // named by nanoTime, and any file already at that path is deleted first.
        final String outputPath = StoragePaths.getTempDir() + File.separator + System.nanoTime() + ".mp4";
        if(new File(outputPath).exists()) {
            new File(outputPath).delete();
        }
        final RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.clearCommands();
        cmdList.add("ffmpeg");
        cmdList.add("-y");
        cmdList.add("-i");
        cmdList.add(mVideoPath);
        // Copies the video stream and drops all audio (-an), leaving a silent video for
        // mergeAudioTrack to add the picked track to.
        cmdList.add("-vcodec");
        cmdList.add("copy");
        cmdList.add("-an");
        cmdList.add(outputPath);
        RxFFmpegInvoke.getInstance().runCommandAsync(cmdList.build(), new RxFFmpegInvoke.IFFmpegListener() {

            @Override
            public void onFinish() {
            runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the loading dialog opened by transcodeVideo. mergeAudioTrack then
                        // opens the progress dialog for the last step.
                        LoadingDialog.dismiss();
                        progressDialog.cancel();
                        // From here mVideoPath refers to the silent temp file, which
                        // mergeAudioTrack uses as its first input.
                        mVideoPath = outputPath;
                        mergeAudioTrack();
                    }
                });
            }

            // Progress is ignored, so only the loading dialog is visible during this step.
            @Override
            public void onProgress(int progress, long progressTime) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(final String message) {
                // On failure mVideoPath still holds the transcoded temp file, so a retry starts
                // from that file rather than the original.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                        ToastUtils.show(MApplication.getInstance(),getString(R.string.toast_handle_failed) + ":" + message);
                    }
                });
            }
        });
    }

    /**
     * 媒体文件选择结果回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imageSelectEvent(MediaSelectEvent event) {
        // Only the first selected path is used, and it is kept only if MediaStoreUtils classifies
        // it as video. outputBaseName is not updated here, so the output keeps the earlier base
        // name or falls back to nanoTime.
        String selectResult = event.paths.get(0);
        if(MediaStoreUtils.isVideo(selectResult)) {
            mVideoPath = selectResult;
            videoSourcePath = mVideoPath;
            if (playerView != null) {
                playerView.play(mVideoPath, true);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_AUDIO) {
            if (resultCode == RESULT_OK) {
                // PickiT resolves the content Uri to a file path. Only its completion callback
                // does any work.
                Uri audioUri = data.getData();
                PickiT pickiT = new PickiT(this, new PickiTCallbacks() {

                    @Override
                    public void PickiTonUriReturned() {

                    }

                    @Override
                    public void PickiTonStartListener() {

                    }

                    @Override
                    public void PickiTonProgressUpdate(int progress) {

                    }

                    @Override
                    public void PickiTonMultipleCompleteListener(ArrayList<String> paths, boolean wasSuccessful, String reason) {

                    }

                    @Override
                    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String reason) {
                        // A path that is not classed as audio is rejected with a toast, and any
                        // earlier choice is kept.
                        if(MediaStoreUtils.isAudio(path)) {
                            audioPath = path;
                            audioSourcePath = audioPath;
                            audioNameText.setText(FileUtils.getFileName(audioPath));
                            ImageLoader.load(audioIconView, R.mipmap.icon_sniffer_music);
                        } else {
                            ToastUtils.show(MApplication.getInstance(), "文件路径不存在，请换个路径选取");
                        }
                    }
                }, this);
                // The device SDK level is passed so PickiT can pick its resolution strategy.
                pickiT.getPath(audioUri, Build.VERSION.SDK_INT);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback follows the activity lifecycle: resumed here and paused in onPause.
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

    /**
     * 清理缓存文件
     */
    @Override
    protected void onDestroy() {
        // Removes the whole temp directory on a background thread, which also clears the
        // intermediates left by transcodeVideo and stripVideoAudio.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteDir(new File(StoragePaths.getTempDir()));
            }
        });
        if (playerView != null) {
            playerView.release();
        }
        // Gives up audio focus that preview playback may hold after the player is released.
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(null);
        }
        super.onDestroy();
    }

    /**
     * 视频转码
     */
    private void transcodeVideo(final int type) {
        if(TextUtils.isEmpty(mVideoPath)
            || TextUtils.isEmpty(audioPath))
        {
            ToastUtils.show(MApplication.getInstance(), "请选择要合并的音视频文件");
            return;
        } else {
            if(!new File(mVideoPath).exists()) {
                ToastUtils.show(MApplication.getInstance(), "视频不存在，请重新选择");
                return;
            }
            if(!new File(audioPath).exists()) {
                ToastUtils.show(MApplication.getInstance(), "音频不存在，请重新选择");
                return;
            }
            if(MediaStoreUtils.isMp3(audioPath)) {
                // The loading dialog stays up through this step and stripVideoAudio, and the
                // preview is paused so it does not play during processing.
                LoadingDialog.show(this, R.string.dialog_loading_trans);
                playerView.pause();
            } else {
                ToastUtils.show(MApplication.getInstance(), "音频仅支持mp3格式");
                return;
            }
        }
        // Each run gets its own temp file named by nanoTime; an existing file at that path is
        // removed first.
        final String outputPath = StoragePaths.getTempDir() + File.separator + System.nanoTime() + ".mp4";
        if(new File(outputPath).exists()) {
            new File(outputPath).delete();
        }
        final RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
        cmdList.clearCommands();
        cmdList.add("ffmpeg");
        cmdList.add("-y");
        cmdList.add("-i");
        cmdList.add(mVideoPath);
        cmdList.add("-c:v");
        // Type 0, the standard button, re-encodes with libx264 at the ultrafast preset. Any other
        // value, such as 1 from the quick button, copies the video stream unchanged.
        switch (type) {
            case 0:
                cmdList.add("libx264");
                cmdList.add("-preset");
                cmdList.add("ultrafast");
                cmdList.add(outputPath);
                break;
            default:
                cmdList.add("copy");
                cmdList.add(outputPath);
                break;
        }
        RxFFmpegInvoke.getInstance().runCommandAsync(cmdList.build(), new RxFFmpegInvoke.IFFmpegListener() {

            @Override
            public void onFinish() {
                // Chains to the next step on the main thread, after mVideoPath is switched to the
                // transcoded temp file.
                VideoAudioMergeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                        progressDialog.cancel();
                        mVideoPath = outputPath;
                        stripVideoAudio();
                    }
                });
            }

            @Override
            public void onProgress(int progress, long progressTime) {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(final String message) {
                VideoAudioMergeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                        // The ffmpeg error text is appended to the failure toast, and mVideoPath
                        // stays at the value it had before this call.
                        ToastUtils.show(MApplication.getInstance(),getString(R.string.toast_handle_failed) + ":" + message);
                    }
                });
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_merge_video_audio, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item != null) {
            // Home acts as back. The merge action opens VideoEditMainActivity and closes this
            // screen. Every item returns true, including unhandled ones.
            if(item.getItemId() == android.R.id.home){
                onBackPressed();
            } else if(item.getItemId() == R.id.action_merge_video_audio) {
                VideoEditMainActivity.start(VideoAudioMergeActivity.this);
                finish();
            }
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by EdActivity; it must hold every view ID that initView looks up.
        return R.layout.activity_video_audio_merge;
    }

}
