/*
 * Converts one audio file to MP3, WAV, AAC or FLAC with FFmpeg and reports the result. The source
 * path comes from the "audioPath" extra or from the change menu's picker, and the embedded player
 * plays it. The radio group and checkbox only record audioFormatType and deleteOriginal. The
 * commit button passes both to saveNewAudio, which builds the command on ThreadPool and hands it
 * to runFFmpegCmd. That listener optionally deletes the source, publishes the new file through a
 * media scan and a MediaFilesEvent, and shows the old and new sizes; progressDialog stays up from
 * commit until success or error.
 */
package com.lcw.easydownload.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import helper.ActivityHelper;

import event.JumpMainTabEvent;
import event.MediaFilesEvent;

import utils.AnalyticsUtil;
import utils.FileUtils;
import utils.MediaStoreUtils;
import utils.StoragePaths;
import utils.ToastUtils;

import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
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

/**
 * <pre>
 *     desc   : 音频格式转换
 * </pre>
 */
public class AudioFormatActivity extends EdActivity {

  //音频选择requestCode
  public static int pickAudioRequestCode = 4455;
  private RxFFmpegPlayerView playerView;

  /**
   * Replaced by the picker result in onActivityResult; saveNewAudio and runFFmpegCmd read this
   * field when they run, so the file converted and possibly deleted is whichever path was set
   * last.
   */
  private String audioPath; //音频路径

  /**
   * Stays false until the checkbox is toggled, so the source file is kept by default.
   */
  private boolean deleteOriginal; //是否删除原文件
  private TextView audioTitleView; //音频路径显示
  /**
   * Shown by saveNewAudio and closed by showToastAndDismiss; back and outside touches are
   * disabled, so only those code paths remove it.
   */
  private ProgressDialog progressDialog;//加载loading

  private ActivityHelper dialogHelper = new ActivityHelper();

  //文件格式类型 0:mp3 1:wav 2:aac 3:flac，默认为MP3格式
  private int audioFormatType = 0;

  @Override protected int getLayoutId() {
    return R.layout.activity_audio_format;
  }

  //启动方法
  public static void start(AppCompatActivity activity, String audioPath) {
    // initData closes the screen if this extra is null or empty, so callers must pass a real path.
    Intent intent = new Intent(activity, AudioFormatActivity.class);
    intent.putExtra("audioPath", audioPath);
    activity.startActivity(intent);
  }

