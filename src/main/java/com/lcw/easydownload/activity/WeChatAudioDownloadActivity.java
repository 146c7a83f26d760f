/*
 * Lists recorded WeChat voice clips (.amr files) found in shared storage and lets the user play
 * them, pick some, download them or merge them into one MP3. Scanned clips are keyed by name in a
 * TreeMap (groupedEntries) and saved through LitePal; the flat mData list of group headers and
 * their clips feeds the adapter. A first load reads the database, and only when it is empty does
 * it scan storage. On Android R and later the scan walks SAF document trees and needs a persisted
 * tree permission; older versions walk java.io.File directories. Background threads fill
 * groupedEntries, and refreshAudioList then rebuilds mData on the UI thread and starts a repeating
 * list refresh that onDestroy stops.
 */
package com.lcw.easydownload.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import listener.DialogClickListener;
import listener.ListSelectListener;

import dialog.ListDialog;
import dialog.LoadingDialog;

import api.ApiUrls;

import helper.ActivityHelper;

import event.MediaFilesEvent;
import event.WeChatAudioSelectEvent;

import utils.DocumentFileUtils;
import utils.FileUtils;
import utils.MediaStoreUtils;
import utils.StoragePaths;
import utils.ToastUtils;

import manager.LoginManager;

import crypto.CryptoUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.WeChatAudioListAdapter;
import com.lcw.easydownload.bean.MediaFile;
import com.lcw.easydownload.bean.StringEntity;
import com.lcw.easydownload.bean.WeChatAudioBean;
import com.lcw.easydownload.bean.db.WeChatAudioEntity;
import com.lcw.easydownload.view.EDGridLayoutManager;
import com.weicheng.amrconvert.AmrConvertUtils;

import executor.ThreadPool;

import utils.HttpRequest;
import utils.JsonUtils;
import utils.PreferenceUtil;

import event.MessageEvent;

