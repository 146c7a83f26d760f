/*
 * Shows a promotional splash picture for a set time before opening the main screen, or goes
 * straight on without it. getLayoutId decides which. Without an accepted protocol it opens the
 * protocol screen. With no stored splash JSON, a VIP user, or a splash with nothing to show, it
 * opens the main screen and finishes. Otherwise splashBean stays set, initView shows a randomly
 * chosen image and makes it a link, and initData starts a countdown that updates the skip button
 * and opens the main screen when it ends.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import manager.AppSettings;
import manager.LoginManager;

import com.bumptech.glide.Glide;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.business.SplashBean;

import utils.JsonUtils;
import utils.PreferenceUtil;

import java.util.Random;

import net.csdn.roundview.RoundTextView;

/**
 * 启动页界面
 */
public class SplashActivity extends EdActivity {

    // 图片、跳过按钮
    private ImageView splashImage;
    private RoundTextView skipButton;
    // 启动页内容
    private SplashBean splashBean;
    // 启动页显示时间
    private long delayTime = 3000L;
    // 计时器
    private CountDownTimer countDownTimer;


    @Override
    protected int getLayoutId() {

        // 初始化主题
        setTheme(R.style.BaseTheme);

        // initView and initData both check splashBean, which is still null on every branch that
        // finishes here.
        if (!AppSettings.isProtocolAccepted()) {
            ProtocolActivity.start(this);
            finish();
        } else {
            String json = PreferenceUtil.get(MApplication.getInstance(), "PARAMS_SPLASH_CONTENT", "");
            if (TextUtils.isEmpty(json) || LoginManager.isVip()) {
                MainActivity.start(this);
                finish();
            } else {
                splashBean = JsonUtils.fromJson(json, SplashBean.class);
                if (splashBean == null || !splashBean.isShown()
                        || splashBean.getContent() == null || splashBean.getContent().isEmpty()) {
                    // With no picture to show there is no splash; initView and initData skip it.
                    splashBean = null;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    MainActivity.start(this);
                    finish();
                }
            }
        }

        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {

        // 初始化状态栏
        mImmersionBar.reset()
                .navigationBarColor(R.color.app_bg)
                .fitsSystemWindows(false)
                .fullScreen(true)
                .init();

        skipButton = findViewById(R.id.tv_splash_go);
        splashImage = findViewById(R.id.iv_splash_image);


        // 点击跳过
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                MainActivity.start(SplashActivity.this);
                finish();
            }
        });

        if (splashBean != null && splashBean.isShown()) {
            // 加载广告图
            int dataSize = splashBean.getContent().size();
            // getLayoutId keeps a splash only with at least one content entry, so nextInt gets a
            // bound above 0.
            int randomIndex = new Random().nextInt(dataSize);
            // randomIndex is captured so that a click opens the link of the same entry whose image
            // is shown.
            String imageUrl = splashBean.getContent().get(randomIndex).getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                Glide.with(MApplication.getInstance())
                        .load(imageUrl)
                        .into(splashImage);
            } else {
                // An entry without an image opens the main screen at once. initData still starts
                // the timer, but onDestroy cancels it and onFinish checks isFinishing.
                MainActivity.start(this);
                finish();
            }

            // 页面跳转
            splashImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String httpUrl = splashBean.getContent().get(randomIndex).getHttpUrl();
                    if (!TextUtils.isEmpty(httpUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(httpUrl));
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected void initData() {

        if (splashBean != null && splashBean.isShown()) {
            // 开启广告界面计时器
            delayTime = splashBean.getDelayTime();
            countDownTimer = new CountDownTimer(delayTime, 300) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adding 1000 before integer division keeps the label from reading 0 early:
                    // 2400 ms left shows (3400)/1000 = 3s, and 200 ms left shows 1s.
                    skipButton.setText("跳过 " + (millisUntilFinished + 1000) / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    // The skip button or a destroyed screen may already have left, and this check
                    // stops the main screen from being opened a second time.
                    if (!isFinishing() && !isDestroyed()){
                        MainActivity.start(SplashActivity.this);
                        finish();
                    }
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks from touching the skip button and stops onFinish from starting
        // the main screen after this screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
