/*
 * Finds short video files in per-user "finder/video" folders inside another app's Android/data
 * directory, copies them into a temp directory and shows the copies in a three-column grid. In the
 * grid an item can be opened, selected by tap, long-press drag or select-all, saved to the
 * download directory, or cleared. Loading always goes through checkWeChatAndLoad, which applies a
 * version gate on the installed target package. It then reads the folder through a persisted
 * Storage Access Framework tree grant on Android R and newer, with a legacy fallback, or by
 * walking java.io.File below R. Folder scans, copies and deletions run on ThreadPool, and results
 * reach mediaFiles through runOnUiThread. Selection state lives in the MediaSelector singleton and
 * is kept in step with the adapter and menu through EventBus ResetEvent and RefreshMenuEvent.
 */
package com.lcw.easydownload.activity;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import listener.DialogClickListener;

import helper.ActivityHelper;

import event.JumpMainTabEvent;
import event.MediaFilesEvent;
import event.RefreshMenuEvent;
import event.ResetEvent;

import dialog.LoadingDialog;
import api.ApiUrls;
import selector.MediaSelector;
import utils.DocumentFileUtils;
import utils.FileUtils;
import utils.MediaStoreUtils;
import utils.StoragePaths;
import utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.MediaWallAdapter;
import com.lcw.easydownload.bean.MediaFile;
import com.lcw.easydownload.view.EDGridLayoutManager;
import com.lcw.easydownload.view.recyclerview.DragSelectTouchListener;

import event.MessageEvent;
import executor.ThreadPool;
import utils.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提取微信视频号视频
 */
public class WeChatVideoDownloadActivity extends EdActivity {

    private RecyclerView photoWallView;
    private MediaWallAdapter mediaAdapter;
    private SwitchCompat versionSwitch;
    /**
     * Subdirectory under the target package's Android/data folder that the loaders and
     * clearAllVideos walk; set from the stored switch value in initView and changed on each
     * toggle.
     */
    private String wechatDirName = "MicroMsg";

