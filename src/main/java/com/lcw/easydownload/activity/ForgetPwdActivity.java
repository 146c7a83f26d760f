/*
 * Sets a new password for an account using a verification code. The username comes in through the
 * launching intent and is only displayed. The screen checks the code and password locally, then
 * posts the username, code and a double-MD5 password to the reset endpoint. A loading dialog
 * covers the request. The screen closes only when the server answers with code 200.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;

import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;
import callback.HttpCallback;
import dialog.LoadingDialog;
import top.lichenwei.foundation.base.BaseResponse;
import utils.HttpRequest;
import utils.JsonUtils;
import utils.Md5Utils;
import utils.ToastUtils;

/**
 * 忘记密码：用邮箱收到的验证码设置新密码。
 */
public class ForgetPwdActivity extends EdActivity {

    /**
     * Read from the "USERNAME" extra in initData and sent unchanged as the account key.
     */
    private String username;
    private EditText codeInput;
    private EditText passwordInput;

    /**
     * Callers must pass the username here; without it the request would be sent with a null
     * username.
     */
    public static void start(AppCompatActivity activity, String username) {
        Intent intent = new Intent(activity, ForgetPwdActivity.class);
        intent.putExtra("USERNAME", username);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.forget_pwd_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        codeInput = findViewById(R.id.et_forget_code);
        passwordInput = findViewById(R.id.et_forget_password);
        findViewById(R.id.tv_forget_commit).setOnClickListener(v -> resetPassword());
    }

    @Override
    protected void initData() {
        username = getIntent().getStringExtra("USERNAME");
        ((TextView) findViewById(R.id.tv_forget_username)).setText(getString(R.string.forget_pwd_username, username));
    }

    /**
     * Checks run in order and stop at the first failure: empty code or password, then fewer than 6
     * characters, then more than 50. A password of exactly 6 or 50 characters passes.
     */
    private void resetPassword() {
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            ToastUtils.show(MApplication.getInstance(), getString(R.string.login_toast_empty));
            return;
        }
        if (password.length() < 6) {
            ToastUtils.show(MApplication.getInstance(), getString(R.string.login_toast_password_min_length));
            return;
        }
        if (password.length() > 50) {
            ToastUtils.show(MApplication.getInstance(), getString(R.string.login_toast_password_max_length));
            return;
        }
        LoadingDialog.show(this, R.string.dialog_loading);
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("code", code);
        // The password is trimmed, then hashed with MD5, and that hex result is hashed again, so
        // the server never receives the typed text.
        params.put("password", Md5Utils.md5(Md5Utils.md5(password.trim())));
        new HttpRequest().post(ApiUrls.getUrl(ApiUrls.RESET_PASSWORD), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss();
                // If the body cannot be parsed, the dialog is closed but no toast appears and the
                // screen stays open.
                BaseResponse response = JsonUtils.fromJson(result, BaseResponse.class);
                if (response != null) {
                    ToastUtils.show(MApplication.getInstance(), response.getMessage());
                    // The server's message is shown for every parsed reply; only code 200 also
                    // closes the screen.
                    if (response.getCode() == 200) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Transport failures show the error text and leave the inputs in place so the user
                // can retry.
                LoadingDialog.dismiss();
                ToastUtils.show(MApplication.getInstance(), errorMsg);
            }
        });
    }
}
