/*
 * Loads media of the requested type on a pool thread into a 3-column grid, with a folder dialog
 * that switches the grid to one folder's files. Selection state lives in the MediaSelector
 * singleton, which is reset when the screen opens. In single mode a tap chooses at once; in
 * multiple mode taps toggle and the commit view chooses. choose either opens the tool for the
 * action type and finishes, or, for compress and convert, stays open to run an FFmpeg command. The
 * result of that command is scanned, posted as a MediaFilesEvent and shown in a completion dialog.
 */
package com.lcw.easydownload.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.MediaWallAdapter;
import com.lcw.easydownload.bean.MediaFile;
import com.lcw.easydownload.bean.MediaFolder;
import com.lcw.easydownload.dialog.ImageFolderDialog;
import com.lcw.easydownload.dialog.VideoCompressDialog;
import com.lcw.easydownload.task.ImageAndVideoLoadTask;
import com.lcw.easydownload.task.ImageLoadTask;
import com.lcw.easydownload.task.VideoLoadTask;
import com.lcw.easydownload.view.EDGridLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callback.MediaLoadCallback;
import event.CompressSettingsEvent;
import event.MediaFilesEvent;
import event.MediaSelectEvent;
import executor.ThreadPool;
import helper.ActivityHelper;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import selector.MediaSelector;
import utils.FileUtils;
import utils.MediaStoreUtils;
import utils.StoragePaths;
import utils.ToastUtils;

/**
 * Picks photos and/or videos ("MEDIA_TYPE"), one or several ("CHOOSE_TYPE"), folder by folder. The
 * choice goes back to the caller as a MediaSelectEvent, or to the tool that "ACTION_TYPE" names.
 */
public class MediaPickerActivity extends EdActivity {

    /**
     * Backs the adapter; showFiles replaces its contents rather than the list itself, so the
     * adapter keeps the same reference.
     */
    private final List<MediaFile> mMediaFiles = new ArrayList<>();
    /**
     * Replaced as a whole by the loader callback; until then it is empty, and showFolders does
     * nothing.
     */
    private List<MediaFolder> mMediaFolders = new ArrayList<>();
    private MediaWallAdapter mAdapter;
    private ImageFolderDialog mFolderDialog;
    private TextView mFolderView;
    /**
     * True only when CHOOSE_TYPE is "CHOOSE_TYPE_MULTIPLE"; any other or missing value means
     * single choice.
     */
    private boolean mMultiple;
    private int mActionType;
    /**
     * Input and output of the pending FFmpeg job, set in choose and read later when the compress
     * settings arrive.
     */
    private String mVideoPath;
    private String mOutputPath;

    /**
     * Always opens in single-choice mode; ACTION_TYPE selects the branch taken in choose.
     */
    public static void startPicker(AppCompatActivity activity, String mediaType, int actionType) {
        activity.startActivity(new Intent(activity, MediaPickerActivity.class)
                .putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE")
                .putExtra("MEDIA_TYPE", mediaType)
                .putExtra("ACTION_TYPE", actionType));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_picker;
    }

