/*
 * Lists the drafts kept by the video editor SDK and lets the user start a new edit, reopen a draft
 * or delete one. Each onResume reloads the drafts on a ThreadPool thread and copies them into
 * mVideoEditDraftInfoList on the UI thread, and the adapter shows that same list. Every way into
 * the editor goes through requestPermissionThenEdit, which makes sure READ_PHONE_STATE is granted
 * before openEditor runs. Both loadDrafts and openEditor set the API key and license id on the
 * shared MediaApplication instance before they use it.
 */
package com.lcw.easydownload.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.DialogClickListener;

import dialog.ConfirmDialog;

import utils.MediaStoreUtils;
import utils.StoragePaths;
import utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.SlideInBottomAnimation;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.hms.videoeditor.ui.api.DraftInfo;
import com.huawei.hms.videoeditor.ui.api.MediaApplication;
import com.huawei.hms.videoeditor.ui.api.MediaExportCallBack;
import com.huawei.hms.videoeditor.ui.api.MediaInfo;
import com.huawei.hms.videoeditor.ui.api.VideoEditorLaunchOption;
import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.VideoEditDraftInfoAdapter;

import utils.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import manager.LoginManager;

import utils.FileUtils;

import executor.ThreadPool;

public class VideoEditMainActivity extends EdActivity {

    private RecyclerView mRvList;
    private VideoEditDraftInfoAdapter mVideoEditDraftInfoAdapter;
    /**
     * Backs the adapter directly, since the adapter is given this same instance. It is only
     * changed inside runOnUiThread blocks (reload and delete), so background threads never touch
     * it while the list is drawn.
     */
    private List<DraftInfo> mVideoEditDraftInfoList = new ArrayList<>();

