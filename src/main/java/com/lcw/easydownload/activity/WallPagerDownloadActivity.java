/*
 * Shows the wallpapers of one category in a grid that loads more pages as the user scrolls, in
 * either newest or hottest order. Each loadNextPage call moves pageOffset forward by 20, requests
 * that slice, and appends only wallpapers not seen before. Changing the order resets the offset,
 * the seen-id set and the list, then loads again. pageRequest marks the latest request so that a
 * late answer from before a reset is dropped. loadMoreComplete or loadMoreEnd tells the adapter
 * whether to keep asking for pages.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiUrls;

import utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.SlideInBottomAnimation;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.WallPagerListAdapter;
import com.lcw.easydownload.bean.WallPagerEntity;
import com.lcw.easydownload.view.EDGridLayoutManager;

import callback.HttpCallback;

import utils.HttpRequest;
import utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WallPagerDownloadActivity extends EdActivity {



    private RecyclerView recyclerView;
    private WallPagerListAdapter adapter;

    /**
     * Starts at -20 so the first loadNextPage call moves it to 0; later calls give 20, 40 and so
     * on. It goes back to -20 whenever the order changes.
     */
    private int pageOffset = -20;

    private List<WallPagerEntity.ResBean.VerticalBean> verticalItems = new ArrayList<>();

    public static void start(AppCompatActivity activity, String categoryId) {
        Intent intent = new Intent(activity, WallPagerDownloadActivity.class);
        intent.putExtra("CATEGORY_ID", categoryId);
        activity.startActivity(intent);
    }

    private String categoryId;

    /**
     * Sent as the order part of the list URL; the radio group sets it to "new" or "hot".
     */
    private String orderType = "new";//new,hot

    /**
     * Ids of the wallpapers already in verticalItems. Set.add returns false for a repeat, which is
     * how duplicates across pages are skipped.
     */
    private Set<String> loadedIds = new HashSet<>();

    /**
     * The latest page request; after the order changes, an older request's answer is not used.
     */
    private HttpRequest pageRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallpager_list;
    }

    @Override
    protected void initView() {


        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.wallpager_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = findViewById(R.id.rv_list);

        // Two columns in portrait and four in any other orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.setLayoutManager(new EDGridLayoutManager(this, 2));

        } else {
            recyclerView.setLayoutManager(new EDGridLayoutManager(this, 4));
        }

        adapter = new WallPagerListAdapter(R.layout.item_rv_wallpager, verticalItems);
        adapter.openLoadAnimation(new SlideInBottomAnimation());
        recyclerView.setAdapter(adapter);
        // The adapter calls this as the list nears its end, which drives paging through
        // loadNextPage.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                loadNextPage();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // All three values come from the same tapped entry and are passed with the view to
                // WallPagerPreActivity.launch.
                String wpId = verticalItems.get(position).getId();
                String wpThumbUrl = verticalItems.get(position).getThumb();
                String wpUrl = verticalItems.get(position).getWp();
                WallPagerPreActivity.launch(WallPagerDownloadActivity.this, view, wpId, wpThumbUrl, wpUrl);

            }
        });

        RadioGroup radioGroup = findViewById(R.id.rg_order_type);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any checked button other than the "new" one counts as "hot".
                if (group.getCheckedRadioButtonId() == R.id.rb_order_type_new) {
                    orderType = "new";
                } else {
                    orderType = "hot";
                }

                // Offset, seen ids and list are all cleared and the adapter notified before the
                // reload. This way the new request starts at offset 0 and the grid never mixes the
                // two orders.
                pageOffset = -20;
                loadedIds.clear();
                verticalItems.clear();
                adapter.notifyDataSetChanged();
                loadNextPage();
            }
        });
    }


    @Override
    protected void initData() {


        categoryId = getIntent().getStringExtra("CATEGORY_ID");

        // Without a category id, no first page is requested.
        if (!TextUtils.isEmpty(categoryId)) {
            loadNextPage();
        }

    }

    private void loadNextPage() {

        pageOffset += 20;
        // Holding the request in a local final variable lets each callback compare it with
        // pageRequest, so only the newest request may change the list.
        final HttpRequest request = pageRequest = new HttpRequest();

        // The URL is built from WALLPAPER_LIST_URL with categoryId, pageOffset and orderType in
        // that order; for example, the third "hot" page sends offset 40 with "hot".
        request.get(ApiUrls.getUrl(String.format(ApiUrls.WALLPAPER_LIST_URL, categoryId, pageOffset, orderType)), new HttpCallback() {
            @Override
            public void onSuccess(String data) {
                if (request == pageRequest && !TextUtils.isEmpty(data)) {
                    WallPagerEntity bean = JsonUtils.fromJson(data, WallPagerEntity.class);
                    if (bean != null) {
                        if (bean.getRes() != null && bean.getRes().getVertical() != null) {

                            List<WallPagerEntity.ResBean.VerticalBean> verticalBeans = bean.getRes().getVertical();

                            if (verticalBeans != null && !verticalBeans.isEmpty()) {

                                for (int i = 0; i < verticalBeans.size(); i++) {
                                    // Suppose the second page repeats one id from the first: that
                                    // wallpaper is skipped, and each of the others is added with
                                    // its own notifyItemInserted.
                                    if (loadedIds.add(verticalBeans.get(i).getId())) {
                                        verticalItems.add(verticalBeans.get(i));
                                        adapter.notifyItemInserted(verticalItems.size() - 1);
                                    }
                                }

                                // A non-empty page lets paging go on; an empty one reaches
                                // loadMoreEnd below, so the adapter stops asking for more.
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(String strMsg) {
                // A failure from a replaced request is ignored, so it cannot end paging for the
                // new order.
                if (request != pageRequest) {
                    return;
                }
                // A failure of the current request ends paging and shows the message.
                adapter.loadMoreEnd();
                ToastUtils.show(MApplication.getInstance(), strMsg);
            }
        });
    }
}
