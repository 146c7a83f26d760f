/*
 * Builds the profile tab and keeps its header in step with the login state. It wires taps for
 * account, help, feedback, support, social links, cache clearing, update checks, membership
 * purchase, extra apps, sharing and settings. Login state is read from the static LoginManager
 * whenever it is needed: user type -1 means logged out, and types 1 and 2 are the two membership
 * kinds shown in the header. LoginSuccessEvent fills the header from the stored login info,
 * LogoutEvent resets it to defaults and then clears that info, and onResume refreshes the
 * membership entry and the update badge each time the tab comes back.
 */
package com.lcw.easydownload.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.ImageView;
import android.widget.TextView;

import listener.DialogClickListener;

import dialog.ConfirmDialog;

import api.ApiUrls;

import helper.ActivityHelper;
import helper.UpdateChecker;

import event.LoginSuccessEvent;
import event.LogoutEvent;

import utils.AppInstallUtil;
import utils.ToastUtils;
import utils.TimeUtils;

import manager.LoginManager;

import cache.CacheManager;

import utils.ImageUrlUtils;

import com.bumptech.glide.Glide;
import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.activity.AboutActivity;
import com.lcw.easydownload.activity.FeedBackActivity;
import com.lcw.easydownload.activity.CommonWebActivity;
import com.lcw.easydownload.activity.LoginActivity;
import com.lcw.easydownload.activity.OthersAppActivity;
import com.lcw.easydownload.activity.PayCodeActivity;
import com.lcw.easydownload.activity.PayDeviceActivity;
import com.lcw.easydownload.activity.SettingsActivity;
import com.lcw.easydownload.activity.UserActivity;
import com.lcw.easydownload.bean.VersionEntity;

import executor.ThreadPool;

import utils.ClipboardUtil;
import utils.JsonUtils;
import utils.ImageLoader;
import utils.PreferenceUtil;
import utils.SystemSettingsLauncher;

import net.csdn.roundview.CircleImageView;
import net.csdn.roundview.RoundTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.lichenwei.foundation.base.BaseFragment;

public class MineFragment extends BaseFragment {

    /**
     * Header views, filled by loginSuccessEvent and reset by logoutEvent.
     */
    private CircleImageView userHeadView;
    private ImageView userHeadBgView;
    private TextView loginText;
    private TextView vipAccountText;
    private TextView vipTimeText;
    private TextView vipDateText;
    private TextView flagText;
    private TextView deviceText;
    private RoundTextView versionTipView;
    /**
     * Shared helper used for the support dialog; the other dialogs here create a fresh
     * ActivityHelper each time.
     */
    private ActivityHelper dialogHelper = new ActivityHelper();

