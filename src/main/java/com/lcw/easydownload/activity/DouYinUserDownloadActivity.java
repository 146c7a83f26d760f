/*
 * Lets a user paste a Douyin share link, fetch one page of that account's posts from the app's
 * server, and queue the selected posts for download. The search button checks the link off the
 * main thread. loadUserVideos then posts shareUrl with max_cursor, decrypts the reply and refills
 * userList, which the grid adapter shows. The next-page button repeats that request with the
 * cursor the last reply returned. downloadSelected sends the chosen media URLs to the server,
 * takes the URLs it returns and hands them, with the built file names, to the download queue.
 * Fetching needs a login, and paging and downloading also need VIP.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.LoadingDialog;

import helper.ActivityHelper;
import helper.DouyinParser;

import utils.AnalyticsUtil;
import utils.DownloadManager;
import utils.FileUtils;
import utils.StoragePaths;
import utils.ToastUtils;
import utils.UrlParser;

import manager.DownloadConfigUtil;
import manager.LoginManager;

import com.chad.library.adapter.base.animation.SlideInBottomAnimation;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.DouYinListAdapter;
import com.lcw.easydownload.bean.DouYinUserListEntity;
import com.lcw.easydownload.bean.DouYinZYEntity;
import com.lcw.easydownload.bean.StringEntity;

import executor.ThreadPool;

import utils.ClipboardUtil;
import utils.HttpRequest;
import utils.JsonUtils;

import api.ApiUrls;
import crypto.CryptoUtils;

import callback.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DouYinUserDownloadActivity extends EdActivity {

    private RecyclerView recyclerView;
    private EditText urlEditText;
    /**
     * The link being worked on. It is set from the launching intent or by the search button.
     * loadUserVideos sends it, and downloadSelected passes it to the download tasks, so a new
     * search changes what later page requests and downloads refer to.
     */
    private String shareUrl;

    /**
     * The link travels under the URL extra. initData reads it back and, when it is non-empty,
     * loads that account at once.
     */
    public static void start(AppCompatActivity context, String url) {
        Intent intent = new Intent(context, DouYinUserDownloadActivity.class);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_douyin_user_download;
    }

    //时间戳
    private long max_cursor = 0;
    /**
     * The adapter is built on this same list object, so pages are cleared and refilled in place
     * before notifyDataSetChanged. Assigning a new list to this field would leave the grid showing
     * the old one.
     */
    private List<DouYinUserListEntity> userList = new ArrayList<>();
    private DouYinListAdapter userAdapter;

    /**
     * Used only in download file names. It starts at 1, each search sets it to 0 and each
     * next-page tap adds 1. So the first page loaded by a search is page 0, while a page loaded
     * from the intent is page 1.
     */
    private int pageIndex = 1;


    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.douyin_user_download_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.tv_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback needs a signed-in user; without a login the login screen opens instead.
                if (!LoginManager.isLogin()) {
                    LoginActivity.start(DouYinUserDownloadActivity.this);
                } else {
                    ActivityHelper activityHelper = new ActivityHelper();
                    activityHelper.openFeedback(DouYinUserDownloadActivity.this, getString(R.string.mine_content_feedback));
                }
            }
        });

        urlEditText = findViewById(R.id.et_content);
        // Prefills the input with the clipboard text so a copied share link is ready to search,
        // with the caret placed at its end.
        String clipboardText = ClipboardUtil.getText(this);
        if (clipboardText != null && !TextUtils.isEmpty(clipboardText)) {
            urlEditText.setText(clipboardText);
            urlEditText.setSelection(clipboardText.length());
        }

        //清空内容
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlEditText.setText("");
            }
        });
        //粘贴内容
        findViewById(R.id.tv_paste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clipboardText = ClipboardUtil.getText(DouYinUserDownloadActivity.this);
                if (clipboardText != null && !TextUtils.isEmpty(clipboardText)) {
                    urlEditText.setText(clipboardText);
                    urlEditText.setSelection(clipboardText.length());
                }
            }
        });
        //搜索
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = urlEditText.getText().toString();
                if (!TextUtils.isEmpty(input)) {
                    // The pasted text may hold more than the link, so extractUrl pulls the link
                    // out. The check below accepts it only if it is non-empty and contains douyin.
                    shareUrl = UrlParser.extractUrl(input);
                    // A new search starts paging over: the cursor goes back to 0 and paging is
                    // allowed again.
                    hasMore = true;
                    max_cursor = 0;
                    if (TextUtils.isEmpty(shareUrl) || !shareUrl.contains("douyin")) {
                        ToastUtils.show(MApplication.getInstance(), getString(R.string.douyin_user_download_et_empty));
                    } else {
                        pageIndex = 0;
                        LoadingDialog.show(DouYinUserDownloadActivity.this, getString(R.string.dialog_loading));
                        // resolveUrl runs on a pool thread, off the main thread. Each outcome
                        // returns through runOnUiThread because it touches the dialog and the
                        // views.
                        ThreadPool.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                DouyinParser parser = new DouyinParser();
                                String apiUrl = parser.resolveUrl(shareUrl);
                                // The resolved address only decides whether the link points at a
                                // user page. The request in loadUserVideos still sends the
                                // unresolved shareUrl.
                                if (!apiUrl.contains("/user/")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            LoadingDialog.dismiss();
                                            ToastUtils.show(MApplication.getInstance(), getString(R.string.douyin_user_download_et_empty));
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // loadUserVideos shows its own dialog, or opens the login screen.
                                            LoadingDialog.dismiss();
                                            loadUserVideos();
                                        }
                                    });
                                }
                            }
                        });
                    }
                } else {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.douyin_user_download_et_empty));
                }
                v.setFocusable(true);
            }
        });
        //全选
        findViewById(R.id.tv_selected_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userList.size() == 0) {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.douyin_user_download_et_empty));
                } else {
                    // Toggles the selection: if every item is checked, all are unchecked;
                    // otherwise all are checked. For example, with 3 items and 2 checked, all 3
                    // end up checked.
                    int count = 0;
                    for (int i = 0; i < userList.size(); i++) {
                        if (userList.get(i).isChecked()) {
                            count++;
                        }
                    }
                    if (count == userList.size()) {
                        for (int i = 0; i < userList.size(); i++) {
                            userList.get(i).setChecked(false);
                        }
                    } else {
                        for (int i = 0; i < userList.size(); i++) {
                            userList.get(i).setChecked(true);
                        }
                    }
                    userAdapter.notifyDataSetChanged();
                }
            }
        });
        //下一页
        findViewById(R.id.tv_download_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-VIP users only ever see the first page; the toast says so and nothing is
                // fetched.
                if (!LoginManager.isVip()) {
                    ToastUtils.show(MApplication.getInstance(), "非高级版仅展示博主首页数据");
                    return;
                }
                // hasMore is false only after a reply whose content failed the checks in
                // loadUserVideos. The request reuses the cursor saved from the last good reply.
                if (hasMore) {
                    pageIndex++;
                    loadUserVideos();
                } else {
                    ToastUtils.show(MApplication.getInstance(), "没有更多内容啦");
                }
            }
        });

        recyclerView = findViewById(R.id.rv_list);
        // Three-column grid. The empty view shows while userList is empty.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        userAdapter = new DouYinListAdapter(R.layout.item_rv_douyin_user, userList);
        userAdapter.openLoadAnimation(new SlideInBottomAnimation());
        recyclerView.setAdapter(userAdapter);
        View emptyView = View.inflate(DouYinUserDownloadActivity.this, R.layout.layout_rv_empty, null);
        userAdapter.setEmptyView(emptyView);


        AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_DOUYIN_USER);
    }

    @Override
    protected void initData() {
        // Runs after initView, so urlEditText already exists. A link passed in is shown and loaded
        // at once, without the douyin and user-page checks that the search button applies.
        shareUrl = getIntent().getStringExtra("URL");
        if (!TextUtils.isEmpty(shareUrl)) {
            urlEditText.setText(shareUrl);
            urlEditText.setSelection(shareUrl.length());
            loadUserVideos();
        }
    }


    /**
     * Collects the checked items into two lists, urls and fileNames, kept in step by position. For
     * a VIP user it then asks the server for the URLs to download and queues them.
     */
    private void downloadSelected() {
        if (userList.size() == 0) {
            ToastUtils.show(MApplication.getInstance(), getString(R.string.douyin_user_download_et_empty));
        } else {
            final List<String> urls = new ArrayList<>();
            final List<String> fileNames = new ArrayList<>();
            for (int i = 0; i < userList.size(); i++) {
                if (userList.get(i).isChecked()) {
                    // An item with no video URL is saved as its cover image, as a .jpeg in the
                    // image folder. Every other checked item is saved as a .mp4 in the video
                    // folder.
                    if (TextUtils.isEmpty(userList.get(i).getVideoUrl())) {
                        urls.add(userList.get(i).getVideoCover());
                        // The name joins pageIndex and i + 1 as text. For example, page 2 with
                        // item index 0 gives 抖音博主_21_ followed by the title. The brackets make i +
                        // 1 add as a number before it is joined.
                        fileNames.add(StoragePaths.getImageDir() + "/" + "抖音博主_" + pageIndex + (i + 1) + "_" + userList.get(i).getTitle() + ".jpeg");
                    } else {
                        urls.add(userList.get(i).getVideoUrl());
                        fileNames.add(StoragePaths.getVideoDir() + "/" + "抖音博主_" + pageIndex + (i + 1) + "_" + userList.get(i).getTitle() + ".mp4");
                    }
                }
            }
            // Reached when items exist but none is checked.
            if (urls.isEmpty()) {
                ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_douyin_user_selected));
                return;
            }
            //判断是否登录
            if (!LoginManager.isLogin()) {
                LoginActivity.start(this);
            } else if (LoginManager.isVip()) {
                HashMap<String, String> params = new HashMap<>();
                // The selected URLs go to the server as one JSON array under data.
                params.put("data", JsonUtils.toJson(urls));
                new HttpRequest().post(ApiUrls.getUrl(ApiUrls.DOUYIN_USER_DOWNLOAD), params, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply is decrypted before parsing. A null entity queues nothing and
                        // shows no message.
                        StringEntity stringEntity = JsonUtils.fromJson(CryptoUtils.decrypt(result), StringEntity.class);
                        if (stringEntity != null) {
                            // urls is replaced in place by the server's list. The download infos
                            // pair it with fileNames by position, so each returned URL takes the
                            // name built for the item at the same index.
                            urls.clear();
                            urls.addAll(JsonUtils.fromJsonList(stringEntity.getData(), String.class));
                            DownloadConfigUtil.setHasNewTask(true);
                            DouyinParser douyinParser = new DouyinParser();
                            douyinParser.addDownloadTasks(shareUrl, DownloadManager.buildDownloadInfos(shareUrl, "抖音博主_", urls, fileNames));
                            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_sniffer_add_download_task));
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.show(MApplication.getInstance(), error);
                    }
                });
            } else {
                // Signed-in users without VIP are sent to the payment screen with a tip instead.
                PayCodeActivity.start(this);
                ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_download_douyin_user_pro_tip));
            }
        }

    }


    /**
     * Fetches one page of the account's posts for shareUrl, starting at max_cursor, and replaces
     * the grid content with it. Each call shows the loading dialog, and both callbacks dismiss it.
     */
    private void loadUserVideos() {
        //判断是否登录
        if (!LoginManager.isLogin()) {
            LoginActivity.start(DouYinUserDownloadActivity.this);
        } else {
            LoadingDialog.show(DouYinUserDownloadActivity.this, getString(R.string.dialog_loading));
            HashMap<String, String> params = new HashMap<>();
            params.put("url", shareUrl);
            // A cursor of 0 asks for the first page. Later calls send the cursor saved from the
            // previous good reply.
            params.put("max_cursor", String.valueOf(max_cursor));
            new HttpRequest().post(ApiUrls.getUrl(ApiUrls.DOUYIN_USER_VIDEOS), params, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    LoadingDialog.dismiss();
                    // The reply is an encrypted wrapper whose data field holds a second JSON
                    // document, which is parsed next into DouYinZYEntity.
                    StringEntity stringEntity = JsonUtils.fromJson(CryptoUtils.decrypt(result), StringEntity.class);
                    if (stringEntity != null) {
                        DouYinZYEntity douYinEntity = JsonUtils.fromJson(stringEntity.getData(), DouYinZYEntity.class);
                        // A page counts only when the inner code is 200 and both nested data
                        // levels exist. Otherwise the list stays as it was and hasMore turns
                        // false, which stops the next-page button.
                        if (douYinEntity != null && douYinEntity.getCode() == 200 && douYinEntity.getData() != null && douYinEntity.getData().getData() != null) {
                            // Saved before the list is built, so the next-page request continues
                            // from this reply.
                            max_cursor = douYinEntity.getData().getMax_cursor();
                            String nickName = douYinEntity.getData().getNickname();
                            List<DouYinUserListEntity> dataList = new ArrayList<>();
                            for (int i = 0; i < douYinEntity.getData().getData().size(); i++) {
                                DouYinUserListEntity data = new DouYinUserListEntity();
                                // static placeholder videos are skipped, only the cover is kept
                                if (douYinEntity.getData().getData().get(i).getVideo() != null && !douYinEntity.getData().getData().get(i).getVideo().contains("douyinstatic")) {
                                    data.setVideoUrl(douYinEntity.getData().getData().get(i).getVideo());
                                }
                                data.setVideoCover(douYinEntity.getData().getData().get(i).getImage());
                                // Untitled posts get a generated name. Others get nickname_title
                                // cut to 45 characters: a 5-character nickname and a 60-character
                                // title give the nickname, an underscore and the first 39 title
                                // characters.
                                if (TextUtils.isEmpty(douYinEntity.getData().getData().get(i).getTitle())) {
                                    data.setTitle(FileUtils.createFileName());
                                } else {
                                    String title = nickName + "_" + douYinEntity.getData().getData().get(i).getTitle();
                                    if (title.length() > 45) {
                                        title = title.substring(0, 45);
                                    }
                                    data.setTitle(title);
                                }
                                dataList.add(data);
                            }
                            // Each page replaces the previous one rather than adding to it, and
                            // the grid scrolls back to the top.
                            userList.clear();
                            userList.addAll(dataList);
                            userAdapter.notifyDataSetChanged();
                            recyclerView.smoothScrollToPosition(0);
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }
                    } else if (!LoginManager.isVip()) {
                        PayCodeActivity.start(DouYinUserDownloadActivity.this);
                    }
                }

                @Override
                public void onFailure(String error) {
                    LoadingDialog.dismiss();
                    ToastUtils.show(MApplication.getInstance(), error);
                }
            });
        }
    }

    /**
     * Starts false. Each good page sets it true and each reply that fails the content checks sets
     * it false; each search resets it to true.
     */
    private boolean hasMore;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_douyin_user, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            int id = item.getItemId();
            // The toolbar download action runs downloadSelected and the task action opens the
            // download list. Every item, matched or not, is reported handled.
            switch (id) {
                case android.R.id.home:
                    onBackPressed();
                    break;
                case R.id.action_download:
                    downloadSelected();
                    break;
                case R.id.action_download_task:
                    DownloadListActivity.start(this);
                    break;
            }
        }
        return true;
    }

}
