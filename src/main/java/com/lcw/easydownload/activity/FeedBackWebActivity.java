package com.lcw.easydownload.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.lcw.easydownload.R;
import com.lcw.easydownload.view.webview.MyWebView;

/**
 * 帮助、协议等说明网页：标题与地址由打开者给出。
 */
public class FeedBackWebActivity extends EdActivity {

    private MyWebView webView;

    public static void start(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, FeedBackWebActivity.class);
        intent.putExtra("webTitle", title);
        intent.putExtra("webUrl", url);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getIntent().getStringExtra("webTitle"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View progress = findViewById(R.id.wv_progress);
        webView = findViewById(R.id.wv_webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progress.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void initData() {
        webView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