  @Override protected void initView() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.tl_actionBar);
    toolbar.setTitle(getString(R.string.audio_format_title));
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    audioTitleView = (TextView) findViewById(R.id.tv_audio_title);

    //播放器ui组件
    playerView = (RxFFmpegPlayerView) findViewById(R.id.rpv_video_view);
    // Uses the system MediaPlayer core, hides the fullscreen button and turns off touch on the
    // texture view, leaving a plain preview of the audio.
    playerView.switchPlayerCore(RxFFmpegPlayerView.PlayerCoreType.PCT_SYSTEM_MEDIA_PLAYER);
    RxFFmpegPlayerControllerImpl playerController = new RxFFmpegPlayerControllerImpl(this);
    playerController.findViewById(R.id.iv_fullscreen).setVisibility(View.GONE);
    playerView.setController(playerController, MeasureHelper.FitModel.FM_DEFAULT);
    playerView.setTextureViewEnabledTouch(false);

    //创建加载loading
    progressDialog = new ProgressDialog(this);
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    // The dialog shows 0 until onProgress reports a positive value; after that it switches to the
    // conversion message.
    String info = String.format(getString(R.string.dialog_ffmpeg_handling), "0");
    progressDialog.setMessage(info);

    //编码格式切换
    RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_compress_type);
    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A checked id not listed here leaves the previous format type unchanged.
        switch (checkedId) {
          case R.id.rb_audio_format_mp3:
            audioFormatType = 0;
            break;
          case R.id.rb_audio_format_wav:
            audioFormatType = 1;
            break;
          case R.id.rb_audio_format_aac:
            audioFormatType = 2;
            break;
          case R.id.rb_audio_format_flac:
            audioFormatType = 3;
            break;
        }
      }
    });

    // Matches the MP3 default; setting the listener does not fire it, so the type stays 0 until
    // the user picks another button.
    audioFormatType = 0;

    //是否删除原文件
    CheckBox cbDelOriginal = (CheckBox) findViewById(R.id.cb_del_original_video);
    cbDelOriginal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        deleteOriginal = isChecked;
      }
    });

    findViewById(R.id.tv_media_commit).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Both fields are read at click time and passed as final values, so toggling them later
        // does not affect a conversion already started.
        saveNewAudio(audioFormatType, deleteOriginal);
      }
    });

    AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_AUDIO_FORMAT);
  }

  @Override protected void initData() {
    //音频路径
    audioPath = getIntent().getStringExtra("audioPath");
    // With no path there is nothing to play or convert, so the screen closes; the return keeps the
    // player from being started with an empty path.
    if (TextUtils.isEmpty(audioPath)) {
      ToastUtils.show(this, getString(R.string.toast_video_path_not_found));
      finish();
      return;
    }

    //初始化播放器
    try {
      audioTitleView.setText("音频路径：" + audioPath);
      // Any exception while starting playback also closes the screen.
      playerView.play(audioPath, true);
    } catch (Exception e) {
      e.printStackTrace();
      finish();
    }
  }

  /**
   * 保存切换的音频文件
   */
  public void saveNewAudio(final int formatType, final boolean deleteOriginalFlag) {
    // The preview is paused before the dialog appears, so it does not keep playing during
    // conversion.
    playerView.pause();
    progressDialog.show();
    // The command is built off the main thread; an exception here is reported through
    // showToastAndDismiss, which switches back to the UI thread.
    ThreadPool.getInstance().execute(new Runnable() {
      @Override public void run() {
        try {
          //通过ffmpeg切换格式
          String fileType;
          // Any value other than 0, 1 or 2 falls through to FLAC.
          if (formatType == 0) {
            fileType = ".mp3";
          } else if (formatType == 1) {
            fileType = ".wav";
          } else if (formatType == 2) {
            fileType = ".aac";
          } else {
            fileType = ".flac";
          }
          String inputFileName = FileUtils.getFileName(audioPath);
          // Only the extension is dropped, so "a.b.mp3" becomes "a.b" and a name with no dot is
          // kept whole.
          String fileName = FileUtils.removeExtension(inputFileName);
          // The format suffix keeps its dot after the underscore, so "song.mp3" converted to wav
          // becomes "song_.wav" in the audio directory.
          final String outPath =
              StoragePaths.getAudioDir() + File.separator + fileName + "_" + fileType;
          //ffmpeg转换执行操作 ffmpeg -y -i input output
          RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
          cmdList.clearCommands();
          // FFmpeg picks the output format from the output file's extension, and -y overwrites an
          // existing file, so converting the same source to the same format twice replaces the
          // earlier result.
          cmdList.add("ffmpeg");
          cmdList.add("-y");
          cmdList.add("-i");
          cmdList.add(audioPath);
          cmdList.add(outPath);
          runFFmpegCmd(cmdList.build(), outPath, deleteOriginalFlag);
        } catch (Exception e) {
          e.printStackTrace();
          showToastAndDismiss(getString(R.string.toast_video_compress_error));
        }
      }
    });
  }

  /**
   * 执行FFmpeg命令
   */
  private void runFFmpegCmd(String[] cmds, final String outPath, final boolean deleteOriginalFlag) {
    RxFFmpegInvoke.getInstance().runCommand(cmds, new RxFFmpegInvoke.IFFmpegListener() {
      @Override public void onFinish() {
        // The size is read before the optional deletion because File.length returns 0 once the
        // file is gone, which would put 0 as the original size in the completion dialog.
        long originFileSize = new File(audioPath).length();
        if (deleteOriginalFlag) {
          FileUtils.deleteFile(audioPath);
          // Scanning the deleted path lets the media store drop its entry for the source.
          MediaStoreUtils.scanFiles(AudioFormatActivity.this, new String[]{audioPath}, null);
        }
        // The toast, the output scan, the event post and the dialog all run on the main thread.
        runOnUiThread(new Runnable() {
          @Override public void run() {
            showToastAndDismiss(getString(R.string.toast_video_compress_success));

            //通知媒体库更新文件
            MediaStoreUtils.scanFiles(MApplication.getInstance(), new String[] { outPath }, null);
            List<MediaFile> mediaFileList = new ArrayList<>();
            MediaFile mediaFile = MediaStoreUtils.getMediaFile(outPath);
            mediaFileList.add(mediaFile);
            EventBus.getDefault().post(new MediaFilesEvent(mediaFileList));

            long newSize = new File(outPath).length();
            // Fills the completion message with the original size first and the output size
            // second, both formatted by FileUtils.formatSize.
            String dialogMsg = String.format(
                getString(R.string.dialog_media_edit_complete_compress_content), FileUtils
                    .formatSize(originFileSize), FileUtils.formatSize(newSize));
            dialogHelper.showCompleteDialog(
                AudioFormatActivity.this, dialogMsg, outPath);
          }
        });
      }

      @Override public void onProgress(final int progress, long progressTime) {
        // Reports of zero or less are skipped, so the dialog keeps its current text.
        if (progress > 0) {
          runOnUiThread(new Runnable() {
            @Override public void run() {
              progressDialog.setMessage(String.format(
                  getString(R.string.dialog_audio_format_ing),
                  String.valueOf(progress)));
            }
          });
        }
      }

      @Override public void onCancel() {

      }

      // Errors close the dialog with the same failure toast as an exception in saveNewAudio.
      @Override public void onError(String message) {
        showToastAndDismiss(getString(R.string.toast_video_compress_error));
      }
    });
  }

  @Override public void onResume() {
    super.onResume();
    if (playerView != null) {
      playerView.resume();
    }
  }

  @Override public void onPause() {
    super.onPause();
    if (playerView != null) {
      playerView.pause();
    }
  }

  @Override protected void onDestroy() {
    // The media cache directory is deleted on ThreadPool so onDestroy does not wait for file I/O;
    // the deletion may finish after the screen is gone.
    ThreadPool.getInstance().execute(new Runnable() {
      @Override public void run() {
        //清除缓存文件夹
        FileUtils.deleteDir(new File(StoragePaths.getMediaCacheDir()));
      }
    });

    if (playerView != null) {
      playerView.release();
    }
    AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    if (am != null) {
      am.abandonAudioFocus(null);
    }
    super.onDestroy();
  }

  //收到首页tab跟换的event
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void jumpMainTabEvent(JumpMainTabEvent event) {
    // Any JumpMainTabEvent delivered on the main thread closes this screen.
    finish();
  }

  private void showToastAndDismiss(final String msg) {
    // Posting to the UI thread lets both the worker in saveNewAudio and the FFmpeg error callback
    // use this method to close the dialog and show a long toast.
    runOnUiThread(new Runnable() {
      @Override public void run() {
        progressDialog.cancel();
        ToastUtils.showLong(AudioFormatActivity.this, msg);
      }
    });
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_change_media, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item != null) {
      switch (item.getItemId()) {
        case android.R.id.home:
          finish();
          break;
        case R.id.action_change:
          //选择音频
          Intent pickAudioIntent = new Intent(Intent.ACTION_GET_CONTENT);
          pickAudioIntent.setType("audio/*");
          pickAudioIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
          startActivityForResult(Intent.createChooser(pickAudioIntent, "选择音频文件"),
              pickAudioRequestCode);
          break;
        default:
          break;
      }
    }
    // Returns true for every item, including ones that are not handled.
    return true;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Other request codes and cancelled picks are ignored.
    if (requestCode == pickAudioRequestCode && resultCode == Activity.RESULT_OK) {
      Uri audioUri = data.getData();
      // PickiT turns the returned Uri into a file path; only the single-file completion callback
      // acts, and the others are empty.
      PickiT pickiT = new PickiT(this, new PickiTCallbacks() {
        @Override public void PickiTonUriReturned() {
        }

        @Override public void PickiTonCompleteListener(String path, boolean wasDriveFile,
            boolean wasUnknownProvider, boolean wasSuccessful, String reason) {
          //判断文件路径是否存在
          if (MediaStoreUtils.fileExists(path)) {
            audioPath = path;
            //播放器初始化
            audioTitleView.setText("音频路径：" + audioPath);
            playerView.play(audioPath, true);
          } else {
            ToastUtils.showLong(MApplication.getInstance(), "文件路径不存在，请换个路径选取");
          }
        }

        @Override
        public void PickiTonMultipleCompleteListener(ArrayList<String> paths,
            boolean wasSuccessful, String reason) {
        }

        @Override public void PickiTonProgressUpdate(int progress) {
        }

        @Override public void PickiTonStartListener() {
        }
      }, this);
      pickiT.getPath(audioUri, Build.VERSION.SDK_INT);
    }
  }
}
