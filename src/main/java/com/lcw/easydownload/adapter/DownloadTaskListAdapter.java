/*
 * Binds each download task to a list row: file name, progress bar, size line, a coloured state
 * label with an optional speed, a media type label and a thumbnail. BaseQuickAdapter calls convert
 * for each visible row, and convert hands the work to bindTask. A progress of -1 and sizes of -1
 * serve as "unknown" markers throughout the binding. Rows are recycled, so most branches set both
 * the visibility and the content of the views they touch. Click and long-click on the row
 * container are registered here and handled by the adapter's owner.
 */
package com.lcw.easydownload.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import utils.FileUtils;
import utils.MediaStoreUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.db.DownloadTaskEntity;
import com.lcw.easydownload.bean.db.DownloadTaskState;

import utils.ImageLoader;

import java.io.File;
import java.util.List;

import net.csdn.roundview.RoundImageView;

/**
 * 描述：下载任务列表adapter
 */
public class DownloadTaskListAdapter extends BaseQuickAdapter<DownloadTaskEntity, BaseViewHolder> {

    public DownloadTaskListAdapter(int layoutResId, @Nullable List<DownloadTaskEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DownloadTaskEntity downloadTaskEntity) {
        bindTask(baseViewHolder, downloadTaskEntity);
    }

