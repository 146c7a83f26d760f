/*
 * Loads the wallpaper categories from the server and shows them in a two-column grid with a
 * slide-in animation. Tapping a category opens the wallpaper list for that category's id. initView
 * builds the adapter over the categories list, and initData shows a loading dialog and sends one
 * GET request. The success callback refills the same list that the adapter and the click handler
 * read.
 */
package com.lcw.easydownload.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.LoadingDialog;

import api.ApiUrls;

import utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.SlideInBottomAnimation;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.WallPagerCategoryListAdapter;
import com.lcw.easydownload.bean.WallPagerCategoryEntity;

import callback.HttpCallback;

import utils.HttpRequest;
import utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class WallPagerCategoryDownloadActivity extends EdActivity {

    private RecyclerView recyclerView;
    private WallPagerCategoryListAdapter adapter;

    /**
     * Shared with the adapter and the click handler, so a grid position indexes straight into this
     * list.
     */
    private List<WallPagerCategoryEntity.ResBean.CategoryBean> categories = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallpager_category;
    }

    @Override
    protected void initView() {

        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.wallpager_categroy_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new WallPagerCategoryListAdapter(R.layout.item_rv_wallpager_category, categories);
        adapter.openLoadAnimation(new SlideInBottomAnimation());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Passes the tapped category's id to WallPagerDownloadActivity, which loads
                // nothing unless the id is non-empty.
                WallPagerDownloadActivity.start(WallPagerCategoryDownloadActivity.this, categories.get(position).getId());
            }
        });
    }

    @Override
    protected void initData() {

        // Both callbacks dismiss the dialog, so it closes whether the request succeeds or fails.
        LoadingDialog.show(this, getString(R.string.dialog_loading));

        HttpRequest request = new HttpRequest();
        request.get(ApiUrls.getUrl(ApiUrls.CATEGORY_URL), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                LoadingDialog.dismiss();
                if (!TextUtils.isEmpty(data)) {
                    WallPagerCategoryEntity bean = JsonUtils.fromJson(data, WallPagerCategoryEntity.class);
                    if (bean != null) {
                        if (bean.getRes() != null) {
                            List<WallPagerCategoryEntity.ResBean.CategoryBean> category = bean.getRes().getCategory();
                            // The list is replaced only when the response parses and holds at
                            // least one category. Empty data, a failed parse or an empty category
                            // list leave the current grid as it is, with no message.
                            if (category != null && !category.isEmpty()) {
                                categories.clear();
                                categories.addAll(category);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                LoadingDialog.dismiss();
                // Shows the failure text from the callback; the grid stays as it was.
                ToastUtils.show(MApplication.getInstance(), strMsg);
            }
        });
    }
}
