/*
 * Runs the signed-in user's account page. It reads the cached login info from LoginManager into
 * the views, and lets the user edit the nickname and header, bind WeChat, add devices, log out or
 * delete the account. Each edit is posted to the server. A returned LoginEntity is stored with
 * LoginManager.saveLoginInfo and then shown by refreshUserInfo, which also runs in every onResume.
 * Two EventBus subscribers receive results from other screens. imageSelectEvent takes a picked
 * image, compresses it and hands it to uploadHeader, which fetches a token, uploads the file with
 * the Qiniu UploadManager and saves the resulting URL. wxLoginEvent takes the WeChat auth code
 * requested by startWechatLogin and exchanges it in two server calls. The wxApi, wxReceiver and
 * wxRegistered fields link startWechatLogin to onDestroy, which unregisters the receiver.
 */
package com.lcw.easydownload.activity;

import android.content.BroadcastReceiver;
import utils.BitmapUtils;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import listener.DialogClickListener;
import listener.OnDialogShowListener;
import listener.OnDialogInputListener;

import dialog.ConfirmDialog;
import dialog.InputDialog;
import dialog.LoadingDialog;

import api.ApiUrls;

import helper.ActivityHelper;

import event.LogoutEvent;
import event.MediaSelectEvent;
import event.WxAuthEvent;

import utils.FileUtils;
import utils.TimeUtils;
import utils.ToastUtils;

import manager.LoginManager;


import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.InputInfo;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.AuthorizeProEntity;
import com.lcw.easydownload.bean.LoginEntity;
import com.lcw.easydownload.bean.StringEntity;
import com.lcw.easydownload.bean.WechatAuthorizeEntity;
import com.lcw.easydownload.dialog.AccountFlagDialog;
import com.lcw.easydownload.dialog.UsernameDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import event.MessageEvent;

import callback.HttpCallback;

import utils.HttpRequest;
import utils.ImageCompressor;
import utils.ImageLoader;
import utils.ImageUrlUtils;
import utils.JsonUtils;
import utils.Md5Utils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.csdn.roundview.RoundImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import top.lichenwei.foundation.base.BaseResponse;

/**
 * getLayoutId, initView and initData are the hooks this page fills in for EdActivity. The user
 * state itself lives in LoginManager, not in this class, so any screen that saves login info
 * changes what the next refreshUserInfo shows.
 */
public class UserActivity extends EdActivity {

    /**
     * These view references are assigned in initView and stay null until then. refreshUserInfo
     * writes to all of them, so it must not run before initView has bound them.
     */
    ImageView vipImage;
    RoundImageView headerImage;
    TextView nicknameText;
    TextView flagText;
    TextView usernameText;
    TextView stateText;
    TextView typeText;
    TextView infoNicknameText;
    TextView deviceCountText;

    /**
     * Shows whether a WeChat open id is stored. refreshUserInfo sets both its text and its colour.
     */
    private TextView bindText;
    /**
     * Filled asynchronously by loadProDescribe. If that request fails, it keeps whatever text the
     * layout gives it.
     */
    private TextView proDescribeText;

    /**
     * wxApi, wxReceiver and wxRegistered are set together by startWechatLogin. onDestroy reads
     * wxRegistered and wxReceiver to decide whether there is a receiver to unregister.
     */
    private IWXAPI wxApi;
    private BroadcastReceiver wxReceiver;

    private boolean wxRegistered;

    /**
     * One shared helper used by the state row and the bind row. The other handlers build a fresh
     * ActivityHelper for each click.
     */
    private ActivityHelper dialogBuilder = new ActivityHelper();

    /**
     * Starts the page with no extras, because everything it shows comes from LoginManager.
     */
    public static void start(AppCompatActivity activity) {
        Intent intent = new Intent(activity, UserActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.user_page_title));
        setSupportActionBar(toolbar);
        // Safe to dereference right after setSupportActionBar. The up arrow it enables comes back
        // as android.R.id.home in onOptionsItemSelected, which finishes the page.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        vipImage = findViewById(R.id.iv_user_vip);
        headerImage = findViewById(R.id.iv_user_header);
        stateText = findViewById(R.id.tv_user_state);
        nicknameText = findViewById(R.id.tv_user_nickname);
        flagText = findViewById(R.id.tv_user_flag);
        infoNicknameText = findViewById(R.id.tv_user_info_nickname);
        usernameText = findViewById(R.id.tv_user_username);
        typeText = findViewById(R.id.tv_user_type);
        deviceCountText = findViewById(R.id.tv_user_device_count);
        bindText = findViewById(R.id.tv_user_bind);
        proDescribeText = findViewById(R.id.tv_user_pro_describe);

