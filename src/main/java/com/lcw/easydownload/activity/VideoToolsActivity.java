/*
 * Shows a two-column grid of media tools under two section headers and sends each tap to the
 * screen that handles it. initView builds the adapter over the shared items list and sets the
 * click handler, then fills items and notifies the adapter. Most tools open MediaPickerActivity
 * with a choice mode, a media type and an ACTION_TYPE number. The audio-format tool instead opens
 * a system chooser, and its result comes back through onActivityResult, where PickiT turns the
 * returned URI into a file path.
 */
package com.lcw.easydownload.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import config.BackgroundResources;

import utils.AnalyticsUtil;
import utils.MediaStoreUtils;
import utils.ToastUtils;

import manager.LoginManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.VideoToolsAdapter;
import com.lcw.easydownload.bean.HomeProDetailEntity;
import com.lcw.easydownload.bean.VideoToolsHeaderEntity;

import utils.ActivityTransitionLauncher;

import java.util.ArrayList;
import java.util.List;

public class VideoToolsActivity extends EdActivity {

    /**
     * Request code that ties the audio chooser started in the click handler to the branch in
     * onActivityResult; both sides read this same field.
     */
    public static int AUDIO_PICK_REQUEST_CODE = 3344;

    private VideoToolsAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * The adapter shares this list by reference, so rows added after the adapter is built show up
     * once notifyDataSetChanged runs. Header rows and tool rows sit in one list, so positions
     * count both.
     */
    List<VideoToolsHeaderEntity> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_tools;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.home_pro_detail_video_tools));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter gets one layout for tool cells and one for section headers, and draws both
        // kinds of row from items.
        adapter = new VideoToolsAdapter(R.layout.item_rv_video_tool_detail, R.layout.item_rv_home_header, items);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Cycles through seven background resources by position. For example, position 9
                // gives 9 % 7 = 2, so the tenth row uses the third entry.
                // BackgroundResources.backgrounds needs at least seven entries, and the chosen
                // resource goes to the transition launch.
                int index = position % 7;
                int bgdRes = BackgroundResources.backgrounds[index];
                // The tool is chosen by the row's title resource, not by its position, so
                // reordering the rows below does not change what a tile opens. The cast relies on
                // the row wrapping a HomeProDetailEntity, which each tool row added below does.
                switch (((HomeProDetailEntity) items.get(position).t).titleRes) {

                    case R.string.home_pro_detail_video_compress: //== 视频压缩 ==

                        // Each picker launch passes three extras: CHOOSE_TYPE for single or
                        // multiple selection, MEDIA_TYPE for what may be picked, and an
                        // ACTION_TYPE number (5 here) handed to MediaPickerActivity. The same 300L
                        // argument goes to every transition launch in this switch.
                        ActivityTransitionLauncher.launch(VideoToolsActivity.this, new Intent(VideoToolsActivity.this, MediaPickerActivity.class)
                                .putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE")
                                .putExtra("ACTION_TYPE", 5)
                                .putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO"), view, bgdRes, 300L);
                        break;

                    case R.string.home_pro_detail_video_handle_water_mark: //== 视频水印处理 ===

                        ActivityTransitionLauncher.launch(VideoToolsActivity.this, new Intent(VideoToolsActivity.this, MediaPickerActivity.class)
                                .putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE")
                                .putExtra("ACTION_TYPE", 7)
                                .putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO"), view, bgdRes, 300L);
                        break;

                    case R.string.home_pro_detail_video_transfer_gif: //== 视频转GIF ==

                        ActivityTransitionLauncher.launch(VideoToolsActivity.this, new Intent(VideoToolsActivity.this, MediaPickerActivity.class)
                                .putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE")
                                .putExtra("ACTION_TYPE", 6)
                                .putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO"), view, bgdRes, 300L);
                        break;

                    case R.string.home_pro_detail_video_cover: //== 视频封面 ==

                        ActivityTransitionLauncher.launch(VideoToolsActivity.this, new Intent(VideoToolsActivity.this, MediaPickerActivity.class)
                                .putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE")
                                .putExtra("ACTION_TYPE", 1)
                                .putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO"), view, bgdRes, 300L);

                      break;

                    case R.string.home_pro_detail_audio: //== 视频分离音频 ==

                        // Logs an analytics event before launching; the audio-format branch does
                        // the same with its own event.
                        AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_AUDIO);
                        ActivityTransitionLauncher.launch(VideoToolsActivity.this, new Intent(VideoToolsActivity.this, MediaPickerActivity.class)
                                .putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE")
                                .putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO")
                                .putExtra("ACTION_TYPE", 3), view, bgdRes, 300L);
                        break;
                    case R.string.home_pro_detail_video_mute: //== 视频静音 ===

                        ActivityTransitionLauncher.launch(VideoToolsActivity.this, new Intent(VideoToolsActivity.this, MediaPickerActivity.class)
                                .putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE")
                                .putExtra("ACTION_TYPE", 10)
                                .putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO"), view, bgdRes, 300L);

                        break;

                    case R.string.home_pro_video_edit: //视频剪辑===

                        // Opens AiShowActivity directly, with no picker extras.
                        ActivityTransitionLauncher.launch(VideoToolsActivity.this, new Intent(VideoToolsActivity.this, AiShowActivity.class), view, bgdRes, 300L);
                        break;
                    case R.string.home_pro_detail_change_md5: //== 视频图片改md5 ==

                        // Requires a signed-in user. Without one, the login screen opens and the
                        // handler returns before any picker is launched.
                        if (!LoginManager.isLogin()) {
                            LoginActivity.start(VideoToolsActivity.this);
                            return;
                        }

                        // Unlike the other picker launches, this one allows multiple selection and
                        // accepts both images and videos.
                        ActivityTransitionLauncher.launch(VideoToolsActivity.this, new Intent(VideoToolsActivity.this, MediaPickerActivity.class)
                                .putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_MULTIPLE")
                                .putExtra("MEDIA_TYPE", "MEDIA_TYPE_IMAGE_VIDEO")
                                .putExtra("ACTION_TYPE", 4), view, bgdRes, 300L);

                        break;
                    case R.string.home_pro_detail_video_convert_mp4: //==  视频转MP4 ==
                        ActivityTransitionLauncher.launch(VideoToolsActivity.this, new Intent(VideoToolsActivity.this, MediaPickerActivity.class)
                                .putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE")
                                .putExtra("ACTION_TYPE", 11)
                                .putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO"), view, bgdRes, 300L);
                        break;
                    case R.string.home_pro_detail_video_audio_merge: //==    视频音频合并 ==
                        ActivityTransitionLauncher.launch(VideoToolsActivity.this, new Intent(VideoToolsActivity.this, MediaPickerActivity.class)
                                .putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE")
                                .putExtra("ACTION_TYPE", 8)
                                .putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO"), view, bgdRes, 300L);
                        break;
                    case R.string.home_pro_detail_audio_format: //==音频格式转换==
                        AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_AUDIO_FORMAT);
                        // Uses ACTION_GET_CONTENT limited to audio types and local content instead
                        // of the in-app picker. The chosen file comes back in onActivityResult
                        // under AUDIO_PICK_REQUEST_CODE.
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("audio/*");//设置类型为音频文件
                        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);//设置为是否只获取本地文件
                        startActivityForResult(Intent.createChooser(intent, "选择音频文件"), AUDIO_PICK_REQUEST_CODE);
                        break;
                    case R.string.home_pro_detail_wechat_audio: //== 微信语音导出 ==
                        ActivityTransitionLauncher.launch(VideoToolsActivity.this, new Intent(VideoToolsActivity.this, WeChatAudioDownloadActivity.class), view, bgdRes, 300L);
                        break;
                    case R.string.home_pro_detail_wechat_video: //== 视频号下载 ==
                        ActivityTransitionLauncher.launch(VideoToolsActivity.this, new Intent(VideoToolsActivity.this, WeChatVideoDownloadActivity.class), view, bgdRes, 300L);
                        break;

                }
            }
        });
        // Rows are added after the listener is set. The resulting positions are: a header at 0,
        // nine video tools at 1 to 9, a second header at 10, and three audio tools at 11 to 13.
        items.add(new VideoToolsHeaderEntity(true, "视频相关"));
        items.add(new VideoToolsHeaderEntity(new HomeProDetailEntity(R.string.home_pro_detail_video_handle_water_mark, R.string.home_pro_detail_video_handle_water_mark_describe, R.drawable.icon_pro_detail_video_water_mark)));

        items.add(new VideoToolsHeaderEntity(new HomeProDetailEntity(R.string.home_pro_detail_video_compress, R.string.home_pro_detail_video_compress_describe, R.drawable.icon_pro_detail_video_compress)));
        items.add(new VideoToolsHeaderEntity(new HomeProDetailEntity(R.string.home_pro_detail_video_audio_merge, R.string.home_pro_detail_video_audio_merge_describe, R.drawable.icon_video_audio_merge)));
        items.add(new VideoToolsHeaderEntity(new HomeProDetailEntity(R.string.home_pro_detail_video_mute, R.string.home_pro_detail_video_mute_describe, R.drawable.icon_main_video_mute)));
        items.add(new VideoToolsHeaderEntity(new HomeProDetailEntity(R.string.home_pro_detail_change_md5, R.string.home_pro_detail_change_md5_describe, R.drawable.icon_pro_detail_md5)));
        items.add(new VideoToolsHeaderEntity(new HomeProDetailEntity(R.string.home_pro_detail_video_transfer_gif, R.string.home_pro_detail_video_transfer_gif_describe, R.drawable.icon_pro_detail_video_gif)));

        items.add(new VideoToolsHeaderEntity(new HomeProDetailEntity(R.string.home_pro_detail_video_cover, R.string.home_pro_detail_video_cover_describe, R.drawable.icon_pro_detail_video_cover)));
        items.add(new VideoToolsHeaderEntity(new HomeProDetailEntity(R.string.home_pro_detail_video_convert_mp4, R.string.home_pro_detail_video_convert_mp4_describe, R.drawable.icon_home_convert_mp4)));
        items.add(new VideoToolsHeaderEntity(new HomeProDetailEntity(R.string.home_pro_detail_wechat_video, R.string.home_pro_detail_wechat_video_describe, R.drawable.icon_pro_detail_wechat_video)));

        // A header row is built from true and a title string, not from a tool entity.
        items.add(new VideoToolsHeaderEntity(true, "音频相关"));
        items.add(new VideoToolsHeaderEntity(new HomeProDetailEntity(R.string.home_pro_detail_audio, R.string.home_pro_detail_audio_describe, R.drawable.icon_pro_detail_audio)));
        items.add(new VideoToolsHeaderEntity(new HomeProDetailEntity(R.string.home_pro_detail_audio_format, R.string.home_pro_detail_audio_format_describe, R.drawable.icon_music_format)));
        items.add(new VideoToolsHeaderEntity(new HomeProDetailEntity(R.string.home_pro_detail_wechat_audio, R.string.home_pro_detail_wechat_audio_describe, R.drawable.icon_pro_detail_wechat_audio)));
        // Refreshes the grid with the rows just added, since they were put into the list after
        // setAdapter.
        adapter.notifyDataSetChanged();


    }

    /**
     * Left empty because all setup happens in initView.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result for the audio chooser; other request codes and
        // cancelled picks stop at the superclass call.
        if (requestCode == AUDIO_PICK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            //=== 音频文件信息 ===

            //获取音频文件Uri，再解析出文件路径
            Uri uri = data.getData();
            // PickiT resolves the content URI to a file path and reports back through these
            // callbacks. Only the single-file completion callback does anything; the others are
            // empty.
            PickiT pickiT = new PickiT(this, new PickiTCallbacks() {
                @Override
                public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String reason) {

                    // The check runs on the path PickiT reports, and that same path is passed on,
                    // so any non-audio choice shows a toast instead of opening the converter.
                    if (MediaStoreUtils.isAudio(path)) {
                        AudioFormatActivity.start(VideoToolsActivity.this, path);
                    } else {
                        ToastUtils.show(MApplication.getInstance(), "请选择正确的音频文件");
                    }

                }

                @Override
                public void PickiTonMultipleCompleteListener(ArrayList<String> paths, boolean wasSuccessful, String reason) {

                }

                @Override
                public void PickiTonProgressUpdate(int progress) {

                }

                @Override
                public void PickiTonUriReturned() {

                }

                @Override
                public void PickiTonStartListener() {

                }
            }, this);
            // Starts resolving the URI, passing the running SDK level; the result arrives in
            // PickiTonCompleteListener.
            pickiT.getPath(uri, Build.VERSION.SDK_INT);
        }

    }
}
