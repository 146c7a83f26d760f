/*
 * Takes a video link, either pasted by the user or passed in through the "URL" extra, and turns it
 * into a list of downloadable files: cover image, one audio stream and several video streams. Only
 * logged-in VIP users get to parse. The stored setting "PARAMS_PARSE_YOUTUBE_TYPE" picks one of
 * three server routes: "0" or unset uses a structured JSON reply, "1" scrapes an HTML page with
 * Jsoup, and any other value uses a pro reply. Every route fills the shared fields videoTitle,
 * coverUrl, audioUrl and videoList, then wires click handlers that read those fields at click time
 * and queue one download each through DouyinParser.
 */
package com.lcw.easydownload.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dialog.ConfirmDialog;
import dialog.LoadingDialog;

import helper.ActivityHelper;
import helper.DouyinParser;

import utils.AnalyticsUtil;
import utils.FileUtils;
import utils.StoragePaths;
import utils.ToastUtils;
import utils.UrlParser;
import utils.DownloadManager;

import manager.DownloadConfigUtil;
import manager.LoginManager;

import api.ApiUrls;

import crypto.CryptoUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.SlideInBottomAnimation;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.YouTubeListAdapter;
import com.lcw.easydownload.bean.ProParseEntity;
import com.lcw.easydownload.bean.StringEntity;
import com.lcw.easydownload.bean.YouTubeVideoEntity;
import com.lcw.easydownload.bean.Youtube2Entity;

import utils.ClipboardUtil;
import utils.HttpRequest;
import utils.JsonUtils;
import utils.KeyboardUtil;
import utils.NetworkUtil;
import utils.PreferenceUtil;

import callback.HttpCallback;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.nodes.Document;

import top.lichenwei.foundation.view.PressedImageView;

/**
 * YouTube解析页面
 */

public class YoutubeDownloadPreActivity extends EdActivity {

    private RecyclerView resultRecyclerView;
    private EditText urlEditText;
    private LinearLayout audioLayout;
    private CardView coverCard;
    private CardView audioCard;
    private CardView textCard;
    private PressedImageView coverImage;
    private TextView titleTextView;
    /**
     * Title used both for display and for file names. Each route overwrites it; click handlers
     * replace an empty value with FileUtils.createFileName() and otherwise sanitize it before
     * building a path.
     */
    private String videoTitle;
    /**
     * The extracted link that was last parsed. It is passed as the first argument to both
     * addDownloadTasks and buildDownloadInfos for every queued file, so all downloads from one
     * parse share it.
     */
    private String mUrl;
    /**
     * Cover image address from the latest parse. Cover click handlers read this field when
     * clicked, not when registered, so a later parse changes what an earlier-registered handler
     * downloads.
     */
    private String coverUrl;
    /**
     * Audio stream address from the latest parse. Like coverUrl, it is read only when the audio
     * download button is clicked.
     */
    private String audioUrl;

    /**
     * Rebuilt from scratch after every successful parse, with the current title, cover and
     * videoList.
     */
    private YouTubeListAdapter listAdapter;

    /**
     * Rows shown in the result list. Item click handlers index into this list by adapter position,
     * so its order must match what the adapter displays. It is cleared at the start of each
     * successful parse.
     */
    private List<YouTubeVideoEntity> videoList = new ArrayList<>();

