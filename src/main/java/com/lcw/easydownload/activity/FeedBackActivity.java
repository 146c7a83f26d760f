/*
 * Collects a free-text feedback message and posts it to the server's feedback endpoint under
 * content. Submitting hides the keyboard and shows a loading dialog. Success shows a thank-you
 * dialog whose OK button closes the screen; failure shows the error as a toast.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import listener.DialogClickListener;

import dialog.ConfirmDialog;
import dialog.LoadingDialog;

import api.ApiUrls;

import utils.ToastUtils;


import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;

import utils.HttpRequest;
import utils.KeyboardUtil;

import callback.HttpCallback;

import java.util.HashMap;

public class FeedBackActivity extends EdActivity {

    private EditText contentEditText;

    public static void start(AppCompatActivity activity) {
        Intent intent = new Intent(activity, FeedBackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle("问题反馈");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        contentEditText = findViewById(R.id.et_feedback_content);
        findViewById(R.id.tv_feedback_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String contentStr = contentEditText.getText().toString();
                // Only empty text is rejected; text made only of spaces is still sent.
                if (TextUtils.isEmpty(contentStr)) {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_feed_back_empty));
                } else {
                    submitFeedback(contentStr);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * The reply body is not read on success, so any successful response counts as delivered.
     */
    private void submitFeedback(String content) {
        KeyboardUtil.hideKeyboard(contentEditText, this);
        LoadingDialog.show(FeedBackActivity.this, getString(R.string.dialog_loading));
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        new HttpRequest().post(ApiUrls.getUrl(ApiUrls.FEEDBACK), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss();
                ConfirmDialog.build(FeedBackActivity.this).setTitle(MApplication.getInstance().getString(R.string.dialog_title_tip))
                        .setMessage("感谢您的反馈").setOnOkButtonClickListener(new DialogClickListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v) {
                        finish();
                        return false;
                    }
                }).show();
            }

            @Override
            public void onFailure(String error) {
                // Both callbacks dismiss the dialog. After a failure the screen is usable again
                // and the typed text stays for a retry.
                LoadingDialog.dismiss();
                ToastUtils.show(MApplication.getInstance(), error);
            }
        });
    }

}