import io.microshow.rxffmpeg.RxFFmpegCommandList;
import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class WeChatAudioDownloadActivity extends EdActivity {

    /**
     * Backing list shared with listAdapter: one WeChatAudioBean header per group followed by its
     * WeChatAudioEntity rows. It is cleared and refilled in place, never replaced, so the adapter
     * keeps the same reference.
     */
    private List<MultiItemEntity> mData = new ArrayList<>();
    /**
     * Created in initView with this activity's mData and the starting orderType; showOrderDialog
     * later changes its display mode through setDisplayMode.
     */
    private WeChatAudioListAdapter listAdapter;
    private RecyclerView recyclerView;

    //tree图按照用户来排序,默认按照用户进行排序
    private TreeMap<String, List<WeChatAudioEntity>> groupedEntries;
    /**
     * 0 groups by the user part of the file name; 1 groups by getOrderDate. showOrderDialog maps
     * any other dialog index to 0.
     */
    private int orderType = 0;                                  //0-用户排序
    /**
     * Tracks the last state set by the expand/collapse toolbar button. refreshAudioList calls
     * expandAll without updating it.
     */
    private boolean expanded = true;
    /**
     * Clips the user has picked, in the order they were picked. Row clicks and
     * WeChatAudioSelectEvent fill it, and every reload or rescan empties it. The download and
     * merge actions read it.
     */
    private List<WeChatAudioEntity> selectedEntries = new ArrayList<>();
    /**
     * Replaced with a new dialog on each loadLocalEntities call. updateProgressMessage and
     * dismissProgress act on whichever instance is current and do nothing while it is null.
     */
    private ProgressDialog progressDialog;
    /**
     * One player reused for every clip; playAudio resets it between sources and onDestroy releases
     * it and sets it to null.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    // 定期刷新列表的Handler
    private Handler mHandler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wechat_audio_download;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.wechat_audio_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.rv_photoWall);
        EDGridLayoutManager layoutManager = new EDGridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        listAdapter = new WeChatAudioListAdapter(mData, orderType);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Play tap: the clip is converted from AMR to MP3 in a cache folder and the MP3 is
                // played. Nothing happens when the row's path cannot be resolved or is empty.
                if (view.getId() == R.id.ll_wechat_audio_play || view.getId() == R.id.tv_wechat_audio_play) {
                    // position indexes mData directly, so this cast assumes the tapped child view
                    // belongs to a clip row and not to a group header.
                    WeChatAudioEntity audioEntity = (WeChatAudioEntity) mData.get(position);
                    if (audioEntity != null) {
                        // From Android R the stored path is resolved through DocumentFileUtils to
                        // a SAF document, because the clip is read through a content Uri rather
                        // than opened as a plain file.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            DocumentFile audioFile = DocumentFileUtils.getDocumentFile(WeChatAudioDownloadActivity.this, audioEntity.getFilePath());
                            if (audioFile != null) {
                                try {
                                    // The copy is named after the document and placed in the play
                                    // cache folder. An existing copy is reused, so a second tap on
                                    // the same clip skips the copy.
                                    String filePath = StoragePaths.getPlayCacheDir() + "/" + audioFile.getName();
                                    File file = new File(filePath);
                                    if (!file.exists()) {
                                        DocumentFileUtils.copyToFile(WeChatAudioDownloadActivity.this, audioFile.getUri(), file);
                                    }
                                    // Conversion and playback are posted to the UI thread after
                                    // the copy. A failed conversion shows the play-error toast
                                    // instead of starting the player.
                                    WeChatAudioDownloadActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The MP3 sits beside the cached AMR copy, with the
                                            // ".amr" text in its name swapped for ".mp3".
                                            String mp3FilePath = filePath.replace(".amr", ".mp3");
                                            boolean isOk = AmrConvertUtils.amr2Mp3(WeChatAudioDownloadActivity.this, filePath, mp3FilePath);
                                            if (isOk) {
                                                playAudio(mp3FilePath);
                                            } else {
                                                ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_wechat_audio_play_error));
                                            }
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUtils.show(MApplication.getInstance(), e.getMessage());
                                }
                            }
                        } else {
                            // Before Android R the stored path is a plain file path, so it is
                            // converted in place without copying. Only the MP3 is written, into
                            // the play cache folder.
                            if (!TextUtils.isEmpty(audioEntity.getFilePath())) {
                                String filePath = audioEntity.getFilePath();
                                String mp3FilePath = StoragePaths.getPlayCacheDir() + "/" + FileUtils.getFileName(filePath).replace(".amr", ".mp3");
                                boolean isOk = AmrConvertUtils.amr2Mp3(WeChatAudioDownloadActivity.this, filePath, mp3FilePath);
                                if (isOk) {
                                    playAudio(mp3FilePath);
                                } else {
                                    ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_wechat_audio_play_error));
                                }
                            }
                        }
                    }
                } else if (view.getId() == R.id.ll_wechat_audio_content) {
                    // Tapping the row body toggles the clip's checked flag and keeps
                    // selectedEntries in step with it, so a clip is added when checked and removed
                    // when unchecked.
                    WeChatAudioEntity audioEntity = (WeChatAudioEntity) mData.get(position);
                    if (audioEntity != null) {
                        audioEntity.setChecked(!audioEntity.isChecked());
                        //选中后保存到文件列表
                        if (audioEntity.isChecked()) {
                            selectedEntries.add(audioEntity);
                        } else {
                            selectedEntries.remove(audioEntity);
                        }
                        // Redraws only this row so its checkbox shows the new state.
                        listAdapter.notifyItemChanged(position);
                    }
                }
            }
        });

        // Rescan: after confirmation every saved clip row is deleted, and loadLocalEntities then
        // finds an empty table, so it falls through to a fresh storage scan.
        findViewById(R.id.ll_wechat_audio_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper helper = new ActivityHelper();
                helper.showConfirmDialog(WeChatAudioDownloadActivity.this,
                        getString(R.string.dialog_title_tip),
                        getString(R.string.dialog_wechat_audio_scan_tip),
                        getString(R.string.dialog_btn_ok),
                        new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                //异步删除原数据库存在的数据
                                ThreadPool.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Database work runs on the ThreadPool. loadLocalEntities
                                        // is posted back to the UI thread because it builds and
                                        // shows a ProgressDialog.
                                        List<WeChatAudioEntity> weChatAudioEntities = LitePal.findAll(WeChatAudioEntity.class);
                                        // markAsDeleted is applied to the loaded rows before
                                        // deleteAll empties the table.
                                        LitePal.markAsDeleted(weChatAudioEntities);
                                        LitePal.deleteAll(WeChatAudioEntity.class);
                                        WeChatAudioDownloadActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                //重新加载列表
                                                loadLocalEntities();
                                            }
                                        });
                                    }
                                });
                                // Returning false from a dialog callback is the convention used by
                                // every DialogClickListener in this activity.
                                return false;
                            }
                        }, getString(R.string.dialog_btn_cancel), null);
            }
        });

        findViewById(R.id.ll_wechat_audio_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the user gets a toast and no dialog is shown.
                if (selectedEntries.size() == 0) {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_select_empty));
                    return;
                }
                ActivityHelper helper = new ActivityHelper();
                helper.showConfirmDialog(WeChatAudioDownloadActivity.this,
                        getString(R.string.dialog_title_tip),
                        getString(R.string.dialog_wechat_audio_download_file_tip),
                        getString(R.string.dialog_btn_ok),
                        new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // The adapter's downloadAudios does the copying of the chosen
                                // clips; this handler only checks the selection and asks for
                                // confirmation.
                                listAdapter.downloadAudios(selectedEntries);
                                return false;
                            }
                        }, getString(R.string.dialog_btn_cancel), null);
            }
        });

        findViewById(R.id.ll_wechat_audio_merge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Merging is gated in order: a signed-out user is sent to LoginActivity, then a
                // non-VIP user to PayCodeActivity with a toast, and only then is the selection
                // checked.
                if (!LoginManager.isLogin()) {
                    LoginActivity.start(WeChatAudioDownloadActivity.this);
                    return;
                }
                if (!LoginManager.isVip()) {
                    PayCodeActivity.start(WeChatAudioDownloadActivity.this);
                    ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_wechat_audio_download_pro_tip));
                    return;
                }
                if (selectedEntries.size() == 0) {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_select_empty));
                    return;
                }
                ActivityHelper helper = new ActivityHelper();
                helper.showConfirmDialog(WeChatAudioDownloadActivity.this,
                        getString(R.string.dialog_title_tip),
                        getString(R.string.dialog_wechat_audio_merge_tip),
                        getString(R.string.dialog_btn_ok),
                        new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // The loading dialog stays up until one of the exit paths below
                                // dismisses it: FFmpeg finish, cancel or error, the fall-through
                                // when nothing can be merged, or the catch block.
                                LoadingDialog.show(WeChatAudioDownloadActivity.this, getString(R.string.dialog_loading));
                                ThreadPool.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            //1:将所有的amr文件复制后转换为mp3
                                            List<String> mp3Files = new ArrayList<>();
                                            // Each selected clip is converted to an MP3 in the
                                            // merge cache. Clips that cannot be resolved or fail
                                            // to convert are dropped silently, so mp3Files can be
                                            // shorter than selectedEntries.
                                            for (int i = 0; i < selectedEntries.size(); i++) {
                                                WeChatAudioEntity audioEntity = selectedEntries.get(i);
                                                // Same path handling as the play action: Android R
                                                // and later copies the document into the merge cache
                                                // first and reuses an existing copy there.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                    DocumentFile audioFile = DocumentFileUtils.getDocumentFile(WeChatAudioDownloadActivity.this, audioEntity.getFilePath());
                                                    if (audioFile != null) {
                                                        // The AMR copy and its MP3 share the merge cache
                                                        // folder and differ only in the extension text.
                                                        String filePath = StoragePaths.getMergeCacheDir() + "/" + audioFile.getName();
                                                        File file = new File(filePath);
                                                        if (!file.exists()) {
                                                            DocumentFileUtils.copyToFile(WeChatAudioDownloadActivity.this, audioFile.getUri(), file);
                                                        }
                                                        String mp3FilePath = filePath.replace(".amr", ".mp3");
                                                        boolean isOk = AmrConvertUtils.amr2Mp3(WeChatAudioDownloadActivity.this, filePath, mp3FilePath);
                                                        if (isOk) {
                                                            mp3Files.add(mp3FilePath);
                                                        }
                                                    }
                                                } else {
                                                    // Before Android R the source file is converted
                                                    // directly, and only the MP3 lands in the merge
                                                    // cache.
                                                    if (!TextUtils.isEmpty(audioEntity.getFilePath())) {
                                                        String filePath = audioEntity.getFilePath();
                                                        String mp3FilePath = StoragePaths.getMergeCacheDir() + "/" + FileUtils.getFileName(filePath).replace(".amr", ".mp3");
                                                        boolean isOk = AmrConvertUtils.amr2Mp3(WeChatAudioDownloadActivity.this, filePath, mp3FilePath);
                                                        if (isOk) {
                                                            mp3Files.add(mp3FilePath);
                                                        }
                                                    }
                                                }
                                            }
                                            //2:确保有解析到有效的语音文件,再进行合并
                                            if (!mp3Files.isEmpty()) {
                                                //3:生成合并用的文件列表
                                                File txtFile = new File(StoragePaths.getMergeCacheDir() + "/" + FileUtils.createFileName() + ".txt");
                                                // The list file gets a generated name in the merge
                                                // cache and is the input that FFmpeg's concat
                                                // demuxer reads.
                                                if (!txtFile.exists()) {
                                                    txtFile.createNewFile();
                                                }
                                                // The writer is closed after the loop, so the file
                                                // holds every line before its path is put into the
                                                // command.
                                                FileWriter fileWriter = new FileWriter(txtFile);
                                                BufferedWriter writer = new BufferedWriter(fileWriter);
                                                for (int i = 0; i < mp3Files.size(); i++) {
                                                    // Each line has the form file '<absolute mp3 path>',
                                                    // one clip per line in selection order, which is the
                                                    // format the concat demuxer reads.
                                                    writer.write("file '" + mp3Files.get(i) + "'");
                                                    writer.newLine();// 换行
                                                }
                                                writer.flush();
                                                writer.close();

                                                // The merged file goes to the download folder under
                                                // a fixed name prefix, an underscore and a name from
                                                // FileUtils.createFileName.
                                                String completePath = StoragePaths.getDownloadDir() + "/微信语音合并" + "_" + FileUtils.createFileName() + ".mp3";
                                                // The local list reads as: ffmpeg -safe 0 -f concat
                                                // -i <list file> -c copy <output>. "-safe 0" lets
                                                // the list hold absolute paths, and "-c copy" joins
                                                // the streams without re-encoding.
                                                RxFFmpegCommandList cmdList = new RxFFmpegCommandList();
                                                cmdList.clearCommands();
                                                cmdList.add("ffmpeg");      //ffmpeg
                                                cmdList.add("-safe");       //-safe
                                                cmdList.add("0");           //0
                                                cmdList.add("-f");          //-f
                                                cmdList.add("concat");      //concat
                                                cmdList.add("-i");          //-i
                                                cmdList.add(txtFile.getAbsolutePath());
                                                cmdList.add("-c");          //-c
                                                cmdList.add("copy");   //copy
                                                cmdList.add(completePath);

                                                // The local command list is not run directly. It is
                                                // sent to the FFmpeg command endpoint as JSON in the
                                                // "data" form field, and the reply is decrypted with
                                                // CryptoUtils and parsed into a StringEntity.
                                                HttpRequest request = new HttpRequest();
                                                Map<String, String> mapParams = new HashMap<>();
                                                mapParams.put("data", JsonUtils.toJson(cmdList));
                                                String convertResult = request.post(ApiUrls.getUrl(ApiUrls.FFMPEG_COMMAND_URL), mapParams);
                                                String jsonString = CryptoUtils.decrypt(convertResult);
                                                StringEntity stringEntity = JsonUtils.fromJson(jsonString, StringEntity.class);
                                                if (stringEntity != null) {
                                                    // Only a reply with code 200 whose data decodes to a
                                                    // non-empty list of strings is run. Any other reply
                                                    // falls through to the code that just dismisses the
                                                    // loading dialog.
                                                    if (stringEntity.getCode() == 200) {
                                                        // The strings sent back by the server become the
                                                        // FFmpeg argument list that is actually executed.
                                                        List<String> commands = JsonUtils.fromJsonList(stringEntity.getData(), String.class);
                                                        if (commands != null && !commands.isEmpty()) {
                                                            RxFFmpegCommandList serverCmdList = new RxFFmpegCommandList();
                                                            serverCmdList.clearCommands();
                                                            serverCmdList.addAll(commands);
                                                            // runCommandAsync returns at once and reports
                                                            // through the listener, and each callback hops to
                                                            // the UI thread before touching dialogs.
                                                            RxFFmpegInvoke.getInstance().runCommandAsync(serverCmdList.build(), new RxFFmpegInvoke.IFFmpegListener() {
                                                                @Override
                                                                public void onFinish() {
                                                                    WeChatAudioDownloadActivity.this.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            LoadingDialog.dismiss();
                                                                            // dismissProgress closes the scan ProgressDialog if
                                                                            // one exists, alongside the merge LoadingDialog.
                                                                            dismissProgress();
                                                                            //发送合并成功消息
                                                                            EventBus.getDefault().post(new MessageEvent(MApplication.getInstance().getString(R.string.dialog_merge_wechat_audio_success)));
                                                                            //通知媒体库扫描文件
                                                                            MediaStoreUtils.scanFiles(MApplication.getInstance(), new String[]{completePath}, null);
                                                                            List<MediaFile> mediaFiles = new ArrayList<>();
                                                                            // After the media scan is requested, a MediaFile is
                                                                            // built for the output path and posted in a
                                                                            // MediaFilesEvent.
                                                                            mediaFiles.add(MediaStoreUtils.getMediaFile(completePath));
                                                                            EventBus.getDefault().post(new MediaFilesEvent(mediaFiles));
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onProgress(int progress, long progressTime) {

                                                                }

                                                                @Override
                                                                public void onCancel() {
                                                                    WeChatAudioDownloadActivity.this.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            LoadingDialog.dismiss();
                                                                            dismissProgress();
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onError(final String message) {
                                                                    WeChatAudioDownloadActivity.this.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            LoadingDialog.dismiss();
                                                                            dismissProgress();
                                                                            EventBus.getDefault().post(new MessageEvent(message));
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                            // Leaves run() so the fall-through dismissal below
                                                            // is skipped; the listener callbacks own the dialog
                                                            // from here.
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                            //没有可合并的语音或命令时关闭等待对话框
                                            WeChatAudioDownloadActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LoadingDialog.dismiss();
                                                }
                                            });
                                        } catch (Exception exception) {
                                            // Any failure during conversion, list writing or the
                                            // request lands here; the loading dialog is closed and
                                            // no other message is shown.
                                            exception.printStackTrace();
                                            WeChatAudioDownloadActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    LoadingDialog.dismiss();
                                                }
                                            });
                                        }
                                    }
                                });
                                return false;
                            }
                        }, getString(R.string.dialog_btn_cancel), null);
            }
        });

        findViewById(R.id.ll_wechat_audio_expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses or expands every group header in mData. Iterating by index still
                // works: collapsing header i removes its children so the next header moves to i+1,
                // and expanding inserts children after i, which are skipped because they are not
                // headers.
                if (expanded) {
                    expanded = false;
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).getItemType() == R.layout.item_rv_wechat_audio_header) {
                            listAdapter.collapse(i, true);
                        }
                    }
                } else {
                    expanded = true;
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i).getItemType() == R.layout.item_rv_wechat_audio_header) {
                            listAdapter.expand(i, true);
                        }
                    }
                }
            }
        });

        // Shown by the adapter whenever mData is empty, for example during a rescan or when no
        // clips were found.
        View emptyView = View.inflate(this, R.layout.layout_rv_empty, null);
        listAdapter.setEmptyView(emptyView);

        //初始化分组实体，默认按照用户进行分组并排序
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Both branches give a map whose keys iterate in ascending string order, so user
            // groups appear sorted by name.
            groupedEntries = new TreeMap<>(Comparator.naturalOrder());
        } else {
            groupedEntries = new TreeMap<>();
        }
    }

    @Override
    protected void initData() {
        //提示用户合并操作
        boolean isShow = PreferenceUtil.get(MApplication.getInstance(), "WECHAT_AUDIO_DOWNLOAD_TIP", true);
        // The flag defaults to true, so the hint appears until the user picks the "never" button.
        if (isShow) {
            ActivityHelper helper = new ActivityHelper();
            helper.showConfirmDialog(this,
                    getString(R.string.dialog_title_tip),
                    getString(R.string.dialog_wechat_audio_download_tip),
                    getString(R.string.dialog_btn_ok),
                    new DialogClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            //先加载数据库中已经存在的数据
                            loadLocalEntities();
                            return false;
                        }
                    }, getString(R.string.dialog_btn_never), new DialogClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            //先加载数据库中已经存在的数据
                            loadLocalEntities();
                            // Only the "never" choice stores false, so later launches go straight
                            // to loadLocalEntities.
                            PreferenceUtil.put(MApplication.getInstance(), "WECHAT_AUDIO_DOWNLOAD_TIP", false);
                            return false;
                        }
                    });
        } else {
            //加载数据库中已经存在的数据
            loadLocalEntities();
        }
    }

    /**
     * 加载本地数据库中已经存在的实体
     */
    private void loadLocalEntities() {
        // A new non-cancelable ProgressDialog is created on every call and becomes the one that
        // later progress updates and dismissals act on.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.dialog_loading_wechat_video));
        progressDialog.show();
        // The work runs on the main thread 200 ms after the dialog is shown, and the database
        // query itself runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedEntries.clear();
                groupedEntries.clear();
                mData.clear();
                List<WeChatAudioEntity> allEntities = LitePal.findAll(WeChatAudioEntity.class);
                if (allEntities != null && !allEntities.isEmpty()) {
                    for (int j = 0; j < allEntities.size(); j++) {
                        // Saved rows are always grouped by getUser, whatever orderType currently
                        // is.
                        String key = allEntities.get(j).getUser();
                        List<WeChatAudioEntity> entities = groupedEntries.get(key);
                        if (entities == null) {
                            entities = new ArrayList<>();
                        }
                        entities.add(allEntities.get(j));
                        groupedEntries.put(key, entities);
                    }
                    //没有重新扫描,重新加载列表
                    refreshAudioList(false);
                } else {
                    //如果本地没有数据直接重新扫描
                    scanWeChatFiles();
                }
            }
        }, 200);
    }

    /**
     * Empties the selection, the groups and the list, then scans storage by one of two paths. On
     * Android R and later it needs the persisted tree permission; below R it walks java.io.File
     * directories. Either way each found clip goes through parseAudioFile and the list is rebuilt
     * with saving turned on.
     */
    private void scanWeChatFiles() {
        selectedEntries.clear();
        groupedEntries.clear();
        mData.clear();
        // The empty list is drawn right away, so the empty view is visible while the background
        // scan runs.
        listAdapter.notifyDataSetChanged();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Without the permission the scan stops, the progress dialog is closed, and the user
            // is asked to grant folder access.
            boolean hasAccess = hasStorageAccess(this);
            if (hasAccess) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        scanDocumentTree();
                    }
                });
            } else {
                // Closed before the request dialog so the two dialogs do not stack.
                dismissProgress();
                ActivityHelper helper = new ActivityHelper();
                helper.showConfirmDialog(WeChatAudioDownloadActivity.this,
                        getString(R.string.dialog_title_tip),
                        getString(R.string.dialog_wechat_video_access_request_msg),
                        null, new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Request code 0x03 is the one onActivityResult matches. A granted
                                // result saves the permission and reloads, which reaches this scan
                                // again.
                                DocumentFileUtils.requestAccess(WeChatAudioDownloadActivity.this, 0x03);
                                return false;
                            }
                        }, null, new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                return false;
                            }
                        });
            }
        } else {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    int total = 0;
                    String wechatDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm/MicroMsg";
                    File wechatDir = new File(wechatDirPath);
                    if (wechatDir.exists() && wechatDir.isDirectory()) {
                        File[] directories = wechatDir.listFiles();
                        if (directories != null) {
                            for (File dir : directories) {
                                //用户信息的目录字符长度超过30个字符，而其他目录的长度均小于30个字符
                                if (dir.getName().length() > 30) {
                                    // Directories without a voice2 child, and entries where
                                    // listFiles returns null (such as plain files), are skipped at
                                    // every level.
                                    File wechatAudioDir = new File(dir.getAbsolutePath() + "/voice2");
                                    if (wechatAudioDir.exists() && wechatAudioDir.isDirectory()) {
                                        File[] userDirectories = wechatAudioDir.listFiles();
                                        if (userDirectories != null) {
                                            for (File directory : userDirectories) {
                                                // A null listing means the entry is not a readable
                                                // directory, so the loop moves on.
                                                File[] fileDirectories = directory.listFiles();
                                                if (fileDirectories == null) {
                                                    continue;
                                                }
                                                for (File fileDirectory : fileDirectories) {
                                                    File[] audioFiles = fileDirectory.listFiles();
                                                    if (audioFiles == null) {
                                                        continue;
                                                    }
                                                    for (File audioFile : audioFiles) {
                                                        // A file counts as a clip when its full path
                                                        // contains "msg_". total counts matches, not clips
                                                        // that parsed successfully.
                                                        if (audioFile.getAbsolutePath().contains("msg_")) {
                                                            total++;
                                                            //分析录制的语音
                                                            parseAudioFile(audioFile.getAbsolutePath());
                                                            // The progress text is updated once per matched
                                                            // clip, each time as a separate UI-thread post.
                                                            updateProgressMessage(String.format(getString(R.string.dialog_loading_wechat_audio), total));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    //刷新列表
                    refreshAudioList(true);
                }
            });
        }
    }

    /**
     * Runs on the ThreadPool on Android R and later. It walks four directory levels under MicroMsg
     * with SAF child-document queries and reads each level through a tree Uri built by
     * DocumentFileUtils.getTreeUri from a path. The shape matches the pre-R walk: account folders
     * with names over 30 characters, then voice2, then two folder levels, then files whose names
     * contain "msg_". If nothing is found, it falls back to scanLegacyStorage.
     */
    private void scanDocumentTree() {
        int total = 0;
        String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/com.tencent.mm/MicroMsg";
        Cursor cursor_1 = null;
        Cursor cursor_2 = null;
        Cursor cursor_3 = null;
        Cursor cursor_4 = null;
        try {
            //第一步,通过用户指定权限获取/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg目录权限
            Uri audioPathUri_1 = DocumentFileUtils.getTreeUri(targetPath);
            // Each query lists the document IDs of one folder's children, and each child is then
            // wrapped as a single-document DocumentFile to read its name.
            Uri searchUri_1 = DocumentsContract.buildChildDocumentsUriUsingTree(audioPathUri_1, DocumentsContract.getDocumentId(audioPathUri_1));
            // Only the document ID column is requested, because names are read through
            // DocumentFile.
            cursor_1 = getContentResolver().query(searchUri_1, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
            if (cursor_1 != null) {
                while (cursor_1.moveToNext()) {
                    String documentId = cursor_1.getString(0);
                    // Entries with a null DocumentFile or a null name are skipped at every level.
                    DocumentFile file = DocumentFile.fromSingleUri(WeChatAudioDownloadActivity.this, DocumentsContract.buildDocumentUriUsingTree(audioPathUri_1, documentId));
                    //用户信息的目录字符长度超过30个字符，而其他目录的长度均小于30个字符
                    if (file != null && file.getName() != null && file.getName().length() > 30) {
                        //第二步,通过用户指定权限获取/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/xxx/voice2目录权限
                        String audioPath_2 = targetPath + "/" + file.getName() + "/voice2";
                        // The next level's tree Uri is rebuilt from the growing path string
                        // instead of from the child's document Uri.
                        Uri audioPathUri_2 = DocumentFileUtils.getTreeUri(audioPath_2);
                        Uri searchUri_2 = DocumentsContract.buildChildDocumentsUriUsingTree(audioPathUri_2, DocumentsContract.getDocumentId(audioPathUri_2));
                        cursor_2 = getContentResolver().query(searchUri_2, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
                        if (cursor_2 != null) {
                            while (cursor_2.moveToNext()) {
                                String documentId_2 = cursor_2.getString(0);
                                DocumentFile file_2 = DocumentFile.fromSingleUri(WeChatAudioDownloadActivity.this, DocumentsContract.buildDocumentUriUsingTree(audioPathUri_2, documentId_2));
                                // At this level every named child is descended into, with no
                                // length or name filter.
                                if (file_2 != null && file_2.getName() != null) {
                                    //第三步,通过用户指定权限获取/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/xxx/voice2/yyy目录权限
                                    String audioPath_3 = audioPath_2 + "/" + file_2.getName();
                                    // Third level: one folder below voice2.
                                    Uri audioPathUri_3 = DocumentFileUtils.getTreeUri(audioPath_3);
                                    Uri searchUri_3 = DocumentsContract.buildChildDocumentsUriUsingTree(audioPathUri_3, DocumentsContract.getDocumentId(audioPathUri_3));
                                    cursor_3 = getContentResolver().query(searchUri_3, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
                                    if (cursor_3 != null) {
                                        while (cursor_3.moveToNext()) {
                                            String documentId_3 = cursor_3.getString(0);
                                            DocumentFile file_3 = DocumentFile.fromSingleUri(WeChatAudioDownloadActivity.this, DocumentsContract.buildDocumentUriUsingTree(audioPathUri_3, documentId_3));
                                            // Unnamed children are skipped with continue instead
                                            // of a nested if.
                                            if (file_3 == null || file_3.getName() == null) {
                                                continue;
                                            }
                                            //第四步,通过用户指定权限获取/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/xxx/voice2/yyy/zzz目录权限
                                            String audioPath_4 = audioPath_3 + "/" + file_3.getName();
                                            // Fourth level: the folders whose children are the
                                            // clip files.
                                            Uri audioPathUri_4 = DocumentFileUtils.getTreeUri(audioPath_4);
                                            Uri searchUri_4 = DocumentsContract.buildChildDocumentsUriUsingTree(audioPathUri_4, DocumentsContract.getDocumentId(audioPathUri_4));
                                            cursor_4 = getContentResolver().query(searchUri_4, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
                                            if (cursor_4 != null) {
                                                while (cursor_4.moveToNext()) {
                                                    String documentId_4 = cursor_4.getString(0);
                                                    //第五步,获取/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/xxx/voice2/yyy/zzz/msg_xxxxxxx.amr文件路径
                                                    DocumentFile file_4 = DocumentFile.fromSingleUri(WeChatAudioDownloadActivity.this, DocumentsContract.buildDocumentUriUsingTree(audioPathUri_4, documentId_4));
                                                    // The path handed to parseAudioFile is the plain
                                                    // storage path string, not a content Uri, and it is
                                                    // what gets stored on the entity.
                                                    if (file_4 != null && file_4.getName() != null) {
                                                        if (file_4.getName().contains("msg_")) {
                                                            total++;
                                                            //分析录制的语音
                                                            parseAudioFile(audioPath_4 + "/" + file_4.getName());
                                                            updateProgressMessage(String.format(getString(R.string.dialog_loading_wechat_audio), total));
                                                        }
                                                    }
                                                }
                                                // Each inner cursor is closed once it is fully read.
                                                // The variable still points to the closed cursor,
                                                // and finally closes whatever each variable last
                                                // held.
                                                cursor_4.close();
                                            }
                                        }
                                        cursor_3.close();
                                    }
                                }
                            }
                            cursor_2.close();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the walk early but does not return. Clips found before it stay in
            // groupedEntries, and the total check below still runs.
            dismissProgress();
            e.printStackTrace();
        } finally {
            // This catches cursors left open when an exception interrupted a loop.
            if (cursor_1 != null) {
                cursor_1.close();
            }
            if (cursor_2 != null) {
                cursor_2.close();
            }
            if (cursor_3 != null) {
                cursor_3.close();
            }
            if (cursor_4 != null) {
                cursor_4.close();
            }
        }
        //没有扫描到语音时改用路径列举方式扫描
        if (total != 0) {
            // Rebuilds and saves the list from what the SAF walk found; total zero means nothing
            // matched, so the other lister is tried.
            refreshAudioList(true);
        } else {
            scanLegacyStorage();
        }
    }

    /**
     * 通过路径列举方式扫描微信语音
     */
    private void scanLegacyStorage() {
        // Second scan used when the SAF walk finds nothing. It lists names through
        // DocumentFileUtils.listFileNames with paths relative to the app data root, with the same
        // folder shape, the 30-character filter and the "msg_" filter.
        int total = 0;
        //1: 微信录制的语音默认路径地址
        String[] files_1 = DocumentFileUtils.listFileNames(WeChatAudioDownloadActivity.this, "/com.tencent.mm/MicroMsg");
        // A null or empty listing at any level ends that branch, with no error shown.
        if (files_1 != null && files_1.length > 0) {
            for (int i = 0; i < files_1.length; i++) {
                //用户信息的目录字符长度超过30个字符，而其他目录的长度均小于30个字符
                if (files_1[i].length() > 30) {
                    // The account folder is chosen by name length alone, since the listing gives
                    // names and no type information.
                    String audioPath_2 = "/com.tencent.mm/MicroMsg" + "/" + files_1[i] + "/voice2";
                    // Every name under voice2 is treated as a folder and listed. A plain file is
                    // expected to return no names and be passed over.
                    String[] files_2 = DocumentFileUtils.listFileNames(WeChatAudioDownloadActivity.this, audioPath_2);
                    if (files_2 != null && files_2.length > 0) {
                        for (int j = 0; j < files_2.length; j++) {
                            // Path strings are built up level by level:
                            // MicroMsg/<account>/voice2/<a>/<b>.
                            String audioPath_3 = audioPath_2 + "/" + files_2[j];
                            String[] files_3 = DocumentFileUtils.listFileNames(WeChatAudioDownloadActivity.this, audioPath_3);
                            if (files_3 != null && files_3.length > 0) {
                                for (int k = 0; k < files_3.length; k++) {
                                    // Fourth-level listing holds the clip file names.
                                    String audioPath_4 = audioPath_3 + "/" + files_3[k];
                                    String[] files_4 = DocumentFileUtils.listFileNames(WeChatAudioDownloadActivity.this, audioPath_4);
                                    if (files_4 != null && files_4.length > 0) {
                                        for (int l = 0; l < files_4.length; l++) {
                                            // The match is on the name alone, and the path passed
                                            // on is relative, not an absolute storage path.
                                            if (files_4[l].contains("msg_")) {
                                                total++;
                                                //分析录制的语音
                                                parseAudioFile(audioPath_4 + "/" + files_4[l]);
                                                updateProgressMessage(String.format(getString(R.string.dialog_loading_wechat_audio), total));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Called even when nothing matched, which dismisses the progress dialog and shows an empty
        // list.
        refreshAudioList(true);
    }

    /**
     * 刷新音频列表
     */
    private void refreshAudioList(boolean save) {
        // All of the work is posted to the UI thread because it touches mData and the adapter.
        // When called from a scan thread, it is posted after that thread has finished filling
        // groupedEntries. save=true writes every clip to the database asynchronously; reloads and
        // regroupings pass false.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //1:按分组生成列表数据
                List<MultiItemEntity> items = new ArrayList<>();
                // Headers follow the TreeMap's key order: ascending for users, descending for
                // dates on API N and later.
                for (String key : groupedEntries.keySet()) {
                    // The header's title is the group key, either a user name part or an order
                    // date.
                    WeChatAudioBean bean = new WeChatAudioBean(key);
                    List<WeChatAudioEntity> entities = groupedEntries.get(key);
                    //2:对实体进行排序，根据语音ID降序排列
                    Collections.sort(entities, new Comparator() {
                        @Override
                        public int compare(Object first, Object second) {
                            // Sorts by audioId in descending order, so ids 5, 9 and 7 become 9, 7,
                            // 5; equal ids keep their relative order, since Collections.sort is
                            // stable.
                            return compareByAudioIdDesc((WeChatAudioEntity) first, (WeChatAudioEntity) second);
                        }

                        public int compareByAudioIdDesc(WeChatAudioEntity first, WeChatAudioEntity second) {
                            // Comparing with > and < instead of subtracting avoids overflow on
                            // large long ids.
                            if (first.getAudioId() > second.getAudioId()) {
                                return -1;
                            } else if (first.getAudioId() < second.getAudioId()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                    // Clips become sub-items of the header, which is what expandAll and collapse
                    // act on.
                    for (int i = 0; i < entities.size(); i++) {
                        bean.addSubItem(entities.get(i));
                    }
                    items.add(bean);
                    //3:保存到数据库
                    if (save) {
                        // Saving is asynchronous with no listener, so the list is shown without
                        // waiting for the database.
                        LitePal.saveAllAsync(entities).listen(null);
                    }
                }
                //4: 刷新列表
                mData.clear();
                // Only headers are added here; the clip rows are inserted by the expandAll call
                // below.
                mData.addAll(items);
                // The adapter is told about the full data swap before expandAll runs, so expansion
                // works on the new headers.
                listAdapter.notifyDataSetChanged();
                // Every group starts expanded, whatever the expanded field currently holds.
                listAdapter.expandAll();
                dismissProgress();

                // 开始循环刷新列表
                if (mHandler != null) {
                    // Any pending refresh is removed before a new one is posted, so repeated
                    // reloads keep a single loop running.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.post(refreshTask);
                }
            }
        });
    }

    // 定期刷新列表的任务
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Redraws the whole list every 1.5 seconds until onDestroy removes the callback. Each
            // run posts the next one after it.
            listAdapter.notifyDataSetChanged();
            mHandler.postDelayed(this, 1500L);
        }
    };

    /**
     * Safe to call from the scan threads: the update is posted to the UI thread. show() is called
     * again in case the dialog is no longer showing.
     */
    private void updateProgressMessage(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before any load has run, progressDialog is null and the message is dropped.
                if (progressDialog != null) {
                    progressDialog.setMessage(message);
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Posted to the UI thread so the merge callbacks and the scan threads can call it directly; it
     * does nothing while no dialog has been created.
     */
    private void dismissProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * True only when a persisted permission's Uri string exactly equals one fixed external-storage
     * tree Uri. A grant on any other folder, parent or child returns false.
     */
    public boolean hasStorageAccess(Context context) {
        //获取已获得的权限
        List<UriPermission> persistedPermissions = context.getContentResolver().getPersistedUriPermissions();
        // Only permissions persisted for this app are listed, so a grant that was not saved by
        // DocumentFileUtils.savePermission is not found.
        for (UriPermission permissions : persistedPermissions) {
            //判断是否已获取/storage/emulated/0/Android/data目录权限
            if (permissions.getUri().toString().equals("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata")) {
                // Returns at the first exact match; an empty permission list gives false.
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the folder-access request started with 0x03; a cancelled or other result
        // does nothing.
        if (requestCode == 0x03 && resultCode == RESULT_OK) {
            // The grant is saved before reloading, so the reload's hasStorageAccess check can find
            // it.
            DocumentFileUtils.savePermission(WeChatAudioDownloadActivity.this, data);
            loadLocalEntities();
        }
    }

    /**
     * Reads a clip's sort id, date, time and user from fixed character positions in its file name
     * and adds the resulting entity to groupedEntries. Example with name "msg_010203040506abcdef":
     * pairs at 4, 6, 8, 10, 12 and 14 are 01, 02, 03, 04, 05 and 06. That gives audioId
     * 060405020301 (parsed as 60405020301), order date "06-04-05", time "06-04-05 02:03:01" and
     * user "abcdef" from characters 16 to 21.
     */
    private void parseAudioFile(String audioFile) {
        try {
            // Positions count from the start of the name returned by FileUtils.getFileName, so any
            // prefix change shifts every field.
            String fileName = FileUtils.getFileName(audioFile);              /*prefix:时间      middle:用户        suffix:扩展名*/
            /*1:截取语音ID*/
            long audioId = Long.parseLong(fileName.substring(14, 16) + fileName.substring(10, 12) + fileName.substring(12, 14) + fileName.substring(6, 8) + fileName.substring(8, 10) + fileName.substring(4, 6));
            /*2:截取语音日期*/
            String date = fileName.substring(14, 16) + "-" +
                    fileName.substring(10, 12) + "-" +
                    fileName.substring(12, 14);
            /*3:截取语音对应的用户名称*/
            String user = fileName.substring(16, 22);
            // The display time reuses the date pairs and adds characters 6-7, 8-9 and 4-5 as
            // hh:mm:ss.
            String newDate = fileName.substring(14, 16) + "-" +
                    fileName.substring(10, 12) + "-" +
                    fileName.substring(12, 14) + " " +
                    fileName.substring(6, 8) + ":" +
                    fileName.substring(8, 10) + ":" +
                    fileName.substring(4, 6);
            /*4:创建实体*/
            WeChatAudioEntity audioEntity = new WeChatAudioEntity();
            // audioId puts the same six pairs in date-then-time order, so a larger id means a
            // later clip and sorting by it orders clips by time.
            audioEntity.setAudioId(audioId);
            audioEntity.setUser(user);
            audioEntity.setTime(newDate);
            audioEntity.setFilePath(audioFile);
            audioEntity.setOrderDate(date);

            //5: 按排序方式分组
            if (orderType == 0) {
                //按用户名称排序
                List<WeChatAudioEntity> entities = groupedEntries.get(user);
                // The same bucket-then-put pattern is used for both keys; put on an existing key
                // just stores the same list again.
                if (entities == null) {
                    entities = new ArrayList<>();
                }
                entities.add(audioEntity);
                groupedEntries.put(user, entities);
            } else {
                //按照日期排序
                List<WeChatAudioEntity> entities = groupedEntries.get(date);
                if (entities == null) {
                    entities = new ArrayList<>();
                }
                entities.add(audioEntity);
                groupedEntries.put(date, entities);
            }
        } catch (Exception ex) {
            // A name shorter than 22 characters, or with non-digits in the id positions, throws
            // here. The clip is then skipped while the caller still counts it in total.
            ex.printStackTrace();
        }
    }

    /**
     * Plays a converted MP3 with the shared player. A clip that is playing is stopped and reset
     * first, and the new source is prepared asynchronously and started when ready.
     */
    public void playAudio(String mp3FilePath) {
        try {
            // Only a playing player is reset here; the completion listener resets a finished one,
            // so both cases return to the idle state that setDataSource needs.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.reset();
            }
            // A failure from setDataSource or prepareAsync lands in the catch and shows the
            // play-error toast.
            mediaPlayer.setDataSource(mp3FilePath);
            mediaPlayer.prepareAsync();
            // Listeners are registered again on each call and replace the previous ones, since
            // each setter keeps one listener.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    mediaPlayer.start();
                }
            });
            // Reset after completion so the next tap can set a new data source.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer player) {
                    mediaPlayer.reset();
                }
            });
        } catch (Exception e) {
            ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_wechat_audio_play_error));
            e.printStackTrace();
        }
    }

    /**
     * 弹出排列方式选择窗口
     */
    private void showOrderDialog() {
        // Index 0 is grouping by user and index 1 is grouping by date, matching the switch below.
        List<CharSequence> items = Arrays.asList(
                getString(R.string.dialog_order_type_user),
                getString(R.string.dialog_order_type_date));
        ListDialog.show(
                this,
                getString(R.string.dialog_title_order_type),
                items,
                new ListSelectListener() {
                    @Override
                    public void onSelect(String text, final int index) {
                        // Sets orderType from the chosen index, then flattens all clips, sorts
                        // them by audioId in descending order, rebuilds groupedEntries under the
                        // new key and ordering, switches the adapter's display mode and redraws
                        // without saving.
                        switch (index) {
                            case 0:
                                orderType = 0;
                                break;
                            case 1:
                                orderType = 1;
                                break;
                            default:
                                orderType = 0;
                                break;
                        }
                        //1: 对实体进行排序，根据语音ID降序排列
                        List<WeChatAudioEntity> entities = new ArrayList<>();
                        // Collects every clip from the current groups before the map is rebuilt.
                        for (String key : groupedEntries.keySet()) {
                            entities.addAll(groupedEntries.get(key));
                        }
                        // Sorting the flat list first means each rebuilt group is filled newest
                        // first, though refreshAudioList sorts each group again anyway.
                        Collections.sort(entities, new Comparator() {
                            @Override
                            public int compare(Object first, Object second) {
                                return compareByAudioIdDesc((WeChatAudioEntity) first, (WeChatAudioEntity) second);
                            }

                            public int compareByAudioIdDesc(WeChatAudioEntity first, WeChatAudioEntity second) {
                                if (first.getAudioId() > second.getAudioId()) {
                                    return -1;
                                } else if (first.getAudioId() < second.getAudioId()) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        });
                        // A new TreeMap is created below to change the key ordering, because a
                        // TreeMap's comparator is fixed when it is built.
                        groupedEntries.clear();
                        // User groups sort ascending. Date groups sort descending on API N and
                        // later, so "06-04-07" comes before "06-04-05", and ascending below N.
                        if (orderType == 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                groupedEntries = new TreeMap<>(Comparator.naturalOrder());
                            } else {
                                groupedEntries = new TreeMap<>();
                            }
                        } else {
                            // reverseOrder needs API N; the older branch falls back to ascending
                            // date keys.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // The new map replaces the field, so later scans and reloads use
                                // this ordering until the next choice.
                                groupedEntries = new TreeMap<>(Comparator.reverseOrder());
                            } else {
                                groupedEntries = new TreeMap<>();
                            }
                        }
                        //2: 列表中的实体重新排列
                        mData.clear();
                        // Clips are regrouped from the sorted flat list; the loop picks the key by
                        // orderType for each clip.
                        for (int j = 0; j < entities.size(); j++) {
                            if (orderType == 0) {
                                String key = entities.get(j).getUser();
                                List<WeChatAudioEntity> listEntities = groupedEntries.get(key);
                                if (listEntities == null) {
                                    listEntities = new ArrayList<>();
                                }
                                listEntities.add(entities.get(j));
                                groupedEntries.put(key, listEntities);
                            } else {
                                String key = entities.get(j).getOrderDate();
                                List<WeChatAudioEntity> listEntities = groupedEntries.get(key);
                                if (listEntities == null) {
                                    listEntities = new ArrayList<>();
                                }
                                listEntities.add(entities.get(j));
                                groupedEntries.put(key, listEntities);
                            }
                        }
                        //3:设置模式
                        listAdapter.setDisplayMode(orderType);
                        //4:重新刷新数据
                        refreshAudioList(false);
                    }
                }
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_wechat_audio_download, menu);
        // Returning true makes the order and introduction actions show in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Order opens the grouping dialog, introduction opens the help page in CommonWebActivity,
        // and the toolbar's up arrow closes the activity.
        if (item != null) {
            int itemId = item.getItemId();
            if (itemId == R.id.action_order) {
                showOrderDialog();
            } else if (itemId == R.id.action_introduce) {
                CommonWebActivity.start(WeChatAudioDownloadActivity.this, getString(R.string.action_introduce), ApiUrls.getUrl(ApiUrls.WECHAT_AUDIO_INTRODUCE_URL));
            } else if (itemId == android.R.id.home) {// 处理toolbar返回事件
                finish();
            }
        }
        // Every item, handled or not, is reported as consumed.
        return true;
    }

    /**
     * Delivered on the main thread, so selectedEntries is only changed on the UI thread here, just
     * as in the row click handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectedWeChatAudioEvent(WeChatAudioSelectEvent event) {
        // Adding skips clips already present, so a group selected twice is not listed twice;
        // removal takes out every listed clip.
        if (event.selected) {
            for (int i = 0; i < event.audios.size(); i++) {
                if (!selectedEntries.contains(event.audios.get(i))) {
                    selectedEntries.add(event.audios.get(i));
                }
            }
        } else {
            selectedEntries.removeAll(event.audios);
        }
    }

    @Override
    protected void onDestroy() {
        // The player is stopped only if playing, then released and set to null, so it must not be
        // used after this.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // 移除所有待执行的刷新任务
        if (mHandler != null) {
            // Removes the pending refreshTask post, which otherwise would keep redrawing the list
            // every 1.5 seconds after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
