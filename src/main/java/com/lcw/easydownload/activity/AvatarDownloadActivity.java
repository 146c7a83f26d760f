/*
 * Lists avatars of one category in a paged two-column grid and queues a download of the tapped
 * avatar. loadAvatars runs for the first page from initData, for later pages from the adapter's
 * load-more hook, and from scratch when the sort order changes. Each call advances offset by 20
 * and makes itself the current pageRequest. Answers are merged into avatars, skipping ids already
 * in loadedIds, and the adapter is then told to complete or end loading more.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.ListSelectListener;

import dialog.ListDialog;

import utils.DownloadManager;
import utils.AnalyticsUtil;
import utils.StoragePaths;
import utils.ToastUtils;

import manager.DownloadConfigUtil;

import helper.DouyinParser;

import api.ApiUrls;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.SlideInBottomAnimation;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.AvatarAdapter;
import com.lcw.easydownload.bean.AvatarEntity;

import callback.HttpCallback;

import utils.JsonUtils;
import utils.HttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * <pre>
 *     desc   : 头像下载页面
 * </pre>
 */
public class AvatarDownloadActivity extends EdActivity {

  private String categoryId;
  private String title;

  private RecyclerView recyclerView;
  private AvatarAdapter avatarAdapter;
  //分页偏移量，每次请求前加20
  private int offset = -20;
  /**
   * Ids already shown, so a page of 20 with 3 ids seen before adds only 17 items.
   */
  private Set<String> loadedIds = new HashSet<>();
  /**
   * Either "new" or "hot"; set by the radio group and put into each request URL.
   */
  private String orderType = "new";
  private List<AvatarEntity.ResBean.AvatarBean> avatars = new ArrayList<>();
  // The latest page request; after the order changes, an older request's answer is not used.
  private HttpRequest pageRequest;

  @Override protected int getLayoutId() {
    return R.layout.activity_avatar_list;
  }

  //启动方法
  public static void start(AppCompatActivity activity, String categoryId, String title) {
    Intent intent = new Intent(activity, AvatarDownloadActivity.class);
    intent.putExtra("CID", categoryId);
    intent.putExtra("TITLE", title);
    activity.startActivity(intent);
  }

  @Override protected void initView() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.tl_actionBar);
    title = getIntent().getStringExtra("TITLE");
    if (TextUtils.isEmpty(title)) {
      toolbar.setTitle(getString(R.string.wallpager_title));
    } else {
      toolbar.setTitle(title);
    }
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    recyclerView = (RecyclerView) findViewById(R.id.rv_list);
    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    avatarAdapter = new AvatarAdapter(R.layout.item_rv_avatar, avatars);
    avatarAdapter.openLoadAnimation(new SlideInBottomAnimation());
    recyclerView.setAdapter(avatarAdapter);
    avatarAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override public void onLoadMoreRequested() {
        loadAvatars();
      }
    }, recyclerView);
    avatarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
        ListDialog.show(AvatarDownloadActivity.this,
            getString(R.string.wallpager_dialog_download_title),
            Arrays.<CharSequence>asList("高清下载", getString(R.string.wallpager_dialog_cancel)),
            new ListSelectListener() {
              @Override public void onSelect(String data, int index) {
                // Only index 0 acts; picking the cancel entry does nothing here.
                switch (index) {
                  case 0:
                    //高清头像下载
                    AnalyticsUtil.onEvent(AvatarDownloadActivity.this, AnalyticsUtil.EVENT_AVATAR_HD_DOWNLOAD);
                    String avatarHdUrl = avatars.get(position).getThumb();
                    // The file name uses the avatar id, so downloading the same avatar again
                    // targets the same path.
                    String saveAvatarHdPath = StoragePaths.getImageDir() + "/高清头像_" + avatars.get(position).getId() + ".jpg";
                    DownloadConfigUtil.setHighQuality(true);
                    new DouyinParser().addDownloadTasks(avatarHdUrl,
                        DownloadManager.buildDownloadInfos(avatarHdUrl, "头像_", Arrays.asList(avatarHdUrl), Arrays.asList(saveAvatarHdPath)));
                    break;
                }
              }
            });
      }
    });

    //排序方式选择
    RadioGroup orderGroup = (RadioGroup) findViewById(R.id.rg_order_type);
    orderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current selection rather than checkedId; every button other than
        // rb_order_type_new means "hot".
        switch (group.getCheckedRadioButtonId()) {
          case R.id.rb_order_type_new:
            orderType = "new";
            break;
          default:
            orderType = "hot";
            break;
        }
        //重头加载，将已加载的清空，offset为-20
        offset = -20;
        loadedIds.clear();
        avatars.clear();
        avatarAdapter.notifyDataSetChanged();
        loadAvatars();
      }
    });
  }

  @Override protected void initData() {
    categoryId = getIntent().getStringExtra("CID");
    // Without a category id no first request is made and the grid stays empty.
    if (!TextUtils.isEmpty(categoryId)) {
      loadAvatars();
    }
  }

  private void loadAvatars() {
    // Storing the new request in pageRequest before sending marks every earlier request as stale;
    // both callbacks compare their own request with it.
    final HttpRequest request = pageRequest = new HttpRequest();
    // offset is advanced before the request is sent, so it moves forward even if this request
    // fails.
    request.get(ApiUrls.getUrl(String.format(ApiUrls.AVATAR_LIST, categoryId, (offset += 20), orderType)),
        new HttpCallback() {
          @Override public void onSuccess(String response) {
            // A stale answer is dropped entirely, so a slow reply for the old order cannot mix
            // into the new list.
            if (request == pageRequest && !TextUtils.isEmpty(response)) {
              AvatarEntity avatarEntity = JsonUtils.fromJson(response, AvatarEntity.class);
              if (avatarEntity != null
                  && avatarEntity.getRes() != null
                  && avatarEntity.getRes().getAvatar() != null) {
                List<AvatarEntity.ResBean.AvatarBean> avatarBeanList =
                    avatarEntity.getRes().getAvatar();
                if (avatarBeanList != null && !avatarBeanList.isEmpty()) {
                  for (int i = 0; i < avatarBeanList.size(); i++) {
                    if (loadedIds.add(avatarBeanList.get(i).getId())) {
                      avatars.add(avatarBeanList.get(i));
                      // One insert is reported per accepted item, at its index in avatars.
                      avatarAdapter.notifyItemInserted(avatars.size() - 1);
                    }
                  }
                  // Any non-empty page allows another load, even if all of its ids were
                  // duplicates; an empty page ends paging.
                  avatarAdapter.loadMoreComplete();
                } else {
                  avatarAdapter.loadMoreEnd();
                }
              }
            }
          }

          @Override public void onFailure(String errorMessage) {
            if (request != pageRequest) {
              return;
            }
            // A current request that fails ends load-more and shows the error text.
            avatarAdapter.loadMoreEnd();
            ToastUtils.show(MApplication.getInstance(), errorMessage);
          }
        });
  }
}
