/*
 * Lets the user paste or receive a Bilibili link, resolves it off the UI thread, and shows the
 * video's title, cover and a list of downloadable streams. parseInputUrl checks the link, sends
 * image and text posts to ShortVideoTextActivity, and hands video links to parseBilibiliVideo.
 * That method works out a bvid and part number, queries the public view API, then queries two app
 * API endpoints for the stream data. The results go into fields (videoAid, videoTitle, coverUrl,
 * audioUrl, videoList, requestHeaders) that the cover, audio and list-item handlers read later, so
 * those buttons only act after a successful parse. All view updates go back through runOnUiThread.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.DialogClickListener;

import dialog.LoadingDialog;

import helper.ActivityHelper;
import helper.DouyinParser;

import utils.AnalyticsUtil;
import utils.BvidUtil;
import utils.DownloadManager;
import utils.FileUtils;
import utils.StoragePaths;
import utils.ToastUtils;
import utils.UrlParser;

import manager.DownloadConfigUtil;
import manager.LoginManager;

import api.ApiUrls;

import crypto.CryptoUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.animation.SlideInBottomAnimation;
import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.BilibiliListAdapter;
import com.lcw.easydownload.bean.BilibiliHighVideoInfoEntity;
import com.lcw.easydownload.bean.BilibiliImageEntity;
import com.lcw.easydownload.bean.BilibiliVideoAndAudioEntity;
import com.lcw.easydownload.bean.ParseEntity;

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

import org.apache.commons.lang3.StringUtils;

import top.lichenwei.foundation.view.PressedImageView;

/**
 * Screen driven by initView, which wires the buttons, and initData, which parses a URL passed in
 * by start(). Parsing runs as a task on ThreadPool, and the result fields are then read on the UI
 * thread.
 */
public class BilibiliDownloadPreActivity extends EdActivity {

    /**
     * Input box that parseInputUrl reads from and that the clear and paste buttons write to.
     */
    private EditText urlInput;
    /**
     * Shows the sanitized title after a parse. The copy card copies this text.
     */
    private TextView resultText;
    private PressedImageView coverImage;
    private RecyclerView recyclerView;

    /**
     * Backs the stream list and is handed to BilibiliListAdapter. It is cleared and refilled on
     * each successful parse, and when a durl result exists its entry sits at index 0.
     */
    private List<BilibiliVideoAndAudioEntity.DataBean.DashBean.VideoBean> videoList = new ArrayList<>();

    private BilibiliListAdapter listAdapter;

    /**
     * Set by parseInputUrl to the URL extracted from the input, with http rewritten to https. It
     * is also the key passed with every download task.
     */
    private String mUrl;
    /**
     * The aid from the view API. It is used in saved file names and as the videoId parameter of
     * both stream API requests.
     */
    private long videoAid;
    private String coverUrl;
    /**
     * Sanitized title of the chosen part, or of the whole video, used in file names. It is reset
     * to null at the start of each successful view API parse.
     */
    private String videoTitle;
    /**
     * Base URL of the first DASH audio stream. It is set to null before every result is applied,
     * so the audio button reports empty when a video has no audio.
     */
    private String audioUrl;
    /**
     * The https URL as it was before short-link resolution. It is passed to ShortVideoTextActivity
     * and parsed again when a list entry has no URL.
     */
    private String originalUrl;

    /**
     * 请求Headers
     */
    private Map<String, String> requestHeaders = new HashMap<>();
    /**
     * One client shared by all parse runs. Its get calls return the body as a String and run on
     * the worker thread.
     */
    private HttpRequest requestClient = new HttpRequest();

    /**
     * Puts the link under the "URL" extra, which initData reads back.
     */
    public static void start(Activity context, String url) {
        Intent starter = new Intent(context, BilibiliDownloadPreActivity.class);
        starter.putExtra("URL", url);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_bilibili;
    }

