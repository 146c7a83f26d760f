/*
 * Shows avatar categories in a two-column grid and opens the avatar list for the tapped one.
 * initData fetches the category list once behind a loading dialog. The parsed entries are appended
 * to categories, the list given to the adapter, and the click listener reads the id and name from
 * that same list by position.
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
import com.lcw.easydownload.adapter.AvatarCategoryAdapter;
import com.lcw.easydownload.bean.AvatarCategoryEntity;

import callback.HttpCallback;

import utils.HttpRequest;
import utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 头像分类页面
 * </pre>
 */
public class AvatarCategoryDownloadActivity extends EdActivity {

  private RecyclerView recyclerView;
  private AvatarCategoryAdapter categoryAdapter;
  /**
   * Passed to categoryAdapter; every change to it needs a notify call before the grid updates.
   */
  private List<AvatarCategoryEntity.ResBean.CategoryBean> categories = new ArrayList<>();

  @Override protected int getLayoutId() {
    return R.layout.activity_wallpager_category;
  }

  @Override protected void initView() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.tl_actionBar);
    toolbar.setTitle(getString(R.string.avatar_categroy_title));
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    recyclerView = (RecyclerView) findViewById(R.id.rv_list);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    categoryAdapter = new AvatarCategoryAdapter(R.layout.item_rv_wallpager_category, categories);
    categoryAdapter.openLoadAnimation(new SlideInBottomAnimation());
    recyclerView.setAdapter(categoryAdapter);
    categoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The click position indexes categories directly, which works because the adapter was
        // built on this same list.
        String categoryId = categories.get(position).get_id();
        String categoryName = categories.get(position).getName();
        AvatarDownloadActivity.start(AvatarCategoryDownloadActivity.this, categoryId, categoryName);
      }
    });
  }

  @Override protected void initData() {
    loadCategories();
  }

  private void loadCategories() {
    LoadingDialog.show(this, getString(R.string.dialog_loading));
    new HttpRequest().get(ApiUrls.getUrl(ApiUrls.AVATAR_CATEGORY), new HttpCallback() {
      @Override public void onSuccess(String response) {
        // An empty body, JSON that fails to parse, a missing res or an empty category list leaves
        // the grid unchanged with no message; the loading dialog is still dismissed below.
        if (!TextUtils.isEmpty(response)) {
          AvatarCategoryEntity avatarCategoryEntity =
              JsonUtils.fromJson(response, AvatarCategoryEntity.class);
          if (avatarCategoryEntity != null && avatarCategoryEntity.getRes() != null) {
            List<AvatarCategoryEntity.ResBean.CategoryBean> categoryBeanList =
                avatarCategoryEntity.getRes().getCategory();
            if (categoryBeanList != null && !categoryBeanList.isEmpty()) {
              // Entries are appended, so calling loadCategories again would add them a second
              // time.
              categories.addAll(categoryBeanList);
              categoryAdapter.notifyDataSetChanged();
            }
          }
        }
        //隐藏Loading
        LoadingDialog.dismiss();
      }

      @Override public void onFailure(String errorMessage) {
        //隐藏Loading
        LoadingDialog.dismiss();
        // Failures show the error text as a toast through the application context.
        ToastUtils.show(MApplication.getInstance(), errorMessage);
      }
    });
  }
}