    @Override
    protected void initView() {
        mMultiple = "CHOOSE_TYPE_MULTIPLE".equals(getIntent().getStringExtra("CHOOSE_TYPE"));
        mActionType = getIntent().getIntExtra("ACTION_TYPE", 0);
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.media_picker_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The selector is a shared singleton, so old selections are cleared before this screen
        // uses it.
        MediaSelector.getInstance().removeAll();
        MediaSelector.getInstance().setSelectMode(mMultiple);
        RecyclerView recyclerView = findViewById(R.id.rv_media_picker);
        recyclerView.setLayoutManager(new EDGridLayoutManager(this, 3));
        mAdapter = new MediaWallAdapter(this, mMediaFiles);
        mAdapter.setEmptyView(View.inflate(this, R.layout.layout_rv_empty, null));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            MediaFile mediaFile = mMediaFiles.get(position);
            // In multiple mode a tap only toggles selection, and the row is redrawn to show its
            // new state.
            if (mMultiple) {
                MediaSelector.getInstance().toggleSelect(mediaFile);
                mAdapter.notifyItemChanged(position);
            } else {
                // In single mode the tap chooses immediately, as a one-element list.
                choose(new ArrayList<>(Collections.singletonList(mediaFile.getPath())));
            }
        });
        mFolderView = findViewById(R.id.tv_picker_folder);
        mFolderView.setOnClickListener(v -> showFolders());
        View commitView = findViewById(R.id.tv_picker_commit);
        // The commit view is only shown when several items can be picked.
        commitView.setVisibility(mMultiple ? View.VISIBLE : View.GONE);
        commitView.setOnClickListener(v -> {
            ArrayList<String> paths = new ArrayList<>();
            for (MediaFile mediaFile : MediaSelector.getInstance().getSelectedFiles()) {
                paths.add(mediaFile.getPath());
            }
            // Refusing an empty list keeps the precondition of choose that paths has at least one
            // entry.
            if (paths.isEmpty()) {
                ToastUtils.show(this, getString(R.string.toast_picker_empty));
            } else {
                choose(paths);
            }
        });
    }

    @Override
    protected void initData() {
        String mediaType = getIntent().getStringExtra("MEDIA_TYPE");
        // The load tasks call back on their own thread, so results are applied via runOnUiThread.
        // The first view shows every loaded file under the "all media" label.
        MediaLoadCallback callback = (mediaFiles, mediaFolders) -> runOnUiThread(() -> {
            mMediaFolders = mediaFolders;
            showFiles(mediaFiles, getString(R.string.all_media));
        });
        if ("MEDIA_TYPE_IMAGE".equals(mediaType)) {
            ThreadPool.getInstance().execute(new ImageLoadTask(this, true, callback));
        } else if ("MEDIA_TYPE_VIDEO".equals(mediaType)) {
            ThreadPool.getInstance().execute(new VideoLoadTask(this, true, callback));
        } else {
            ThreadPool.getInstance().execute(new ImageAndVideoLoadTask(this, true, callback));
        }
    }

    private void showFiles(List<MediaFile> mediaFiles, String folderName) {
        mMediaFiles.clear();
        mMediaFiles.addAll(mediaFiles);
        mAdapter.notifyDataSetChanged();
        mFolderView.setText(folderName);
    }

    private void showFolders() {
        if (mMediaFolders.isEmpty()) {
            return;
        }
        // The dialog is kept in a field so the item listener can dismiss it after switching
        // folders.
        mFolderDialog = new ImageFolderDialog(this, mMediaFolders, (view, position) -> {
            MediaFolder folder = mMediaFolders.get(position);
            showFiles(folder.getMediaFileList(), folder.getFolderName());
            mFolderDialog.dismiss();
        });
        mFolderDialog.show();
    }

    private void choose(ArrayList<String> paths) {
        // Single-file tools use only the first path; the MD5 tool and the default event receive
        // the whole list.
        String path = paths.get(0);
        switch (mActionType) {
            case 1:
                UpdateVideoCoverActivity.start(this, path);
                break;
            case 3:
                VideoGetAudioActivity.start(this, path);
                break;
            case 6:
                Video2GifActivity.launch(this, path);
                break;
            case 7:
                VideoHandleWaterMarkActivity.start(this, path);
                break;
            case 8:
                VideoAudioMergeActivity.start(this, path);
                break;
            case 10:
                VideoMuteActivity.start(this, path);
                break;
            case 4:
                MediaMd5Activity.start(this, paths);
                break;
            // Compression needs settings first, so the dialog is shown and the method returns
            // without finish. This keeps the activity alive for compressSettingsEvent to run the
            // job.
            case 5:
                mVideoPath = path;
                mOutputPath = newVideoPath();
                Bundle args = new Bundle();
                args.putString("FILE_PATH", mOutputPath);
                VideoCompressDialog dialog = new VideoCompressDialog();
                dialog.setArguments(args);
                dialog.show(getSupportFragmentManager(), "compress");
                return;
            // Conversion re-encodes straight to the new .mp4 path, with -y overwriting any
            // existing file. Like compression, it returns early so the progress and completion
            // dialogs have a host.
            case 11:
                mVideoPath = path;
                mOutputPath = newVideoPath();
                runFFmpeg(new String[]{"ffmpeg", "-y", "-i", mVideoPath, mOutputPath}, false, false);
                return;
            // With no matching action, the choice goes to whoever subscribes to MediaSelectEvent.
            default:
                EventBus.getDefault().post(new MediaSelectEvent(paths));
                break;
        }
        finish();
    }

    private static String newVideoPath() {
        // Builds a path in the video directory, with a name from FileUtils.createFileName and an
        // .mp4 extension.
        return StoragePaths.getVideoDir() + File.separator + FileUtils.createFileName() + ".mp4";
    }

    /**
     * Runs when a CompressSettingsEvent is delivered on the main thread. The filter caps height at
     * the source height and rounds it down to even, and "-2" makes the width follow the aspect
     * ratio as an even number. For example, height 720 on a 1080-line source gives 720; on a
     * 481-line source min gives 481, and trunc(481/2)*2 gives 480.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void compressSettingsEvent(CompressSettingsEvent event) {
        runFFmpeg(new String[]{"ffmpeg", "-y", "-i", mVideoPath, "-vf",
                "scale=-2:'trunc(min(" + event.height + ",ih)/2)*2'", mOutputPath}, true, event.deleteOriginal);
    }

    /**
     * Runs the compress or convert command, then lists the new video and tells where it went.
     */
    private void runFFmpeg(String[] command, boolean compress, boolean deleteOriginal) {
        // Paths and original size are captured now. The callbacks then use this job's values even
        // if the fields change, and the size is still known after the original is deleted.
        final String inputPath = mVideoPath, outputPath = mOutputPath;
        final long inputSize = new File(inputPath).length();
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.dialog_content_audio));
        // The user cannot dismiss the dialog; only onFinish or onError closes it.
        dialog.setCancelable(false);
        dialog.show();
        RxFFmpegInvoke.getInstance().runCommandAsync(command, new RxFFmpegInvoke.IFFmpegListener() {
            @Override
            public void onFinish() {
                // The original is removed from disk and from the media store only when the
                // compress settings asked for it.
                if (deleteOriginal) {
                    FileUtils.deleteFile(inputPath);
                    MediaStoreUtils.deleteMediaStore(MediaPickerActivity.this, Collections.singletonList(inputPath));
                }
                MediaStoreUtils.scanFiles(MediaPickerActivity.this, new String[]{outputPath}, null);
                runOnUiThread(() -> {
                    dialog.dismiss();
                    // Listeners learn of the new file through the event. The completion text shows
                    // input and output size for compression, or output path and size for
                    // conversion.
                    EventBus.getDefault().post(new MediaFilesEvent(Collections.singletonList(MediaStoreUtils.getMediaFile(outputPath))));
                    String outputSize = FileUtils.formatSize(new File(outputPath).length());
                    new ActivityHelper().showCompleteDialog(MediaPickerActivity.this, compress
                            ? getString(R.string.dialog_media_edit_complete_compress_content, FileUtils.formatSize(inputSize), outputSize)
                            : getString(R.string.dialog_media_edit_complete_content, outputPath, outputSize), outputPath);
                });
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                // Each progress value from the library replaces the dialog message on the UI
                // thread.
                runOnUiThread(() -> dialog.setMessage(getString(R.string.dialog_ffmpeg_handling, String.valueOf(progress))));
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(String message) {
                runOnUiThread(() -> {
                    dialog.dismiss();
                    ToastUtils.show(MediaPickerActivity.this, getString(R.string.toast_handle_failed) + ":" + message);
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Leaves the shared selector in single-select mode for whichever screen uses it next.
        MediaSelector.getInstance().setSelectMode(false);
        super.onDestroy();
    }
}
