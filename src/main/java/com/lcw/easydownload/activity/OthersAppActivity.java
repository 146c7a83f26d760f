/*
 * Fetches a list of apps from the server when the screen opens and shows them in a vertical list.
 * Tapping a row opens that app's URL with an ACTION_VIEW intent. The response is a StringEntity
 * whose data string is parsed as a list of OtherAppEntity.
 */
package com.lcw.easydownload.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.OtherAppListAdapter;
import com.lcw.easydownload.bean.OtherAppEntity;
import com.lcw.easydownload.bean.StringEntity;

import java.util.ArrayList;
import java.util.List;

import api.ApiUrls;
import callback.HttpCallback;
import utils.HttpRequest;
import utils.JsonUtils;

/**
 * 更多应用：服务器给出的应用列表，点击打开其下载页。
 */
public class OthersAppActivity extends EdActivity {

    /**
     * Shared with the adapter; the request callback is the only place that fills it.
     */
    private final List<OtherAppEntity> apps = new ArrayList<>();
    private OtherAppListAdapter adapter;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, OthersAppActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_others_app;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.l_mine_apps);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OtherAppListAdapter(R.layout.item_rv_other_app, apps);
        adapter.setOnItemClickListener((listAdapter, view, position) ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apps.get(position).getUrl()))));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        new HttpRequest().get(ApiUrls.getUrl(ApiUrls.OTHER_APPS), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                StringEntity entity = JsonUtils.fromJson(result, StringEntity.class);
                if (entity != null && entity.getData() != null) {
                    // Items are appended to the existing list, and the adapter is refreshed only
                    // when data was present.
                    apps.addAll(JsonUtils.fromJsonList(entity.getData(), OtherAppEntity.class));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }
}
