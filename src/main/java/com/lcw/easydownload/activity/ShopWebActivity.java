/*
 * Shows a titled in-app web page whose title and address arrive as intent extras, hides the
 * progress bar once loading ends, and sends links starting with "alipays:" or "alipay" to another
 * app as a view intent. start() packs the "webTitle" and "webUrl" extras that initView() and
 * initData() read back. initView() assigns the webView field that initData() loads into, so it has
 * to run first. The hardware back key walks the WebView history while there is history, and
 * onBackPressed() asks for confirmation before the screen finishes.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import listener.DialogClickListener;

import dialog.ConfirmDialog;

import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.R;
import com.lcw.easydownload.view.webview.MyWebView;

/**
 * 商城ShopWebActivity
 */
public class ShopWebActivity extends EdActivity {

    private ProgressBar mProgressBar;
    private MyWebView webView;
    /**
     * URL shown at the previous in-page back press; null until the first back press that has
     * history, then compared on each later press to tell whether goBack() actually moved.
     */
    private String lastUrl;

    /**
     * A null title leaves the toolbar without a title; a null or empty URL means initData() loads
     * nothing.
     */
    public static void start(AppCompatActivity context, String title, String url) {
        Intent starter = new Intent(context, ShopWebActivity.class);
        starter.putExtra("webTitle", title);
        starter.putExtra("webUrl", url);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        String webTitle = getIntent().getStringExtra("webTitle");
        Toolbar tlActionBar = (Toolbar) findViewById(R.id.tl_actionBar);
        tlActionBar.setTitle(webTitle);//设置主标题
        setSupportActionBar(tlActionBar);//用Toolbar来替换ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mProgressBar = (ProgressBar) findViewById(R.id.wv_progress);

        webView = (MyWebView) findViewById(R.id.wv_webView);
        //设置Web视图
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only the 100 step hides the bar, and nothing here shows it again, so later
                // navigations inside the page run without a progress bar.
                if (newProgress == 100 && mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Second hide path in case progress never reports exactly 100; the visibility
                // check makes it harmless when onProgressChanged already hid the bar.
                if (mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        // If no installed app handles the scheme, startActivity throws and the
                        // catch falls back to the default handling, letting the WebView try the
                        // URL itself.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    // Returning true tells the WebView the navigation was handled, so it does not
                    // also try to load the scheme URL.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    protected void initData() {
        String webUrl = getIntent().getStringExtra("webUrl");
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);//加载URL
        }
    }

    @Override
    public void onBackPressed() {
        // Back always asks first; finish() runs only from the OK button, and cancelling keeps the
        // page open.
        ConfirmDialog.show(this,
                getString(R.string.dialog_title_tip),
                getString(R.string.dialog_back_message),
                getString(R.string.dialog_ok),
                getString(R.string.dialog_cancel))
                .setOnOkButtonClickListener(new DialogClickListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v) {
                        finish();
                        return false;
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no history this falls through to super, which treats it as a normal back press and
        // so reaches the confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            //页面地址未变化时不再后退，弹出退出确认
            if (TextUtils.isEmpty(lastUrl)) {
                // Example: history A then B, on B. The first press stores B and goes back to A.
                // The next press sees A, which differs from B, stores A and goes back further. If
                // a page keeps the URL at A, the following press finds A equal to A and offers
                // exit.
                lastUrl = webView.getUrl();
                webView.goBack();// 返回上一页面
                return true;
            } else {
                // Same URL as the last press means the previous goBack left the page where it was,
                // so exit is offered instead.
                if (lastUrl.equals(webView.getUrl())) {
                    onBackPressed();
                    return true;
                } else {
                    lastUrl = webView.getUrl();
                    webView.goBack();// 返回上一页面
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }
}
