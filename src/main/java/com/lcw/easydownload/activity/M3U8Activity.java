/*
 * Downloads an HLS stream with ffmpeg into a single MP4 and records it as a download task. The
 * link can be prefilled from the "URL" extra or pasted, and the link part is extracted from
 * whatever text is entered. A task row is saved as downloading before ffmpeg starts. The ffmpeg
 * listener then reports progress to the UI and finally rewrites that row as success or failure.
 */
package com.lcw.easydownload.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.db.DownloadTaskEntity;
import com.lcw.easydownload.bean.db.DownloadTaskState;

import java.io.File;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import utils.MediaStoreUtils;
import utils.StoragePaths;
import utils.ToastUtils;
import utils.UrlParser;

/**
 * Downloads an m3u8 stream (the link passed in, or typed): ffmpeg fetches the playlist's segments
 * and joins them into one MP4 in the video folder. The task is listed with the other downloads.
 */
public class M3U8Activity extends EdActivity {

    private TextView stateText;
    private ProgressBar progressBar;

    /**
     * Only prefills the input; the download still waits for the button press.
     */
    public static void openM3U8PageWithUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, M3U8Activity.class);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_m3u8;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.home_pro_detail_m3u8);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        stateText = findViewById(R.id.tv_m3u8_state);
        progressBar = findViewById(R.id.pb_m3u8_progress);
    }

    @Override
    protected void initData() {
        final EditText urlInput = findViewById(R.id.et_m3u8_url);
        String url = getIntent().getStringExtra("URL");
        if (!TextUtils.isEmpty(url)) {
            urlInput.setText(url);
        }
        findViewById(R.id.tv_m3u8_download).setOnClickListener(v -> {
            // Pulls a link out of pasted text; when nothing usable is found a paste-error toast is
            // shown and no task is created.
            String link = UrlParser.extractUrl(urlInput.getText().toString());
            if (TextUtils.isEmpty(link)) {
                ToastUtils.show(this, getString(R.string.dialog_paste_error_tip));
            } else {
                download(link);
            }
        });
    }

    private void download(final String url) {
        stateText.setText(R.string.download_task_state_downloading_no_progress);
        // Named "m3u8_" plus the current milliseconds, for example "m3u8_123.mp4", inside the
        // video folder.
        final String path = StoragePaths.getVideoDir() + File.separator + "m3u8_" + System.currentTimeMillis() + ".mp4";
        // Saved right away so the task list shows it as downloading while ffmpeg runs. The
        // original URL is set as well, so removal by URL can find the task.
        final DownloadTaskEntity entity = new DownloadTaskEntity(System.nanoTime(), new File(path).getName(), url, 0, 0, -1, DownloadTaskState.STATE_DOWNLOADING, path);
        entity.setOriginalUrl(url);
        entity.save();
        // -y overwrites an existing file, and -c copy joins the streams into MP4 without
        // re-encoding.
        RxFFmpegInvoke.getInstance().runCommandAsync(new String[]{"ffmpeg", "-y", "-i", url, "-c", "copy", path}, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                // The size comes from the file on disk; if the file is missing, File.length
                // returns 0.
                long size = new File(path).length();
                finishTask(DownloadTaskState.STATE_SUCCESS, size, getString(R.string.download_task_state_success));
                // Triggers a media scan so the new video appears to other apps.
                MediaStoreUtils.scanFiles(MApplication.getInstance(), new String[]{path}, null);
            }

            @Override
            public void onProgress(final int progress, long progressTime) {
                // Progress callbacks touch views only through runOnUiThread.
                runOnUiThread(() -> {
                    stateText.setText(getString(R.string.download_task_state_downloading, progress));
                    progressBar.setProgress(progress);
                });
            }

            @Override
            public void onCancel() {
                // Cancel and error both end as failed with size 0; an error also appends ffmpeg's
                // message to the state text.
                finishTask(DownloadTaskState.STATE_FAILED, 0, getString(R.string.download_task_state_failed));
            }

            @Override
            public void onError(String message) {
                finishTask(DownloadTaskState.STATE_FAILED, 0, getString(R.string.download_task_state_failed) + "\n" + message);
            }

            // Writes to every row whose taskId matches this task and passes the same size for both
            // size arguments. The bar is set to 100 only on success and back to 0 otherwise.
            private void finishTask(int state, long size, final String text) {
                entity.setState(state, size, size, 0);
                entity.updateAll("taskId = ?", String.valueOf(entity.getTaskId()));
                runOnUiThread(() -> {
                    stateText.setText(text);
                    progressBar.setProgress(state == DownloadTaskState.STATE_SUCCESS ? 100 : 0);
                });
            }
        });
    }
}