        // The state row branches on LoginManager.isVip(): members see their membership info
        // dialog, and everyone else is sent to PayCodeActivity. Because refreshUserInfo runs in
        // onResume, a purchase made there shows up on return.
        findViewById(R.id.rl_user_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.isVip()) {
                    dialogBuilder.showVipInfo(UserActivity.this);
                } else {
                    PayCodeActivity.start(UserActivity.this);
                }
            }
        });

        findViewById(R.id.rl_user_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is prefilled with the nickname currently on screen, so the user edits
                // the existing value instead of typing from scratch.
                InputDialog inputDialog = InputDialog.build(UserActivity.this);
                inputDialog.setTitle(getString(R.string.dialog_title_tip))
                        .setMessage(getString(R.string.dialog_content_input_nickname))
                        .setInputText(infoNicknameText.getText().toString())
                        .setInputInfo(new InputInfo().setMultipleLines(false))
                        .setOkButton(getString(R.string.dialog_btn_ok), new OnDialogInputListener() {
                            @Override
                            public boolean onClick(BaseDialog dialog, View v, String inputStr) {
                                // Empty input only shows a toast and returns true, while non-empty
                                // input starts updateNickname and returns false. The request is
                                // asynchronous, so the displayed name changes only when its
                                // callback calls refreshUserInfo.
                                if (!TextUtils.isEmpty(inputStr)) {
                                    updateNickname(inputStr);

                                } else {
                                    //输入框内容为空
                                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_nick_name_not_empty));
                                    return true;
                                }
                                return false;
                            }
                        }).setCancelButton(getString(R.string.dialog_btn_cancel));
                // The caret is placed after the prefilled text. Its length comes from
                // infoNicknameText, the same text passed to setInputText, so a nickname of "Tom"
                // puts the selection at 3.
                inputDialog.setOnShowListener(new OnDialogShowListener() {
                    @Override
                    public void onShow(BaseDialog dialog) {
                        //选择位置到文字结尾
                        inputDialog.getEditText().setSelection(infoNicknameText.getText().length());
                    }
                });
                inputDialog.show();
            }
        });
        findViewById(R.id.rl_user_flag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flagText is only overwritten when the stored user flag is non-empty, so an empty
                // flag or the unknown-flag string means no flag is known. In that case the page
                // shows an explanatory message and does not open AccountFlagDialog.
                if (getString(R.string.account_flag_unknown).equals(flagText.getText())
                        || TextUtils.isEmpty(flagText.getText())) {
                    new ActivityHelper().showMessageDialog(UserActivity.this, getString(R.string.dialog_title_tip), getString(R.string.dialog_flag_unknown), new DialogClickListener() {
                        @Override
                        public boolean onClick(BaseDialog dialog, View v) {
                            return false;
                        }
                    });
                } else {
                    new AccountFlagDialog(UserActivity.this).show();
                }
            }
        });
        findViewById(R.id.rl_user_username).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UsernameDialog().show(UserActivity.this);
            }
        });

        // Tapping the header asks for confirmation and then opens MediaPickerActivity for one
        // image. The chosen path is handled by imageSelectEvent when a MediaSelectEvent arrives.
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityHelper helper = new ActivityHelper();
                helper.showConfirmDialog(UserActivity.this, getString(R.string.dialog_title_tip), getString(R.string.dialog_user_head_tip),
                        getString(R.string.dialog_user_head_ok), new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog dialog, View v) {
                                MediaPickerActivity.startPicker(UserActivity.this, "MEDIA_TYPE_IMAGE", 0);
                                return false;
                            }
                        }, getString(R.string.dialog_user_head_cancel), null);
            }
        });

        findViewById(R.id.rl_user_device_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only user type 2, described in the code as a permanent member, may buy extra
                // devices. A count of exactly 5 stops the purchase with a maximum-reached toast.
                // Every other type gets the members-only toast.
                if (LoginManager.getUserType() == 2) {
                    //永久会员
                    if (LoginManager.getDeviceCount() == 5) {
                        ToastUtils.show(MApplication.getInstance(), "当前已达最大设备数");
                    } else {
                        PayDeviceActivity.start(UserActivity.this);
                    }
                } else {
                    ToastUtils.show(MApplication.getInstance(), "仅限永久会员专享");
                }
            }
        });

        findViewById(R.id.rl_user_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //微信授权登录
                if (TextUtils.isEmpty(LoginManager.getWechatOpenId())) {
                    String msg = getString(R.string.bind_wechat_bind_tip);
                    if (LoginManager.isVip()) {
                        msg = getString(R.string.bind_wechat_bind_tip_vip);
                    }
                    dialogBuilder.showConfirmDialog(UserActivity.this, getString(R.string.dialog_title_tip),
                            msg, getString(R.string.user_bind_wechat_go), new DialogClickListener() {
                                @Override
                                public boolean onClick(BaseDialog dialog, View v) {
                                    // Any exception thrown while the WeChat SDK is set up or the
                                    // request is sent is reported as WeChat not being found, and
                                    // the stack trace is printed.
                                    try {
                                        startWechatLogin();
                                    } catch (Exception e) {
                                        ToastUtils.showLong(MApplication.getInstance(), getString(R.string.toast_wechat_not_found));
                                        e.printStackTrace();
                                    }
                                    return false;
                                }
                            }, getString(R.string.dialog_btn_cancel), null);
                } else {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.bind_wechat_bind_success));
                }
            }
        });

        // Deleting the account needs a long press, then a confirmation, then the password, so a
        // plain tap on the row does nothing.
        findViewById(R.id.rl_user_del).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ActivityHelper helper = new ActivityHelper();
                helper.showConfirmDialog(UserActivity.this, getString(R.string.dialog_title_tip),
                        getString(R.string.dialog_login_del_account_tip1), getString(R.string.dialog_ok),
                        new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog dialog, View v) {
                                InputDialog inputDialog = InputDialog.show(UserActivity.this,
                                        getString(R.string.dialog_title_tip), getString(R.string.dialog_content_input_password));
                                inputDialog.setCancelButton(getString(R.string.dialog_btn_cancel))
                                        .setOkButton(getString(R.string.dialog_btn_ok), new OnDialogInputListener() {
                                            @Override
                                            public boolean onClick(BaseDialog dialog, View v, String inputStr) {
                                                if (!TextUtils.isEmpty(inputStr)) {
                                                    // The password is MD5-hashed twice before it leaves
                                                    // the device. wxLoginEvent sends the WeChat open id
                                                    // hashed the same way, so the server receives hashed
                                                    // values in both places.
                                                    String password = Md5Utils.md5(Md5Utils.md5(inputStr));
                                                    Map<String, String> param = new HashMap<>();
                                                    param.put("password", password);
                                                    HttpRequest httpRequest = new HttpRequest();
                                                    // On code 200 the page posts LogoutEvent so
                                                    // subscribers can clear the session, and then
                                                    // finishes. Any other code shows the server's
                                                    // message. An unparseable body shows the generic
                                                    // delete-error toast.
                                                    httpRequest.post(ApiUrls.getUrl(ApiUrls.DELETE_ACCOUNT), param, new HttpCallback() {
                                                        @Override
                                                        public void onSuccess(String response) {
                                                            StringEntity stringEntity = JsonUtils.fromJson(response, StringEntity.class);
                                                            if (stringEntity != null) {
                                                                if (stringEntity.getCode() == 200) {
                                                                    ToastUtils.showLong(MApplication.getInstance(), getString(R.string.toast_login_del_account_success));
                                                                    EventBus.getDefault().post(new LogoutEvent());
                                                                    finish();
                                                                } else {
                                                                    ToastUtils.show(MApplication.getInstance(), stringEntity.getMessage());
                                                                }
                                                            } else {
                                                                ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_login_del_account_error));
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(String errorMsg) {
                                                            // A transport failure is not toasted here. It is
                                                            // posted as a MessageEvent carrying the error text,
                                                            // for whatever subscriber displays such messages.
                                                            EventBus.getDefault().post(new MessageEvent(errorMsg));
                                                        }
                                                    });
                                                } else {
                                                    //密码为空
                                                    ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.login_password_toast_empty));
                                                }
                                                return false;
                                            }
                                        });
                                return false;
                            }
                        }, getString(R.string.dialog_cancel), null);
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Only the pro description is loaded once. The user details are refreshed in onResume
        // instead, so they reflect changes saved while another page was on top.
        loadProDescribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        // Rebuilds the options menu, so onCreateOptionsMenu re-checks the user type and shows or
        // hides the first item to match.
        invalidateOptionsMenu();
    }

    /**
     * Copies the cached login info into the views. A text field is only overwritten when its
     * stored value is non-empty, so a missing nickname, flag or username leaves the previous or
     * layout text in place. This method is also called from network callbacks after saveLoginInfo,
     * which is how edits become visible.
     */
    private void refreshUserInfo() {
        if (LoginManager.getLoginInfo() != null && LoginManager.getLoginInfo().getUser() != null) {
            if (!TextUtils.isEmpty(LoginManager.getLoginInfo().getUser().getUserFlag())) {
                flagText.setText(LoginManager.getLoginInfo().getUser().getUserFlag());
            }
            if (!TextUtils.isEmpty(LoginManager.getLoginInfo().getUsername())) {
                usernameText.setText(LoginManager.getLoginInfo().getUsername());
            }
            if (LoginManager.getLoginInfo().getUser() != null) {
                if (!TextUtils.isEmpty(LoginManager.getLoginInfo().getUser().getNickname())) {
                    nicknameText.setText(LoginManager.getLoginInfo().getUser().getNickname());
                    infoNicknameText.setText(LoginManager.getLoginInfo().getUser().getNickname());
                }
                // Network callbacks can call this after the page has started finishing, and the
                // isFinishing check skips the image load in that case. The header is requested as
                // a 400-pixel thumbnail URL, with the bundled icon as the placeholder.
                if (LoginManager.getLoginInfo() != null && LoginManager.getLoginInfo().getUser() != null
                        && !TextUtils.isEmpty(LoginManager.getLoginInfo().getUser().getUserHeader())
                        && !isFinishing()) {
                    ImageLoader.load(headerImage,
                            ImageUrlUtils.getThumbUrl(LoginManager.getLoginInfo().getUser().getUserHeader(), 400),
                            R.mipmap.icon_user_header);
                }
            }
        }

        // User types -1, 0 and 3 are all shown as ordinary, unauthorised users. Type 1 is a
        // time-limited member, type 2 is the pro tier, and any other value falls to the default
        // labels.
        switch (LoginManager.getUserType()) {
            case -1:
            case 0:
                vipImage.setVisibility(View.GONE);
                typeText.setText(R.string.login_state_not_authorize);
                typeText.setTextColor(getResources().getColor(R.color.red_44336));
                stateText.setText(getString(R.string.login_state_user));
                break;
            case 1:
                vipImage.setVisibility(View.VISIBLE);
                typeText.setText(R.string.login_state_vip);
                typeText.setTextColor(getResources().getColor(R.color.colorAccent));
                stateText.setText(getString(R.string.login_state_vip));
                // This replaces the text set two lines above with the membership end date.
                // getVipEndTime is treated as seconds, and multiplying by 1000L turns it into
                // milliseconds in long arithmetic, so 86400 becomes 86,400,000 before it is
                // formatted as yyyy.MM.dd.
                typeText.setText(String.format(getString(R.string.user_page_vip_time),
                        TimeUtils.format(LoginManager.getLoginInfo().getUser().getVipEndTime() * 1000L, "yyyy.MM.dd")));
                break;
            case 2:
                vipImage.setVisibility(View.VISIBLE);
                stateText.setText(R.string.login_state_vip_pro);
                typeText.setText(R.string.login_state_vip_pro);
                typeText.setTextColor(getResources().getColor(R.color.colorAccent));
                break;
            case 3:
                vipImage.setVisibility(View.GONE);
                typeText.setText(R.string.login_state_not_authorize);
                typeText.setTextColor(getResources().getColor(R.color.red_44336));
                stateText.setText(getString(R.string.login_state_user));
                break;
            // For an unrecognised type, stateText is assigned twice and the ordinary-user label
            // from the second assignment is what remains.
            default:
                vipImage.setVisibility(View.GONE);
                stateText.setText(R.string.mine_header_username);
                typeText.setText(R.string.mine_header_username);
                stateText.setText(getString(R.string.login_state_user));
                break;
        }

        // An empty stored open id shows the unbound label in red. Otherwise the bound label is
        // shown in the accent colour, matching the branch the bind row takes when tapped.
        if (TextUtils.isEmpty(LoginManager.getWechatOpenId())) {
            bindText.setText(R.string.user_bind_wechat_unbind);
            bindText.setTextColor(getResources().getColor(R.color.red_44336));
        } else {
            bindText.setText(R.string.user_bind_wechat_binded);
            bindText.setTextColor(getResources().getColor(R.color.colorAccent));
        }

        // Fewer than 3 devices shows the count with a suffix marking it as expandable, so 2
        // becomes "2(可扩展)". A count of 3 or more shows the bare number.
        int deviceCount = LoginManager.getDeviceCount();
        if (deviceCount < 3) {
            deviceCountText.setText(deviceCount + "(可扩展)");
        } else {
            deviceCountText.setText(String.valueOf(LoginManager.getDeviceCount()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user, menu);
        // Hides the first item of menu_user for user type -1 and shows it for every other type. It
        // relies on that item's position in the menu resource, not on its id.
        if (LoginManager.getUserType() == -1) {
            menu.getItem(0).setVisible(false);
        } else {
            menu.getItem(0).setVisible(true);
        }
        return true;
    }

    /**
     * Home closes the page. The exit item asks for confirmation, and its OK button posts
     * LogoutEvent and finishes. Either way the item is also passed to the superclass, whose result
     * is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            if (item.getItemId() == android.R.id.home) {
                finish();
            } else if (item.getItemId() == R.id.action_exit) {
                ConfirmDialog.show(this, R.string.user_page_exit, R.string.user_page_exit_describe)
                        .setOkButton(R.string.user_page_exit_ok)
                        .setCancelButton(R.string.user_page_exit_cancel)
                        .setOnOkButtonClickListener(new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog dialog, View v) {
                                EventBus.getDefault().post(new LogoutEvent());
                                finish();
                                return true;
                            }
                        });
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs three steps in sequence. It fetches an upload token, whose value is in the StringEntity
     * data field. It uploads the file with that token. It then saves the public URL as the user's
     * header through UPDATE_USER_INFO. The loading dialog opened by imageSelectEvent is dismissed
     * in the token-failure branches and after the upload completes.
     */
    private void uploadHeader(String filePath) {
        HttpRequest http = new HttpRequest();
        http.post(ApiUrls.getUrl(ApiUrls.UPLOAD_TOKEN), new HashMap<String, String>(), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                StringEntity stringEntity = JsonUtils.fromJson(response, StringEntity.class);
                if (stringEntity != null && stringEntity.getCode() == 200) {
                    UploadManager uploadManager = new UploadManager();
                    File file = new File(filePath);
                    // The storage key is an MD5 of the path plus System.nanoTime(), followed by
                    // whatever FileUtils.getExtension returns, so uploading the same path twice
                    // gives two different keys.
                    uploadManager.put(file, Md5Utils.md5(filePath + System.nanoTime()) + FileUtils.getExtension(filePath),
                            stringEntity.getData(), new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    // runOnUiThread moves the result handling onto the main
                                    // thread, where toasts, the loading dialog and
                                    // refreshUserInfo's view updates belong. If the callback
                                    // already runs there, the runnable executes at once.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (info.isOK()) {
                                                String url;
                                                try {
                                                    // The public URL is the configured file domain
                                                    // followed by the key the upload response reports. A
                                                    // JSONException here only prints the stack trace,
                                                    // and the dialog is still dismissed below.
                                                    url = ApiUrls.getUrl(ApiUrls.FILE_DOMAIN) + response.getString("key");
                                                    Map<String, String> param = new HashMap<>();
                                                    param.put("userHeader", url);
                                                    // Reuses the same HttpRequest as the token call. Its
                                                    // reply is a full LoginEntity, which is stored and
                                                    // shown just as in updateNickname.
                                                    http.post(ApiUrls.getUrl(ApiUrls.UPDATE_USER_INFO), param, new HttpCallback() {
                                                        @Override
                                                        public void onSuccess(String response) {
                                                            LoginEntity loginEntity = JsonUtils.fromJson(response, LoginEntity.class);
                                                            if (loginEntity != null) {
                                                                LoginManager.saveLoginInfo(loginEntity);
                                                                refreshUserInfo();
                                                                ToastUtils.show(MApplication.getInstance(), loginEntity.getMessage());
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(String errorMsg) {
                                                            ToastUtils.show(MApplication.getInstance(), errorMsg);
                                                        }
                                                    });
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                ToastUtils.show(MApplication.getInstance(),
                                                        getString(R.string.toast_get_upload_error));
                                            }
                                            // Runs after both branches, so the dialog closes as
                                            // soon as the upload finishes, without waiting for the
                                            // user-info update above to answer.
                                            LoadingDialog.dismiss();
                                        }
                                    });
                                }
                            }, null);
                } else {
                    LoadingDialog.dismiss();
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_get_upload_token_failed));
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
     * Posts only the nickname field. The server answers with the whole login info, which replaces
     * the cached copy before refreshUserInfo redraws the page. An unparseable reply is ignored
     * silently, and a failure shows its error text.
     */
    private void updateNickname(String nickname) {
        HttpRequest http = new HttpRequest();
        Map<String, String> param = new HashMap<>();
        param.put("nickname", nickname);
        http.post(ApiUrls.getUrl(ApiUrls.UPDATE_USER_INFO), param, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoginEntity loginEntity = JsonUtils.fromJson(response, LoginEntity.class);
                if (loginEntity != null) {
                    LoginManager.saveLoginInfo(loginEntity);
                    refreshUserInfo();
                    ToastUtils.show(MApplication.getInstance(), loginEntity.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.show(MApplication.getInstance(), errorMsg);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void imageSelectEvent(MediaSelectEvent event) {
        // Expects at least one path in the event, and only the first is used.
        String filePath = event.paths.get(0);
        if (!TextUtils.isEmpty(filePath)) {
            // This loading dialog stays open across compression and upload. Each failure branch
            // below dismisses it, and uploadHeader dismisses it on its own exits.
            LoadingDialog.show(this, R.string.dialog_loading_upload);
            // The size is measured on the original file before compression and passed to
            // ImageCompressor.resize afterwards.
            int size = ImageCompressor.getImageSize(filePath);
            ImageCompressor.compress(
                    new ImageCompressor.Options.Builder()
                            .setSourcePath(filePath)
                            .setTargetPath(getExternalCacheDir() + File.separator + System.currentTimeMillis() + FileUtils.getExtension(filePath))
                            .setMaxSize(1024).setQuality(80)
                            .setMaxWidth(1024).setMaxHeight(1024).build(),
                    new ImageCompressor.Callback() {
                        @Override
                        public void onSuccess(File file, Bitmap bitmap) {
                            Bitmap resized = ImageCompressor.resize(bitmap, size);
                            // The resized bitmap is written as JPEG quality 90 over the compressed
                            // file's own path, and that path is what gets uploaded. If the save
                            // fails, the dialog is closed with the upload-error toast.
                            if (BitmapUtils.saveBitmap(resized, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 90)) {
                                uploadHeader(file.getAbsolutePath());
                            } else {
                                LoadingDialog.dismiss();
                                ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_get_upload_error));
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            LoadingDialog.dismiss();
                            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_get_upload_error));
                        }
                    }
            );
        } else {
            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_file_path_error));
        }
    }

    /**
     * Shows a loading dialog, creates and registers the WeChat API object, and sends a SendAuth
     * request for the snsapi_userinfo scope. The auth code is handled by wxLoginEvent when a
     * WxAuthEvent arrives, and that method closes the dialog.
     */
    private void startWechatLogin() {
        LoadingDialog.show(this, R.string.dialog_loading);

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Marked as registered before the receiver is registered. onDestroy checks this flag
        // together with a non-null receiver before it calls unregisterReceiver.
        wxRegistered = true;
        wxReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When the ACTION_REFRESH_WXAPP broadcast arrives, the app registers itself with
                // the same app id again.
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        registerReceiver(wxReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        wxApi.sendReq(req);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLoginEvent(WxAuthEvent event) {
        // Exchanges the code at WECHAT_AUTHORIZE. That reply's data field is itself JSON, parsed
        // into WechatAuthorizeEntity. The open id from it is double-MD5 hashed and sent with a
        // timestamp to WECHAT_LOGIN, whose code decides what happens next.
        final String code = event.code;
        HttpRequest request = new HttpRequest();
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        request.post(ApiUrls.getUrl(ApiUrls.WECHAT_AUTHORIZE), params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                StringEntity stringEntity = JsonUtils.fromJson(response, StringEntity.class);
                if (stringEntity != null) {
                    WechatAuthorizeEntity wechatAuthorizeEntity =
                            JsonUtils.fromJson(stringEntity.getData(), WechatAuthorizeEntity.class);
                    if (wechatAuthorizeEntity != null && !TextUtils.isEmpty(wechatAuthorizeEntity.getOpenid())) {
                        // The same params map is cleared and reused, so the second request carries
                        // only openId and timestamp, not the auth code.
                        params.clear();
                        final String openId = Md5Utils.md5(Md5Utils.md5(wechatAuthorizeEntity.getOpenid()));
                        params.put("openId", openId);
                        // The timestamp is Unix seconds: integer division drops the milliseconds,
                        // so 12,345 ms becomes "12".
                        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                        request.post(ApiUrls.getUrl(ApiUrls.WECHAT_LOGIN), params, new HttpCallback() {
                            @Override
                            public void onSuccess(String response) {
                                BaseResponse baseEntity = JsonUtils.fromJson(response, BaseResponse.class);
                                if (baseEntity != null) {
                                    // Code 200 means the WeChat account is already bound. Code 300
                                    // means no account is bound, and BindActivity opens with the
                                    // hashed open id. Code 500 shows the server message. Any other
                                    // code does nothing.
                                    switch (baseEntity.getCode()) {
                                        case 200:
                                            ToastUtils.showLong(MApplication.getInstance(), getString(R.string.toast_login_wechat_bind_already));
                                            break;
                                        case 300:
                                            if (!TextUtils.isEmpty(openId)) {
                                                //无绑定账号
                                                BindActivity.start(UserActivity.this, openId);
                                            } else {
                                                ToastUtils.showLong(MApplication.getInstance(), baseEntity.getMessage());
                                            }
                                            break;
                                        case 500:
                                            ToastUtils.showLong(MApplication.getInstance(), baseEntity.getMessage());
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                // A transport failure on the second request shows the error and
                                // also closes this page.
                                ToastUtils.showLong(MApplication.getInstance(), errorMsg);
                                finish();
                            }
                        });
                    } else {
                        ToastUtils.showLong(MApplication.getInstance(), getString(R.string.toast_login_error));
                    }
                }
                // Runs as soon as the first reply is handled, so the dialog closes while the
                // WECHAT_LOGIN request may still be pending. A null StringEntity just closes it
                // with no message.
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(String errorMsg) {
                LoadingDialog.dismiss();
            }
        });
    }

    /**
     * Fetches the pro-tier description text. When the text contains "①", everything before its
     * first occurrence is dropped, so "Intro ①A ②B" becomes "①A ②B". A failure leaves the view
     * unchanged.
     */
    public void loadProDescribe() {
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.get(ApiUrls.getUrl(ApiUrls.AUTHORIZE_PRO_DESCRIBE), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                AuthorizeProEntity entity = JsonUtils.fromJson(response, AuthorizeProEntity.class);
                if (entity != null && entity.getData() != null) {
                    String text = entity.getData();
                    if (text.contains("①")) {
                        text = text.substring(text.indexOf("①"));
                        proDescribeText.setText(text);
                    } else {
                        proDescribeText.setText(text);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before unregistering, and this runs before super.onDestroy while the
        // context is still usable.
        if (wxRegistered && wxReceiver != null) {
            wxRegistered = false;
            unregisterReceiver(wxReceiver);
        }
        super.onDestroy();
    }
}
