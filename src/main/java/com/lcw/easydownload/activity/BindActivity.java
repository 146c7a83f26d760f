/*
 * Binds the open id passed in by start to an email-and-password account: initData reads the id
 * into openId, and the commit button calls login only while that id is non-empty. login checks the
 * input, then posts the username, the hashed password, the id and a seconds timestamp. On a 200
 * reply it saves the account, sets the session VIP flag, posts LoginSuccessEvent and closes the
 * screen. forgetPassword checks the same email field, applies a per-day request limit kept in
 * preferences as JSON, and opens the reset screen once the server accepts.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import dialog.ConfirmDialog;
import dialog.LoadingDialog;

import api.ApiUrls;

import event.LoginSuccessEvent;

import utils.AppSession;
import utils.ToastUtils;

import listener.DialogClickListener;

import manager.LoginManager;

import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.CountLimit;
import com.lcw.easydownload.bean.LoginEntity;

import callback.HttpCallback;

import utils.HttpRequest;
import utils.JsonUtils;
import utils.Md5Utils;
import utils.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import top.lichenwei.foundation.base.BaseResponse;

/**
 * @description: 绑定用户窗口
 */
public class BindActivity extends EdActivity {

    private EditText etUsername;
    private EditText etPassword;
    private CheckBox cbPassword;

    /**
     * Set from the OPEN_ID extra in initData; while it is empty or null, the commit button sends
     * nothing.
     */
    private String openId;