    /**
     * Entry point for other screens. The link travels under the "URL" extra, which initData reads
     * back and may parse immediately.
     */
    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, YoutubeDownloadPreActivity.class);
        intent.putExtra("URL", url);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_youtube;
    }

    /**
     * Looks up every view and wires the static buttons. initData uses urlEditText, which is
     * assigned here, so this must run first.
     */
    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.youtube_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView pageTip = findViewById(R.id.tv_page_tip);
        // A TextView marquee only scrolls while the view is focused or selected, so focus is
        // requested right after ellipsizing.
        pageTip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        pageTip.requestFocus();
        urlEditText = findViewById(R.id.et_download_content);
        audioLayout = findViewById(R.id.ll_download_audio);
        titleTextView = findViewById(R.id.tv_download_text);
        coverCard = findViewById(R.id.cv_download_cover);
        audioCard = findViewById(R.id.cv_download_audio);
        textCard = findViewById(R.id.cv_download_text);
        coverImage = findViewById(R.id.iv_youtube_cover);
        resultRecyclerView = findViewById(R.id.rv_list);
        findViewById(R.id.cv_download_text).setOnClickListener(v -> {
            String text = titleTextView.getText().toString();
            // Copies the shown title, but skips the placeholder string R.string.toast_copy_empty
            // so the placeholder itself is never put on the clipboard.
            if (!TextUtils.isEmpty(text) && !getString(R.string.toast_copy_empty).equals(text)) {
                ClipboardUtil.copy(YoutubeDownloadPreActivity.this, text);
                ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_copy_success));
            }
        });
        findViewById(R.id.tv_download_clear).setOnClickListener(v -> urlEditText.setText(""));
        findViewById(R.id.tv_download_copy).setOnClickListener(v -> {
            String pasteText = ClipboardUtil.getText(YoutubeDownloadPreActivity.this);
            // Fills the input from the clipboard and moves the cursor to the end of the pasted
            // text.
            if (pasteText != null && !TextUtils.isEmpty(pasteText)) {
                urlEditText.setText(pasteText);
                urlEditText.setSelection(pasteText.length());
            }
        });
        // Opens the media picker limited to a single video. The extras "MEDIA_TYPE_VIDEO",
        // ACTION_TYPE 8 and "CHOOSE_TYPE_ONE" are read by MediaPickerActivity.
        findViewById(R.id.tv_youtube_video_audio_merge).setOnClickListener(v -> {
            Intent intent = new Intent(YoutubeDownloadPreActivity.this, MediaPickerActivity.class);
            intent.putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO");
            intent.putExtra("ACTION_TYPE", 8);
            intent.putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE");
            startActivity(intent);
        });
        findViewById(R.id.tv_download_ok).setOnClickListener(v -> {
            AnalyticsUtil.onEvent(YoutubeDownloadPreActivity.this, AnalyticsUtil.EVENT_YOUTUBE_PARSE);
            //获取输入框中得内容
            String inputUrl = urlEditText.getText().toString();
            if (!TextUtils.isEmpty(inputUrl)) {
                mUrl = UrlParser.extractUrl(inputUrl);
                if (!TextUtils.isEmpty(mUrl) && mUrl.contains("youtu")) {
                    parseUrl(mUrl);
                } else {
                    ToastUtils.show(MApplication.getInstance(), "请输入正确的油管地址");
                }
            } else {
                ToastUtils.show(MApplication.getInstance(), "请输入正确的油管地址");
            }
        });
        // Feedback needs an account, so logged-out users are sent to login first.
        findViewById(R.id.tv_question).setOnClickListener(v -> {
            if (!LoginManager.isLogin()) {
                LoginActivity.start(YoutubeDownloadPreActivity.this);
            } else {
                ActivityHelper activityHelper = new ActivityHelper();
                activityHelper.openFeedback(YoutubeDownloadPreActivity.this, getString(R.string.mine_content_feedback));
            }
        });
    }

    /**
     * Pre-fills the input from the launching intent. Parsing starts automatically only when
     * NetworkUtil reports a VPN. Otherwise a non-cancelable dialog is shown and nothing is parsed
     * until the user presses the parse button.
     */
    @Override
    protected void initData() {
        mUrl = getIntent().getStringExtra("URL");
        if (!TextUtils.isEmpty(mUrl)) {
            urlEditText.setText(mUrl);
            urlEditText.setSelection(mUrl.length());
        }
        if (!NetworkUtil.isVpnConnected()) {
            ConfirmDialog.show(this, getString(R.string.dialog_title_support),
                    getString(R.string.ins_cookie_tip_vpn)).setCancelable(false)
                    .setOkButton(R.string.dialog_support_ok);
        } else {
            // This path calls parseUrl directly, without the non-empty and "youtu" checks that the
            // parse button applies.
            parseUrl(mUrl);
        }
    }

    /**
     * Single gate in front of all three routes. It hides the keyboard, sends logged-out users to
     * login and non-VIP users to the payment page with a toast, and only then starts a request.
     */
    private void parseUrl(String url) {
        //收起键盘
        KeyboardUtil.hideKeyboard(urlEditText, YoutubeDownloadPreActivity.this);
        if (!LoginManager.isLogin()) {
            //没有登录跳到登录界面
            LoginActivity.start(YoutubeDownloadPreActivity.this);
        } else if (!LoginManager.isVip()) {
            //没有开通会员跳转到开通页面
            PayCodeActivity.start(YoutubeDownloadPreActivity.this);
            ToastUtils.show(YoutubeDownloadPreActivity.this, getString(R.string.toast_support_youtube_need_pro));
        } else {
            //是会员开始解析url
            audioLayout.setVisibility(View.GONE);
            // Together with the audio layout hidden just above, this hides every result card
            // before a new request, so cards from an earlier parse are not shown while loading.
            // The list itself is replaced only when a reply succeeds.
            audioCard.setVisibility(View.GONE);
            textCard.setVisibility(View.GONE);
            coverCard.setVisibility(View.GONE);
            // The preference defaults to "0", so an unset value takes the JSON route. "1" takes
            // the HTML route, and every other value, including unexpected ones, falls to the pro
            // route.
            if ("0".equals(PreferenceUtil.get(MApplication.getInstance(), "PARAMS_PARSE_YOUTUBE_TYPE", "0"))) {
                requestVideoInfo(url);
            } else if ("1".equals(PreferenceUtil.get(MApplication.getInstance(), "PARAMS_PARSE_YOUTUBE_TYPE", "0"))) {
                parseHtmlPage(url);
            } else {
                requestProParse(url);
            }
        }
    }

    /**
     * Builds the post-queue dialog. videoMerge only switches the message: video rows pass true to
     * get the merge tip, while cover and audio downloads pass false.
     */
    private void showDownloadTipDialog(boolean videoMerge) {
        String content = getString(R.string.dialog_youtube_download_tip);
        if (videoMerge) {
            content = getString(R.string.dialog_youtube_download_merge_tip);
        }
        ActivityHelper activityHelper = new ActivityHelper();
        // The go button opens the download list. Both button callbacks return false, and
        // ActivityHelper decides what that means for closing the dialog.
        activityHelper.showConfirmDialog(YoutubeDownloadPreActivity.this, getString(R.string.dialog_title_tip), content,
                getString(R.string.dialog_btn_go), (dialog, v) -> {
                    //跳转到下载中界面
                    DownloadListActivity.start(YoutubeDownloadPreActivity.this);
                    return false;
                }, getString(R.string.dialog_btn_cancel), (dialog, v) -> false
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_introduce, menu);
        return true;
    }

    /**
     * Home goes back and the introduce item opens the help page in a web view. The method returns
     * true for every item, including null and unknown ones.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    break;
                case R.id.action_introduce:
                    CommonWebActivity.start(this, getString(R.string.action_introduce), ApiUrls.getUrl(ApiUrls.YOUTUBE_INTRODUCE_URL));
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Route "0". Posts the link as form field "data" and expects an encrypted reply. Decrypted,
     * the reply is a StringEntity whose data string is itself JSON for Youtube2Entity.
     */
    private void requestVideoInfo(String url) {
        LoadingDialog.show(YoutubeDownloadPreActivity.this, getString(R.string.dialog_loading));
        HttpRequest request = new HttpRequest();
        Map<String, String> params = new HashMap<>();
        params.put("data", url);
        request.post(ApiUrls.getUrl(ApiUrls.YOUTUBE_PARSE_URL), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply is decrypted before JSON parsing. If either step yields no entity, the
                // method only dismisses the loading dialog and shows nothing.
                StringEntity entity = JsonUtils.fromJson(CryptoUtils.decrypt(result), StringEntity.class);
                if (entity == null) {
                    LoadingDialog.dismiss();
                    return;
                }
                // A code other than 200 skips all result handling and reaches the final dismiss
                // without any message.
                if (entity.getCode() == 200) {
                    Youtube2Entity parseEntity = JsonUtils.fromJson(entity.getData(), Youtube2Entity.class);
                    // A reply without a data array is treated like a failed parse: the dialog is
                    // dismissed and the result cards stay hidden.
                    if (parseEntity == null || parseEntity.getData() == null) {
                        LoadingDialog.dismiss();
                        return;
                    }
                    //在解析的过程中清空视频列表
                    videoList.clear();
                    // Title and cover are taken from the reply as-is. Only a non-empty title is
                    // shown. An empty title is replaced by a generated file name, which is used
                    // for files but never displayed.
                    videoTitle = parseEntity.getTitle();
                    coverUrl = parseEntity.getCover();
                    if (TextUtils.isEmpty(videoTitle)) {
                        videoTitle = FileUtils.createFileName();
                    } else {
                        videoTitle = FileUtils.sanitizeFileName(videoTitle);
                        titleTextView.setText(videoTitle);
                        textCard.setVisibility(View.VISIBLE);
                    }
                    // The cover card and its download handler are only set up when a cover address
                    // came back. Otherwise the card stays hidden from parseUrl.
                    if (!TextUtils.isEmpty(coverUrl)) {
                        coverCard.setVisibility(View.VISIBLE);
                        Glide.with(MApplication.getInstance()).load(coverUrl)
                                .placeholder(R.mipmap.icon_logo_youtube).into(coverImage);
                        // The handler reads coverUrl and videoTitle when clicked. videoTitle is
                        // never empty here, because it was filled above.
                        findViewById(R.id.tv_youtube_cover_download).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> urlList = new ArrayList<>();
                                List<String> pathList = new ArrayList<>();
                                urlList.add(coverUrl);
                                String resetFileName = videoTitle;
                                // File names are capped at 45 characters of the sanitized title.
                                // For example, a 60-character title keeps only its first 45
                                // characters before the prefix and extension are added.
                                if (resetFileName.length() > 45) {
                                    resetFileName = resetFileName.substring(0, 45);
                                }
                                // The path becomes image dir + "/油管_" + name + ".jpeg", e.g.
                                // ".../油管_MyClip.jpeg".
                                pathList.add(StoragePaths.getImageDir() + "/油管_" + resetFileName + ".jpeg");
                                if (urlList.isEmpty() || pathList.isEmpty()) {
                                    return;
                                }
                                //开始下载
                                DownloadConfigUtil.setHasNewTask(true);
                                //显示下载提示
                                showDownloadTipDialog(false);
                                // Each click queues exactly one url/path pair, keyed by the
                                // current mUrl and the "油管_" prefix.
                                DouyinParser parser = new DouyinParser();
                                parser.addDownloadTasks(mUrl, DownloadManager.buildDownloadInfos(mUrl, "油管_", urlList, pathList));
                            }
                        });
                    }
                    // Finds the first entry whose audio extension contains "m4a" and uses its
                    // audio address. For example, with entries [webm, m4a, m4a], index 1 is used.
                    for (int i = 0; i < parseEntity.getData().size(); i++) {
                        if (!TextUtils.isEmpty(parseEntity.getData().get(i).getAudio_ext()) &&
                                parseEntity.getData().get(i).getAudio_ext().contains("m4a")) {
                            audioUrl = parseEntity.getData().get(i).getAudio_url();
                            if (!TextUtils.isEmpty(audioUrl)) {
                                audioLayout.setVisibility(View.VISIBLE);
                                audioCard.setVisibility(View.VISIBLE);
                                findViewById(R.id.tv_youtube_download).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        List<String> urlList = new ArrayList<>();
                                        List<String> pathList = new ArrayList<>();
                                        urlList.add(audioUrl);
                                        if (TextUtils.isEmpty(videoTitle)) {
                                            videoTitle = FileUtils.createFileName();
                                        } else {
                                            videoTitle = FileUtils.sanitizeFileName(videoTitle);
                                        }
                                        String resetFileName = videoTitle;
                                        if (resetFileName.length() > 45) {
                                            resetFileName = resetFileName.substring(0, 45);
                                        }
                                        pathList.add(StoragePaths.getAudioDir() + File.separator + "油管_" + resetFileName + ".mp3");
                                        if (urlList.isEmpty() || pathList.isEmpty()) {
                                            return;
                                        }
                                        //开始下载
                                        DownloadConfigUtil.setHasNewTask(true);
                                        //显示下载提示
                                        showDownloadTipDialog(false);
                                        DouyinParser parser = new DouyinParser();
                                        parser.addDownloadTasks(mUrl, DownloadManager.buildDownloadInfos(mUrl, "油管_",
                                                urlList, pathList));
                                    }
                                });
                            }
                            // The loop stops at the first m4a match even when that entry's audio
                            // address is empty. In that case the audio card stays hidden and later
                            // m4a entries are not tried.
                            break;
                        }
                    }
                    // Builds the list rows from the same data array. Only entries whose video
                    // address contains "videoplayback" are kept, in reply order.
                    for (int i = 0; i < parseEntity.getData().size(); i++) {
                        Youtube2Entity.DataBean item = parseEntity.getData().get(i);
                        if (!item.getVideo_url().contains("videoplayback")) {
                            continue;
                        }
                        YouTubeVideoEntity videoEntity;
                        // The first constructor argument depends on whether the entry has an audio
                        // URL: "none" when it is empty, "audio" when it is present.
                        if (TextUtils.isEmpty(item.getAudio_url())) {
                            videoEntity = new YouTubeVideoEntity("none", item.getQuality_note(), FileUtils.formatSize(item.getVideo_size()), item.getVideo_url(), item.getVideo_ext());
                        } else {
                            videoEntity = new YouTubeVideoEntity("audio", item.getQuality_note(), FileUtils.formatSize(item.getVideo_size()), item.getVideo_url(), item.getVideo_ext());
                        }
                        videoList.add(videoEntity);
                    }
                    // A fresh layout manager and adapter are created on every successful parse.
                    // The adapter is handed videoTitle and coverUrl as they stand now, together
                    // with the shared videoList.
                    resultRecyclerView.setLayoutManager(new LinearLayoutManager(YoutubeDownloadPreActivity.this));
                    listAdapter = new YouTubeListAdapter(R.layout.item_rv_youtube, videoTitle, coverUrl, videoList);
                    //将动画设置为底部滑入效果
                    listAdapter.openLoadAnimation(new SlideInBottomAnimation());
                    //为RecyclerView设置适配器
                    resultRecyclerView.setAdapter(listAdapter);
                    // position is the adapter row, which matches the index in videoList because
                    // the list was filled in display order.
                    listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            List<String> urlList = new ArrayList<>();
                            List<String> pathList = new ArrayList<>();
                            //下载点击事件
                            String qualityLabel = videoList.get(position).qualityLabel;
                            String url = videoList.get(position).url;
                            // The title fallback is repeated here because the handler may run
                            // after another route left videoTitle empty.
                            if (TextUtils.isEmpty(videoTitle)) {
                                videoTitle = FileUtils.createFileName();
                            } else {
                                videoTitle = FileUtils.sanitizeFileName(videoTitle);
                            }
                            String resetFileName = videoTitle;
                            if (resetFileName.length() > 45) {
                                resetFileName = resetFileName.substring(0, 45);
                            }
                            urlList.add(url);
                            // Quality label and row position are both part of the name, so two
                            // rows with the same label still get distinct files. For example:
                            // ".../油管_720p_2_MyClip.mp4".
                            pathList.add(StoragePaths.getVideoDir() + File.separator + "油管_" + qualityLabel + "_" + position + "_" + resetFileName + ".mp4");
                            if (urlList.isEmpty() || pathList.isEmpty()) {
                                return;
                            }
                            //开始下载
                            DownloadConfigUtil.setHasNewTask(true);
                            //显示下载提示
                            showDownloadTipDialog(true);
                            DouyinParser parser = new DouyinParser();
                            parser.addDownloadTasks(mUrl, DownloadManager.buildDownloadInfos(mUrl, "油管_",
                                    urlList, pathList));
                        }
                    });
                }
                // Reached after both the 200 and the non-200 paths, so the dialog closes either
                // way.
                LoadingDialog.dismiss();
            }

            // Network or server errors are shown as a toast with the callback's message.
            @Override
            public void onFailure(String error) {
                ToastUtils.show(MApplication.getInstance(), error);
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Route "1". The decrypted data string is an HTML page, and results are scraped from elements
     * with classes "title", "downloadsTable" and "downloadBtn".
     */
    private void parseHtmlPage(String url) {
        LoadingDialog.show(YoutubeDownloadPreActivity.this, getString(R.string.dialog_loading));
        HttpRequest request = new HttpRequest();
        Map<String, String> params = new HashMap<>();
        params.put("data", url);
        request.post(ApiUrls.getUrl(ApiUrls.YOUTUBE_HTML_PARSE_URL), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Unlike the other routes, this route parses the entity's data with Jsoup instead
                // of a second JSON step.
                StringEntity entity = JsonUtils.fromJson(CryptoUtils.decrypt(result), StringEntity.class);
                if (entity == null) {
                    LoadingDialog.dismiss();
                    return;
                }
                if (entity.getCode() == 200) {
                    //在解析的过程中清空视频列表
                    videoList.clear();
                    // All three shared fields are cleared first, so values from an earlier parse
                    // cannot leak into this one. The 3-cell cover detection below depends on
                    // coverUrl starting empty.
                    videoTitle = "";
                    coverUrl = "";
                    audioUrl = "";
                    Document document = Jsoup.parse(entity.getData());
                    // Elements.text() joins the text of every element with class "title" with
                    // spaces. When there is none, the title stays empty and is only shown if
                    // non-empty.
                    videoTitle = document.getElementsByClass("title").text();
                    if (!TextUtils.isEmpty(videoTitle)) {
                        titleTextView.setText(FileUtils.sanitizeFileName(videoTitle));
                        textCard.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(coverUrl)) {
                        coverCard.setVisibility(View.VISIBLE);
                        Glide.with(MApplication.getInstance()).load(coverUrl)
                                .placeholder(R.mipmap.icon_logo_youtube).into(coverImage);
                        //设置封面下载
                        if (TextUtils.isEmpty(videoTitle)) {
                            videoTitle = FileUtils.createFileName();
                        } else {
                            videoTitle = FileUtils.sanitizeFileName(videoTitle);
                            titleTextView.setText(videoTitle);
                            textCard.setVisibility(View.VISIBLE);
                        }
                        findViewById(R.id.tv_youtube_cover_download).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> urlList = new ArrayList<>();
                                List<String> pathList = new ArrayList<>();
                                urlList.add(coverUrl);
                                String resetFileName = videoTitle;
                                if (resetFileName.length() > 45) {
                                    resetFileName = resetFileName.substring(0, 45);
                                }
                                pathList.add(StoragePaths.getImageDir() + "/油管_" + resetFileName + ".jpeg");
                                if (urlList.isEmpty() || pathList.isEmpty()) {
                                    return;
                                }
                                //开始下载
                                DownloadConfigUtil.setHasNewTask(true);
                                //显示下载提示
                                showDownloadTipDialog(false);
                                DouyinParser parser = new DouyinParser();
                                parser.addDownloadTasks(mUrl, DownloadManager.buildDownloadInfos(mUrl, "油管_", urlList, pathList));
                            }
                        });
                    }
                    // Each downloadsTable is walked row by row. Rows are told apart by their cell
                    // count: 4 cells are video rows, and 3 cells can carry the cover link.
                    final Elements preElementList = document.getElementsByClass("downloadsTable");
                    List<YouTubeVideoEntity> videoEntityList = new ArrayList<>();
                    //遍历所有的下载结果
                    for (int i = 0; i < preElementList.size(); i++) {
                        Elements tbodyElements = preElementList.get(i).getElementsByTag("tr");
                        for (int j = 0; j < tbodyElements.size(); j++) {
                            // The cells of a 4-cell row are read in the order quality, extension,
                            // size and link, where the link is the href of the "downloadBtn"
                            // element in the last cell.
                            Elements tdElements = tbodyElements.get(j).getElementsByTag("td");
                            //tr只有四个td标签
                            if (tdElements.size() == 4) {
                                String quality = tdElements.get(0).text();
                                String extension = tdElements.get(1).text();
                                String size = tdElements.get(2).text();
                                String downUrl = tdElements.get(3).getElementsByClass("downloadBtn").attr("href");
                                // Only rows with non-empty quality, extension and link, and an
                                // extension of exactly "mp4", are kept. For example, a "webm" row
                                // or a row without a button is dropped.
                                if (!TextUtils.isEmpty(quality) && !TextUtils.isEmpty(extension) && !TextUtils.isEmpty(downUrl) && "mp4".equals(extension)) {
                                    YouTubeVideoEntity videoEntity = new YouTubeVideoEntity("none", quality, size, downUrl);
                                    videoEntityList.add(videoEntity);
                                }
                            }
                            // Only the first qualifying 3-cell row sets the cover, because later
                            // rows fail the empty-coverUrl test. Jsoup returns an empty string
                            // when no href exists, so such rows leave the cover empty.
                            if (tdElements.size() == 3 && tdElements.get(2).getElementsByClass("downloadBtn") != null &&
                                    tdElements.get(2).getElementsByClass("downloadBtn").attr("href") != null &&
                                    TextUtils.isEmpty(coverUrl)) {
                                coverUrl = tdElements.get(2).getElementsByClass("downloadBtn").attr("href");
                            }
                        }
                    }
                    // The cover card and its download handler are set up only when a table row
                    // supplied a cover link.
                    if (!TextUtils.isEmpty(coverUrl)) {
                        coverCard.setVisibility(View.VISIBLE);
                        Glide.with(MApplication.getInstance()).load(coverUrl)
                                .placeholder(R.mipmap.icon_logo_youtube).into(coverImage);
                        findViewById(R.id.tv_youtube_cover_download).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                List<String> urlList = new ArrayList<>();
                                List<String> pathList = new ArrayList<>();
                                urlList.add(coverUrl);
                                // The title may still be empty in this route, so the
                                // generated-name fallback runs at click time.
                                if (TextUtils.isEmpty(videoTitle)) {
                                    videoTitle = FileUtils.createFileName();
                                } else {
                                    videoTitle = FileUtils.sanitizeFileName(videoTitle);
                                }
                                String resetFileName = videoTitle;
                                if (resetFileName.length() > 45) {
                                    resetFileName = resetFileName.substring(0, 45);
                                }
                                pathList.add(StoragePaths.getImageDir() + "/油管_" + resetFileName + ".jpeg");
                                if (urlList.isEmpty() || pathList.isEmpty()) {
                                    return;
                                }
                                //开始下载
                                DownloadConfigUtil.setHasNewTask(true);
                                //显示下载提示
                                showDownloadTipDialog(false);
                                DouyinParser parser = new DouyinParser();
                                parser.addDownloadTasks(mUrl, DownloadManager.buildDownloadInfos(mUrl, "油管_", urlList, pathList));
                            }
                        });
                    }
                    if (!videoEntityList.isEmpty()) {
                        //第一个对象是地址
                        audioUrl = videoEntityList.get(0).url;
                        // The audio button reuses the link of the first kept mp4 row, as taken
                        // above. That same entry can also appear in the video list below.
                        if (!TextUtils.isEmpty(audioUrl)) {
                            audioLayout.setVisibility(View.VISIBLE);
                            audioCard.setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_youtube_download).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    List<String> urlList = new ArrayList<>();
                                    List<String> pathList = new ArrayList<>();
                                    urlList.add(audioUrl);
                                    if (TextUtils.isEmpty(videoTitle)) {
                                        videoTitle = FileUtils.createFileName();
                                    } else {
                                        videoTitle = FileUtils.sanitizeFileName(videoTitle);
                                    }
                                    String resetFileName = videoTitle;
                                    if (resetFileName.length() > 45) {
                                        resetFileName = resetFileName.substring(0, 45);
                                    }
                                    pathList.add(StoragePaths.getAudioDir() + File.separator + "油管_" + resetFileName + ".mp3");
                                    if (urlList.isEmpty() || pathList.isEmpty()) {
                                        return;
                                    }
                                    //开始下载
                                    DownloadConfigUtil.setHasNewTask(true);
                                    //显示下载提示
                                    showDownloadTipDialog(false);
                                    DouyinParser parser = new DouyinParser();
                                    parser.addDownloadTasks(mUrl, DownloadManager.buildDownloadInfos(mUrl, "油管_", urlList, pathList));
                                }
                            });
                        }
                    }
                    //遍历所有的视频对象
                    for (int i = 0; i < videoEntityList.size(); i++) {
                        //去掉size为空的对象
                        if (!TextUtils.isEmpty(videoEntityList.get(i).size)) {
                            // Only entries with a non-empty size reach the list. An entry without
                            // one can still serve as the audio link above.
                            videoList.add(videoEntityList.get(i));
                        }
                    }
                    // The order is reversed after filtering, so the last table row shows first.
                    // For example, table rows [360p, 720p] display as [720p, 360p]. Click
                    // positions refer to this reversed order.
                    Collections.reverse(videoList);
                    resultRecyclerView.setLayoutManager(new LinearLayoutManager(YoutubeDownloadPreActivity.this));
                    // videoTitle may be empty here when the page had no title. Item clicks still
                    // produce a name through the fallback.
                    listAdapter = new YouTubeListAdapter(R.layout.item_rv_youtube, videoTitle, coverUrl, videoList);
                    //将动画设置为底部滑入效果
                    listAdapter.openLoadAnimation(new SlideInBottomAnimation());
                    //为RecyclerView设置适配器
                    resultRecyclerView.setAdapter(listAdapter);
                    listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            List<String> urlList = new ArrayList<>();
                            List<String> pathList = new ArrayList<>();
                            //下载点击事件
                            String qualityLabel = videoList.get(position).qualityLabel;
                            // position indexes the reversed videoList, which is the order the
                            // adapter shows.
                            String url = videoList.get(position).url;
                            if (TextUtils.isEmpty(videoTitle)) {
                                videoTitle = FileUtils.createFileName();
                            } else {
                                videoTitle = FileUtils.sanitizeFileName(videoTitle);
                            }
                            String resetFileName = videoTitle;
                            if (resetFileName.length() > 45) {
                                resetFileName = resetFileName.substring(0, 45);
                            }
                            urlList.add(url);
                            // Path pattern: quality text from the first table cell, then the row
                            // position, then the title capped at 45 characters.
                            pathList.add(StoragePaths.getVideoDir() + File.separator + "油管_" + qualityLabel + "_" + position + "_" + resetFileName + ".mp4");
                            if (urlList.isEmpty() || pathList.isEmpty()) {
                                return;
                            }
                            //开始下载
                            DownloadConfigUtil.setHasNewTask(true);
                            //显示下载提示
                            showDownloadTipDialog(true);
                            DouyinParser parser = new DouyinParser();
                            parser.addDownloadTasks(mUrl, DownloadManager.buildDownloadInfos(mUrl, "油管_",
                                    urlList, pathList));
                        }
                    });
                }
                // Runs after both the 200 and the non-200 paths, closing the loading dialog in
                // every successful callback.
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.show(MApplication.getInstance(), error);
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Route for every other setting value. The decrypted data is parsed straight into
     * ProParseEntity, supplying a title, an image, a music address and either a video list or a
     * single video.
     */
    private void requestProParse(String url) {
        LoadingDialog.show(YoutubeDownloadPreActivity.this, getString(R.string.dialog_loading));
        HttpRequest request = new HttpRequest();
        Map<String, String> params = new HashMap<>();
        params.put("data", url);
        request.post(ApiUrls.getUrl(ApiUrls.YOUTUBE_PRO_PARSE_URL), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // No result code is checked on this route. Any entity whose data parses as
                // ProParseEntity is displayed.
                StringEntity entity = JsonUtils.fromJson(CryptoUtils.decrypt(result), StringEntity.class);
                if (entity == null) {
                    LoadingDialog.dismiss();
                    return;
                }
                ProParseEntity proParseEntity = JsonUtils.fromJson(entity.getData(), ProParseEntity.class);
                if (proParseEntity == null) {
                    LoadingDialog.dismiss();
                    return;
                }
                //在解析的过程中清空视频列表
                videoList.clear();
                // Title, cover and audio come directly from the reply. An empty title gets a
                // generated file name and leaves the text card hidden.
                videoTitle = proParseEntity.getTitle();
                coverUrl = proParseEntity.getImage();
                audioUrl = proParseEntity.getMusic();
                if (TextUtils.isEmpty(videoTitle)) {
                    videoTitle = FileUtils.createFileName();
                } else {
                    videoTitle = FileUtils.sanitizeFileName(videoTitle);
                    titleTextView.setText(videoTitle);
                    textCard.setVisibility(View.VISIBLE);
                }
                // The cover card is shown when there is a cover; the cover is loaded without an
                // emptiness check. The youtube logo is passed as a fallback.
                if (!TextUtils.isEmpty(coverUrl)) {
                    coverCard.setVisibility(View.VISIBLE);
                }
                Glide.with(MApplication.getInstance()).load(coverUrl)
                        .placeholder(R.mipmap.icon_logo_youtube).into(coverImage);
                // The cover download handler is registered even when the cover card stays hidden,
                // and it reads coverUrl and videoTitle at click time.
                findViewById(R.id.tv_youtube_cover_download).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> urlList = new ArrayList<>();
                        List<String> pathList = new ArrayList<>();
                        urlList.add(coverUrl);
                        String resetFileName = videoTitle;
                        if (resetFileName.length() > 45) {
                            resetFileName = resetFileName.substring(0, 45);
                        }
                        pathList.add(StoragePaths.getImageDir() + "/油管_" + resetFileName + ".jpeg");
                        if (urlList.isEmpty() || pathList.isEmpty()) {
                            return;
                        }
                        //开始下载
                        DownloadConfigUtil.setHasNewTask(true);
                        //显示下载提示
                        showDownloadTipDialog(false);
                        DouyinParser parser = new DouyinParser();
                        parser.addDownloadTasks(mUrl, DownloadManager.buildDownloadInfos(mUrl, "油管_", urlList, pathList));
                    }
                });
                // The audio card appears only when the reply carries a music address.
                if (!TextUtils.isEmpty(audioUrl)) {
                    audioLayout.setVisibility(View.VISIBLE);
                    audioCard.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_youtube_download).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> urlList = new ArrayList<>();
                            List<String> pathList = new ArrayList<>();
                            urlList.add(audioUrl);
                            if (TextUtils.isEmpty(videoTitle)) {
                                videoTitle = FileUtils.createFileName();
                            } else {
                                videoTitle = FileUtils.sanitizeFileName(videoTitle);
                            }
                            String resetFileName = videoTitle;
                            if (resetFileName.length() > 45) {
                                resetFileName = resetFileName.substring(0, 45);
                            }
                            pathList.add(StoragePaths.getAudioDir() + File.separator + "油管_" + resetFileName + ".mp3");
                            if (urlList.isEmpty() || pathList.isEmpty()) {
                                return;
                            }
                            //开始下载
                            DownloadConfigUtil.setHasNewTask(true);
                            //显示下载提示
                            showDownloadTipDialog(false);
                            DouyinParser parser = new DouyinParser();
                            parser.addDownloadTasks(mUrl, DownloadManager.buildDownloadInfos(mUrl, "油管_", urlList, pathList));
                        }
                    });
                }
                // With a video list, the first entry becomes the "高清" row and a second entry, when
                // there is one, becomes the "普清" row marked "有音频". Without one, the single video
                // becomes the only row.
                if (proParseEntity.getVideos() != null && !proParseEntity.getVideos().isEmpty()) {
                    YouTubeVideoEntity youTubeVideoEntity = new YouTubeVideoEntity(
                            "none",
                            "高清",
                            "",
                            proParseEntity.getVideos().get(0));
                    videoList.add(youTubeVideoEntity);
                    if (proParseEntity.getVideos().size() > 1) {
                        YouTubeVideoEntity youTubeVideoEntity2 = new YouTubeVideoEntity(
                                "有音频",
                                "普清",
                                "",
                                proParseEntity.getVideos().get(1)
                        );
                        videoList.add(youTubeVideoEntity2);
                    }
                } else {
                    YouTubeVideoEntity youTubeVideoEntity = new YouTubeVideoEntity(
                            "none",
                            "高清",
                            "",
                            proParseEntity.getVideo());
                    videoList.add(youTubeVideoEntity);
                }
                resultRecyclerView.setLayoutManager(new LinearLayoutManager(YoutubeDownloadPreActivity.this));
                // The rows built above carry the fixed labels "高清" and "普清" and an empty size.
                listAdapter = new YouTubeListAdapter(R.layout.item_rv_youtube, videoTitle, coverUrl, videoList);
                //将动画设置为底部滑入效果
                listAdapter.openLoadAnimation(new SlideInBottomAnimation());
                //为RecyclerView设置适配器
                resultRecyclerView.setAdapter(listAdapter);
                listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        List<String> urlList = new ArrayList<>();
                        List<String> pathList = new ArrayList<>();
                        //下载点击事件
                        String qualityLabel = videoList.get(position).qualityLabel;
                        String url = videoList.get(position).url;
                        if (TextUtils.isEmpty(videoTitle)) {
                            videoTitle = FileUtils.createFileName();
                        } else {
                            videoTitle = FileUtils.sanitizeFileName(videoTitle);
                        }
                        String resetFileName = videoTitle;
                        if (resetFileName.length() > 45) {
                            resetFileName = resetFileName.substring(0, 45);
                        }
                        urlList.add(url);
                        // The fixed labels end up in file names. For example, the first row
                        // becomes ".../油管_高清_0_MyClip.mp4".
                        pathList.add(StoragePaths.getVideoDir() + File.separator + "油管_" + qualityLabel + "_" + position + "_" + resetFileName + ".mp4");
                        if (urlList.isEmpty() || pathList.isEmpty()) {
                            return;
                        }
                        //开始下载
                        DownloadConfigUtil.setHasNewTask(true);
                        //显示下载提示
                        showDownloadTipDialog(true);
                        DouyinParser parser = new DouyinParser();
                        parser.addDownloadTasks(mUrl, DownloadManager.buildDownloadInfos(mUrl, "油管_",
                                urlList, pathList));
                    }
                });
                // This dismiss is reached only after the result views are built. Both null checks
                // above dismiss the dialog themselves before returning.
                LoadingDialog.dismiss();
            }

            // Errors from the request are shown verbatim as a toast before the dialog closes.
            @Override
            public void onFailure(String error) {
                ToastUtils.show(MApplication.getInstance(), error);
                LoadingDialog.dismiss();
            }
        });
    }
}