    /**
     * Reads the task's path, progress, sizes, state and speed. It fills the row in this order:
     * name, progress bar, size text, then state and speed. The unknown-size check runs after the
     * switch, and the type and thumbnail come last.
     */
    protected void bindTask(BaseViewHolder viewHolder, DownloadTaskEntity task) {
        // An empty or missing path falls back to a fixed label instead of a file name.
        if (!TextUtils.isEmpty(task.getFilePath())) {
            viewHolder.setText(R.id.tv_item_download_task_url, FileUtils.getFileName(task.getFilePath()));
        } else {
            viewHolder.setText(R.id.tv_item_download_task_url, "未知文件名");
        }
        int progress = task.getProgress();
        ProgressBar progressBar = viewHolder.getView(R.id.pb_item_download_task_progress);
        // A known progress makes the bar determinate, for example 42 out of 100. A progress of -1
        // switches the bar to indeterminate, and the call is skipped when the bar is already in
        // that mode.
        if (progress != -1) {
            progressBar.setIndeterminate(false);
            progressBar.setProgress(progress);
        } else if (!progressBar.isIndeterminate()) {
            progressBar.setIndeterminate(true);
        }

        TextView tvState = viewHolder.getView(R.id.tv_item_download_task_state);
        TextView tvSpeed = viewHolder.getView(R.id.tv_item_download_task_speed);
        long currentSize = task.getCurrentSize();
        long totalSize = task.getTotalSize();
        // Shows "current/total". The success branch may replace this text with total/total, and
        // the unknown-size check below may replace it too.
        viewHolder.setText(R.id.tv_item_download_task_size, FileUtils.formatSize(currentSize) + "/" + FileUtils.formatSize(totalSize));
        // 0 准备中, 1 下载中, 2 成功, 3 失败
        switch (task.getState()) {
            // Prepared tasks show black text and no speed.
            case DownloadTaskState.STATE_PREPARED:
                tvState.setTextColor(MApplication.getInstance().getResources().getColor(R.color.black));
                tvState.setText(MApplication.getInstance().getString(R.string.download_task_prepare));
                tvSpeed.setVisibility(View.GONE);
                break;
            case DownloadTaskState.STATE_DOWNLOADING:
                tvState.setTextColor(MApplication.getInstance().getResources().getColor(R.color.colorAccent));
                // With a progress of -1 the label uses the text without a number. Otherwise the
                // integer progress is formatted into the downloading string.
                if (progress == -1) {
                    tvState.setText(MApplication.getInstance().getString(R.string.download_task_state_downloading_no_progress));
                } else {
                    tvState.setText(String.format(MApplication.getInstance().getString(R.string.download_task_state_downloading), progress));
                }
                // The measured speed in KB/s; an unknown speed of -1 goes to the GONE branch below.
                long speed = task.getSpeed();
                // From 1024 upward the speed is shown in the MB format. For example, 1536 gives
                // 1536 / 1024.0 = 1.5. Values below 1024, other than -1, go to the KB format
                // unchanged.
                if (speed >= 1024) {
                    tvSpeed.setVisibility(View.VISIBLE);
                    tvSpeed.setText(String.format(MApplication.getInstance().getString(R.string.download_task_speed_mb), speed / 1024.0));
                } else {
                    if (speed == -1) {
                        tvSpeed.setVisibility(View.GONE);
                    } else {
                        tvSpeed.setVisibility(View.VISIBLE);
                        tvSpeed.setText(String.format(MApplication.getInstance().getString(R.string.download_task_speed_kb), speed));
                    }
                }
                break;
            case DownloadTaskState.STATE_FAILED:
                // A failed task clears the bar to 0 and hides the speed.
                progressBar.setProgress(0);
                tvState.setTextColor(MApplication.getInstance().getResources().getColor(R.color.red_44336));
                tvState.setText(MApplication.getInstance().getString(R.string.download_task_state_failed));
                tvSpeed.setVisibility(View.GONE);
                break;
            case DownloadTaskState.STATE_SUCCESS:
                // Success forces a determinate full bar. The size line then shows total/total
                // whatever the current size is.
                progressBar.setIndeterminate(false);
                progressBar.setProgress(100);
                tvState.setTextColor(MApplication.getInstance().getResources().getColor(R.color.colorAccent));
                tvState.setText(MApplication.getInstance().getString(R.string.download_task_state_success));
                viewHolder.setText(R.id.tv_item_download_task_size, FileUtils.formatSize(totalSize) + "/" + FileUtils.formatSize(totalSize));
                tvSpeed.setVisibility(View.GONE);
                break;
        }

        //下载任务未获取到进度和下载文件大小的情况
        if ((currentSize == -1 && totalSize == -1) || totalSize == 0) {
            // This runs after the switch, so it overrides the size text set above when both sizes
            // are -1 or the total is 0.
            viewHolder.setText(R.id.tv_item_download_task_size, R.string.download_task_size);
        }

        TextView tvType = viewHolder.getView(R.id.tv_item_download_type);
        RoundImageView imageView = viewHolder.getView(R.id.iv_item_image);
        // The play overlay is hidden by default, and only the video branch shows it again.
        viewHolder.setVisible(R.id.iv_item_play, false);
        String filename = task.getFilePath();
        if (TextUtils.isEmpty(filename)) {
            tvType.setVisibility(View.GONE);
        } else {
            tvType.setVisibility(View.VISIBLE);
            if (MediaStoreUtils.isImage(filename)) {
                tvType.setText("图片");
                // An image thumbnail is loaded only when the file exists and the task has
                // succeeded. In every other case the image placeholder icon is shown.
                if (new File(filename).exists() && task.getState() == DownloadTaskState.STATE_SUCCESS) {
                    ImageLoader.load(imageView, filename, R.mipmap.icon_sniffer_image);
                } else {
                    imageView.setImageResource(R.mipmap.icon_sniffer_image);
                }

            } else if (MediaStoreUtils.isVideo(filename)) {
                tvType.setText("视频");
                viewHolder.setVisible(R.id.iv_item_play, true);
                // Video thumbnails load whenever the file exists, whatever the task state.
                if (new File(filename).exists()) {
                    ImageLoader.load(imageView, filename, R.mipmap.icon_sniffer_video);
                } else {
                    imageView.setImageResource(R.mipmap.icon_sniffer_video);
                }

            } else if (MediaStoreUtils.isAudio(filename)) {
                tvType.setText("音频");
                imageView.setImageResource(R.mipmap.icon_sniffer_music);

            } else {
                tvType.setText("其它文件");
                imageView.setImageResource(R.mipmap.icon_sniffer_file);
            }
        }

        // The same container gets both listeners, so the owner tells a tap from a long press by
        // the callback it receives.
        viewHolder.addOnClickListener(R.id.ll_item_download_task);
        viewHolder.addOnLongClickListener(R.id.ll_item_download_task);
    }
}
