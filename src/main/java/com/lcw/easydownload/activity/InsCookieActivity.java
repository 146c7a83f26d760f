/*
 * Lets the user log in to Instagram inside a WebView so the session cookie ends up in the
 * WebView's CookieManager. After each page load the client checks that page's cookies for
 * "sessionid=". When it is present the cookies are flushed to disk, a toast is shown and the
 * screen closes. Back steps through the web history before leaving, and the WebView is destroyed
 * with the screen.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lcw.easydownload.R;
import com.lcw.easydownload.view.webview.MyWebView;

import utils.ToastUtils;

/**
 * 在网页中登录Instagram，登录后的Cookie由WebView保存，供解析与设置页使用
 */
public class InsCookieActivity extends EdActivity {

    private static final String LOGIN_URL = "https://www.instagram.com/accounts/login/";

    private MyWebView webView;

    public static void start(AppCompatActivity activity) {
        activity.startActivity(new Intent(activity, InsCookieActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.l_set_ins_cookie);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        View progress = findViewById(R.id.wv_progress);
        webView = findViewById(R.id.wv_webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hidden after every finished page, including redirects that occur before login.
                progress.setVisibility(View.GONE);
                // 登录成功后会话Cookie(sessionid)出现，写入磁盘后返回
                String cookie = CookieManager.getInstance().getCookie(url);
                // Before login the page's cookie string lacks sessionid, so the screen stays open.
                // It closes on the first page whose cookies include sessionid.
                if (!TextUtils.isEmpty(cookie) && cookie.contains("sessionid=")) {
                    // Without flush the cookie could still be held only in memory when the screen
                    // closes.
                    CookieManager.getInstance().flush();
                    ToastUtils.show(InsCookieActivity.this, getString(R.string.toast_ins_cookie_saved));
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {
        webView.loadUrl(LOGIN_URL);
    }

    @Override
    public void onBackPressed() {
        // Walks back through pages visited in the WebView and only closes the screen when there is
        // no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView is released while the activity is still
        // in place.
        webView.destroy();
        super.onDestroy();
    }
}