    /**
     * Sets up the toolbar, the tip line and the click handlers. Most handlers only use fields that
     * a parse fills in.
     */
    @Override
    protected void initView() {
        //初始化Toolbar
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.bilibili_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView pageTip = findViewById(R.id.tv_page_tip);
        String vipTipStr;
        // VIP users are told to merge audio themselves, while others are told the paid tier parses
        // 1080p.
        if (LoginManager.isVip()) {
            vipTipStr = "温馨提示：高清视频需要自行下载音频合并";
        } else {
            vipTipStr = "温馨提示：高级版可解析1080p高清视频";
        }
        pageTip.setText(vipTipStr);
        // A marquee TextView only scrolls while it has focus, which is why focus is requested just
        // after.
        pageTip.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        //获取焦点
        pageTip.requestFocus();

        urlInput = findViewById(R.id.et_download_content);
        resultText = findViewById(R.id.tv_download_text);
        coverImage = findViewById(R.id.iv_video_cover);
        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.tv_youtube_cover_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // coverUrl stays empty until a parse succeeds, so a tap before then only shows a
                // toast.
                if (!TextUtils.isEmpty(coverUrl)) {
                    List<String> downloadFileUrlList = new ArrayList<>();
                    List<String> downloadFilePathList = new ArrayList<>();
                    downloadFileUrlList.add(coverUrl);
                    // For example, title "MyVideo" with aid 170001 is saved as
                    // 哔哩哔哩_MyVideo_170001.jpg in the image directory. No request headers are
                    // passed for the cover.
                    downloadFilePathList.add(StoragePaths.getImageDir() + "/哔哩哔哩_" + videoTitle + "_" + videoAid + ".jpg");

                    if (!downloadFileUrlList.isEmpty() && !downloadFilePathList.isEmpty()) {
                        // The new-task flag is set before the dialog is shown and the task is
                        // queued.
                        DownloadConfigUtil.setHasNewTask(true);
                        //显示提醒弹框
                        showDownloadDialog(false);
                        //开启下载
                        new DouyinParser().addDownloadTasks(mUrl, DownloadManager.buildDownloadInfos(mUrl, "哔哩哔哩_", downloadFileUrlList, downloadFilePathList));
                    }
                } else {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_copy_audio_empty));
                }
            }
        });
        findViewById(R.id.tv_youtube_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(audioUrl)) {
                    List<String> downloadFileUrlList = new ArrayList<>();
                    List<String> downloadFilePathList = new ArrayList<>();
                    downloadFileUrlList.add(audioUrl);
                    // For example, a 48-character title plus "_" plus a 9-digit aid gives 58
                    // characters, which is cut to the first 50, dropping most of the aid.
                    String saveFileName = videoTitle + "_" + videoAid;
                    if (saveFileName.length() > 50) {
                        saveFileName = saveFileName.substring(0, 50);
                    }
                    downloadFilePathList.add(StoragePaths.getAudioDir() + File.separator + "哔哩哔哩_" + saveFileName + ".mp3");

                    // Unlike the cover download, this passes requestHeaders, which hold the
                    // Referer, Origin, Range, User-Agent and Cookie set at the end of the last
                    // successful parse.
                    if (!downloadFileUrlList.isEmpty() && !downloadFilePathList.isEmpty()) {
                        DownloadConfigUtil.setHasNewTask(true);
                        //显示提醒弹框
                        showDownloadDialog(false);
                        //开启下载
                        new DouyinParser().addDownloadTasks(mUrl, DownloadManager.buildDownloadInfos(mUrl, "哔哩哔哩_", downloadFileUrlList, downloadFilePathList, requestHeaders));
                    }
                } else {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_copy_audio_empty));
                }
            }
        });
        findViewById(R.id.cv_download_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = resultText.getText().toString();
                // Skips copying when the text is empty or is still the toast_copy_empty
                // placeholder.
                if (!TextUtils.isEmpty(content) && !getString(R.string.toast_copy_empty).equals(content)) {
                    //复制到剪贴板
                    ClipboardUtil.copy(BilibiliDownloadPreActivity.this, content);

                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_copy_success));
                }
            }
        });
        findViewById(R.id.tv_download_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlInput.setText("");
            }
        });
        findViewById(R.id.tv_download_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = ClipboardUtil.getText(BilibiliDownloadPreActivity.this);
                // Only non-empty clipboard text replaces the input, and the cursor is moved to its
                // end.
                if (null != content && !TextUtils.isEmpty(content)) {
                    urlInput.setText(content);
                    urlInput.setSelection(content.length());
                }
            }
        });
        findViewById(R.id.tv_youtube_video_audio_merge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MediaPickerActivity restricted to choosing one video, using the extras
                // that activity reads.
                Intent intent = new Intent(BilibiliDownloadPreActivity.this, MediaPickerActivity.class);
                intent.putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO");
                intent.putExtra("ACTION_TYPE", 8);
                intent.putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE");
                BilibiliDownloadPreActivity.this.startActivity(intent);
            }
        });
        findViewById(R.id.tv_download_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is logged on every tap, even when the input is empty.
                AnalyticsUtil.onEvent(BilibiliDownloadPreActivity.this, AnalyticsUtil.EVENT_BILIBILI_PARSE);
                String inputStr = urlInput.getText().toString();
                if (!TextUtils.isEmpty(inputStr)) {
                    parseInputUrl(inputStr);
                } else {
                    ToastUtils.show(MApplication.getInstance(), "请输入正确的哔哩哔哩地址");
                }
            }
        });
        findViewById(R.id.tv_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback needs a logged-in user, so anyone not logged in is sent to
                // LoginActivity first.
                if (!LoginManager.isLogin()) {
                    LoginActivity.start(BilibiliDownloadPreActivity.this);
                } else {
                    //打开意见反馈
                    ActivityHelper activityHelper = new ActivityHelper();
                    activityHelper.openFeedback(BilibiliDownloadPreActivity.this, getString(R.string.mine_content_feedback));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A URL given through start() is placed in the box and parsed at once, as if the parse
        // button had been tapped.
        mUrl = getIntent().getStringExtra("URL");
        if (!TextUtils.isEmpty(mUrl)) {
            urlInput.setText(mUrl);
            parseInputUrl(mUrl);
        }
    }

    /**
     * 解析输入的URL
     */
    private void parseInputUrl(String inputStr) {
        //隐藏键盘
        KeyboardUtil.hideKeyboard(urlInput, BilibiliDownloadPreActivity.this);
        // mUrl is overwritten with the link pulled out of the input. An empty result means no link
        // was found, and the outer else shows a toast.
        mUrl = UrlParser.extractUrl(inputStr);
        if (!TextUtils.isEmpty(mUrl)) {
            // The host is accepted by substring match. Any string containing one of these four
            // fragments passes.
            if (mUrl.contains(".bilibili.") || mUrl.contains("b23.tv") || mUrl.contains("b.acg") || mUrl.contains("bili2233")) {

                // Episode and bangumi links are rejected here, before the loading dialog appears
                // or any request is made.
                if (mUrl.contains("/ep") || mUrl.contains("/bangumi")) {
                    ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_bilibili_ep_tip));
                    return;
                }

                if (mUrl.contains("http:")) {
                    mUrl = mUrl.replace("http:", "https:");
                }

                // The dialog is shown on the UI thread before the worker starts. Each branch below
                // dismisses it through runOnUiThread, either directly or inside
                // parseBilibiliVideo.
                LoadingDialog.show(BilibiliDownloadPreActivity.this, getString(R.string.dialog_loading));
                //解析视频
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Captured on the worker before resolution replaces the short link, so
                        // later re-parses and the image/text screen get the URL the user gave.
                        originalUrl = mUrl;

                        // Runs a network request on the worker thread. Every routing choice below
                        // is a substring test on the resolved URL.
                        String bilibiliUrl = new DouyinParser().resolveUrl(mUrl);

                        // Resolved URLs containing "av-" are refused with their own message.
                        if (bilibiliUrl.contains("av-")) {
                            BilibiliDownloadPreActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog.dismiss();
                                    ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_download_no_support_bilibili_ca));
                                }
                            });
                            return;
                        }

                        //禁止访问UP主首页地址
                        if (bilibiliUrl.contains("space.bilibili.com")) {
                            BilibiliDownloadPreActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog.dismiss();
                                    ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_download_no_support_bilibili_home));
                                }
                            });
                            return;
                        }

                        // Image/text posts go to another screen and this one closes, its loading
                        // dialog dismissed first.
                        if (bilibiliUrl.contains("t.bilibili.com") || bilibiliUrl.contains("/dynamic") || bilibiliUrl.contains("/opus") || bilibiliUrl.contains("/read/") || bilibiliUrl.contains("vc.bilibili.com")) {
                            // Only the dismiss is posted to the UI thread. The new activity is
                            // started and this one finished directly from the worker.
                            runOnUiThread(LoadingDialog::dismiss);
                            //转向图文解析下载
                            ShortVideoTextActivity.start(BilibiliDownloadPreActivity.this, originalUrl);
                            //关闭当前页面
                            BilibiliDownloadPreActivity.this.finish();
                        } else if (bilibiliUrl.contains("b23.tv") || bilibiliUrl.contains("video/av") || bilibiliUrl.contains("video/BV") || bilibiliUrl.contains("bvid=")) {
                            parseBilibiliVideo(bilibiliUrl);
                        } else {
                            BilibiliDownloadPreActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog.dismiss();
                                    ToastUtils.show(MApplication.getInstance(), "请输入正确的哔哩哔哩地址");
                                }
                            });
                        }
                    }
                });
            } else {
                ToastUtils.show(MApplication.getInstance(), "请输入正确的哔哩哔哩地址");
            }
        } else {
            ToastUtils.show(MApplication.getInstance(), "请输入正确的哔哩哔哩地址");
        }
    }

    /**
     * 解析B站的视频
     */
    private void parseBilibiliVideo(String httpUrl) {
        // Runs on the worker thread. It tries three ways of getting a bvid in turn (bvid=
        // parameter, video/BV path, av number), then reads the part number before any network
        // call.
        String bVideoId = null;

        if (httpUrl.contains("bvid=")) {
            //获取BVID
            Pattern pattern = Pattern.compile("bvid=([a-zA-Z0-9])*");
            Matcher matcher = pattern.matcher(httpUrl);
            if (matcher.find()) {
                bVideoId = matcher.group().replace("bvid=", "");
            }
        } else if (httpUrl.contains("video/BV")) {
            //尝试解析https://www.bilibili.com/video/BV1mJ411e7jG?zw 地址
            //获取BVID
            Pattern pattern = Pattern.compile("BV.*");
            Matcher matcher = pattern.matcher(httpUrl);
            if (matcher.find()) {
                bVideoId = matcher.group();
                if (bVideoId.contains("?")) {
                    bVideoId = bVideoId.substring(0, bVideoId.indexOf("?")).replace("/", "");
                } else if (bVideoId.contains("/")) {
                    bVideoId = bVideoId.substring(0, bVideoId.indexOf("/"));
                }
            }
        } else {
            //获取视频AID/编号
            Pattern pattern = Pattern.compile("av[0-9]+");
            Matcher matcher = pattern.matcher(httpUrl);
            if (matcher.find()) {
                String avNumber = matcher.group().replace("av", "");
                // Numbers of twelve or more digits are refused before Long.parseLong with a long
                // toast, and the dialog is closed.
                if (avNumber.length() >= 12) {
                    BilibiliDownloadPreActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismiss();
                            ToastUtils.showLong(MApplication.getInstance(), "视频编号错误，如果是三方客户端请关闭转换地址，或者使用最新bv号");
                        }
                    });
                    return;
                }
                bVideoId = BvidUtil.avToBv(Long.parseLong(avNumber));
            }
        }
        // None of the branches produced an id, for example an av URL with no digits after "av".
        if (TextUtils.isEmpty(bVideoId)) {
            BilibiliDownloadPreActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(MApplication.getInstance(), "请输入正确的哔哩哔哩地址");
                    LoadingDialog.dismiss();
                }
            });
            return;
        }

        //获取分P
        Pattern pattern = Pattern.compile("/p[0-9]+|p=[0-9]+|/\\?p[0-9]+");
        Matcher matcher = pattern.matcher(httpUrl);
        String pTag = "1";
        if (matcher.find()) {
            pTag = matcher.group().replace("/p", "").replace("p=", "").replace("/?p", "");
        }
        if (TextUtils.isEmpty(pTag)) {
            BilibiliDownloadPreActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(MApplication.getInstance(), "请输入正确的哔哩哔哩地址");
                    LoadingDialog.dismiss();
                }
            });
            return;
        }

        // Blocking request on the worker. An empty body goes to the last else, and a non-empty
        // body that fails to parse or has a non-zero code goes to the else just before it.
        final String responseBody = requestClient.get("https://api.bilibili.com/x/web-interface/view?bvid=" + bVideoId);
        if (!TextUtils.isEmpty(responseBody)) {
            BilibiliImageEntity bilibiliImageEntity = JsonUtils.fromJson(responseBody, BilibiliImageEntity.class);
            if (bilibiliImageEntity != null && bilibiliImageEntity.getCode() == 0 && bilibiliImageEntity.getData() != null) {
                // The video-level cid is the default, and the pages loop below may replace it with
                // the cid of the requested part.
                videoAid = bilibiliImageEntity.getData().getAid();
                long bCid = bilibiliImageEntity.getData().getCid();
                // Cleared so that a title from an earlier parse cannot survive when no page
                // matches.
                videoTitle = null;
                for (int i = 0; i < bilibiliImageEntity.getData().getPages().size(); i++) {
                    // pTag comes from a digits-only match or the "1" default and is not empty
                    // here, so parseInt does not fail. No matching page leaves the video-level cid
                    // and no page title, so the video title is used below.
                    if (Integer.parseInt(pTag) == bilibiliImageEntity.getData().getPages().get(i).getPage()) {
                        bCid = bilibiliImageEntity.getData().getPages().get(i).getCid();
                        videoTitle = bilibiliImageEntity.getData().getPages().get(i).getPart();
                    }
                }

                // The page title is replaced by the video title when no page matched or the video
                // has a single page. Only this video-title path is limited to 50 characters.
                if (TextUtils.isEmpty(videoTitle) || bilibiliImageEntity.getData().getPages().size() == 1) {
                    videoTitle = bilibiliImageEntity.getData().getTitle();
                    if (videoTitle.length() > 50) {
                        videoTitle = videoTitle.substring(0, 50);
                    }
                }
                if (TextUtils.isEmpty(videoTitle)) {
                    // A generated name is used when the API gave no title at all.
                    videoTitle = FileUtils.createFileName();
                } else {
                    // Whitespace, "/", "|" and double quotes are removed. For example, "My Video |
                    // Part/1" becomes "MyVideoPart1", so the title adds no directory level to a
                    // path.
                    videoTitle = StringUtils.deleteWhitespace(videoTitle)
                            .replace("/", "")
                            .replace("|", "")
                            .replace("\"", "");
                }
                coverUrl = bilibiliImageEntity.getData().getPic();
                //获取音视频流信息
                final String audioResponseBody = requestClient.get(ApiUrls.getUrl(ApiUrls.BILIBILI_VIDEO_AUDIO_API) + "&videoId=" + videoAid + "&cid=" + bCid);
                //获取高清视频链接
                final String videoResponseBody = requestClient.get(ApiUrls.getUrl(ApiUrls.BILIBILI_HIGH_VIDEO_API) + "&videoId=" + videoAid + "&cid=" + bCid);
                // The stream responses are decrypted before JSON parsing. A failed request or an
                // unreadable reply leaves that stream list empty.
                final ParseEntity audioParseEntity = JsonUtils.fromJson(CryptoUtils.decrypt(audioResponseBody), ParseEntity.class);
                final ParseEntity videoParseEntity = JsonUtils.fromJson(CryptoUtils.decrypt(videoResponseBody), ParseEntity.class);
                // Each decrypted reply wraps a data string that is itself JSON and is parsed again
                // into the stream entity. A null outer entity gives a null inner one.
                final BilibiliVideoAndAudioEntity bilibiliVideoAndAudioEntity = audioParseEntity == null ? null : JsonUtils.fromJson(audioParseEntity.getData(), BilibiliVideoAndAudioEntity.class);
                final BilibiliHighVideoInfoEntity bilibiliHighVideoInfoEntity = videoParseEntity == null ? null : JsonUtils.fromJson(videoParseEntity.getData(), BilibiliHighVideoInfoEntity.class);

                // Every field the views or handlers read is applied inside this UI-thread
                // runnable, after all network work is done.
                BilibiliDownloadPreActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismiss();

                        resultText.setText(videoTitle);

                        Glide.with(MApplication.getInstance())
                                .load(coverUrl)
                                .into(coverImage);

                        // Cleared so that a video without audio does not keep the previous one's.
                        audioUrl = null;
                        if (null != bilibiliVideoAndAudioEntity
                                && null != bilibiliVideoAndAudioEntity.getData()
                                && null != bilibiliVideoAndAudioEntity.getData().getDash()
                                && null != bilibiliVideoAndAudioEntity.getData().getDash().getAudio()) {
                            // Only the first audio entry is kept.
                            audioUrl = bilibiliVideoAndAudioEntity.getData().getDash().getAudio().get(0).getBaseUrl();
                        }

                        // Cleared in place because the adapter built below holds this same list,
                        // and the click handler indexes into it.
                        videoList.clear();

                        if (null != bilibiliHighVideoInfoEntity
                                && null != bilibiliHighVideoInfoEntity.getData()
                                && null != bilibiliHighVideoInfoEntity.getData().getDurl()) {
                            // A synthesized entry from the durl reply. Its width and height depend
                            // only on VIP status, not on the actual stream.
                            BilibiliVideoAndAudioEntity.DataBean.DashBean.VideoBean videoBean =
                                    new BilibiliVideoAndAudioEntity.DataBean.DashBean.VideoBean();
                            videoBean.setBaseUrl(bilibiliHighVideoInfoEntity.getData().getDurl().get(0).getUrl());
                            if(LoginManager.isVip()) {
                                videoBean.setWidth(1280);
                                videoBean.setHeight(720);
                            }else{
                                videoBean.setWidth(640);
                                videoBean.setHeight(360);
                            }
                            videoBean.setCodecs("hev1.1.6.L150.90");
                            videoBean.setCodecid(89757);
                            videoList.add(videoBean);
                        }

                        if (null != bilibiliVideoAndAudioEntity
                                && null != bilibiliVideoAndAudioEntity.getData()
                                && null != bilibiliVideoAndAudioEntity.getData().getDash()
                                && null != bilibiliVideoAndAudioEntity.getData().getDash().getVideo()) {
                            // DASH video entries are appended after the durl entry, so list
                            // positions start at 1 for them when durl exists.
                            videoList.addAll(bilibiliVideoAndAudioEntity.getData().getDash().getVideo());
                        }

                        // A new adapter is created for every successful parse and replaces the old
                        // one on the RecyclerView.
                        listAdapter = new BilibiliListAdapter(R.layout.item_rv_youtube, videoTitle, coverUrl, videoList);
                        listAdapter.openLoadAnimation(new SlideInBottomAnimation());
                        recyclerView.setAdapter(listAdapter);
                        listAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                // Position 0 is the combined stream from durl when there is one.
                                // The DASH streams are video-only, so they get the merge prompt below.
                                String downloadUrl = videoList.get(position).getBaseUrl();
                                if (!TextUtils.isEmpty(downloadUrl)) {
                                    List<String> downloadFileUrlList = new ArrayList<>();
                                    List<String> downloadFilePathList = new ArrayList<>();
                                    downloadFileUrlList.add(downloadUrl);
                                    // The position keeps the names apart. For example, entry 2 of
                                    // title "MyVideo" with aid 170001 is saved as
                                    // 哔哩哔哩_MyVideo_170001_2.flv.
                                    downloadFilePathList.add(StoragePaths.getVideoDir() + File.separator + "哔哩哔哩_" + videoTitle + "_" + videoAid + "_" + position + ".flv");

                                    DownloadConfigUtil.setHasNewTask(true);
                                    // Only the durl entry skips the merge-audio prompt, because
                                    // DASH streams carry no sound.
                                    if (position == 0 && null != bilibiliHighVideoInfoEntity
                                            && null != bilibiliHighVideoInfoEntity.getData()
                                            && null != bilibiliHighVideoInfoEntity.getData().getDurl()) {
                                        //显示提醒弹框
                                        showDownloadDialog(false);
                                    } else {
                                        //显示提醒弹框
                                        showDownloadDialog(true);
                                    }
                                    //开启下载
                                    new DouyinParser().addDownloadTasks(mUrl, DownloadManager.buildDownloadInfos(mUrl, "哔哩哔哩_", downloadFileUrlList, downloadFilePathList, requestHeaders));
                                } else {
                                    // An entry without a URL makes VIP users parse the original
                                    // link again, while other users are sent to PayCodeActivity.
                                    if (LoginManager.isVip()) {
                                        parseInputUrl(originalUrl);
                                    } else {
                                        PayCodeActivity.start(BilibiliDownloadPreActivity.this);
                                        ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_support_high_video));
                                    }
                                }
                            }
                        });

                        // Rebuilt after each successful parse, for use by later audio and stream
                        // downloads. The Cookie comes from the "B_Cookie" preference, or is empty
                        // if none is stored.
                        requestHeaders.clear();
                        requestHeaders.put("Referer", "https://www.bilibili.com");
                        requestHeaders.put("Origin", "https://www.bilibili.com");
                        requestHeaders.put("Range", "bytes=0-");
                        requestHeaders.put("User-Agent", "okhttp-okgo/jeasonlzy");
                        requestHeaders.put("Cookie", PreferenceUtil.get(MApplication.getInstance(), "B_Cookie", ""));
                    }
                });
            } else {
                // The view API replied, but the JSON did not parse, the code was non-zero, or
                // there was no data.
                BilibiliDownloadPreActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(MApplication.getInstance(), "请输入正确的哔哩哔哩地址");
                        LoadingDialog.dismiss();
                    }
                });
            }
        } else {
            // No reply from the view API (no network): the same message, and the dialog closes.
            runOnUiThread(() -> {
                ToastUtils.show(MApplication.getInstance(), "请输入正确的哔哩哔哩地址");
                LoadingDialog.dismiss();
            });
        }
    }

    /**
     * 显示下载提示弹框
     */
    private void showDownloadDialog(boolean isShowGoButton) {
        // The flag only picks the message: the merge tip for video-only streams, the plain tip
        // otherwise. The buttons are the same in both cases.
        String dialogMessage = getString(R.string.dialog_youtube_download_tip);
        if (isShowGoButton) {
            dialogMessage = getString(R.string.dialog_youtube_download_merge_tip);
        }
        new ActivityHelper().showConfirmDialog(BilibiliDownloadPreActivity.this,
                getString(R.string.dialog_title_tip),
                dialogMessage,
                getString(R.string.dialog_btn_go),
                new DialogClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // The go button opens DownloadListActivity. The cancel button does nothing
                        // further.
                        DownloadListActivity.start(BilibiliDownloadPreActivity.this);
                        return false;
                    }
                },
                getString(R.string.dialog_btn_cancel),
                new DialogClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        return false;
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_introduce, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item is ignored, and true is returned for every item.
        if (null != item) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    onBackPressed();
                    break;
                case R.id.action_introduce:
                    // Opens the introduction page from ApiUrls in CommonWebActivity.
                    CommonWebActivity.start(this, getString(R.string.action_introduce), ApiUrls.getUrl(ApiUrls.BILIBILI_INTRODUCE_URL));
                    break;
            }
        }
        return true;
    }

}
