/*
 * Handles sign-in for an email-style account, either by password or through the WeChat SDK, plus
 * the forgotten-password request and links to the agreement pages. A password login is validated
 * locally in checkAndLogin and sent through requestLogin; a server code of 300 offers registration
 * and resends the same credentials with status "reg". A WeChat login starts in startWechatLogin,
 * and the auth code arrives later as a WxAuthEvent handled by wxLoginEvent on the main thread.
 * That code is exchanged for an openid, which is hashed and posted to the WeChat login endpoint.
 * Each successful login saves the account through LoginManager, mirrors its VIP state into
 * AppSession and posts LoginSuccessEvent and UserInfoChangedEvent.
 */
package com.lcw.easydownload.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import listener.DialogClickListener;

import dialog.ConfirmDialog;
import dialog.LoadingDialog;

import api.ApiUrls;

import helper.DouyinParser;

import event.LoginErrorEvent;
import event.LoginSuccessEvent;
import event.UserInfoChangedEvent;
import event.WxAuthEvent;

import utils.AppInstallUtil;
import utils.AppSession;
import utils.ToastUtils;

import manager.LoginManager;
import utils.PermissionUtils;

import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.CountLimit;
import com.lcw.easydownload.bean.LoginEntity;
import com.lcw.easydownload.bean.StringEntity;
import com.lcw.easydownload.bean.WechatAuthorizeEntity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import callback.HttpCallback;

import utils.DeviceUtils;
import utils.Md5Utils;
import utils.HttpRequest;
import utils.JsonUtils;
import utils.KeyboardUtil;
import utils.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.lichenwei.foundation.base.BaseResponse;

/**
 * 登录页面
 */
public class LoginActivity extends EdActivity {
    private EditText usernameInput;
    private EditText passwordInput;
    private CheckBox showPasswordCheck;
    private CheckBox agreementCheck;

    /**
     * Recreated on every WeChat tap; the refresh receiver reads this field when a broadcast
     * arrives.
     */
    private IWXAPI wxApi;
    /**
     * True while wxRefreshReceiver is registered, so it is unregistered exactly once.
     */
    private boolean receiverRegistered;
    private BroadcastReceiver wxRefreshReceiver;

