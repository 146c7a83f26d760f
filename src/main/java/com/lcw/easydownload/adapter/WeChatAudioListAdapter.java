/*
 * Shows WeChat voice files as expandable groups and turns selected recordings into MP3 downloads.
 * Header rows stand for a sender or a time group, and child rows for single recordings. convert
 * hands each row to dispatchItem, which picks the header or audio binder by item type. Both
 * binders read the shared userNames map of nickname overrides, which the dialog in bindUserEdit
 * writes to both the map and the LitePal table. downloadAudios checks login and VIP status, then
 * on pool threads sends file paths to the server, converts each returned AMR file to MP3 and
 * reports progress through EventBus.
 */
package com.lcw.easydownload.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.documentfile.provider.DocumentFile;

import listener.OnDialogInputListener;

import dialog.InputDialog;

import event.WeChatAudioSelectEvent;

import utils.DocumentFileUtils;
import utils.FileUtils;
import utils.MediaStoreUtils;
import utils.StoragePaths;
import utils.TimeUtils;
import utils.ToastUtils;

import api.ApiUrls;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.activity.LoginActivity;
import com.lcw.easydownload.activity.PayCodeActivity;
import com.lcw.easydownload.bean.MediaFile;
import com.lcw.easydownload.bean.StringEntity;
import com.lcw.easydownload.bean.WeChatAudioBean;
import com.lcw.easydownload.bean.db.DownloadTaskEntity;
import com.lcw.easydownload.bean.db.DownloadTaskState;
import com.lcw.easydownload.bean.db.WeChatAudioEntity;
import com.lcw.easydownload.bean.db.WechatVoiceUserEntity;
import com.weicheng.amrconvert.AmrConvertUtils;

import manager.LoginManager;


import manager.DownloadTaskManager;

import event.MediaFilesEvent;

import callback.HttpCallback;

import executor.ThreadPool;

import utils.HttpRequest;
import utils.JsonUtils;

import event.MessageEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import top.lichenwei.foundation.view.PressedTextView;

/**
 * @ClassName WeChatAudioListAdapter
 * @Description 微信语音列表分组适配器
 */