    /**
     * The arguments bundle is empty because the fragment takes no parameters.
     */
    public static MineFragment newInstance() {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        //用户信息
        userHeadView = mView.findViewById(R.id.iv_mine_userHead);
        userHeadBgView = mView.findViewById(R.id.iv_mine_userHeadBg);
        loginText = mView.findViewById(R.id.tv_mine_login);
        vipAccountText = mView.findViewById(R.id.tv_mine_vip_account);
        vipTimeText = mView.findViewById(R.id.tv_mine_vip_time);
        vipDateText = mView.findViewById(R.id.tv_mine_vip_date);
        deviceText = mView.findViewById(R.id.tv_mine_vip_device);
        versionTipView = mView.findViewById(R.id.tv_mine_version_tip);
        flagText = mView.findViewById(R.id.tv_mine_flag);
        // The title tap explains something only while the title still shows the unknown-flag text
        // that logout sets; any other title does nothing on tap.
        flagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getString(R.string.account_flag_unknown).equals(flagText.getText())) {
                    new ActivityHelper().showMessageDialog(mActivity,
                            getString(R.string.dialog_title_tip),
                            "未领取称号，请重新登录账号领取。",
                            new DialogClickListener() {
                                @Override
                                public boolean onClick(BaseDialog dialog, View v) {
                                    return false;
                                }
                            });
                }
            }
        });

        // The header opens the login screen for type -1 and the user page for every other type.
        mView.findViewById(R.id.rll_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.getUserType() == -1) {
                    LoginActivity.start(mActivity);
                } else {
                    UserActivity.start(mActivity);
                }
            }
        });

        //问题
        mView.findViewById(R.id.ll_mine_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = ApiUrls.getUrl(ApiUrls.QUESTION_URL);
                CommonWebActivity.start(mActivity, MApplication.getInstance().getString(R.string.mine_content_question), url);
            }
        });
        //反馈
        mView.findViewById(R.id.ll_mine_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback, support and membership purchase each send a logged-out user to the
                // login screen and stop there.
                if (!LoginManager.isLogin()) {
                    LoginActivity.start(mActivity);
                    return;
                }
                FeedBackActivity.start(mActivity);
            }
        });
        //支持
        mView.findViewById(R.id.ll_mine_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.isLogin()) {
                    LoginActivity.start(mActivity);
                    return;
                }
                dialogHelper.showSupportDialog(mActivity,
                        getString(R.string.mine_content_support));
            }
        });
        //加入群聊
        mView.findViewById(R.id.ll_mine_qqGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加入群聊
                AppInstallUtil.joinQQGroup(mActivity);
            }
        });

        //微信
        mView.findViewById(R.id.ll_mine_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialog.show(mActivity,
                        getString(R.string.dialog_title_tip),
                        getString(R.string.dialog_copy_weChat_platform))
                        .setOnOkButtonClickListener(new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog dialog, View v) {
                                // WeChat is opened only if it is installed, but the clip text is
                                // copied and the toast shown either way.
                                if (AppInstallUtil.isWeChatInstalled(mActivity)) {
                                    AppInstallUtil.openWeChat(mActivity);
                                }
                                ClipboardUtil.copy(mActivity,
                                        getString(R.string.clip_content_wechat_platform));
                                ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_copy_weChat_platform));
                                return false;
                            }
                        });
            }
        });

        //微博
        mView.findViewById(R.id.ll_mine_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppInstallUtil.openWeibo(mActivity);
            }
        });

        //清理
        mView.findViewById(R.id.ll_mine_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Glide's memory cache is cleared here on the UI thread. Cookies, the app cache
                // and Glide's disk cache are cleared on a pool thread, because Glide requires disk
                // clearing off the main thread. The toast is posted back to the UI thread after
                // all of these finish.
                Glide.get(MApplication.getInstance()).clearMemory();
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback means nothing is notified when the cookies are removed;
                        // flush then writes the cookie store to storage.
                        CookieManager.getInstance().removeAllCookies(null);
                        CookieManager.getInstance().flush();
                        CacheManager.getInstance().clearCache();
                        Glide.get(MApplication.getInstance()).clearDiskCache();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(MApplication.getInstance(),
                                        MApplication.getInstance().getString(R.string.toast_mine_clear_success));
                            }
                        });
                    }
                });
            }
        });

        //关于
        mView.findViewById(R.id.ll_mine_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, AboutActivity.class));
            }
        });

        //版本
        mView.findViewById(R.id.ll_mine_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses version info cached in preferences, not a network request; if parsing the
                // stored JSON yields null, the tap does nothing.
                String data = (String) PreferenceUtil.get(mActivity, "PARAMS_VERSION_INFO_HANDLE", "");
                VersionEntity entity = JsonUtils.fromJson(data, VersionEntity.class);
                if (entity != null) {
                    // An update is offered only when the installed version code is lower than the
                    // cached one, for example installed 30 against cached 31. An equal or higher
                    // code shows the up-to-date toast.
                    if (SystemSettingsLauncher.getAppVersionCode(mActivity) < entity.getVersionCode()) {
                        new ActivityHelper().showUpdateDialog(mActivity, entity);
                    } else {
                        ToastUtils.showLong(mActivity, getString(R.string.toast_version_top));
                    }
                }
            }
        });

        //更多应用
        if ("1".equals(PreferenceUtil.get(mActivity, "PARAMS_MORE_APPS", "0"))) {
            mView.findViewById(R.id.ll_mine_apps).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.ll_mine_apps).setVisibility(View.GONE);
        }

        //开通会员
        mView.findViewById(R.id.ll_mine_open_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.isLogin()) {
                    LoginActivity.start(mActivity);
                    return;
                }
                PayCodeActivity.start(mActivity);
            }
        });

        //更多应用
        mView.findViewById(R.id.ll_mine_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OthersAppActivity.start(mActivity);
            }
        });

        //分享
        mView.findViewById(R.id.ll_mine_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppInstallUtil.shareApp(mActivity);
            }
        });

        //设置
        mView.findViewById(R.id.ll_mine_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsActivity.start(mActivity);
            }
        });
    }

    /**
     * Runs on every return to the tab, so changes made on other screens show up. Type 2 hides the
     * buy-membership entry, and the update badge stays visible only while UpdateChecker reports
     * that this is not the latest version.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (LoginManager.getUserType() == 2) {
            mView.findViewById(R.id.ll_mine_open_vip).setVisibility(View.GONE);
        } else {
            mView.findViewById(R.id.ll_mine_open_vip).setVisibility(View.VISIBLE);
        }
        if (new UpdateChecker().isLatestVersion()) {
            versionTipView.setVisibility(View.GONE);
        } else {
            versionTipView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccessEvent(LoginSuccessEvent loginSuccessEvent) {
        int loginType = LoginManager.getUserType();
        // For a logged-out user the views keep whatever they show, which after a logout are the
        // defaults set in logoutEvent.
        if (loginType == -1) {
            return;
        }
        // Each field below is applied only when it is present, so an empty nickname, username,
        // avatar or title leaves the previous text or image in place.
        if (LoginManager.getLoginInfo()
                != null && LoginManager.getLoginInfo().getUser() != null) {
            if (!TextUtils.isEmpty(LoginManager.getLoginInfo().getUser().getNickname())) {
                loginText.setText(LoginManager.getLoginInfo().getUser().getNickname());
            }
            if (!TextUtils.isEmpty(LoginManager.getLoginInfo().getUsername())) {
                vipAccountText.setText(LoginManager.getLoginInfo().getUsername());
            }
            if (!TextUtils.isEmpty(LoginManager.getLoginInfo().getUser().getUserHeader())) {
                // Image loads are skipped once the activity is finishing. The avatar and the
                // header background both use a 400-size thumbnail of the same avatar URL, each
                // with its own placeholder.
                if (mActivity != null && !mActivity.isFinishing()) {
                    ImageLoader.load(userHeadView, ImageUrlUtils.getThumbUrl(LoginManager.getLoginInfo().getUser().getUserHeader(), 400), R.mipmap.icon_user_header);
                    ImageLoader.load(userHeadBgView, ImageUrlUtils.getThumbUrl(LoginManager.getLoginInfo().getUser().getUserHeader(), 400), R.mipmap.bg_mine_header);
                }
            }

            if (!TextUtils.isEmpty(LoginManager.getLoginInfo().getUser().getUserFlag())) {
                flagText.setText(LoginManager.getLoginInfo().getUser().getUserFlag());
            }

            int deviceCount = LoginManager.getDeviceCount();
            // The device count is read once here for the label; the tap handler reads it again, so
            // it sees the current value.
            deviceText.setText(String.format("共享设备%s台", deviceCount));
            deviceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only type 2 may buy more devices, and only while below 5: at 5 a limit toast
                    // appears, while at 3 the device purchase page opens.
                    if (LoginManager.getUserType() == 2) {
                        if (LoginManager.getDeviceCount() == 5) {
                            ToastUtils.show(MApplication.getInstance(), "当前已达最大设备数");
                        } else {
                            PayDeviceActivity.start(mActivity);
                        }
                    } else {
                        ToastUtils.show(MApplication.getInstance(), "仅限永久会员专享");
                    }
                }
            });
        }

        // Type 1 shows an expiry date. The end time is multiplied by 1000L, treating it as seconds
        // and converting to milliseconds for the yyyy.MM.dd format; the long literal makes the
        // product long, so large values do not overflow int. Type 2 shows a permanent label
        // instead.
        if (loginType == 1) {
            vipTimeText.setText(R.string.mine_header_buy_vip);
            vipDateText.setText(String.format(getString(R.string.user_page_vip_time), TimeUtils.format(LoginManager.getLoginInfo().getUser().getVipEndTime() * 1000L,
                    "yyyy.MM.dd")));
        }
        if (loginType == 2) {
            vipTimeText.setText(R.string.mine_header_buy_vip_pro);
            vipDateText.setText(R.string.mine_header_vip_pro_forever);
        }

    }

    /**
     * Resets every header view to its logged-out default first and only then clears the stored
     * login info. The device label keeps the tap handler set at the last login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutEvent(LogoutEvent logoutEvent) {
        loginText.setText(R.string.mine_header_username);
        vipTimeText.setText(R.string.user_page_user_type_normal);
        vipAccountText.setText(R.string.mine_login_out);
        vipDateText.setText(R.string.mine_vip_normal);
        flagText.setText(R.string.account_flag_unknown);
        deviceText.setText(R.string.mine_login_out);
        userHeadView.setImageResource(R.mipmap.icon_user_header);
        userHeadBgView.setImageResource(R.mipmap.bg_mine_header);
        LoginManager.clearLoginInfo();
    }
}
