/*
 * Shows a web page in a custom web view that uses a fixed mobile user agent. initView reads the
 * title extra and wires the progress, page-finished and long-press handlers, and initData loads
 * the webUrl extra when it is non-empty. Each finished page gets a script injected. Long-pressing
 * an image downloads it to the image save directory and registers it with the media store. The
 * options menu offers back, share and rating actions.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import utils.AppInstallUtil;
import utils.MediaStoreUtils;
import utils.ToastUtils;

import manager.DownloadConfigUtil;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.view.webview.MyWebView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;

public class CommonWebActivity extends EdActivity {

    private Toolbar mToolbar;
    private MyWebView webView;
    private ProgressBar mProgressBar;

    private String webTitle;
    private String webUrl;

    public static void start(AppCompatActivity activity, String webTitle, String webUrl) {
        Intent intent = new Intent(activity, CommonWebActivity.class);
        intent.putExtra("webTitle", webTitle);
        intent.putExtra("webUrl", webUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        webTitle = getIntent().getStringExtra("webTitle");
        mToolbar = (Toolbar) findViewById(R.id.tl_actionBar);
        mToolbar.setTitle(webTitle);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mProgressBar = (ProgressBar) findViewById(R.id.wv_progress);

        webView = (MyWebView) findViewById(R.id.wv_webView);
        //设置user-agent
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Mobile Safari/537.36");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden once progress reaches 100; this client has no code that shows
                // it again.
                if (newProgress == 100) {
                    if (mProgressBar.getVisibility() == View.VISIBLE) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                //页面加载完成后隐藏多余的元素
                view.loadUrl("javascript:var block_classes=[\"rich_media_area_extra\"];setTimeout(function(){try{for(var i=0;i<block_classes.length;i++){var block_elements=document.getElementsByClassName(block_classes[i]);if(block_elements!=null){for(var j=0;j<block_elements.length;j++){block_elements[j].style.display=\"none\"}}}document.getElementsByClassName(\"link___3Btpf\")[0].click()}catch(error){}},700);");
            }
        });

        //长点击事件
        webView.setOnLongClickListener((v) -> onImageLongClick(v));
    }

    /**
     * Returns true only for image hits, which consumes the long-press; other hit types return
     * false and the view's default handling applies.
     */
    private boolean onImageLongClick(View v) {
        WebView.HitTestResult result = webView.getHitTestResult();
        // 使用extra数据获取长按获得的图片url
        int type = result.getType();
        switch (type) {
            case WebView.HitTestResult.IMAGE_TYPE:
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                final String imgUrl = result.getExtra();
                // The file name is the current time in milliseconds plus ".jpg", for example
                // 1700000000123.jpg, and filePath rebuilds the path FileCallback writes to so that
                // the file can be scanned.
                final String imgName = System.currentTimeMillis() + ".jpg";
                final String filePath = DownloadConfigUtil.getImageSaveDir() + "/" + imgName;

                //下载图片
                OkGo.get(imgUrl).execute(new FileCallback(DownloadConfigUtil.getImageSaveDir(), imgName) {
                    @Override
                    public void onSuccess(Response<File> response) {
                        // The media scan and the toast run on the UI thread once the download
                        // succeeds.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //插入图库
                                MediaStoreUtils.scanFiles(MApplication.getInstance(), new String[]{filePath}, null);
                                ToastUtils.showLong(MApplication.getInstance(), "保存成功");
                            }
                        });
                    }
                });
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void initData() {
        webUrl = getIntent().getStringExtra("webUrl");
        if (!TextUtils.isEmpty(webUrl)) {
            // An empty or missing webUrl leaves the view without a page.
            webView.loadUrl(webUrl);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        if (menu != null) {
            switch (menu.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
                case R.id.action_share:
                    AppInstallUtil.shareApp(this);
                    break;
                case R.id.action_star:
                    AppInstallUtil.openAppMarket(this);
                    // The toast is shown after the market is opened.
                    ToastUtils.showLong(this, getString(R.string.toast_app_star));
                    break;
            }
        }
        // Every branch, home included even after finish, falls through to the base class, and its
        // return value is what gets reported.
        return super.onOptionsItemSelected(menu);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }
}
