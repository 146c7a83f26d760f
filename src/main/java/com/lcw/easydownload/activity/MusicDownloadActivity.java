/*
 * Searches songs by the typed text, lists the results, and queues a download of a tapped song into
 * the audio directory. The search response is a StringEntity whose data string holds KwEntity
 * JSON, and its abslist fills the adapter. A download builds a file URL from the song's MUSICRID
 * and hands one task to DouyinParser.addDownloadTasks.
 */
package com.lcw.easydownload.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.MusicWallAdapter;
import com.lcw.easydownload.bean.KwEntity;
import com.lcw.easydownload.bean.StringEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import api.ApiUrls;
import callback.HttpCallback;
import dialog.LoadingDialog;
import helper.DouyinParser;
import manager.DownloadConfigUtil;
import utils.DownloadManager;
import utils.FileUtils;
import utils.HttpRequest;
import utils.JsonUtils;
import utils.KeyboardUtil;
import utils.StoragePaths;
import utils.ToastUtils;

/**
 * 音乐下载：按歌名或歌手搜索歌曲，点击一首下载到音频目录
 */
public class MusicDownloadActivity extends EdActivity {

    private EditText searchInput;
    private MusicWallAdapter musicAdapter;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than replaced.
     */
    private List<KwEntity.AbslistBean> songs = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_download;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.home_pro_detail_music);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchInput = findViewById(R.id.et_content);
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        musicAdapter = new MusicWallAdapter(R.layout.item_rv_music, songs);
        recyclerView.setAdapter(musicAdapter);
        musicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                download(songs.get(position));
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchInput.getText().toString().trim());
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void search(String key) {
        // Input that is empty after trimming stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_music_search_empty));
            return;
        }
        KeyboardUtil.hideKeyboard(searchInput, this);
        LoadingDialog.show(this, getString(R.string.dialog_loading));
        // The key is URL-encoded before it goes into the search URL template, so spaces and
        // non-ASCII names survive.
        new HttpRequest().get(ApiUrls.getUrl(String.format(ApiUrls.MUSIC_SEARCH_URL, Uri.encode(key))), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss();
                StringEntity entity = JsonUtils.fromJson(result, StringEntity.class);
                // Two-step parse: data is itself JSON text, and a null outer entity skips the
                // second parse.
                KwEntity kwEntity = entity == null ? null : JsonUtils.fromJson(entity.getData(), KwEntity.class);
                // Old results are cleared even when the new response has none, so the list never
                // shows an earlier search.
                songs.clear();
                if (kwEntity != null && kwEntity.getAbslist() != null) {
                    songs.addAll(kwEntity.getAbslist());
                }
                musicAdapter.notifyDataSetChanged();
                if (songs.isEmpty()) {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_music_search_none));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // The loading dialog is closed on failure as well as on success.
                LoadingDialog.dismiss();
                ToastUtils.show(MApplication.getInstance(), errorMsg);
            }
        });
    }

    private void download(KwEntity.AbslistBean song) {
        String url = ApiUrls.getUrl(String.format(ApiUrls.MUSIC_FILE_URL, Uri.encode(song.getMUSICRID())));
        // The file is 音乐_ plus name and artist joined by "_", passed through sanitizeFileName,
        // with a .wav extension. Name "A" and artist "B" give 音乐_A_B.wav if sanitizing leaves them
        // unchanged.
        String path = StoragePaths.getAudioDir() + File.separator + "音乐_" + FileUtils.sanitizeFileName(song.getNAME() + "_" + song.getARTIST()) + ".wav";
        // Flags a new task in DownloadConfigUtil before the task is added.
        DownloadConfigUtil.setHasNewTask(true);
        // One URL and one path, each a single-element list, make one download task.
        new DouyinParser().addDownloadTasks(url, DownloadManager.buildDownloadInfos(url, "音乐_", Collections.singletonList(url), Collections.singletonList(path)));
        ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_sniffer_add_download_task));
    }
}
