/*
 * Takes a pasted or shared link, routes it by substring to another screen or to a parser, and
 * shows the extracted text plus the media items in a selectable three-column grid. parseUrl() is
 * the one entry point, used both by the parse button and by the "URL" extra. It either hands off
 * and finishes, runs a parser class on ThreadPool and posts results back with runOnUiThread, or
 * calls parseGeneralUrl(), which posts to the server, decrypts the reply and builds index-aligned
 * URL and path lists. The parser routes replace the contents of the shared downloadInfos list that
 * backs the adapter. The currentUrl and isSpecialSource fields, set while parsing, later decide
 * which request headers downloadSelected() attaches when it queues the checked items.
 */
package com.lcw.easydownload.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.LoadingDialog;

import api.ApiUrls;

import config.UserConfig;

import parser.GeneralParser;
import parser.PinterestParser;
import parser.WeixinParser;

import utils.AnalyticsUtil;
import utils.DownloadManager;
import utils.FileUtils;
import utils.StoragePaths;
import utils.ToastUtils;
import utils.UrlParser;

import manager.DownloadConfigUtil;
import manager.LoginManager;

import crypto.CryptoUtils;

import helper.ActivityHelper;
import helper.DouyinParser;

import listener.DialogClickListener;

import com.chad.library.adapter.base.animation.SlideInBottomAnimation;
import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.ShortVideoTextListAdapter;
import com.lcw.easydownload.bean.DownloadInfo;
import com.lcw.easydownload.bean.ProParseEntity;
import com.lcw.easydownload.bean.StringEntity;
import com.lcw.easydownload.bean.VersionEntity;

import callback.HttpCallback;

import executor.ThreadPool;

import utils.ClipboardUtil;
import utils.HttpRequest;
import utils.JsonUtils;
import utils.KeyboardUtil;
import utils.PreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短视频提取文案ShortVideoTextActivity
 */
public class ShortVideoTextActivity extends EdActivity {

    private RecyclerView recyclerView;
    private ShortVideoTextListAdapter adapter;
    /**
     * The adapter receives this exact list, so every route replaces its contents with clear() and
     * addAll(). Reassigning the field would leave the grid showing the old list.
     */
    private List<DownloadInfo> downloadInfos = new ArrayList<>();
    private EditText inputEdit;
    private TextView resultText;
    /**
     * Link extracted by the latest parse that got past extraction. The Bilibili fallback and
     * downloadSelected() read it later, after their async steps.
     */
    private String currentUrl;
    /**
     * Filled by parseGeneralUrl() together with downloadPaths: entry i of downloadPaths is the
     * target file for entry i of downloadUrls.
     */
    private List<String> downloadUrls = new ArrayList<>();
    private List<String> downloadPaths = new ArrayList<>();
    /**
     * Reset to false at the start of each parse. It becomes true for ".weixin." links that return
     * items and for links containing "weibo" or "douyin", and it selects the header set in
     * downloadSelected().
     */
    private boolean isSpecialSource;

    /**
     * The "URL" extra is read by initData(), which fills the input and parses it immediately.
     */
    public static void start(Activity context, String url) {
        Intent starter = new Intent(context, ShortVideoTextActivity.class);
        starter.putExtra("URL", url);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_short_video_text;
    }

