/*
 * Lists the platforms the app supports, fetched from the server's support-list endpoint. A
 * non-cancelable notice dialog and a loading dialog appear when data loading starts. On success
 * the response's data string is parsed as a JSON array of strings into the list that the adapter
 * already holds, and the adapter is notified. The options menu hides two of its items and handles
 * back and share.
 */
package com.lcw.easydownload.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.ConfirmDialog;
import dialog.LoadingDialog;

import api.ApiUrls;

import utils.AppInstallUtil;

import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.SupportListAdapter;
import com.lcw.easydownload.bean.StringEntity;

import callback.HttpCallback;

import utils.HttpRequest;
import utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SupportPlatformActivity extends EdActivity {

    private RecyclerView recyclerView;
    private SupportListAdapter adapter;
    /**
     * The adapter keeps this exact list, so updates change it in place instead of replacing it.
     */
    private List<String> supportPlatforms = new ArrayList<>();


    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SupportPlatformActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_support_platform;
    }

    @Override
    protected void initView() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.action_about));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView pageTip = (TextView) findViewById(R.id.tv_page_tip);
        // Marquee scrolling only runs while the TextView has focus, hence the requestFocus call.
        pageTip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        pageTip.requestFocus();

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SupportListAdapter(R.layout.item_recyclerview_support, supportPlatforms);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // With setCancelable(false), the user can close the notice only through its OK button.
        ConfirmDialog.show(SupportPlatformActivity.this,
                getString(R.string.dialog_title_support),
                getString(R.string.dialog_message_support))
                .setCancelable(false)
                .setOkButton(R.string.dialog_support_ok);

        LoadingDialog.show(SupportPlatformActivity.this, getString(R.string.dialog_loading));
        new HttpRequest().get(ApiUrls.getUrl(ApiUrls.SUPPORT_LIST), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss();
                StringEntity stringEntity = JsonUtils.fromJson(result, StringEntity.class);
                if (stringEntity != null) {
                    supportPlatforms.clear();
                    // The data field holds a JSON array encoded as a string, so it gets a second
                    // parse into a List of String.
                    supportPlatforms.addAll(JsonUtils.fromJsonList(stringEntity.getData(), String.class));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String msg) {
                // On failure the loading dialog closes and the list keeps its previous contents,
                // empty on first load.
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pre, menu);
        // Indexes 0 and 2 of menu_pre are hidden, leaving the other items visible.
        menu.getItem(0).setVisible(false);
        menu.getItem(2).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                finish();
            } else if (itemId == R.id.action_share) {
                AppInstallUtil.shareApp(this);
            }
        }
        // Home closes the page and share opens app sharing. The event is still passed to the
        // superclass, whose return value is returned.
        return super.onOptionsItemSelected(item);
    }

}