    /**
     * The extra key must match the one read in initData, and this id is what login later sends as
     * openId.
     */
    public static void start(AppCompatActivity activity, String openId) {
        Intent intent = new Intent(activity, BindActivity.class);
        intent.putExtra("OPEN_ID", openId);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        Toolbar mToolbar = findViewById(R.id.tl_actionBar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        etUsername = (EditText) findViewById(R.id.et_login_username);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        cbPassword = (CheckBox) findViewById(R.id.cb_login_password);

        // Prefills the last saved username and puts the cursor after its last character so the
        // user can keep typing.
        String oldName = LoginManager.getSavedUsername();
        if (!TextUtils.isEmpty(oldName)) {
            etUsername.setText(oldName);
            etUsername.setSelection(etUsername.length());
        }

        cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Swapping the transformation method moves the cursor, so it is put back at the
                // end of the text.
                etPassword.setSelection(etPassword.getText().length());
            }
        });

        //忘记密码
        findViewById(R.id.tv_login_forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });

        //登录
        findViewById(R.id.tv_login_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an open id there is nothing to bind, so the tap is silently ignored.
                if(!TextUtils.isEmpty(openId)) {
                    login(etUsername.getText().toString(), etPassword.getText().toString());
                }
            }
        });
    }

    @Override
    protected void initData() {
        openId = getIntent().getStringExtra("OPEN_ID");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_bind;
    }

    /**
     * 登录
     */
    private void login(String username, final String password) {
        // Checks run in order and stop at the first failure, each with its own toast: both fields
        // filled, username in email form, then password length from 6 to 50 characters inclusive,
        // so "12345" is rejected and "123456" passes.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.show(MApplication.getInstance(), getString(R.string.login_toast_empty));
            return;
        }
        if (!isValidEmail(username)) {
            ToastUtils.show(MApplication.getInstance(), getString(R.string.login_toast_error));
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

        final Map<String, String> params = new HashMap<>();
        params.put("username", username);
        // The password is passed through Md5Utils.md5 twice before sending, so the server
        // must apply the same double encoding when comparing.
        params.put("password", Md5Utils.md5(Md5Utils.md5(password)));
        params.put("openId", openId);
        // Unix time in seconds: integer division drops the milliseconds, so 1700000000123 becomes
        // "1700000000".
        params.put("timestamp", String.valueOf(System.currentTimeMillis()/1000));

        new HttpRequest().post(ApiUrls.getUrl(ApiUrls.BIND_USER), params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // The reply is parsed twice: first as BaseResponse for code and message, then,
                // only on code 200, as LoginEntity for the account data.
                BaseResponse baseBean = JsonUtils.fromJson(response, BaseResponse.class);
                if (baseBean != null) {
                    if(baseBean.getCode() == 200) {
                        LoginEntity loginEntity = JsonUtils.fromJson(response, LoginEntity.class);
                        if (loginEntity != null) {
                            LoginManager.saveUsername(loginEntity.getData().getUsername());
                            LoginManager.saveLoginInfo(loginEntity);
                            // The VIP flag is read only after saveLoginInfo has run, and the
                            // session flag is set in both cases, so a value left from an earlier
                            // account is overwritten.
                            boolean isVip = LoginManager.isVip();
                            if (isVip) {
                                AppSession.setVip(true);
                            } else {
                                AppSession.setVip(false);
                            }

                            //发送登录成功的通知
                            EventBus.getDefault().post(new LoginSuccessEvent());
                            // Closes the screen after the event is posted; the server message
                            // below is still toasted after this.
                            finish();
                        }
                    }
                    // Shown for every reply that parses, whatever its code, so a non-200 code
                    // surfaces only as the server's message.
                    ToastUtils.showLong(MApplication.getInstance(), baseBean.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showLong(MApplication.getInstance(), msg);
            }
        });
    }

    /**
     * 验证邮箱格式是否正确
     */
    private boolean isValidEmail(String email) {

        String emailPattern = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(email);

        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 忘记密码
     */
    private void forgetPassword() {
        String username = etUsername.getText().toString();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(MApplication.getInstance(), getString(R.string.login_toast_username_empty));
            return;
        }
        if (!isValidEmail(username)) {
            ToastUtils.show(MApplication.getInstance(), getString(R.string.login_toast_error));
            return;
        }

        // The limit is tracked per calendar day in local time as a yyyy-MM-dd string compared with
        // the stored date.
        String currDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        CountLimit countLimit = null;
        String count = (String) PreferenceUtil.get(MApplication.getInstance(), "forget_pwd_count_limit", "");
        // A first request or a new day starts the count at 2, and each later request that day
        // decrements the stored value; because it is saved only after confirmation, confirmed
        // requests store 2, 1 and 0, and a fourth computes -1 and is refused.
        if (TextUtils.isEmpty(count)) {
            countLimit = new CountLimit();
            countLimit.date = currDate;
            countLimit.count = 2;
        } else {
            countLimit = JsonUtils.fromJson(count, CountLimit.class);
            if (currDate.equals(countLimit.date)) {
                countLimit.count--;
            } else {
                countLimit.date = currDate;
                countLimit.count = 2;
            }
        }
        // Copied into a final local so the dialog callback can save it later.
        final CountLimit savedLimit = countLimit;
        // Zero still passes and only a negative count is blocked; a blocked attempt saves nothing,
        // so the stored 0 stays until the date changes.
        if (savedLimit.count >= 0) {
            //Loading对话框
            LoadingDialog.show(this, R.string.dialog_loading);

            HttpRequest request = new HttpRequest();
            Map<String, String> params = new HashMap<>();
            params.put("username", username);
            request.post(ApiUrls.getUrl(ApiUrls.FORGET_PASSWORD), params, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    //取消Loading对话框
                    LoadingDialog.dismiss();

                    // The loading dialog is dismissed before anything else in both callbacks.
                    BaseResponse baseBean = JsonUtils.fromJson(response, BaseResponse.class);
                    if (baseBean != null && baseBean.getCode() == 200) {
                        // On 200 a confirm dialog appears, and the new count is saved and the
                        // reset screen opened only when its OK button is tapped, so a request
                        // whose dialog is not confirmed does not use up a slot.
                        ConfirmDialog.show(BindActivity.this, getString(R.string.dialog_forpwd_title), getString(R.string.dialog_forpwd_content))
                                .setOkButton(R.string.dialog_forpwd_ok)
                                .setOnOkButtonClickListener(new DialogClickListener() {
                                    @Override
                                    public boolean onClick(BaseDialog baseDialog, View v) {
                                        //保存获取验证码的次数
                                        PreferenceUtil.put(MApplication.getInstance(), "forget_pwd_count_limit", JsonUtils.toJson(savedLimit));
                                        //跳转到忘记密码页面
                                        ForgetPwdActivity.start(BindActivity.this, username);
                                        return false;
                                    }
                                });
                    }

                    // A reply that does not parse shows no message.
                    if (baseBean != null) {
                        ToastUtils.show(MApplication.getInstance(), baseBean.getMessage());
                    }
                }

                @Override
                public void onFailure(String msg) {
                    //取消Loading对话框
                    LoadingDialog.dismiss();

                    // A network failure shows the callback message and saves no count.
                    ToastUtils.show(MApplication.getInstance(), msg);
                }
            });
        } else {
            ToastUtils.showLong(MApplication.getInstance(), getString(R.string.forget_pwd_limit_count));
        }
    }

}
