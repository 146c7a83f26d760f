/*
 * Loads a web page in a WebView, watches the resource requests it makes, and collects image, video
 * and audio links into a media dialog. initData builds URL substring filters from stored
 * preferences or defaults, then after a short delay loads the page and creates snifferMediaDialog.
 * shouldInterceptRequest checks each request URL against allFilters and passes matches to
 * sniffUrl. sniffUrl rewrites some image links, fetches response headers on ThreadPool, and picks
 * the media kind from the content type before adding the item to the dialog on the UI thread. The
 * menu can reload the page, ask for a new URL, or switch the user agent, and onDestroy destroys
 * the WebView, dismisses the dialog and clears the shared download selection.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import listener.DialogClickListener;
import listener.ListSelectListener;
import listener.OnDialogShowListener;
import listener.OnDialogInputListener;

import dialog.ConfirmDialog;
import dialog.InputDialog;
import dialog.ListDialog;

import selector.SnifferSelectionManager;

import utils.ToastUtils;
import utils.UrlParser;

import config.ActivityClassNames;
import manager.DownloadConfigUtil;
import manager.LoginManager;
import manager.UserAgentManager;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.SnifferFilterEntity;
import com.lcw.easydownload.dialog.SnifferMediaDialog;
import com.lcw.easydownload.view.webview.MyWebView;

import event.MessageEvent;

import executor.ThreadPool;

import utils.ClipboardUtil;
import utils.HttpRequest;
import utils.JsonUtils;
import utils.PreferenceUtil;
import utils.ThemeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频嗅探界面
 */
public class SnifferWebActivity extends EdActivity {

    /**
     * Set in initView and nulled in onDestroy; loadUrl checks for null, so a load requested after
     * destruction does nothing.
     */
    private MyWebView webView;
    /**
     * sniffUrl only ever switches this hint from GONE to VISIBLE when it adds a media item, and
     * nothing here hides it again.
     */
    private TextView taskTipView;
    /**
     * Stays null until the delayed runnable in initData creates it, so the dialog button in the
     * layout does nothing before then.
     */
    private SnifferMediaDialog snifferMediaDialog;


    //HttpHelper
    private HttpRequest httpHelper = new HttpRequest();


    /**
     * 过滤图片类型
     */
    List<String> imageFilters = new ArrayList<>();
    /**
     * 过滤视频类型
     */
    List<String> videoFilters = new ArrayList<>();
    /**
     * 过滤音频类型
     */
    List<String> audioFilters = new ArrayList<>();
    /**
     * 所有过滤类型
     */
    List<String> allFilters = new ArrayList<>();


    /**
     * 视频真实大小
     */
    private long contentLength = 0;
    /**
     * The chrome client shows this bar on every progress callback and hides it at 100.
     */
    private ProgressBar mProgressBar;


    //*************************************** Public Methods ******************************************//

    /**
     * 启动SnifferWebActivity
     */
    public static void start(AppCompatActivity activity, final String webUrl) {
        // The target class is looked up by name at run time. If the lookup or the start throws, a
        // user who is not logged in is sent to login. A logged-in user is sent to the pay screen
        // only when not VIP, and the pro tip message event is posted for every logged-in user.
        try {
            Class<?> clazz = Class.forName(ActivityClassNames.getSnifferClassName());
            Intent intent = new Intent(activity, clazz);
            intent.putExtra("webUrl", webUrl);
            activity.startActivity(intent);
        } catch (Exception e) {
            if (!LoginManager.isLogin()) {
                LoginActivity.start(activity);
            } else {
                if (!LoginManager.isVip()) {
                    PayCodeActivity.start(activity);
                }
                EventBus.getDefault().post(new MessageEvent(MApplication.getInstance().getString(R.string.toast_sniffer_pro_tip)));
                e.printStackTrace();
            }
        }
    }