public class WeChatAudioListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * 分组方式 0：按发送人分组  其他：按时间分组
     */
    private int displayMode;
    /**
     * Maps a sender id to its user-set nickname. It is filled from the stored
     * WechatVoiceUserEntity rows when the adapter is built and kept in step with that table by the
     * edit dialog.
     */
    private Map<String, String> userNames = new HashMap<>();

    public WeChatAudioListAdapter(List<MultiItemEntity> data, int displayMode) {
        super(data);
        this.displayMode = displayMode;
        List<WechatVoiceUserEntity> wechatVoiceUserEntityList = LitePal.findAll(WechatVoiceUserEntity.class);
        if (wechatVoiceUserEntityList != null) {
            for (int i = 0; i < wechatVoiceUserEntityList.size(); i++) {
                // When two stored rows share a user id, the later one in the list wins in the map.
                userNames.put(wechatVoiceUserEntityList.get(i).getUserId(), wechatVoiceUserEntityList.get(i).getUserName());
            }
        }
        // Each layout id serves as both the item type and the layout, so dispatchItem switches
        // directly on layout ids and items must report one of these two values from getItemType.
        addItemType(R.layout.item_rv_wechat_audio_header, R.layout.item_rv_wechat_audio_header);
        addItemType(R.layout.item_rv_wechat_audio, R.layout.item_rv_wechat_audio);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity entity) {
        dispatchItem(holder, entity);
    }

    protected void dispatchItem(BaseViewHolder helper, MultiItemEntity item) {
        // Items whose type matches neither case are left unbound. The casts assume audio rows are
        // WeChatAudioEntity and headers are WeChatAudioBean; any other pairing throws
        // ClassCastException.
        switch (item.getItemType()) {
            case R.layout.item_rv_wechat_audio:
                bindAudio(helper, (WeChatAudioEntity) item);
                break;
            case R.layout.item_rv_wechat_audio_header:
                bindHeader(helper, (WeChatAudioBean) item);
                break;
        }
    }

    /**
     * 绑定头部
     *
     * @param helper BaseViewHolder
     * @param item   WeChatAudioBean
     */
    private void bindHeader(final BaseViewHolder helper, final WeChatAudioBean item) {
        //设置 发送人：xxx
        if (displayMode == 0) {
            // In sender mode the raw sender id is shown first and replaced by the stored nickname
            // when one exists, so a sender without a nickname shows its id.
            helper.setText(R.id.tv_header, item.getName());
            if (userNames.get(item.getName()) != null) {
                helper.setText(R.id.tv_header, userNames.get(item.getName()));
            }
        } else {
            // Any other mode prepends "20" to the header name, e.g. a name of "2405" shows as
            // "202405".
            helper.setText(R.id.tv_header, "20" + item.getName());
        }
        //设置 收起/展开
        if (item.isExpanded()) {
            helper.setText(R.id.tv_wechat_audio_group_control, "收起");
        } else {
            helper.setText(R.id.tv_wechat_audio_group_control, "展开");
        }
        PressedTextView tvGroupControl = helper.getView(R.id.tv_wechat_audio_group_control);
        tvGroupControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not at bind time, because expanding or
                // collapsing groups above shifts this header's adapter position.
                int pos = helper.getAdapterPosition();
                if (item.isExpanded()) {
                    collapse(pos, true);
                } else {
                    expand(pos, true);
                }
            }
        });
        //设置 全选
        View tvGroupSelected = helper.getView(R.id.tv_wechat_audio_group_selected);
        tvGroupSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the whole group. All sub-items are cleared only when every one is
                // already checked; otherwise all are checked, e.g. 2 of 3 checked becomes 3 of 3.
                // An empty group counts as fully checked (0 == 0) and posts a clear event with an
                // empty list.
                List<WeChatAudioEntity> weChatAudioEntityList = item.getSubItems();
                int total = 0;
                for (int i = 0; i < weChatAudioEntityList.size(); i++) {
                    if (weChatAudioEntityList.get(i).isChecked()) total++;
                }
                if (total == weChatAudioEntityList.size()) {
                    for (int i = 0; i < weChatAudioEntityList.size(); i++) {
                        weChatAudioEntityList.get(i).setChecked(false);
                    }
                    // The posted event carries the new checked state together with the group's
                    // entities.
                    EventBus.getDefault().post(new WeChatAudioSelectEvent(false, weChatAudioEntityList));
                } else {
                    for (int i = 0; i < weChatAudioEntityList.size(); i++) {
                        weChatAudioEntityList.get(i).setChecked(true);
                    }
                    EventBus.getDefault().post(new WeChatAudioSelectEvent(true, weChatAudioEntityList));
                }
                // Redraws every row, because each child row's checkbox and background are set from
                // isChecked at bind time.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 绑定微信语音
     *
     * @param helper BaseViewHolder
     * @param audio  WeChatAudioEntity
     */
    private void bindAudio(BaseViewHolder helper, WeChatAudioEntity audio) {
        helper.setText(R.id.tv_wechat_audio_user, audio.getUser());
        if (userNames.get(audio.getUser()) != null) {
            helper.setText(R.id.tv_wechat_audio_user, userNames.get(audio.getUser()));
        }
        // The edit listener is set again on every bind, so a recycled row always edits the
        // recording it currently shows.
        bindUserEdit(helper, audio);
        helper.setText(R.id.tv_wechat_audio_time, "20" + audio.getTime());
        // The stored duration is divided by 3 before formatting, e.g. a stored 9000 is passed as
        // 3000; the cast truncates the double back to long.
        helper.setText(R.id.tv_wechat_audio_duration, TimeUtils.formatDuration((long) (audio.getDuration() * 1.0 / 3)));
        // A zero duration is probed on a pool thread and written only to the entity, so the row
        // shows the new value the next time it is bound. While the duration stays zero, each bind
        // starts another probe.
        if (audio.getDuration() == 0) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // From Android 11 the path is opened as a DocumentFile. Because
                    // MediaStoreUtils.getDuration takes a File, the document is first copied into
                    // the temp dir under its own name. Earlier versions read the path directly. A
                    // null DocumentFile or an IOException leaves the duration at zero.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        DocumentFile docFile = DocumentFileUtils.getDocumentFile(mContext, audio.getFilePath());
                        if (docFile != null) {
                            try {
                                String filePath = StoragePaths.getTempDir() + "/" + docFile.getName();
                                File file = new File(filePath);
                                // An existing temp copy with the same name is reused and not
                                // copied again. A copy is written under a name of its own and
                                // renamed once complete, so a partial copy is never reused.
                                if (!file.exists()) {
                                    DocumentFileUtils.copyToFile(mContext, docFile.getUri(), file);
                                }
                                audio.setDuration(MediaStoreUtils.getDuration(new File(filePath)));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            long duration = MediaStoreUtils.getDuration(new File(audio.getFilePath()));
                            audio.setDuration(duration);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        // Checked rows get a translucent gray background and unchecked rows the app background.
        // Both cases are set on every bind because row views are recycled.
        helper.setChecked(R.id.cb_wechat_audio_content, audio.isChecked());
        if (audio.isChecked()) {
            helper.setBackgroundColor(R.id.ll_wechat_audio_content, mContext.getResources().getColor(R.color.gray_40000000));
        } else {
            helper.setBackgroundColor(R.id.ll_wechat_audio_content, mContext.getResources().getColor(R.color.app_bg));
        }
        //播放
        helper.addOnClickListener(R.id.tv_wechat_audio_play);
        helper.addOnClickListener(R.id.ll_wechat_audio_play);
        //点击
        helper.addOnClickListener(R.id.ll_wechat_audio_content);
        //下载
        helper.getView(R.id.tv_wechat_audio_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<WeChatAudioEntity> data = new ArrayList<>();
                data.add(audio);
                downloadAudios(data);
            }
        });
    }

    /**
     * 绑定用户编辑
     *
     * @param helper BaseViewHolder
     * @param audio  WeChatAudioEntity
     */
    private void bindUserEdit(BaseViewHolder helper, WeChatAudioEntity audio) {
        helper.getView(R.id.tv_wechat_audio_user_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to AppCompatActivity, so this adapter must be given an activity
                // context.
                InputDialog dialog = InputDialog.build((AppCompatActivity) mContext);
                dialog.setTitle(MApplication.getInstance().getString(R.string.dialog_title_tip))
                        .setMessage(MApplication.getInstance().getString(R.string.dialog_content_input_nickname))
                        .setInputInfo(new com.kongzue.dialog.util.InputInfo().setMultipleLines(false))
                        .setOkButton(MApplication.getInstance().getString(R.string.dialog_btn_ok), new OnDialogInputListener() {
                            @Override
                            public boolean onClick(com.kongzue.dialog.util.BaseDialog baseDialog, View v, String inputStr) {
                                // Empty input shows a toast and returns true, while a saved name
                                // returns false, so the dialog gets a different result in each
                                // case.
                                if (!TextUtils.isEmpty(inputStr)) {
                                    // When the map holds no nickname for this sender (absent or
                                    // empty), a new entity is saved. Otherwise the existing row is
                                    // looked up by userId and its name is overwritten. The map is
                                    // updated first in both branches.
                                    if (TextUtils.isEmpty(userNames.get(audio.getUser()))) {
                                        userNames.put(audio.getUser(), inputStr);
                                        new WechatVoiceUserEntity(audio.getUser(), inputStr).save();
                                    } else {
                                        userNames.put(audio.getUser(), inputStr);
                                        WechatVoiceUserEntity entity = LitePal.where("userId=?", audio.getUser()).findFirst(WechatVoiceUserEntity.class);
                                        entity.setUserName(inputStr);
                                        entity.save();
                                    }
                                    // A full refresh updates every header and row that shows this
                                    // sender.
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_nick_name_not_empty));
                                    return true;
                                }
                                return false;
                            }
                        }).setCancelButton(MApplication.getInstance().getString(R.string.dialog_btn_cancel));
                dialog.show();
            }
        });
    }

    /**
     * 下载语音
     *
     * @param weChatAudioEntityList 待下载语音List
     */
    public void downloadAudios(final List<WeChatAudioEntity> weChatAudioEntityList) {
        // Without a login the user is sent to the login screen. Without VIP the user is sent to
        // the pay screen with a toast. In both cases nothing is downloaded.
        if (!LoginManager.isLogin()) {
            LoginActivity.start((AppCompatActivity) mContext);
            return;
        }
        if (!LoginManager.isVip()) {
            PayCodeActivity.start(mContext);
            ToastUtils.showLong(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_wechat_audio_download_pro_tip));
            return;
        }
        // Copying and the request run on a pool thread, not on the caller's thread.
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Collects the paths to send. From Android 11 each source is copied to the temp
                // dir and the temp path is sent, reusing an existing temp file of the same name.
                // An item whose DocumentFile is null or whose copy throws is left out, so the list
                // can be shorter than the input. Older versions send the original path.
                List<String> filePathList = new ArrayList<>();
                for (int i = 0; i < weChatAudioEntityList.size(); i++) {
                    String filePath = weChatAudioEntityList.get(i).getFilePath();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        DocumentFile docFile = DocumentFileUtils.getDocumentFile(mContext, filePath);
                        if (docFile != null) {
                            try {
                                String fileName = StoragePaths.getTempDir() + "/" + docFile.getName();
                                File file = new File(fileName);
                                if (!file.exists()) {
                                    // Written under a name of its own and renamed once complete,
                                    // so a partial copy is never sent.
                                    DocumentFileUtils.copyToFile(mContext, docFile.getUri(), file);
                                }
                                filePathList.add(fileName);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        filePathList.add(filePath);
                    }
                }
                Map<String, String> params = new HashMap<>();
                // The whole list goes as one JSON array in the "data" form field, e.g. two
                // recordings become a two-element array.
                params.put("data", JsonUtils.toJson(filePathList));
                new HttpRequest().post(ApiUrls.getUrl(ApiUrls.WECHAT_AUDIO_URL), params, new HttpCallback() {
                    @Override
                    public void onSuccess(final String response) {
                        // Conversion runs as a separate pool task, not inside the HTTP callback
                        // itself.
                        ThreadPool.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The response's data field holds a second JSON string that
                                // decodes to the list of file URLs. If the outer parse yields
                                // null, nothing is converted and no message is posted.
                                StringEntity jsonBean = JsonUtils.fromJson(response, StringEntity.class);
                                if (jsonBean != null) {
                                    ArrayList<String> urls = JsonUtils.fromJsonList(jsonBean.getData(), String.class);
                                    // The start message is posted once before the loop, then one
                                    // success or error message follows for each URL.
                                    EventBus.getDefault().post(new MessageEvent(mContext.getString(R.string.toast_wechat_audio_download_start)));
                                    for (int i = 0; i < urls.size(); i++) {
                                        boolean convertResult;
                                        String amrFilePath = urls.get(i);
                                        // The output path is the download dir, then the prefix
                                        // "微信语音_", then the file name FileUtils.getFileName takes
                                        // from the URL after every ".amr" in it has become ".mp3".
                                        String mp3FilePath = StoragePaths.getDownloadDir() + "/" + "微信语音" + "_" + FileUtils.getFileName(amrFilePath.replace(".amr", ".mp3"));
                                        convertResult = AmrConvertUtils.amr2Mp3(mContext, amrFilePath, mp3FilePath);
                                        if (convertResult) {
                                            // On success the MP3 is scanned into the media store,
                                            // announced as a MediaFilesEvent and recorded as a
                                            // download task.
                                            MediaStoreUtils.scanFiles(MApplication.getInstance(), new String[]{mp3FilePath}, null);
                                            List<MediaFile> mediaFileList = new ArrayList<>();
                                            MediaFile mediaFile = MediaStoreUtils.getMediaFile(mp3FilePath);
                                            mediaFileList.add(mediaFile);
                                            EventBus.getDefault().post(new MediaFilesEvent(mediaFileList));
                                            // The task is created already complete. nanoTime
                                            // serves as its id, the file size is passed twice, and
                                            // progress is 100 with STATE_SUCCESS.
                                            DownloadTaskManager.getInstance().addTask(new DownloadTaskEntity(System.nanoTime(),
                                                    FileUtils.getFileName(mediaFile.getPath()),
                                                    "",
                                                    mediaFile.getSize(),
                                                    mediaFile.getSize(),
                                                    100,
                                                    DownloadTaskState.STATE_SUCCESS,
                                                    mediaFile.getPath()));
                                            EventBus.getDefault().post(new MessageEvent(mContext.getString(R.string.toast_wechat_audio_download_success)));
                                        } else {
                                            EventBus.getDefault().post(new MessageEvent(mContext.getString(R.string.toast_wechat_audio_download_error)));
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String ex) {
                        // A request failure posts the failure text itself as the message.
                        EventBus.getDefault().post(new MessageEvent(ex));
                    }
                });
            }
        });
    }

    /**
     * 设置分组方式
     *
     * @param mode 0：按发送人分组  其他：按时间分组
     */
    public void setDisplayMode(int mode) {
        // Only stores the mode. Headers already drawn keep their text until their rows are bound
        // again, e.g. after notifyDataSetChanged.
        displayMode = mode;
    }
}