    /**
     * Backing list passed to MediaWallAdapter; positions from adapter callbacks index into it, so
     * it is changed in UI callbacks or runOnUiThread blocks, each followed by a notify call.
     */
    private List<MediaFile> mediaFiles = new ArrayList<>();
    /**
     * Source documents collected by loadVideosFromSaf and appended to on each SAF scan, so
     * clearAllVideos can delete the originals, not just the temp copies.
     */
    List<DocumentFile> documentFiles = new ArrayList<>();
    /**
     * Relative paths of the form "/<package>/<dir>/<user>/finder/video/<name>" recorded by
     * loadVideosFromLegacy; clearAllVideos splits each back into folder and name for deletion.
     */
    List<String> documentPaths = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_video_download;
    }

    @Override
    protected void initView() {
        // 设置toolBar
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.wechat_video_title);
        setSupportActionBar(toolbar);
        // 有back剪头
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // 开关决定使用 MicroMsg 目录还是 cache 目录
        boolean fit = PreferenceUtil.get(MApplication.getInstance(), "WECHAT_VIDEO_VERSION_FIT", true);
        // The stored value defaults to true, so a first run scans the "MicroMsg" directory until
        // the switch is turned off.
        versionSwitch = findViewById(R.id.switch_wechat_debug);
        versionSwitch.setChecked(fit);
        if (fit) {
            wechatDirName = "MicroMsg";
        } else {
            wechatDirName = "cache";
        }
        // A toggle both persists the choice and reloads at once, so the grid always shows the
        // directory the switch names.
        versionSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wechatDirName = "MicroMsg";
                } else {
                    wechatDirName = "cache";
                }
                PreferenceUtil.put(MApplication.getInstance(), "WECHAT_VIDEO_VERSION_FIT", isChecked);
                // Reloading also repeats the version gate and, on R and newer, the permission
                // check.
                checkWeChatAndLoad();
            }
        });

        // 列表控件初始化
        photoWallView = findViewById(R.id.rv_photoWall);
        photoWallView.setLayoutManager(new EDGridLayoutManager(this, 3));
        photoWallView.setItemAnimator(new DefaultItemAnimator());
        // 设置列表适配器
        mediaAdapter = new MediaWallAdapter(this, mediaFiles);
        photoWallView.setAdapter(mediaAdapter);

        // 滑动选择事件
        DragSelectTouchListener dragSelectTouchListener = new DragSelectTouchListener();
        // The touch listener does nothing until startDragSelection is called from a long-press;
        // after that each range it reports is applied to every position from start to end.
        photoWallView.addOnItemTouchListener(dragSelectTouchListener);
        dragSelectTouchListener.setOnRangeSelectListener(new DragSelectTouchListener.OnRangeSelectListener() {
            @Override
            public void onRangeSelect(int startPosition, int endPosition, boolean selected) {
                mediaAdapter.setRangeChecked(startPosition, endPosition, selected);
            }
        });
        // Both handlers are routed through private methods so the long-press one can reach the
        // local drag listener.
        mediaAdapter.setOnItemChildClickListener((adapter, view, position) -> onChildClick(adapter, view, position));
        mediaAdapter.setOnItemChildLongClickListener((adapter, view, position) -> onChildLongClick(dragSelectTouchListener, adapter, view, position));

        View emptyView = View.inflate(this, R.layout.layout_rv_empty, null);
        mediaAdapter.setEmptyView(emptyView);

        // 重新加载的点击事件
        findViewById(R.id.tv_wechat_video_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload reruns the whole checkWeChatAndLoad flow, which empties the list before
                // filling it again.
                initData();
            }
        });
        // 清空视频的点击事件
        findViewById(R.id.tv_wechat_video_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper activityHelper = new ActivityHelper();
                activityHelper.showConfirmDialog(WeChatVideoDownloadActivity.this, getString(R.string.dialog_title_tip),
                        getString(R.string.dialog_wechat_video_clear_msg), null, new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog alert, View v) {
                                // Clearing deletes source files as well as temp copies; see
                                // clearAllVideos.
                                clearAllVideos();
                                return false;
                            }
                        }, null, new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog alert, View v) {
                                return false;
                            }
                        });
            }
        });
        // 保存视频的点击事件
        findViewById(R.id.tv_wechat_video_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save set comes from the MediaSelector singleton, not from the adapter, so it
                // holds whatever toggleItemSelection, drag ranges or select-all put there.
                List<MediaFile> selectedFiles = MediaSelector.getInstance().getSelectedFiles();
                if (selectedFiles != null && !selectedFiles.isEmpty()) {
                    // Copies run on a pool thread; the dialog and toast are posted back to the UI
                    // thread once every selected file has been handled.
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            String savePath;
                            for (int i = 0; i < selectedFiles.size(); i++) {
                                // System.nanoTime makes each target name distinct, so saving the
                                // same item twice yields two files instead of overwriting; ".mp4"
                                // is added whatever the source holds.
                                savePath = StoragePaths.getDownloadDir() + "/微信视频号_" + System.nanoTime() + ".mp4";
                                FileUtils.copyFile(new File(selectedFiles.get(i).getPath()), new File(savePath));
                                // After the media scan, one MediaFilesEvent is posted per saved
                                // file with a one-element list built from the new path.
                                MediaStoreUtils.scanFiles(MApplication.getInstance(), new String[]{savePath}, null);
                                List<MediaFile> files = new ArrayList<>();
                                files.add(MediaStoreUtils.getMediaFile(savePath));
                                EventBus.getDefault().post(new MediaFilesEvent(files));

                                // ResetEvent is handled by refreshData on the main thread
                                // (ThreadMode.MAIN), so posting it from this worker thread is
                                // allowed.
                                MediaSelector.getInstance().setSelectMode(false);
                                EventBus.getDefault().post(new ResetEvent());
                            }
                            // The confirm button posts JumpMainTabEvent(1) before finish(), so the
                            // receiver can switch tabs while this screen closes.
                            runOnUiThread(() -> {
                            ActivityHelper activityHelper = new ActivityHelper();
                            activityHelper.showConfirmDialog(WeChatVideoDownloadActivity.this, getString(R.string.dialog_title_tip),
                                    getString(R.string.toast_video_save), getString(R.string.dialog_media_edit_complete_ok), new DialogClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog alert, View v) {
                                            // 跳转回界面，刷新保存视频tab
                                            EventBus.getDefault().post(new JumpMainTabEvent(1));
                                            // 关闭当前界面
                                            finish();
                                            return false;
                                        }
                                    }, null, null);
                            });
                            // The toast is posted after the dialog runnable; runOnUiThread from a
                            // worker thread queues both in order.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_video_save));
                                }
                            });
                        }
                    });
                } else {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_video_save_empty));
                }
            }
        });

    }

    /**
     * In select mode a tap only toggles the item; outside it the temp copy at mediaFiles[position]
     * is opened.
     */
    private void onChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // 点击事件
        if (MediaSelector.getInstance().isSelectMode()) {
            toggleItemSelection(position);
        } else {
            FileUtils.openFile(this, mediaFiles.get(position).getPath());
        }
    }

    /**
     * A long-press enters select mode, toggles the pressed item and starts drag selection anchored
     * at it; returning true reports the long-press as handled.
     */
    private boolean onChildLongClick(DragSelectTouchListener dragSelectTouchListener, BaseQuickAdapter<?, ?> adapter, View view, int position) {
        MediaSelector.getInstance().setSelectMode(true);
        toggleItemSelection(position);
        // The drag anchor must be set after the toggle so later ranges extend from this position.
        dragSelectTouchListener.startDragSelection(position);
        // 长按事件
        return true;
    }

    @Override
    protected void initData() {
        checkWeChatAndLoad();
    }

    private void toggleItemSelection(int position) {
        // Only the changed row is redrawn; select-all and resets use notifyDataSetChanged instead.
        MediaSelector.getInstance().toggleSelect(mediaFiles.get(position));
        mediaAdapter.notifyItemChanged(position);
    }

    /**
     * 将 Android/data 下的文件路径转换为文档 Uri
     */
    private Uri buildDocumentUri(String filePath) {
        // Expects a path under "/storage/emulated/0/Android/data". For
        // "/storage/emulated/0/Android/data/a.b/x" the prefix is removed, leaving "/a.b/x", whose
        // split gives "", "a.b", "x"; empty segments are skipped, so "%2Fa.b%2Fx" is appended.
        String[] segments = filePath.replaceAll("/storage/emulated/0/Android/data", "").split("/");
        // The tree part stays fixed at primary:Android/data, matching the grant that
        // hasTreeUriPermission looks for; only the document id grows with each path segment.
        StringBuilder uriBuild = new StringBuilder("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata/document/primary%3AAndroid%2Fdata");
        for (String segment : segments) {
            if (segment.length() != 0) {
                uriBuild.append("%2F").append(segment);
            }
        }
        return Uri.parse(uriBuild.toString());
    }

    /**
     * 检测微信版本，版本号大于 8022 时弹出提示并停止加载，否则加载视频号视频
     */
    private void checkWeChatAndLoad() {
        // Every installed package is scanned for the target name; if it is not installed, the gate
        // is skipped and loading proceeds.
        List<PackageInfo> installPackages = getPackageManager().getInstalledPackages(0);
        if (installPackages != null) {
            for (int i = 0; i < installPackages.size(); i++) {
                PackageInfo packageInfo = installPackages.get(i);
                if (packageInfo.packageName.equals("com.tencent.mm")) {
                    String versionName = installPackages.get(i).versionName;
                    // The dots are removed before parsing: "8.0.22" becomes 8022, which is not
                    // above 8022, so loading goes on; "8.0.23" becomes 8023, which shows the
                    // dialog.
                    int version = Integer.parseInt(versionName.replace(".", ""));
                    // 提取微信视频号有版本限制
                    if (version > 8022) {
                        ActivityHelper activityHelper = new ActivityHelper();
                        activityHelper.showConfirmDialog(WeChatVideoDownloadActivity.this, getString(R.string.dialog_title_tip),
                                String.format(getString(R.string.dialog_wechat_video_download_tip), versionName),
                                getString(R.string.dialog_btn_wechat_video_introduce),
                                new DialogClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog alert, View v) {
                                        CommonWebActivity.start(WeChatVideoDownloadActivity.this,
                                                getString(R.string.action_introduce), ApiUrls.getUrl(ApiUrls.INTRODUCE_URL));
                                        return false;
                                    }
                                }, getString(R.string.dialog_btn_cancel), new DialogClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog alert, View v) {
                                        return false;
                                    }
                                });
                        // Returning here leaves the current list and selection untouched and shows
                        // no loading dialog.
                        return;
                    }
                }
            }
        }

        // 刷新界面
        if (MediaSelector.getInstance().isSelectMode()) {
            // Selection is dropped before reloading because positions in the old selection will no
            // longer match the rebuilt list.
            MediaSelector.getInstance().setSelectMode(false);
            EventBus.getDefault().post(new ResetEvent());
            invalidateOptionsMenu();
        }
        // Every branch below ends in dismissLoadingDialog, directly or after its worker finishes.
        LoadingDialog.show(this, R.string.dialog_loading_wechat_video);

        // The list is emptied and the adapter told on the UI thread; the worker threads hand their
        // results back to the UI thread to be added.
        mediaFiles.clear();
        mediaAdapter.notifyDataSetChanged();

        // On Android R and newer this folder is read through the Storage Access Framework, so a
        // persisted tree grant is needed first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (hasTreeUriPermission(this)) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        loadVideosFromSaf();
                    }
                });
            } else {
                // Without the grant nothing is loaded; request code 3 passed to requestAccess is
                // the one onActivityResult checks before reloading.
                dismissLoadingDialog();
                ActivityHelper activityHelper = new ActivityHelper();
                activityHelper.showConfirmDialog(WeChatVideoDownloadActivity.this, getString(R.string.dialog_title_tip),
                        getString(R.string.dialog_wechat_video_access_request_msg), null, new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog alert, View v) {
                                // A granted result comes back through onActivityResult, which
                                // saves the permission and calls this method again.
                                DocumentFileUtils.requestAccess(WeChatVideoDownloadActivity.this, 3);
                                return false;
                            }
                        }, null, new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog alert, View v) {
                                return false;
                            }
                        });
            }
        } else {
            // 遍历微信目录，收集视频号视频文件
            List<String> wechatFilePaths = new ArrayList<>();
            // Below R the directory listing runs on the calling thread, and only the copying is
            // handed to the pool.
            File weChatDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm/" + wechatDirName);
            if (weChatDir.exists() && weChatDir.isDirectory() && weChatDir.listFiles() != null) {
                for (File userDir : weChatDir.listFiles()) {
                    // Only entries whose names are longer than 30 characters are searched for a
                    // finder/video folder.
                    if (userDir.getName().length() > 30) {
                        // finder目录下的video目录
                        File finderVideoDir = new File(userDir.getAbsolutePath() + "/finder/video");
                        if (finderVideoDir.exists() && finderVideoDir.isDirectory() && finderVideoDir.listFiles() != null) {
                            for (File videoFile : finderVideoDir.listFiles()) {
                                wechatFilePaths.add(videoFile.getAbsolutePath());
                            }
                        }
                    }
                }
            }
            if (!wechatFilePaths.isEmpty()) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // 拷贝文件到临时目录
                        String savePath;
                        List<MediaFile> loaded = new ArrayList<>();
                        for (int i = 0; i < wechatFilePaths.size(); i++) {
                            // The temp name comes from the source file name, so reloading the same
                            // source overwrites its earlier copy instead of adding another.
                            savePath = StoragePaths.getTempDir() + "/微信视频号_" + FileUtils.getFileName(wechatFilePaths.get(i)) + ".mp4";
                            FileUtils.copyFile(new File(wechatFilePaths.get(i)), new File(savePath));
                            loaded.add(MediaStoreUtils.getMediaFile(savePath));
                        }
                        // The whole batch is added in one UI-thread step after all copies finish.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 通知界面更新
                                mediaFiles.addAll(loaded);
                                mediaAdapter.notifyDataSetChanged();
                            }
                        });
                        // Queued after the addAll runnable, so the dialog closes only after the
                        // list is filled.
                        dismissLoadingDialog();
                    }
                });
            } else {
                dismissLoadingDialog();
            }
        }
    }

    /**
     * Runs on a pool thread. It lists the children of the chosen directory and keeps those with
     * names longer than 30 characters. For each, it lists the finder/video folder if it exists,
     * then copies what it found to the temp directory. If nothing is found, it falls back to
     * loadVideosFromLegacy.
     */
    private void loadVideosFromSaf() {
        // 子线程，加载微信视频号视频
        List<DocumentFile> wechatVideoInfoList = new ArrayList<>();
        Cursor childUris = null;
        Cursor childFiles = null;
        try {
            Uri treeUri = buildDocumentUri(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm/" + wechatDirName);
            // Using the tree URI's own document id lists the children of that directory within the
            // granted tree.
            Uri dirsUri = DocumentsContract.buildChildDocumentsUriUsingTree(treeUri, DocumentsContract.getDocumentId(treeUri));
            // Only the document id column is read; names and existence are looked up per child
            // through DocumentFile.
            childUris = getContentResolver().query(dirsUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
            if (childUris != null) {
                while (childUris.moveToNext()) {
                    String rootId = childUris.getString(0);
                    Uri rootUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, rootId);
                    DocumentFile rootFile = DocumentFile.fromSingleUri(this, rootUri);
                    // A child whose name is null is skipped, as are names of 30 characters or
                    // fewer.
                    if (rootFile != null && rootFile.getName() != null
                            && rootFile.getName().length() > 30) {
                        // 视频号视频目录
                        String finderVideoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm/" + wechatDirName + "/" + rootFile.getName() + "/finder/video";
                        // 目录存在时加载目录下视频文件
                        if (DocumentFile.fromSingleUri(this, buildDocumentUri(finderVideoPath)).exists()) {
                            // The existence check and the query both rebuild the same URI from
                            // finderVideoPath.
                            Uri finderUri = buildDocumentUri(finderVideoPath);
                            Uri finderChildUri = DocumentsContract.buildChildDocumentsUriUsingTree(finderUri, DocumentsContract.getDocumentId(finderUri));
                            // Each query here reuses the same childFiles variable, so each cursor
                            // is closed after its loop and the last one again in the finally block.
                            childFiles = getContentResolver().query(finderChildUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
                            if (childFiles != null) {
                                while (childFiles.moveToNext()) {
                                    String fileId = childFiles.getString(0);
                                    Uri fileUri = DocumentsContract.buildDocumentUriUsingTree(finderUri, fileId);
                                    DocumentFile videoFile = DocumentFile.fromSingleUri(this, fileUri);
                                    if (videoFile != null && videoFile.getName() != null) {
                                        wechatVideoInfoList.add(videoFile);
                                        documentFiles.add(videoFile);
                                    }
                                }
                                childFiles.close();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Execution continues after the catch, so anything collected before the failure is
            // still copied, or the legacy path runs if nothing was.
            dismissLoadingDialog();
            e.printStackTrace();
        } finally {
            if (childUris != null) {
                childUris.close();
            }
            if (childFiles != null) {
                childFiles.close();
            }
        }
        // An empty SAF result, from missing folders or a failed query, falls through to the legacy
        // listing.
        if (!wechatVideoInfoList.isEmpty()) {
            try {
                // 拷贝文件到临时目录
                String savePath;
                List<MediaFile> loaded = new ArrayList<>();
                for (int i = 0; i < wechatVideoInfoList.size(); i++) {
                    // Temp names are the document name plus ".mp4", with no prefix, unlike the
                    // other two load paths.
                    savePath = StoragePaths.getTempDir() + "/" + wechatVideoInfoList.get(i).getName() + ".mp4";
                    // try-with-resources closes both streams after each file, including when a
                    // copy fails partway.
                    try (InputStream inputStream = getContentResolver().openInputStream(wechatVideoInfoList.get(i).getUri());
                         FileOutputStream outputStream = new FileOutputStream(savePath)) {
                        // Bytes are copied in 8192-byte chunks until read returns -1.
                        byte[] buffer = new byte[8192];
                        int length;
                        while ((length = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, length);
                        }
                    }
                    loaded.add(MediaStoreUtils.getMediaFile(savePath));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 通知界面更新
                        mediaFiles.addAll(loaded);
                        mediaAdapter.notifyDataSetChanged();
                    }
                });
                dismissLoadingDialog();
            } catch (IOException e) {
                // One failed copy ends the whole batch: files copied before it are not added to
                // mediaFiles.
                dismissLoadingDialog();
                e.printStackTrace();
            }
        } else {
            // Called on the same pool thread, so the legacy copying also stays off the UI thread.
            loadVideosFromLegacy();
        }
    }

    private void loadVideosFromLegacy() {
        // Paths here are relative, starting at the package folder, and are passed as-is to
        // DocumentFileUtils.
        String[] legacyRootNames = DocumentFileUtils.listFileNames(this, "/com.tencent.mm/" + wechatDirName);
        if (legacyRootNames != null && legacyRootNames.length > 0) {
            List<MediaFile> loaded = new ArrayList<>();
            for (int i = 0; i < legacyRootNames.length; i++) {
                // Uses the same longer-than-30-characters filter as the other load paths.
                if (legacyRootNames[i].length() > 30) {
                    String path = "/com.tencent.mm/" + wechatDirName + "/" + legacyRootNames[i] + "/finder/video";
                    String[] legacyFiles = DocumentFileUtils.listFileNames(this, path);
                    if (legacyFiles != null && legacyFiles.length > 0) {
                        for (String fileName : legacyFiles) {
                            // Legacy copies use a prefixed name, so a file also reached through
                            // SAF gets a different temp name.
                            String savePath = StoragePaths.getTempDir() + "/微信视频号_" + fileName + ".mp4";
                            DocumentFileUtils.copyDocument(this, path, fileName, savePath);
                            loaded.add(MediaStoreUtils.getMediaFile(savePath));
                            // Recorded so clearAllVideos can delete the source through
                            // DocumentFileUtils.deleteDocument.
                            documentPaths.add(path + "/" + fileName);
                        }
                    }
                }
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mediaFiles.addAll(loaded);
                    mediaAdapter.notifyDataSetChanged();
                }
            });
        }
        // Dismissed whether or not any names were found.
        dismissLoadingDialog();
    }

    /**
     * 关闭等待对话框
     */
    private void dismissLoadingDialog() {
        // Posting to the UI thread lets pool threads call this directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * 判断 Uri 目录授权
     */
    public boolean hasTreeUriPermission(Context context) {
        // Matches only a persisted grant on exactly primary:Android/data; a grant on one of its
        // subfolders gives a different string and does not count.
        Uri treeUri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata");
        List<UriPermission> uriPermissions = context.getContentResolver().getPersistedUriPermissions();
        for (UriPermission permission : uriPermissions) {
            // URIs are compared as strings, so encoding must match exactly, for example "%3A" and
            // "%2F".
            if (permission.getUri().toString().equals(treeUri.toString())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_wechat_video_download, menu);
        // 是否是编辑模式
        if (MediaSelector.getInstance().isSelectMode()) {
            // Visibility depends on menu item order: item 0 shows outside select mode, item 1
            // inside it, and item 2 stays hidden in both.
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(true);
            menu.getItem(2).setVisible(false);
        } else {
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(false);
        }
        return true;
    }

    /**
     * Lets other screens ask this one to rebuild its menu for the current select mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMenuEvent(RefreshMenuEvent refreshMenuEvent) {
        // 外部刷新菜单操作
        invalidateOptionsMenu();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            //点击标题事件
            if (item.getItemId() == android.R.id.home) {
                // The toolbar up arrow acts like the system back action.
                onBackPressed();
            } else if (item.getItemId() == R.id.action_edit) {
                // 编辑按钮操作
                MediaSelector.getInstance().setSelectMode(true);
                // ResetEvent makes refreshData redraw every row, so each one can show its
                // selection state.
                EventBus.getDefault().post(new ResetEvent());
            } else if (item.getItemId() == R.id.action_all_selected) {
                // 全选按钮操作
                if (MediaSelector.getInstance().getSelectedFiles().size() != mediaFiles.size()) {
                    // Select-all toggles by count: with 5 items and 2 selected it selects all 5;
                    // with all 5 selected it clears them.
                    MediaSelector.getInstance().selectAll(mediaFiles);
                } else {
                    MediaSelector.getInstance().removeAll();
                }
                mediaAdapter.notifyDataSetChanged();
            } else if (item.getItemId() == R.id.action_introduce) {
                // 查看介绍信息
                CommonWebActivity.start(this, getString(R.string.action_introduce), ApiUrls.getUrl(ApiUrls.INTRODUCE_URL));
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with request code 3, the code requestAccess was given, is
        // handled; a cancelled request leaves the screen as it was.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // 处理 SAF 请求结果
            DocumentFileUtils.savePermission(this, data);
            // 授权成功后，重新加载微信视频号视频
            checkWeChatAndLoad();
        }
    }

    /**
     * Handled on the main thread whatever thread posted it, so rows are redrawn to match the
     * current MediaSelector state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(ResetEvent resetEvent) {
        // 刷新选择的媒体
        mediaAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While selecting, back leaves select mode instead of closing the screen; outside
            // select mode the default handling applies.
            if (MediaSelector.getInstance().isSelectMode()) {
                MediaSelector.getInstance().setSelectMode(false);
                EventBus.getDefault().post(new ResetEvent());
                invalidateOptionsMenu();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void clearAllVideos() {
        // Shown on the UI thread before the worker starts; each branch below dismisses it.
        LoadingDialog.show(this, R.string.dialog_loading);
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // 删除所有视频
                FileUtils.deleteDir(new File(StoragePaths.getTempDir()));
                // The temp directory is already gone at this point, even when the source files
                // cannot be removed for lack of a grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (hasTreeUriPermission(WeChatVideoDownloadActivity.this)) {
                        // Deletes the original documents found by SAF scans, reached through the
                        // persisted grant.
                        if (documentFiles != null && !documentFiles.isEmpty()) {
                            for (DocumentFile documentFile : documentFiles) {
                                documentFile.delete();
                            }
                        }
                        if (documentPaths != null && !documentPaths.isEmpty()) {
                            for (String documentPath : documentPaths) {
                                String name = FileUtils.getFileName(documentPath);
                                // For "/p/d/u/finder/video/abc", the name is "abc", and removing
                                // "/abc" gives folder "/p/d/u/finder/video".
                                String path = documentPath.replace("/" + name, "");
                                DocumentFileUtils.deleteDocument(WeChatVideoDownloadActivity.this, path, name);
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 关闭等待对话框
                                dismissLoadingDialog();
                                // 通知界面更新
                                mediaFiles.clear();
                                mediaAdapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new MessageEvent(getString(R.string.toast_video_clear)));
                            }
                        });

                    } else {
                        // Without the grant, only the temp copies have been removed; the list is
                        // left as it was and access is requested, using code 3 as on load.
                        dismissLoadingDialog();
                        runOnUiThread(() -> {
                        ActivityHelper activityHelper = new ActivityHelper();
                        activityHelper.showConfirmDialog(WeChatVideoDownloadActivity.this, getString(R.string.dialog_title_tip),
                                getString(R.string.dialog_wechat_video_access_request_msg), null, new DialogClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog alert, View v) {
                                        DocumentFileUtils.requestAccess(WeChatVideoDownloadActivity.this, 3);
                                        return false;
                                    }
                                }, null, new DialogClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog alert, View v) {
                                        return false;
                                    }
                                });
                        });
                    }
                } else {
                    // Below R, each finder/video folder in a matching user directory is deleted
                    // whole, including any files not shown in the grid.
                    File weChatDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm/" + wechatDirName);
                    if (weChatDir.exists() && weChatDir.isDirectory() && weChatDir.listFiles() != null) {
                        for (File userDir : weChatDir.listFiles()) {
                            if (userDir.getName().length() > 30) {
                                // finder目录下的video目录
                                File finderVideoDir = new File(userDir.getAbsolutePath() + "/finder/video");
                                if (finderVideoDir.exists() && finderVideoDir.isDirectory()) {
                                    if (finderVideoDir.listFiles() != null) {
                                        FileUtils.deleteDir(finderVideoDir);
                                    }
                                }
                            }
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 关闭等待对话框
                                dismissLoadingDialog();
                                // 通知界面更新
                                mediaFiles.clear();
                                mediaAdapter.notifyDataSetChanged();
                                EventBus.getDefault().post(new MessageEvent(getString(R.string.toast_video_clear)));
                            }
                        });
                    }
                }
                // Any selection is dropped, since the items it pointed at are gone.
                if (MediaSelector.getInstance().isSelectMode()) {
                    MediaSelector.getInstance().setSelectMode(false);
                    EventBus.getDefault().post(new ResetEvent());
                    invalidateOptionsMenu();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // 删除所有临时文件
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Temp deletion is queued on the pool before super.onDestroy and may finish after
                // the activity is gone.
                FileUtils.deleteDir(new File(StoragePaths.getTempDir()));
            }
        });
        super.onDestroy();
    }

}
