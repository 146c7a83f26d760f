/*
 * Shows the agreement screen and records the user's answer. Agreeing stores acceptance in
 * AppSettings, opens MainActivity and closes this screen. Disagreeing closes it and leaves the
 * stored flag untouched.
 */
package com.lcw.easydownload.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lcw.easydownload.R;

import manager.AppSettings;

/**
 * 用户协议和隐私政策：同意后进入主界面，不同意则退出
 */
public class ProtocolActivity extends EdActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ProtocolActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_protocol_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before leaving, so the answer outlives this screen.
                AppSettings.setProtocolAccepted(true);
                MainActivity.start(ProtocolActivity.this);
                // Finishing removes this screen from the back stack, so pressing Back on the main
                // screen does not return here.
                finish();
            }
        });
        findViewById(R.id.tv_protocol_disagree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the screen; nothing is stored.
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }
}