    //****************************************** Override Methods ***************************************************//

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sniffer_web;
    }

    @Override
    protected void initView() {
        // 初始化工具栏
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.title_web_sniffer);
        setSupportActionBar(toolbar);
        // 返回按钮
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 进度条
        mProgressBar = findViewById(R.id.wv_progress);
        // 找到WebView
        webView = findViewById(R.id.wv_content);

        // 设置用户代理为当前
        webView.getSettings().setUserAgentString(UserAgentManager.getUserAgent());

        // Because each callback sets the bar VISIBLE first, it reappears on any later load and
        // stays up until that load reports 100.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                mProgressBar.setVisibility(View.VISIBLE);
                if (newProgress == 100 && mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
        // 设置webview
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 拦截链接，交由loadUrl加载
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 解析URL
                if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                    // Every http(s) link goes back through loadUrl so that its per-host headers
                    // are applied to the navigation as well.
                    loadUrl(url);
                }
                // Returning true for every URL stops the WebView from navigating by itself, so
                // links with any other scheme are simply dropped.
                return true;
            }

            /**
             * 页面加载完成后回调方法
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书校验失败时不继续加载
            }

            // The response is never replaced: super's default is returned, so the page loads
            // normally and sniffing only observes the requests.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                //这个方法是在子线程中执行的

                // 分析判断
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    for (int i = 0; i < allFilters.size(); i++) {
                        if (url.contains(allFilters.get(i))) {
                            sniffUrl(url);
                            break;
                        }
                    }
                }
                return super.shouldInterceptRequest(view, url);
            }
        });

        // 显示对话框按钮
        findViewById(R.id.tv_sniffer_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (snifferMediaDialog != null) {
                    snifferMediaDialog.show();
                }
            }
        });

        // 显示提示
        taskTipView = findViewById(R.id.view_task_tip);

        // 状态栏适配
        int statusBarMode = ThemeUtil.getStatusBarMode(this);
        // Mode 2 gives light status bar text and mode 1 dark text. Any other mode leaves
        // mImmersionBar as it is.
        switch (statusBarMode) {
            case 2:
                mImmersionBar.reset().titleBar(toolbar)
                        .statusBarDarkFont(false)
                        .navigationBarColor(R.color.app_bg)
                        .init();
                break;
            case 1:
                mImmersionBar.reset().titleBar(toolbar)
                        .statusBarDarkFont(true)
                        .navigationBarColor(R.color.app_bg)
                        .init();
                break;
        }

    }

    @Override
    protected void initData() {

        DownloadConfigUtil.init();

        // 从SharedPreference加载图片过滤类型
        String imageJson = PreferenceUtil.get(this, "PARAMS_SNIFFER_IMAGE", "");
        // With no stored value (a new install) or one that fails to parse, the built-in defaults apply.
        {
            // When an entity parses, its list replaces the defaults completely rather than adding
            // to them; the same rule holds for the video and audio blocks below.
            SnifferFilterEntity filterEntity = JsonUtils.fromJson(imageJson, SnifferFilterEntity.class);
            imageFilters.clear();

            if (filterEntity != null) {
                imageFilters.addAll(filterEntity.getSnifferFilter());
            } else {
                imageFilters.addAll(Arrays.asList(".jpg", ".jpeg", ".png", ".gif", ".webp"));
            }
        }


        // 从SharedPreference加载视频过滤类型
        String videoJson = PreferenceUtil.get(this, "PARAMS_SNIFFER_VIDEO", "");
        {
            SnifferFilterEntity filterEntity = JsonUtils.fromJson(videoJson, SnifferFilterEntity.class);
            videoFilters.clear();

            if (filterEntity != null) {
                videoFilters.addAll(filterEntity.getSnifferFilter());
            } else {
                videoFilters.addAll(Arrays.asList(".mp4"));
            }
        }

        // 从SharedPreference加载音频过滤类型
        String audioJson = PreferenceUtil.get(this, "PARAMS_SNIFFER_AUDIO", "");
        {
            SnifferFilterEntity filterEntity = JsonUtils.fromJson(audioJson, SnifferFilterEntity.class);
            audioFilters.clear();
            if (filterEntity != null) {
                audioFilters.addAll(filterEntity.getSnifferFilter());
            } else {
                audioFilters.addAll(Arrays.asList(".mp3", ".m4a", ".aac", ".amr", ".m4s", ".wav"));
            }
        }
        // allFilters is appended to without being cleared and holds the image, video and audio
        // lists in that order. It is filled here, before the delayed runnable first calls loadUrl.
        allFilters.addAll(imageFilters);
        allFilters.addAll(videoFilters);
        allFilters.addAll(audioFilters);

        //获取传入的url，并加载该url
        String webUrl = getIntent().getStringExtra("webUrl");

        // The URL is loaded 350 ms later, unless the screen has been closed by then. Until this
        // runnable creates snifferMediaDialog, sniffUrl drops every match, so requests made before
        // that point are never listed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay can outlast the screen, so a finishing activity neither loads nor
                // builds the dialog.
                if (isFinishing()) {
                    return;
                }
                if (!TextUtils.isEmpty(webUrl)) {
                    loadUrl(webUrl);
                } else {
                    // With no URL passed in, the user is asked for one instead of being shown an
                    // empty page.
                    showSnifferDialog("");
                }

                snifferMediaDialog = new SnifferMediaDialog(SnifferWebActivity.this);
                ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_sniffer_tip));
            }
        }, 350);

    }


    //对话框
    private void showSnifferDialog(String url) {
        // Builds a multi-line input dialog prefilled with url. The other button replaces the input
        // with the clipboard text when there is any, and OK pulls a URL out of whatever was typed
        // and loads it.
        InputDialog inputDialog = InputDialog.build(this);
        inputDialog.setTitle(R.string.dialog_sniffer_title)
                .setMessage(R.string.dialog_sniffer_content)
                .setInputText(url)
                .setCancelButton(R.string.dialog_btn_cancel)
                .setInputInfo(new com.kongzue.dialog.util.InputInfo()
                        .setMultipleLines(true)
                        .setTextInfo(new com.kongzue.dialog.util.TextInfo().setFontSize(16)))
                .setOtherButton(R.string.dialog_sniffer_other, new OnDialogInputListener() {
                    @Override
                    public boolean onClick(com.kongzue.dialog.util.BaseDialog dialog, View v, String inputStr) {
                        String clipText = ClipboardUtil.getText(SnifferWebActivity.this);
                        if (!TextUtils.isEmpty(clipText)) {
                            inputDialog.setInputText(clipText);
                        }
                        // Returning true keeps the dialog open so the pasted text can be checked
                        // or edited before OK.
                        return true;
                    }
                }).setOkButton(R.string.dialog_sniffer_ok, new OnDialogInputListener() {
            @Override
            public boolean onClick(com.kongzue.dialog.util.BaseDialog dialog, View v, String inputStr) {
                // An empty result from extractUrl shows the paste error toast and returns true,
                // which keeps the dialog up for another try; success returns false and lets it
                // close.
                String webUrl = UrlParser.extractUrl(inputStr);
                if (!TextUtils.isEmpty(webUrl)) {
                    loadUrl(webUrl);
                } else {
                    ToastUtils.show(SnifferWebActivity.this, getString(R.string.dialog_paste_error_tip));
                    return true;
                }

                return false;
            }
        }).show();

        inputDialog.setOnShowListener(new OnDialogShowListener() {//设置inputDialog默认展示5行
            @Override
            public void onShow(com.kongzue.dialog.util.BaseDialog dialog) {
                inputDialog.getEditText().setMaxLines(5);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sniffer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True is returned for every item, so unknown ids are consumed here too.
        if (item != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    // Home goes through onBackPressed, so leaving by the toolbar also asks for
                    // confirmation.
                    onBackPressed();
                    break;
                case R.id.action_refresh:
                    refresh();
                    break;
                case R.id.action_search:
                    showSnifferDialog("");
                    break;
                case R.id.action_ua:
                    showUaDialog();
                    break;
            }
        }
        return true;
    }

    //***************************************** Private Methods *******************************************//

    /**
     * 区分媒体种类，并对其分别进行处理
     */
    private void sniffUrl(String url) {
        //替换mmbiz图片链接中的尺寸参数
        if (url.contains("mmbiz.qpic.cn")) {
            // A run of digits between a slash and the query is set to 0, e.g. .../abc/640?fmt=png
            // becomes .../abc/0?fmt=png.
            url = url.replaceAll("/[0-9]+\\?", "/0?");
        }

        if (url.contains("gw.alicdn.com") && url.contains(".jpg_.webp")) {
            // The converted suffix is cut at the first ".jpg_", e.g. x/a.jpg_400x400.jpg_.webp
            // becomes x/a.jpg.
            url = url.substring(0, url.indexOf(".jpg_")) + ".jpg";
        }

        //去掉图片链接中的imageMogr2参数
        if (url.contains("?imageMogr2")) {
            // Everything from "?imageMogr2" on is dropped, e.g. p.png?imageMogr2/thumbnail/100
            // becomes p.png.
            url = url.substring(0, url.indexOf("?imageMogr2"));
        }

        //去掉unsplash图片链接中的参数
        if ((url.contains("unsplash.com/photo") || url.contains("unsplash.com/premium_photo")) && url.contains("?")) {
            // For these photo links the whole query string is removed, leaving the bare path.
            url = url.substring(0, url.indexOf("?"));
        }

        if (snifferMediaDialog != null) {
            final String finalUrl = url;
            // The header request runs on ThreadPool, and every dialog or view change is posted
            // back through runOnUiThread.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    boolean needGetHead = true;
                    // URLs containing "mpvideo" skip the request and are listed at once: as audio
                    // when they contain ".m4a", otherwise as video. Their size is contentLength,
                    // which is the size saved by an earlier header fetch, or 0 if none has been
                    // saved yet.
                    if (finalUrl.contains("mpvideo")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (taskTipView.getVisibility() == View.GONE) {
                                    taskTipView.setVisibility(View.VISIBLE);
                                }
                                if (finalUrl.contains(".m4a")) {
                                    snifferMediaDialog.addAudio(finalUrl, contentLength);
                                } else {
                                    snifferMediaDialog.addVideo(finalUrl, contentLength);
                                }
                            }
                        });
                        return;
                    }
                    Response response;
                    //网络请求
                    if (finalUrl.contains("sina") || finalUrl.contains("weibo")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("Referer", " https://weibo.com");
                        map.put("User-Agent", UserAgentManager.UA_WEIBO);
                        response = httpHelper.getWithHeaders(finalUrl, map);
                    } else if (finalUrl.contains("tingbook")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("Referer", "https://h5.if.qidian.com/");
                        response = httpHelper.getWithHeaders(finalUrl, map);
                    } else {
                        response = httpHelper.getResponse(finalUrl);
                    }
                    // A null response adds nothing to the dialog.
                    if (response != null) {
                        Headers heads = response.headers();
                        String contentType = heads.get("content-type");
                        String responseLength = heads.get("content-length");
                        // 只需响应头，关闭响应以释放连接
                        response.close();
                        // size starts from the shared contentLength, and a parsable content-length
                        // replaces both. If the previous response gave 2048 and this one has no
                        // length header, this item is listed as 2048.
                        long size = contentLength;
                        if (responseLength != null && !TextUtils.isEmpty(responseLength)) {
                            try {
                                size = Long.parseLong(responseLength);
                                contentLength = size;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A missing content-type clears needGetHead, and an empty one fails the
                        // isEmpty test, so neither case is listed.
                        if (contentType == null) {
                            needGetHead = false;
                        }
                        if ((!TextUtils.isEmpty(contentType) & needGetHead)) {
                            final String lowerType = contentType.toLowerCase();
                            // 每个资源带上自己响应的大小，不读可能已被其他任务改写的字段
                            final long mediaSize = size;
                            // Checks run in order and the first match wins. An "image" type is
                            // listed as an image. A "video" type is listed as video, or as audio
                            // when the URL has ".m4a". octet-stream is video when the URL has
                            // ".mp4", and any other audio or octet-stream type is audio. So
                            // application/octet-stream is video for x.mp4 and audio for x.bin. The
                            // m3u8 branch is reached only for types containing "mpeg" but not
                            // image, video or audio, such as application/x-mpegurl. Anything else,
                            // for example text/html, is dropped.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (lowerType.contains("image")) {
                                        if (taskTipView.getVisibility() == View.GONE) {
                                            taskTipView.setVisibility(View.VISIBLE);
                                        }
                                        snifferMediaDialog.addImage(finalUrl, mediaSize);
                                    } else if (lowerType.contains("video")) {
                                        if (taskTipView.getVisibility() == View.GONE) {
                                            taskTipView.setVisibility(View.VISIBLE);
                                        }
                                        if (finalUrl.contains(".m4a")) {
                                            snifferMediaDialog.addAudio(finalUrl, mediaSize);
                                        } else {
                                            snifferMediaDialog.addVideo(finalUrl, mediaSize);
                                        }
                                    } else if (lowerType.contains("octet-stream") && finalUrl.contains(".mp4")) {
                                        //octet-stream类型且链接含.mp4时按视频处理
                                        if (taskTipView.getVisibility() == View.GONE) {
                                            taskTipView.setVisibility(View.VISIBLE);
                                        }
                                        snifferMediaDialog.addVideo(finalUrl, mediaSize);
                                    } else if (lowerType.contains("audio") || lowerType.contains("octet-stream")) {
                                        if (taskTipView.getVisibility() == View.GONE) {
                                            taskTipView.setVisibility(View.VISIBLE);
                                        }
                                        snifferMediaDialog.addAudio(finalUrl, mediaSize);
                                    } else if (lowerType.contains("mpeg") && finalUrl.contains(".m3u8")) {
                                        if (taskTipView.getVisibility() == View.GONE) {
                                            taskTipView.setVisibility(View.VISIBLE);
                                        }
                                        snifferMediaDialog.addM3u8(finalUrl, mediaSize);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    //刷新当前界面
    private void refresh() {
        webView.reload();
    }

    /**
     * 显示UA对话框
     */
    private void showUaDialog() {
        // The chosen agent is saved through UserAgentManager and also set on this WebView, so it
        // applies now and is kept for later.
        ListDialog.show(this, getString(R.string.dialog_title_sniffer_ua), UserAgentManager.getUserAgentNames(), new ListSelectListener() {
            @Override
            public void onSelect(String text, int index) {
                // The index must follow the order of UserAgentManager.getUserAgentNames(). An index
                // outside 0–3 changes nothing, yet still shows the toast and reloads.
                switch (index) {
                    case 0:
                       UserAgentManager.saveUserAgent(UserAgentManager.UA_DEFAULT);
                        webView.getSettings().setUserAgentString(UserAgentManager.UA_DEFAULT);
                        break;
                    case 1:
                        UserAgentManager.saveUserAgent(UserAgentManager.UA_MOBILE);
                        webView.getSettings().setUserAgentString(UserAgentManager.UA_MOBILE);
                        break;
                    case 2:
                        UserAgentManager.saveUserAgent(UserAgentManager.UA_PC);
                        webView.getSettings().setUserAgentString(UserAgentManager.UA_PC);
                        break;
                    case 3:
                        UserAgentManager.saveUserAgent(UserAgentManager.UA_WEIBO);
                        webView.getSettings().setUserAgentString(UserAgentManager.UA_WEIBO);
                        break;
                }

                // The selected name has "（当前）" removed before it is put into the toast text.
                ToastUtils.showLong(MApplication.getInstance(), String.format(getString(R.string.toast_sniffer_ua), text.replace("（当前）", "")));

                // The new agent only affects later requests, so the page is reloaded to fetch it
                // again with that agent.
                webView.reload();
            }
        });
    }

    /**
     * 处理后退
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //keycode==4即返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // Back first walks the WebView history. Only with no history left does the key fall to
            // the default handling, which leads to the confirmation in onBackPressed.
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Leaving always needs confirmation. Only OK calls finish, and super.onBackPressed is not
        // called on any path.
        ConfirmDialog.show(this, getString(R.string.dialog_title_tip), getString(R.string.dialog_back_message), getString(R.string.dialog_ok), getString(R.string.dialog_cancel))
                .setOnOkButtonClickListener(new DialogClickListener() {
                    @Override
                    public boolean onClick(com.kongzue.dialog.util.BaseDialog baseDialog, View v) {
                        finish();
                        return false;
                    }
                });
    }

    /**
     * 改变Referer 重新设置url
     */
    private void loadUrl(String webUrl) {
        // Callers pass a non-empty URL, since contains needs a non-null value. The extra headers
        // go only with this top-level request, not with the resources the page loads afterwards.
        if (webView != null) {
            if (webUrl.contains("weibo")) {
                Map<String, String> map = new HashMap<>();
                map.put("Referer", " https://weibo.com");
                map.put("User-Agent", UserAgentManager.UA_WEIBO);
                webView.loadUrl(webUrl, map);
            } else if (webUrl.contains("tingbook")) {
                Map<String, String> map = new HashMap<>();
                map.put("Referer", "https://www.tingbook.com/");
                webView.loadUrl(webUrl, map);
            } else {
                webView.loadUrl(webUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Destroying and nulling here turns any later loadUrl from a pending callback into a
        // no-op.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        if (snifferMediaDialog != null) {
            snifferMediaDialog.dismiss();
        }

        //嗅探页销毁后，清除选择的下载列表
        SnifferSelectionManager.getInstance().removeAll();

        // super runs last, after the WebView and dialog tied to this activity are released.
        super.onDestroy();
    }
}