    /**
     * Opens this screen with no extras.
     */
    public static void start(AppCompatActivity activity) {
        Intent intent = new Intent(activity, VideoEditMainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_edit_main;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.home_pro_video_edit));
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.ll_main_video_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null starts a new draft rather than opening an existing one.
                requestPermissionThenEdit(null);
            }
        });

        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this));

        // The adapter keeps a reference to mVideoEditDraftInfoList, so in-place clear, addAll or
        // remove followed by notifyDataSetChanged is enough to refresh the rows.
        mVideoEditDraftInfoAdapter = new VideoEditDraftInfoAdapter(R.layout.item_rv_video_draft, mVideoEditDraftInfoList);
        mVideoEditDraftInfoAdapter.openLoadAnimation(new SlideInBottomAnimation());
        View emptyView = View.inflate(this, R.layout.layout_rv_empty, null);
        // Shown when the list is empty, for example before the first load finishes or when the SDK
        // returns no drafts.
        mVideoEditDraftInfoAdapter.setEmptyView(emptyView);
        mRvList.setAdapter(mVideoEditDraftInfoAdapter);
        mVideoEditDraftInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final DraftInfo draftInfo = mVideoEditDraftInfoList.get(position);
                // A null entry falls back to starting a new draft, so a tap on any row still opens
                // the editor.
                if (draftInfo != null) {
                    requestPermissionThenEdit(draftInfo);
                } else {
                    requestPermissionThenEdit(null);
                }
            }
        });
        mVideoEditDraftInfoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The draft is taken when the long press happens, so a reload in onResume before
                // OK is tapped does not change which draft is deleted.
                final DraftInfo draftInfo = mVideoEditDraftInfoList.get(position);
                ConfirmDialog.show(VideoEditMainActivity.this,
                        getString(R.string.dialog_title_tip),
                        getString(R.string.dialog_video_edit_del_dragft)).setOkButton(R.string.dialog_ok, new DialogClickListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v) {
                        if (draftInfo != null) {
                            ThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Deletion is a blocking SDK call, so it runs on a pool thread
                                    // with a one-element id list. The row is removed only when
                                    // exactly one draft is reported deleted. Any other count
                                    // leaves the row in place until the next reload.
                                    int delSize = MediaApplication.getInstance().deleteDrafts(Arrays.asList(draftInfo.getDraftId()));
                                    if (delSize == 1) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The draft itself is removed, and a full
                                                // notifyDataSetChanged follows, so the whole list is
                                                // redrawn.
                                                mVideoEditDraftInfoList.remove(draftInfo);
                                                mVideoEditDraftInfoAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        // Returning false from the OK handler follows the dialog's callback
                        // contract; the result for dismissal depends on that library.
                        return false;
                    }
                }).setCancelButton(R.string.dialog_btn_cancel);

                // The long press is consumed, so the row's click does not also open the editor.
                return true;
            }
        });

        // Opens the media picker for a single video. The extras are keys and values that
        // MediaPickerActivity reads.
        findViewById(R.id.tv_video_convert_mp4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideoEditMainActivity.this, MediaPickerActivity.class);
                intent.putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE");
                intent.putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO");
                intent.putExtra("ACTION_TYPE", 11);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the license id from the logged-in username, or from the device id when nobody is
     * logged in. It then reads the API key from the AGConnect options and stores both on
     * MediaApplication before querying drafts. The query runs on a pool thread, and the result
     * replaces the list on the UI thread. Clearing first stops repeated onResume calls from adding
     * the same drafts again. A null result leaves the list empty, so the empty view appears.
     */
    private void loadDrafts() {
        String licenseId = "";
        if (LoginManager.getLoginInfo() != null) {
            licenseId = LoginManager.getLoginInfo().getUsername();
        } else {
            licenseId = DeviceUtils.getDeviceId(this);
        }
        //设置AGConnect文件中client/api_key字段信息
        String mApiKey = AGConnectInstance.getInstance().getOptions().getString("client/api_key");
        MediaApplication.getInstance().setApiKey(mApiKey);
        MediaApplication.getInstance().setLicenseId(licenseId);

        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<DraftInfo> drafts = MediaApplication.getInstance().getDraftList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoEditDraftInfoList.clear();
                        if (drafts != null) {
                            mVideoEditDraftInfoList.addAll(drafts);
                        }
                        mVideoEditDraftInfoAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * 启动视频编辑
     */
    private void openEditor(DraftInfo draftInfo) {
        // Uses the same license-id choice as loadDrafts: username when logged in, device id
        // otherwise.
        String licenseId = "";
        if (LoginManager.getLoginInfo() != null) {
            licenseId = LoginManager.getLoginInfo().getUsername();
        } else {
            licenseId = DeviceUtils.getDeviceId(this);
        }
        //设置AGConnect文件中client/api_key字段信息
        String mApiKey = AGConnectInstance.getInstance().getOptions().getString("client/api_key");
        MediaApplication.getInstance().setApiKey(mApiKey);
        MediaApplication.getInstance().setLicenseId(licenseId);

        // Registered on the shared MediaApplication before launch, so exports made in this editor
        // session report back here.
        MediaApplication.getInstance().setOnMediaExportCallBack(new MediaExportCallBack() {
            @Override
            public void onMediaExportSuccess(MediaInfo mediaInfo) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // On success the exported file is copied into the app video directory
                        // under a generated .mp4 name, the original is deleted, and the media
                        // store is notified. This file work runs on a pool thread.
                        String outPath = StoragePaths.getVideoDir() + File.separator + FileUtils.createFileName() + ".mp4";
                        FileUtils.copyFile(new File(mediaInfo.getMediaPath()), new File(outPath));
                        FileUtils.deleteFile(mediaInfo.getMediaPath());
                        MediaStoreUtils.scanFiles(MApplication.getInstance(), new String[]{outPath}, null);
                    }
                });
            }

            @Override
            public void onMediaExportFailed(int errorCode) {
                // Any export failure shows the same save-error toast, whatever the errorCode.
                ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_save_error));
            }
        });

        // null selects new-draft mode. Otherwise the draft is reopened by its id.
        if (draftInfo == null) {
            /**
             * Create a new draft.
             */
            //Instantiate launch options.
            VideoEditorLaunchOption option = new VideoEditorLaunchOption.Builder()
                    //Set start mode to new draft.
                    .setStartMode(1)
                    .build();
            //Launching the video editor.
            MediaApplication.getInstance().launchEditorActivity(this, option);
        } else {
            /**
             * Open an existing draft.
             */
            VideoEditorLaunchOption option = new VideoEditorLaunchOption.Builder()
                    //Set start mode to open draft.
                    .setStartMode(2)
                    //Set the draft ID
                    .setDraftId(draftInfo.getDraftId())
                    .build();
            //Launching the video editor.
            MediaApplication.getInstance().launchEditorActivity(this, option);
        }
    }


    /**
     * 请求权限
     */
    private void requestPermissionThenEdit(DraftInfo draftInfo) {
        // If the permission is already granted, the editor opens at once. Otherwise it opens only
        // from onGranted. A plain denial does nothing, so the user can tap again. A permanent
        // denial shows a toast before the settings jump.
        if (!XXPermissions.isGrantedPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            openEditor(draftInfo);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                ToastUtils.show(MApplication.getInstance(), getString(R.string.dialog_message_permission));
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(VideoEditMainActivity.this, permissions);
                            }
                        }
                    });
        } else {
            openEditor(draftInfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded on every resume, including the return from the editor, so drafts
        // saved or changed there appear.
        loadDrafts();
    }
}