    public static void start(AppCompatActivity context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        Toolbar actionBar = findViewById(R.id.tl_actionBar);
        actionBar.setTitle("");
        setSupportActionBar(actionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        usernameInput = findViewById(R.id.et_login_username);
        passwordInput = findViewById(R.id.et_login_password);
        showPasswordCheck = findViewById(R.id.cb_login_password);
        agreementCheck = findViewById(R.id.cb_login_agreement);

        // Prefills the last saved username and puts the cursor at its end.
        String userName = LoginManager.getSavedUsername();
        if (!TextUtils.isEmpty(userName)) {
            usernameInput.setText(userName);
            usernameInput.setSelection(usernameInput.length());
        }

        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching the transformation method resets the cursor, so it is moved back to
                // the end afterwards.
                if (isChecked) {
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                passwordInput.setSelection(passwordInput.getText().length());
            }
        });
        // 提交
        findViewById(R.id.tv_login_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither login path proceeds until the agreement box is ticked. The keyboard is
                // hidden and a toast is shown instead.
                if (!agreementCheck.isChecked()) {
                    KeyboardUtil.hideKeyboard(usernameInput, LoginActivity.this);
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_login_agreement));
                    return;
                }
                checkAndLogin(usernameInput.getText().toString(), passwordInput.getText().toString(), "login");
            }
        });
        // 微信登录
        findViewById(R.id.tv_login_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreementCheck.isChecked()) {
                    KeyboardUtil.hideKeyboard(usernameInput, LoginActivity.this);
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_login_agreement));
                    return;
                }
                // 检测微信
                if (!AppInstallUtil.isWeChatInstalled(LoginActivity.this)) {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_wechat_not_found));
                    return;
                }
                try {
                    startWechatLogin();
                } catch (Exception e) {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_wechat_not_found));
                    e.printStackTrace();
                }
            }
        });
        // 忘记密码
        findViewById(R.id.tv_login_forget_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String username = usernameInput.getText().toString();
                // The username must be non-empty and must pass isEmailValid before a reset is
                // requested.
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.login_toast_username_empty));
                    return;
                }
                if (!isEmailValid(username)) {
                    ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.login_toast_error));
                    return;
                }

                // Daily allowance kept in preferences as JSON, keyed by a local yyyy-MM-dd string.
                // With nothing stored, or a stored date other than today, the count starts at 2; a
                // stored value from today is decremented. For example, a saved 2 becomes 1, then 0
                // (both allowed), then -1, which is refused. The decremented value is saved only
                // when the success dialog's OK button is pressed.
                final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String currDate = sdf.format(new Date());
                String countLimits = (String) PreferenceUtil.get(MApplication.getInstance(), "forget_pwd_count_limit", "");
                CountLimit countLimit;
                if (TextUtils.isEmpty(countLimits)) {
                    countLimit = new CountLimit();
                    countLimit.date = currDate;
                    countLimit.count = 2;
                } else {
                    countLimit = JsonUtils.fromJson(countLimits, CountLimit.class);
                    if (currDate.equals(countLimit.date)) {
                        countLimit.count = countLimit.count - 1;
                    } else {
                        countLimit.date = currDate;
                        countLimit.count = 2;
                    }
                }

                // Zero still counts as allowed; only a negative count blocks the request.
                if (countLimit.count >= 0) {
                    LoadingDialog.show(LoginActivity.this, R.string.dialog_loading);
                    HttpRequest httpRequest = new HttpRequest();
                    Map<String, String> params = new HashMap<>();
                    params.put("username", username);
                    // A final copy lets the anonymous callback save this exact allowance later.
                    final CountLimit finalCountLimit = countLimit;
                    httpRequest.post(ApiUrls.getUrl(ApiUrls.FORGET_PASSWORD), params, new HttpCallback() {
                        @Override
                        public void onSuccess(String result) {
                            LoadingDialog.dismiss();
                            BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                            // Only code 200 opens the dialog. Its OK button stores the allowance
                            // and opens the reset screen for the same username.
                            if (baseResponse != null && baseResponse.getCode() == 200) {
                                ConfirmDialog.show(
                                                LoginActivity.this,
                                                getString(R.string.dialog_forpwd_title),
                                                getString(R.string.dialog_forpwd_content)
                                        )
                                        .setOkButton(R.string.dialog_forpwd_ok)
                                        .setOnOkButtonClickListener(new DialogClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog dialog, View v) {
                                                PreferenceUtil.put(MApplication.getInstance(), "forget_pwd_count_limit", JsonUtils.toJson(finalCountLimit));
                                                ForgetPwdActivity.start(LoginActivity.this, username);
                                                return false;
                                            }
                                        });
                            }
                            // The server message is shown on every reply that parses, both
                            // alongside the dialog on success and alone on any other code.
                            if (baseResponse != null) {
                                ToastUtils.show(MApplication.getInstance(), baseResponse.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            LoadingDialog.dismiss();
                            ToastUtils.show(MApplication.getInstance(), errorMsg);
                        }
                    });
                } else {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.forget_pwd_limit_count));
                }
            }
        });

        // 用户协议
        findViewById(R.id.tv_login_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both legal pages open in the shared web screen, with a title and a server URL
                // from ApiUrls.
                CommonWebActivity.start(LoginActivity.this,
                        MApplication.getInstance().getString(R.string.about_agreement), ApiUrls.getUrl(ApiUrls.AGREEMENT_URL));
            }
        });
        // 隐私政策
        findViewById(R.id.tv_login_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebActivity.start(LoginActivity.this,
                        MApplication.getInstance().getString(R.string.about_privacy), ApiUrls.getUrl(ApiUrls.PRIVACY_URL));
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void checkAndLogin(String username, String password, String status) {
        // The emptiness check uses the raw text, but the email and length checks use trimmed
        // values. For example, a password of "  abc  " trims to 3 characters and is rejected as
        // too short, and a password of only spaces passes the empty check but then fails the
        // minimum length.
        if (!TextUtils.isEmpty(username)
                && !TextUtils.isEmpty(password)) {
            if (!isEmailValid(username)) {
                ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.login_toast_error));
                return;
            }
            // Accepted trimmed length is 6 to 50 characters inclusive.
            if (password.trim().length() < 6) {
                ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.login_toast_password_min_length));
                return;
            } else if (password.trim().length() > 50) {
                ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.login_toast_password_max_length));
                return;
            } else {
                requestLogin(username, password, status);
            }
        } else {
            ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.login_toast_empty));
        }
    }

    private void requestLogin(final String username, final String password, final String status) {
        LoadingDialog.show(this, R.string.dialog_loading);
        DouyinParser request = new DouyinParser();
        // Both fields are trimmed when sent, as they are for the checks above.
        request.login(username.trim(),
                password.trim(),
                status,
                new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        LoadingDialog.dismiss();
                        BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                        if (baseResponse != null) {
                            // Code 200 logs in, 300 offers registration and 500 posts a failure
                            // event; any other code does nothing here. In every case where the
                            // reply parses, the server message is toasted after the switch,
                            // including on success.
                            switch (baseResponse.getCode()) {
                                // 登录成功
                                case 200:
                                    LoginEntity loginEntity = JsonUtils.fromJson(result, LoginEntity.class);
                                    if (loginEntity != null) {
                                        LoginManager.saveUsername(loginEntity.getData().getUsername());
                                        LoginManager.saveLoginInfo(loginEntity);
                                        // AppSession's VIP flag is overwritten from the freshly
                                        // saved login so that it never keeps a value from an
                                        // earlier account.
                                        if (LoginManager.isVip()) {
                                            AppSession.setVip(true);
                                        } else {
                                            AppSession.setVip(false);
                                        }
                                        EventBus.getDefault().post(new LoginSuccessEvent());
                                        EventBus.getDefault().post(new UserInfoChangedEvent());
                                        // The user screen is opened and this one finished, so Back
                                        // does not return to the login form.
                                        UserActivity.start(LoginActivity.this);
                                        finish();
                                    }
                                    break;
                                // 提示注册
                                case 300:
                                    // The prompt shows the entered username. OK dismisses the
                                    // dialog and calls requestLogin again with status "reg", so
                                    // the registration reply is handled by this same switch.
                                    ConfirmDialog.show(
                                            LoginActivity.this,
                                            getString(R.string.dialog_login_reg),
                                            String.format(getString(R.string.dialog_login_tip), username),
                                            getString(R.string.login_submit),
                                            getString(R.string.login_cancel)
                                    ).setOnOkButtonClickListener(new DialogClickListener() {
                                        @Override
                                        public boolean onClick(BaseDialog dialog, View v) {
                                            dialog.doDismiss();
                                            requestLogin(username, password, "reg");
                                            return true;
                                        }
                                    });
                                    break;
                                // 登录失败
                                case 500:
                                    // Only an event is posted here; the server message still
                                    // follows from the toast after the switch.
                                    EventBus.getDefault().post(new LoginErrorEvent());
                                    break;
                                default:
                                    break;
                            }
                            ToastUtils.show(MApplication.getInstance(), baseResponse.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        LoadingDialog.dismiss();
                        ToastUtils.show(MApplication.getInstance(), errorMsg);
                    }
                });
    }

    /**
     * 验证是否为邮箱
     */
    private boolean isEmailValid(String input) {
        // Android提供了一个Patterns类,里面定义了一些常用的正则表达式
        String emailPattern = "[\\w!#$%&'*+/=?^_`{|}~-]+(?:\\.[\\w!#$%&'*+/=?^_`{|}~-]+)*@(?:[\\w](?:[\\w-]*[\\w])?\\.)+[\\w](?:[\\w-]*[\\w])?";
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(input.trim());
        return matcher.matches();
    }

    private void startWechatLogin() {
        // This loading dialog is dismissed in wxLoginEvent's callbacks, not in this method.
        LoadingDialog.show(LoginActivity.this, R.string.dialog_loading);
        wxApi = WXAPIFactory.createWXAPI(LoginActivity.this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // The flag is set before the receiver is registered, and onDestroy reads it to decide
        // whether to unregister. A receiver from an earlier tap is unregistered before the field
        // is replaced.
        if (receiverRegistered) {
            unregisterReceiver(wxRefreshReceiver);
        }
        receiverRegistered = true;
        // Re-registers the app id whenever the refresh broadcast arrives.
        wxRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        registerReceiver(wxRefreshReceiver, new IntentFilter(
                "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

        // Requests user-info scope. The result is not returned here; the auth code comes back
        // later as a WxAuthEvent.
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        wxApi.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLoginEvent(WxAuthEvent event) {
        // First step: the code is posted to the authorize endpoint. Its reply wraps a data string
        // that is parsed again for the openid, and a missing or empty openid shows the login-error
        // toast.
        String code = event.code;
        final HttpRequest request = new HttpRequest();
        final Map<String, String> params = new HashMap<>();
        params.put("code", code);
        request.post(ApiUrls.getUrl(ApiUrls.WECHAT_AUTHORIZE), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                StringEntity stringEntity = JsonUtils.fromJson(result, StringEntity.class);
                if (stringEntity != null) {
                    WechatAuthorizeEntity wechatAuthorizeEntity =
                            JsonUtils.fromJson(stringEntity.getData(), WechatAuthorizeEntity.class);
                    if (wechatAuthorizeEntity != null && !TextUtils.isEmpty(wechatAuthorizeEntity.getOpenid())) {
                        // The same map is reused, so it is cleared to keep "code" out of the
                        // second request.
                        params.clear();
                        // The openid is MD5-hashed twice. That hashed value is both sent to the
                        // server and passed to the bind screen on code 300.
                        final String openId =
                                Md5Utils.md5(Md5Utils.md5(wechatAuthorizeEntity.getOpenid()));
                        params.put("openId", openId);
                        // Seconds since the epoch. The device id is added only when the phone
                        // permission is already granted.
                        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                        if (PermissionUtils.hasPhonePermission(LoginActivity.this)) {
                            params.put("deviceId", DeviceUtils.getDeviceId(LoginActivity.this));
                        }
                        request.post(ApiUrls.getUrl(ApiUrls.WECHAT_LOGIN), params, new HttpCallback() {
                            @Override
                            public void onSuccess(String result) {
                                BaseResponse baseResponse = JsonUtils.fromJson(result, BaseResponse.class);
                                if (baseResponse != null) {
                                    // Code 200 saves the login and finishes without opening the
                                    // user screen, unlike the password path. Code 300 sends the
                                    // hashed id to the bind screen and finishes. Code 500 shows
                                    // the message, and any other code does nothing.
                                    switch (baseResponse.getCode()) {
                                        case 200:
                                            LoginEntity loginEntity =
                                                    JsonUtils.fromJson(result, LoginEntity.class);
                                            if (loginEntity != null) {
                                                ToastUtils.show(MApplication.getInstance(), loginEntity.getMessage());
                                                LoginManager.saveUsername(loginEntity.getData().getUsername());
                                                LoginManager.saveLoginInfo(loginEntity);
                                                AppSession.setVip(LoginManager.isVip());
                                                EventBus.getDefault().post(new LoginSuccessEvent());
                                                EventBus.getDefault().post(new UserInfoChangedEvent());
                                                finish();
                                            }
                                            break;
                                        case 300:
                                            if (!TextUtils.isEmpty(openId)) {
                                                BindActivity.start(LoginActivity.this, openId);
                                            } else {
                                                ToastUtils.show(MApplication.getInstance(), baseResponse.getMessage());
                                            }
                                            finish();
                                            break;
                                        case 500:
                                            ToastUtils.show(MApplication.getInstance(), baseResponse.getMessage());
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                ToastUtils.show(MApplication.getInstance(), errorMsg);
                                // A failure in the second step closes the screen, while a failure
                                // in the first step only dismisses the dialog.
                                finish();
                            }
                        });
                    } else {
                        ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_login_error));
                    }
                }
                // Runs as soon as the second post call returns, and also when the outer reply did
                // not parse. In the unparsed case the dialog closes with no message.
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before unregistering, and a receiver that was never registered is
        // skipped.
        if (receiverRegistered && wxRefreshReceiver != null) {
            receiverRegistered = false;
            unregisterReceiver(wxRefreshReceiver);
        }
        super.onDestroy();
    }
}