    @Override
    protected void initView() {
        Toolbar tlActionBar = findViewById(R.id.tl_actionBar);
        tlActionBar.setTitle(R.string.short_video_text_title);
        setSupportActionBar(tlActionBar);//用Toolbar来替换ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView tvTip = findViewById(R.id.tv_page_tip);
        // Marquee scrolling only runs while the TextView holds focus, hence the requestFocus()
        // right after.
        tvTip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTip.requestFocus();

        inputEdit = findViewById(R.id.et_download_content);
        resultText = findViewById(R.id.tv_download_text);

        recyclerView = findViewById(R.id.rv_list);
        // Three columns per row for the media thumbnails.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ShortVideoTextListAdapter(R.layout.item_rv_douyin, downloadInfos);
        adapter.openLoadAnimation(new SlideInBottomAnimation());
        recyclerView.setAdapter(adapter);

        //设置空数据界面
        View error = View.inflate(this, R.layout.layout_rv_empty, null);
        // The empty view shows until a parse puts items into downloadInfos.
        adapter.setEmptyView(error);

        //复制内容
        findViewById(R.id.cv_download_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = resultText.getText().toString();
                // Skips the toast_copy_empty placeholder that parseGeneralUrl() writes when the
                // reply has no text, by comparing against that same string resource.
                if (!TextUtils.isEmpty(content) && !getString(R.string.toast_copy_empty).equals(content)) {
                    //复制内容
                    ClipboardUtil.copy(ShortVideoTextActivity.this, content);
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_copy_success));
                }
            }
        });

        findViewById(R.id.tv_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback requires login; a logged-out user is sent to login instead.
                if (!LoginManager.isLogin()) {
                    LoginActivity.start(ShortVideoTextActivity.this);
                    return;
                }
                FeedBackActivity.start(ShortVideoTextActivity.this);
            }
        });

        //清除按钮点击事件
        findViewById(R.id.tv_download_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputEdit.setText("");
            }
        });

        //复制链接
        findViewById(R.id.tv_download_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String copyStr = ClipboardUtil.getText(ShortVideoTextActivity.this);//粘贴内容
                if (copyStr != null && !TextUtils.isEmpty(copyStr)) {
                    inputEdit.setText(copyStr);
                    inputEdit.setSelection(copyStr.length());
                }
            }
        });

        //解析按钮点击事件
        findViewById(R.id.tv_download_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputUrl = inputEdit.getText().toString();
                parseUrl(inputUrl);
            }
        });

        //批量下载按钮
        findViewById(R.id.tv_download_selected).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles selection for the whole grid: if every item is checked, all are
                // unchecked; otherwise all are checked. Example: with 3 items and 2 checked, all 3
                // become checked, and the next press unchecks all 3. An empty list returns at
                // once.
                if (downloadInfos.size() == 0) {
                    return;
                }
                int checkedCount = 0;
                for (int i = 0; i < downloadInfos.size(); i++) {
                    if (downloadInfos.get(i).isChecked()) {
                        checkedCount++;
                    }
                }
                if (checkedCount == downloadInfos.size()) {
                    for (int i = 0; i < downloadInfos.size(); i++) {
                        downloadInfos.get(i).setChecked(false);
                    }
                } else {
                    for (int i = 0; i < downloadInfos.size(); i++) {
                        downloadInfos.get(i).setChecked(true);
                    }
                }
                // Full refresh, because any item's checkbox may have changed.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData() {
        //获取可能传递过来的分享链接
        String webUrl = getIntent().getStringExtra("URL");
        // A shared link goes through the same parseUrl() path as a manual paste, including the
        // login check.
        if (!TextUtils.isEmpty(webUrl)) {
            inputEdit.setText(webUrl);
            inputEdit.setSelection(webUrl.length());
            //解析url
            parseUrl(webUrl);
        }
    }

    //解析视频
    private void parseUrl(String inputUrl) {
        //关闭键盘
        KeyboardUtil.hideKeyboard(inputEdit, ShortVideoTextActivity.this);

        // Every parse requires login; the keyboard is hidden before this check, so it closes in
        // both cases.
        if (!LoginManager.isLogin()) {
            LoginActivity.start(ShortVideoTextActivity.this);
            return;
        }

        //解析地址
        if (!TextUtils.isEmpty(inputUrl)) {
            //提取出url中的真实链接
            String parserUrl = UrlParser.extractUrl(inputUrl);
            // extractUrl pulls the link out of surrounding share text. Input with no link found
            // gets the same paste-error toast as empty input.
            if (!TextUtils.isEmpty(parserUrl)) {
                // Reset before routing so a flag left by the previous parse cannot affect the
                // headers for this link.
                isSpecialSource = false;
                currentUrl = parserUrl;
                // The checks run in order and the first match wins, so a link containing "youtu"
                // goes to the "youtu" screen even if it also contains a later marker.
                if (parserUrl.contains("youtu")) {
                    YoutubeDownloadPreActivity.start(ShortVideoTextActivity.this, parserUrl);
                    // Finishing means back from the handed-off screen does not return here.
                    finish();
                } else if (parserUrl.contains("instagram.com")) {//instagram链接在此不处理
                    // These links are dropped silently, with no dialog or toast, and the grid
                    // keeps any earlier results.
                    return;
                } else if (parserUrl.contains(".weixin.")) {//微信公众号
                    //弹出解析中弹窗
                    LoadingDialog.show(this, getString(R.string.dialog_loading));
                    //子线程解析微信公众号视频
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing runs on a pool thread. The result goes into a local list
                            // that shadows the field, and the shared list is touched only inside
                            // runOnUiThread, because the adapter's data must change on the UI
                            // thread.
                            List<DownloadInfo> downloadInfos = new WeixinParser().parse(parserUrl);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null or empty result keeps the previous items.
                                    // isSpecialSource is set only when items come back, so a
                                    // failed parse leaves it false.
                                    if (downloadInfos != null && !downloadInfos.isEmpty()) {
                                        isSpecialSource = true;
                                        ShortVideoTextActivity.this.downloadInfos.clear();
                                        ShortVideoTextActivity.this.downloadInfos.addAll(downloadInfos);
                                        adapter.notifyDataSetChanged();
                                    }
                                    LoadingDialog.dismiss();
                                }
                            });
                        }
                    });
                } else if (parserUrl.contains(".bilibili.") || parserUrl.contains("b23.tv") || parserUrl.contains("b.acg") || parserUrl.contains("bili2233")) {//是否是Bilibili
                    // These links are first checked by the server, whose reply decides among three
                    // outcomes.
                    LoadingDialog.show(this, getString(R.string.dialog_loading));
                    HttpRequest request = new HttpRequest();
                    Map<String, String> map = new HashMap<>();
                    map.put("url", parserUrl);
                    request.post(ApiUrls.getUrl(ApiUrls.BILIBILI_URL), map, new HttpCallback() {
                        @Override
                        public void onSuccess(final String result) {
                            LoadingDialog.dismiss();
                            StringEntity stringEntity = JsonUtils.fromJson(result, StringEntity.class);
                            if (stringEntity != null) {
                                // Routing on the server's data string: "space.bilibili.com" only
                                // shows a not-supported toast, the video markers hand off to the
                                // dedicated screen, and anything else goes to GeneralParser.
                                String data = stringEntity.getData();//存储解析结果
                                if (data.contains("space.bilibili.com")) {
                                    ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_download_no_support_bilibili_home));
                                } else if (data.contains("b23.tv") || data.contains("video/av") || data.contains("video/BV") || data.contains("bvid=")) {
                                    //交给BilibiliDownloadPreActivity处理
                                    BilibiliDownloadPreActivity.start(ShortVideoTextActivity.this, currentUrl);
                                    // Finish after the hand-off so back skips this screen.
                                    finish();
                                } else {
                                    ThreadPool.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Reads currentUrl when the task runs, not the
                                            // parserUrl captured at the time of the click.
                                            List<DownloadInfo> downloadInfos = new GeneralParser().parse(currentUrl);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // No dismiss here, because the loading dialog
                                                    // already closed at the top of onSuccess.
                                                    if (downloadInfos != null && !downloadInfos.isEmpty()) {
                                                        ShortVideoTextActivity.this.downloadInfos.clear();
                                                        ShortVideoTextActivity.this.downloadInfos.addAll(downloadInfos);
                                                        adapter.notifyDataSetChanged();
                                                    }
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            // A failed request only closes the dialog; no message is shown.
                            LoadingDialog.dismiss();
                        }
                    });
                } else if (parserUrl.contains("pin.it") || parserUrl.contains("pinterest.com")) {//pinterest
                    //弹出解析中弹窗
                    LoadingDialog.show(this, getString(R.string.dialog_loading));
                    //子线程解析pinterest
                    ThreadPool.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Same pattern as the ".weixin." route, except that isSpecialSource
                            // stays false, so downloads get no extra headers.
                            List<DownloadInfo> downloadInfos = new PinterestParser().parse(parserUrl);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (downloadInfos != null && !downloadInfos.isEmpty()) {
                                        ShortVideoTextActivity.this.downloadInfos.clear();
                                        ShortVideoTextActivity.this.downloadInfos.addAll(downloadInfos);
                                        adapter.notifyDataSetChanged();
                                    }
                                    LoadingDialog.dismiss();
                                }
                            });
                        }
                    });
                } else {
                    // Flags these links so downloadSelected() adds a Referer header equal to the
                    // link.
                    if (parserUrl.contains("weibo") || parserUrl.contains("douyin")) {
                        isSpecialSource = true;
                    }
                    parseGeneralUrl(parserUrl);
                }
            } else {
                ToastUtils.show(MApplication.getInstance(), getString(R.string.dialog_paste_error_tip));
            }
        } else {
            ToastUtils.show(MApplication.getInstance(), getString(R.string.dialog_paste_error_tip));
        }
    }

    //解析其他地址
    private void parseGeneralUrl(final String url) {
        //弹出解析中弹窗
        LoadingDialog.show(this, getString(R.string.dialog_loading));
        AnalyticsUtil.onEvent(this, AnalyticsUtil.EVENT_SHORT_VIDEO_TEXT);
        HttpRequest httpRequest = new HttpRequest();
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("type", "live");
        httpRequest.post(ApiUrls.getUrl(ApiUrls.PARSE_URL), map, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply is decrypted first. The plain text is a StringEntity whose data field
                // is itself a JSON string, parsed a second time into ProParseEntity.
                String data = CryptoUtils.decrypt(result);
                StringEntity stringEntity = JsonUtils.fromJson(data, StringEntity.class);
                if (stringEntity != null) {
                    String dataJson = stringEntity.getData();
                    ProParseEntity parseEntity = JsonUtils.fromJson(dataJson, ProParseEntity.class);
                    if (parseEntity != null) {
                        // Cleared so the lists hold only this reply's items, never leftovers from
                        // an earlier parse.
                        downloadUrls.clear();
                        downloadPaths.clear();

                        String text = parseEntity.getText();
                        if (!TextUtils.isEmpty(text)) {
                            // With no text, the placeholder is shown; the copy handler recognizes
                            // it and does not copy it.
                            resultText.setText(text);
                        } else {
                            resultText.setText(R.string.toast_copy_empty);
                        }

                        String title = parseEntity.getTitle();
                        // A post without a title (image or text only) gets a generated name.
                        if (TextUtils.isEmpty(title)) {
                            // A post without a title still gets a usable base name for its files.
                            title = FileUtils.createFileName();
                        }
                        //根据title判断文件名称（截取一部分，保证文件名称不超标）
                        if (title.length() > 45) {
                            // Example: a 60-character title keeps characters 0 to 44, so the name
                            // stays bounded before the "_n" and extension suffixes are added.
                            title = title.substring(0, 45);
                        }
                        // Separator characters are removed after truncation, so the title cannot
                        // create subdirectories.
                        title = toFileName(title);
                        if (parseEntity.getImages() != null && !parseEntity.getImages().isEmpty()) {
                            for (int i = 0; i < parseEntity.getImages().size(); i++) {
                                String imgUrl = parseEntity.getImages().get(i);
                                // Cuts everything from "?imageView2" on; for example
                                // "a.jpg?imageView2/2/w/100" becomes "a.jpg".
                                if (imgUrl.contains("?imageView2")) {
                                    imgUrl = imgUrl.substring(0, imgUrl.indexOf("?imageView2"));
                                }
                                if (url.contains("weibo")) {
                                    // For "weibo" links a path segment like "/orj360/" becomes
                                    // "/large/". The user setting then picks "/oslarge/" or
                                    // "/large/", and that swap only changes URLs already carrying
                                    // one of those segments.
                                    Pattern pattern = Pattern.compile("/orj[0-9]+/");
                                    Matcher matcher = pattern.matcher(imgUrl);
                                    if (matcher.find()) {
                                        imgUrl = imgUrl.replace(matcher.group(), "/large/");
                                    }
                                    //用户选择原图下载
                                    if (UserConfig.getInstance().isWeiboOsImageEnabled()) {
                                        //高清图
                                        imgUrl = imgUrl.replace("/large/", "/oslarge/");
                                    } else {
                                        //普清图
                                        imgUrl = imgUrl.replace("/oslarge/", "/large/");
                                    }
                                }

                                // Several images are named title_1.jpg, title_2.jpg and so on; a
                                // single image becomes title.jpg.
                                String filePath = StoragePaths.getImageDir() + File.separator + title + "_" + (i + 1) + ".jpg";
                                if (parseEntity.getImages().size() == 1) {
                                    filePath = StoragePaths.getImageDir() + File.separator + title + ".jpg";
                                }
                                //记录想要下载的信息
                                downloadUrls.add(imgUrl);
                                downloadPaths.add(filePath);
                            }
                        }

                        // A single video field takes precedence over the list: when both are
                        // present, only getVideo() is queued. Videos go in the video directory, so
                        // title.mp4 never collides with the images.
                        if (!TextUtils.isEmpty(parseEntity.getVideo())) {
                            //记录想要下载的信息
                            downloadUrls.add(parseEntity.getVideo());
                            downloadPaths.add(StoragePaths.getVideoDir() + File.separator + title + ".mp4");
                        } else if (parseEntity.getVideos() != null && !parseEntity.getVideos().isEmpty()) {
                            for (int i = 0; i < parseEntity.getVideos().size(); i++) {
                                String videoUrl = parseEntity.getVideos().get(i);
                                // Same numbering as images: title_1.mp4, title_2.mp4, or title.mp4
                                // when the list has one entry.
                                String filePath = StoragePaths.getVideoDir() + File.separator + title + "_" + (i + 1) + ".mp4";
                                if (parseEntity.getVideos().size() == 1) {
                                    filePath = StoragePaths.getVideoDir() + File.separator + title + ".mp4";
                                }
                                //记录想要下载的信息
                                downloadUrls.add(videoUrl);
                                downloadPaths.add(filePath);
                            }
                        }

                        if (!downloadUrls.isEmpty() && !downloadPaths.isEmpty()) {
                            // The two lists are index-aligned, so the builder can pair each URL
                            // with its path; "短视频文案提取_" is the prefix passed for these items.
                            List<DownloadInfo> downloadInfos = DownloadManager.buildDownloadInfos(url, "短视频文案提取_", downloadUrls, downloadPaths);
                            if (downloadInfos != null && !downloadInfos.isEmpty()) {
                                // The old items are replaced only when the builder returns
                                // something; otherwise the previous grid stays.
                                ShortVideoTextActivity.this.downloadInfos.clear();
                                ShortVideoTextActivity.this.downloadInfos.addAll(downloadInfos);

                                //更新UI
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // When decryption or JSON parsing yields no StringEntity, non-VIP users are
                    // sent to the pay screen, and VIP users see nothing beyond the dialog closing.
                    if (!LoginManager.isVip()) {
                        PayCodeActivity.start(ShortVideoTextActivity.this);
                    }
                }
                // Reached after both outcomes of the success path, so the dialog closes whether or
                // not items were found.
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure the dialog closes and no message is shown.
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * 将标题中的路径分隔符替换掉，作为文件名使用
     */
    private static String toFileName(String title) {
        // Example: "a/b\c" becomes "a_b_c". On Android File.separatorChar is '/', so the third
        // replace repeats the first.
        return title.replace('/', '_').replace('\\', '_').replace(File.separatorChar, '_');
    }

    /**
     * 提示一下如何下载
     */
    private void showDownloadTip() {
        // Two buttons: "go" opens the download list, and cancel only closes the dialog.
        new ActivityHelper()
                .showConfirmDialog(this,
                        getString(R.string.dialog_title_tip),
                        getString(R.string.dialog_youtube_download_tip),
                        getString(R.string.dialog_btn_go),
                        new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog dialog, View v) {
                                //跳转到下载列表
                                DownloadListActivity.start(ShortVideoTextActivity.this);
                                return false;
                            }
                        },
                        getString(R.string.dialog_btn_cancel),
                        new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog dialog, View v) {
                                return false;
                            }
                        });
    }

    /**
     * Queues only the checked items. Called from the download menu action, not from the grid's
     * toggle button.
     */
    private void downloadSelected() {
        if (downloadInfos != null && !downloadInfos.isEmpty()) {
            //设置下载选项
            DownloadConfigUtil.setBatchMode(true);
            DownloadConfigUtil.setBatchTip(true);

            // Local lists that shadow the fields. They collect the checked items in grid order,
            // keeping each URL paired with its path.
            List<String> downloadUrls = new ArrayList<>();
            List<String> downloadPaths = new ArrayList<>();

            for (int i = 0; i < downloadInfos.size(); i++) {
                if (downloadInfos.get(i).isChecked()) {
                    downloadUrls.add(downloadInfos.get(i).getUrl());
                    downloadPaths.add(downloadInfos.get(i).getFilePath());
                }
            }

            if (!downloadUrls.isEmpty() && !downloadPaths.isEmpty()) {
                // Header choice: a special source whose URL has neither "weibo" nor "douyin" (the
                // ".weixin." route) gets Origin, Referer and a mobile User-Agent under "微信公众号_". A
                // "weibo" or "douyin" link gets Referer set to the link under "微博_". Every other
                // source is queued with no headers and an empty prefix.
                if (isSpecialSource) {
                    Map<String, String> headMap = new HashMap<>();
                    if (!currentUrl.contains("weibo") && !currentUrl.contains("douyin")) {
                        headMap.put("Origin", "https://mp.weixin.qq.com");
                        headMap.put("Referer", "https://mp.weixin.qq.com");
                        headMap.put("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 11_0 like Mac OS X) AppleWebKit/604.1.38 (KHTML, like Gecko) Version/11.0 Mobile/15A372 Safari/604.1 MicroMessenger/7.0.10(0x17000a27) NetType/WIFI Language/en");
                        new DouyinParser().addDownloadTasks(currentUrl, DownloadManager.buildDownloadInfos(currentUrl, "微信公众号_", downloadUrls, downloadPaths, headMap));
                    } else {
                        headMap.put("Referer", currentUrl);
                        new DouyinParser().addDownloadTasks(currentUrl, DownloadManager.buildDownloadInfos(currentUrl, "微博_", downloadUrls, downloadPaths, headMap));
                    }
                } else {
                    //加入下载任务池
                    new DouyinParser().addDownloadTasks(currentUrl, DownloadManager.buildDownloadInfos(currentUrl, "", downloadUrls, downloadPaths));
                }

                //提示一下在哪里查看
                showDownloadTip();
            } else {
                // Shown when items exist but none is checked.
                ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_douyin_user_selected));
            }
        }
    }

    /**
     * 创建options菜单
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu with the download and download-list actions that
        // onOptionsItemSelected() handles.
        getMenuInflater().inflate(R.menu.menu_douyin_user, menu);
        return true;
    }

    /**
     * 菜单选项被点击
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Always returns true, so unknown items are consumed as well; the toolbar's up arrow goes
        // through onBackPressed().
        if (item != null) {
            switch (item.getItemId()) {
                case android.R.id.home://返回上一页面
                    onBackPressed();
                    break;
                case R.id.action_download://批量下载
                    downloadSelected();
                    break;
                case R.id.action_download_task://下载列表
                    DownloadListActivity.start(this);
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    public void showVersionDialog() {
        // Reads version info stored as JSON under "PARAMS_VERSION_INFO_HANDLE". An empty or
        // unparsable value shows nothing.
        String res = PreferenceUtil.get(this, "PARAMS_VERSION_INFO_HANDLE", "");
        VersionEntity versionEntity = JsonUtils.fromJson(res, VersionEntity.class);
        if (versionEntity != null) {
            ActivityHelper helper = new ActivityHelper();
            // The stored release notes are replaced with the pro-download tip before the update
            // dialog is shown.
            versionEntity.setVersionContent(getString(R.string.app_pro_download_tip));
            helper.showUpdateDialog(ShortVideoTextActivity.this, versionEntity);
        }
    }
}
