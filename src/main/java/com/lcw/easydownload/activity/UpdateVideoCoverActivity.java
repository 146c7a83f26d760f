/*
 * Lets the user choose a cover image for a video and prepends it to that video as a one-second
 * clip. The image is either a thumbnail from a horizontal strip or a photo from the picker.
 * initData checks the path and fills the strip on a pool thread. The tap listener, the scroll
 * listener and the picker event all write the shared field selectedCoverPath, which the save
 * action reads later. mergeVideoCover then runs a chain of ffmpeg commands on a pool thread, and
 * each step reads files the step before it wrote. On success it scans the result, posts a
 * MediaFilesEvent and shows a completion dialog, and onDestroy clears the temp directory.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;
import utils.BitmapUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.LoadingDialog;

import helper.ActivityHelper;

import event.JumpMainTabEvent;
import event.MediaFilesEvent;
import event.MediaSelectEvent;

import executor.ThreadPool;

import callback.CoverLoadListener;

import utils.AnalyticsUtil;
import utils.FileUtils;
import utils.MediaStoreUtils;
import utils.StoragePaths;
import utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.VideoCoverAdapter;
import com.lcw.easydownload.bean.MediaFile;
import com.lcw.easydownload.bean.business.VideoCoverBean;
import com.lcw.easydownload.task.GetVideoCoverTask;


import utils.ImageLoader;
import utils.DisplayUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 改视频封面
 */
public class UpdateVideoCoverActivity extends EdActivity {
    /**
     * Intent extra key written by start and read back in initData.
     */
    private static final String EXTRA_VIDEO_PATH = "videoPath";

    private RecyclerView previewRecycler;
    private ImageView coverView;

    /**
     * The adapter holds this same list instance. initData clears and refills it in place rather
     * than replacing it, so notifyDataSetChanged shows the new items.
     */
    private List<VideoCoverBean> coverList = new ArrayList<>();
    private VideoCoverAdapter coverAdapter;

    // 视频地址
    private String mVideoPath;
    // RecyclerView上次停留位置
    private int mLastPosition = 0;
    // 选中的图片
    private String selectedCoverPath;

    /**
     * Used only to show the completion dialog after a successful merge.
     */
    private ActivityHelper editCompleteDialog = new ActivityHelper();

    /**
     * 启动器
     */
    public static void start(AppCompatActivity activity, String videoPath) {
        // The path is not checked here. initData closes the screen if it is empty or the file is
        // missing.
        Intent intent = new Intent(activity, UpdateVideoCoverActivity.class);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_edit_cover;
    }

    @Override
    protected void initView() {
        // 设置ToolBar
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.video_cover_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        coverView = findViewById(R.id.iv_video_cover);

        previewRecycler = findViewById(R.id.rv_video_pre_content);
        // With half the screen width of padding on each side, the first and last thumbnails can
        // scroll to the centre line. The scroll listener reads the item at the start of the padded
        // area as the current frame.
        previewRecycler.setPadding(DisplayUtils.getScreenWidth(this) / 2, 0,
                DisplayUtils.getScreenWidth(this) / 2, 0);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.HORIZONTAL);
        previewRecycler.setLayoutManager(layoutManager);

        // The last argument passes one fifth of the screen width to the adapter, so about five
        // thumbnails span the screen.
        coverAdapter = new VideoCoverAdapter(R.layout.item_rv_video_cover, coverList, DisplayUtils.getScreenWidth(MApplication.getAppContext()) / 5);
        previewRecycler.setAdapter(coverAdapter);

        coverAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 将选中的item移动到中间
                previewRecycler.scrollToPosition(position);
                // 记录选中图片地址
                selectedCoverPath = coverList.get(position).filePath;
                // A tap sets the selection at once instead of waiting for the scroll callback.
                ImageLoader.load(coverView, selectedCoverPath);
            }
        });

        previewRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) previewRecycler.getLayoutManager();
                // mLastPosition starts at 0, so a scroll that stays on item 0 never reloads it.
                // The first frame is selected in initData instead.
                int position = layoutManager.findFirstVisibleItemPosition();

                // 滑动过程每次滚动到新的图片会回调该方法
                if (mLastPosition != position) {
                    // 记录新位置
                    mLastPosition = position;
                    // 获取不到说明没越过第一张或者最后一张图片
                    if (layoutManager.findViewByPosition(position) != null) {
                        // 记录选中图片地址
                        selectedCoverPath = coverList.get(position).filePath;
                        ImageLoader.load(coverView, selectedCoverPath);
                    }
                }
            }
        });

        // The chosen photo comes back as a MediaSelectEvent, handled in mediaSelectEvent.
        findViewById(R.id.iv_video_cover_select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择本地图片
                MediaPickerActivity.startPicker(UpdateVideoCoverActivity.this, "MEDIA_TYPE_IMAGE", 2);
            }
        });

        // Records one analytics event each time the screen's views are set up.
        AnalyticsUtil.onEvent(MApplication.getAppContext(), AnalyticsUtil.VIDEO_COVER_EVENT);
    }

    @Override
    protected void initData() {
        // The dialog is shown before validation, so every exit path below must dismiss it,
        // including the early return.
        LoadingDialog.show(this, R.string.dialog_loading_video);
        mVideoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        if (TextUtils.isEmpty(mVideoPath) || !new File(mVideoPath).exists()) {
            ToastUtils.show(this, getString(R.string.toast_video_path_not_found));
            LoadingDialog.dismiss();
            finish();
            return;
        }
        // Until thumbnails arrive, the preview is loaded straight from the video file.
        ImageLoader.load(coverView, mVideoPath);
        // 提取视频封面task
        ThreadPool.getInstance().execute(new GetVideoCoverTask(mVideoPath, new CoverLoadListener() {
            @Override
            public void onCoverLoaded(long time, int outWidth, int outHeight, List<VideoCoverBean> covers) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismiss();
                        // Until the user picks a thumbnail or a photo, the first thumbnail (the
                        // opening frame shown above) is the selected cover.
                        selectedCoverPath = covers.isEmpty() ? mVideoPath : covers.get(0).filePath;
                        coverList.clear();
                        coverList.addAll(covers);
                        coverAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onCoverLoadFailed() {
                // On failure only the dialog is dismissed and the strip stays empty.
                runOnUiThread(LoadingDialog::dismiss);
            }
        }));
    }

    /**
     * 合并视频封面
     */
    private void mergeVideoCover() {
        // All steps run one after another on a pool thread. The first three ffmpeg commands pass
        // no listener, and each later command uses the file an earlier one wrote.
        LoadingDialog.show(this, R.string.dialog_loading_merge_video_cover);
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 制作视频封面示例命令
                    // ffmpeg -loop 1 -r 15 -i cover.jpg -t 1 -pix_fmt yuv420p target.mp4
                    // ffmpeg -i target.mp4 -vcodec copy -acodec copy -vbsf h264_mp4toannexb target.ts
                    // ffmpeg -i video.mp4 -vcodec copy -acodec copy -vbsf h264_mp4toannexb output.ts
                    // ffmpeg -i concat:target.ts|output.ts -acodec copy -vcodec copy -absf aac_adtstoasc preview.mp4

                    String mediaInfo = RxFFmpegInvoke.getInstance().getMediaInfo(mVideoPath);
                    // getMediaInfo gives semicolon-separated key=value pairs. A piece without
                    // exactly one '=' is dropped, so "videostream_codecpar_width=1280" maps the
                    // key to "1280". A missing key makes parseInt throw, which the catch block
                    // turns into mergeFailed.
                    String[] infos = mediaInfo.split(";");
                    Map<String, String> infoMap = new HashMap<>();
                    for (String info : infos) {
                        String[] split = info.split("=");
                        if (split.length == 2)
                            infoMap.put(split[0], split[1]);
                    }
                    // 获取视频宽高
                    int width = Integer.parseInt(infoMap.get("videostream_codecpar_width"));
                    int height = Integer.parseInt(infoMap.get("videostream_codecpar_height"));
                    //将图片源文件缩放到与视频宽高一致，不然合成视频时很多播放器都不支持，比如Chrome上的播放器
                    String imagePath = StoragePaths.getTempDir() + "/" + System.currentTimeMillis() + ".jpg";
                    Bitmap bitmap = BitmapFactory.decodeFile(selectedCoverPath);
                    // Scaling to the exact video size ignores aspect ratio: a 1080x1080 photo on a
                    // 1280x720 video is stretched. If decodeFile could not read the file, the
                    // bitmap is null and this call throws into the catch block.
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
                    boolean bitmapResult = BitmapUtils.saveBitmap(bitmap, imagePath, Bitmap.CompressFormat.JPEG, 90);
                    // A failed save goes straight to mergeFailed without running ffmpeg.
                    if (bitmapResult) {
                        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
                        // nanoTime names keep the three temp media files apart.
                        String target = StoragePaths.getTempDir() + File.separator + System.nanoTime() + ".mp4";
                        cmdlist.clearCommands();
                        // -loop 1 repeats the still image, -r 15 sets 15 frames per second and -t
                        // 1 stops after one second, which gives about 15 frames. yuv420p sets the
                        // pixel format.
                        cmdlist.addAll(Arrays.asList("ffmpeg", "-loop", "1", "-r", "15", "-i", imagePath, "-t", "1", "-pix_fmt", "yuv420p", target));
                        RxFFmpegInvoke.getInstance().runCommand(cmdlist.build(), null);

                        // 将拼接好的封面转为ts
                        String targetToTsPath = StoragePaths.getTempDir() + File.separator + System.nanoTime() + ".ts";
                        // Video and audio are copied, not re-encoded. h264_mp4toannexb rewrites
                        // the H.264 stream into the form MPEG-TS carries, which the concat input
                        // below needs.
                        String targetToTsCommand = String.format("ffmpeg -i %s -vcodec copy -acodec copy -vbsf h264_mp4toannexb %s",
                                target, targetToTsPath);
                        RxFFmpegInvoke.getInstance().runCommand(targetToTsCommand.split(" "), null);

                        // 将源视频转为ts
                        String videoToTsPath = StoragePaths.getTempDir() + File.separator + System.nanoTime() + ".ts";
                        cmdlist.clearCommands();
                        // The source video is turned into TS too, so both parts share one
                        // container and can be joined by the concat: input.
                        cmdlist.addAll(Arrays.asList("ffmpeg", "-i", mVideoPath, "-vcodec", "copy", "-acodec", "copy", "-vbsf", "h264_mp4toannexb", videoToTsPath));
                        RxFFmpegInvoke.getInstance().runCommand(cmdlist.build(), null);

                        // 拼接到原视频上
                        String fileName = FileUtils.getFileName(mVideoPath);
                        // Only the extension is dropped, so "clip.v2.mp4" gives "clip.v2" and the
                        // output becomes "clip.v2_.mp4". An earlier result with the same base
                        // name is overwritten.
                        String preName = FileUtils.removeExtension(fileName);
                        String outputPath = StoragePaths.getVideoDir() + File.separator + preName + "_.mp4";
                        // The cover clip comes first so it becomes the opening frame. The
                        // aac_adtstoasc filter converts the TS audio back to the form that MP4
                        // needs. Streams are copied, not re-encoded. The list form keeps the
                        // output path as a single argument.
                        cmdlist.clearCommands();
                        cmdlist.addAll(Arrays.asList("ffmpeg", "-y", "-i", "concat:" + targetToTsPath + "|" + videoToTsPath, "-acodec", "copy", "-vcodec", "copy", "-absf", "aac_adtstoasc", outputPath));
                        // Only the final command has a listener. onFinish is the single success
                        // path.
                        RxFFmpegInvoke.getInstance().runCommand(cmdlist.build(), new RxFFmpegInvoke.IFFmpegListener() {
                            @Override
                            public void onFinish() {
                                // The completion work is posted to the UI thread because it shows
                                // a dialog and a toast.
                                UpdateVideoCoverActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 通知系统库
                                        MediaStoreUtils.scanFiles(MApplication.getAppContext(), new String[]{outputPath}, null);
                                        List<MediaFile> mediaFileList = new ArrayList<>();
                                        mediaFileList.add(MediaStoreUtils.getMediaFile(outputPath));
                                        EventBus.getDefault().post(new MediaFilesEvent(mediaFileList));
                                        LoadingDialog.dismiss();
                                        // 弹窗提示用户
                                        editCompleteDialog.showCompleteDialog(UpdateVideoCoverActivity.this,
                                                String.format(
                                                        getString(R.string.dialog_media_edit_complete_content),
                                                        outputPath,
                                                        FileUtils.formatSize(new File(outputPath).length())),
                                                outputPath);
                                        ToastUtils.show(MApplication.getAppContext(), getString(R.string.toast_video_cover_merge_success));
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
                            public void onError(String message) {
                                // mergeFailed posts to the UI thread itself, so it can be called
                                // from this callback's thread.
                                mergeFailed();
                            }
                        });
                    } else {
                        mergeFailed();
                    }
                } catch (Exception e) {
                    // Any exception in the chain, such as a missing media-info key or an
                    // unreadable image, ends in the same failure toast.
                    e.printStackTrace();
                    mergeFailed();
                }
            }
        });
    }

    /**
     * Safe to call from any thread: the dismiss and toast are posted to the UI thread.
     */
    private void mergeFailed() {
        runOnUiThread(() -> {
            LoadingDialog.dismiss();
            ToastUtils.show(MApplication.getAppContext(), getString(R.string.toast_handle_failed));
        });
    }

    /**
     * 文件选择回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mediaSelectEvent(MediaSelectEvent mediaSelectEvent) {
        // Only the first picked path is used. This replaces any thumbnail choice, and a later tap
        // or scroll in the strip can replace it again.
        selectedCoverPath = mediaSelectEvent.paths.get(0);
        ImageLoader.load(coverView, selectedCoverPath);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items still fall through to the superclass call, and its result is
        // returned.
        if (null != item) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
                case R.id.action_save:
                    mergeVideoCover();
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated save item show, which calls onOptionsItemSelected with
        // R.id.action_save.
        getMenuInflater().inflate(R.menu.menu_common_save, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Deletion runs on a pool thread so closing the screen does not block. It removes the
        // whole temp directory, including the files mergeVideoCover writes there.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteDir(new File(StoragePaths.getTempDir()));
            }
        });
        super.onDestroy();
    }

    /**
     * 主界面跳转回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpMainTabEvent(JumpMainTabEvent jumpMainTabEvent) {
        // Closes this screen when a JumpMainTabEvent arrives on the main thread.
        finish();
    }
}
