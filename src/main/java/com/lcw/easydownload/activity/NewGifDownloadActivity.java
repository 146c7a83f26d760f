/*
 * Searches GIFs by keyword, shows them in a 3-column grid, and queues a download of a tapped GIF
 * into the image directory. The search response is a StringEntity whose data string is parsed as a
 * list of GifImageEntity. A tap uses that item's path as the URL and names the file after the
 * search key and the position.
 */
package com.lcw.easydownload.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.GifImageListAdapter;
import com.lcw.easydownload.bean.GifImageEntity;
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
 * 表情包下载：按关键词搜索GIF，点击一张下载到图片目录
 */
public class NewGifDownloadActivity extends EdActivity {

    private EditText searchInput;
    private GifImageListAdapter gifAdapter;
    private List<GifImageEntity> gifs = new ArrayList<>();
    /**
     * Key of the results now shown. It is set only when a response arrives, so file names match
     * the list on screen rather than text typed since.
     */
    private String searchKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gif_download;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.home_pro_detail_gif_download);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchInput = findViewById(R.id.et_content);
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        gifAdapter = new GifImageListAdapter(R.layout.item_rv_gif, gifs);
        recyclerView.setAdapter(gifAdapter);
        gifAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String url = gifs.get(position).getPath();
                // The name is 表情包_ plus the sanitized key, "_", the 1-based position and .gif; the
                // third GIF for key "cat" becomes 表情包_cat_3.gif. The same key and position always
                // give the same path, whether tapped twice or found again in a later search.
                String path = StoragePaths.getImageDir() + File.separator + "表情包_" + FileUtils.sanitizeFileName(searchKey) + "_" + (position + 1) + ".gif";
                // Flags a new task in DownloadConfigUtil before the task is added.
                DownloadConfigUtil.setHasNewTask(true);
                new DouyinParser().addDownloadTasks(url, DownloadManager.buildDownloadInfos(url, "表情包_", Collections.singletonList(url), Collections.singletonList(path)));
                ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_sniffer_add_download_task));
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

    private void search(final String key) {
        // Input that is empty after trimming shows a toast, and no request is sent.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_gif_search_empty));
            return;
        }
        KeyboardUtil.hideKeyboard(searchInput, this);
        LoadingDialog.show(this, getString(R.string.dialog_loading));
        // The key is URL-encoded before it goes into the search URL template.
        new HttpRequest().get(ApiUrls.getUrl(String.format(ApiUrls.GIF_SEARCH_URL, Uri.encode(key))), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss();
                StringEntity entity = JsonUtils.fromJson(result, StringEntity.class);
                // Recorded together with the new list, so a file name never mixes one search's key
                // with another search's results.
                searchKey = key;
                gifs.clear();
                // A missing entity or data string leaves the list empty, which leads to the "none
                // found" toast below.
                if (entity != null && entity.getData() != null) {
                    gifs.addAll(JsonUtils.fromJsonList(entity.getData(), GifImageEntity.class));
                }
                gifAdapter.notifyDataSetChanged();
                if (gifs.isEmpty()) {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_gif_search_none));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                LoadingDialog.dismiss();
                ToastUtils.show(MApplication.getInstance(), errorMsg);
            }
        });
    }
}
