/*
 * Runs the settings screen that shows the stored download preferences and writes each change
 * straight back to DownloadConfigUtil or UserConfig. initView finds the views and wires their
 * listeners, and initData then copies stored values into them, so initData must run after
 * initView. onResume re-reads the states that can change while the user is in another screen:
 * battery optimisation, the overlay switch, media display and the cookie label. Changes that other
 * screens depend on are announced over EventBus, and the thread limit is written to
 * FileDownloader, Aria and DownloadConfigUtil together so all three hold the same number.
 */
package com.lcw.easydownload.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import listener.DialogClickListener;
import listener.ListSelectListener;

import dialog.ConfirmDialog;
import dialog.ListDialog;

import config.UserConfig;

import helper.ActivityHelper;

import event.FloatingWindowEvent;
import event.LoginSuccessEvent;
import event.SaveDirChangedEvent;

import utils.ToastUtils;

import config.ActivityClassNames;
import manager.DownloadConfigUtil;
import manager.LoginManager;

import utils.SystemSettingsLauncher;

import com.arialyy.aria.core.Aria;
import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * FTP相关设置
 * 修改下载路径
 */
public class SettingsActivity extends EdActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Labels showing the current save folder for each of the five file kinds; initData,
     * resetDefaultSaveDir and showSavePathDialog keep them in step with DownloadConfigUtil.
     */
    private TextView imageSaveDirView, videoSaveDirView, audioSaveDirView, pdfSaveDirView, fileSaveDirView;
    /**
     * Each switch is set in code by the click handler of its surrounding row once the setting has
     * been stored, and refreshed from storage in initData or onResume.
     */
    private SwitchCompat onlyWifiSwitch, onlyQueueSwitch, batterySwitch, floatingSwitch, autoDownloadSwitch,
            secretSwitch, showMediaSwitch, weiboOsImageSwitch;
    /**
     * Check boxes whose changes are written through onCheckedChanged as soon as they happen.
     */
    private AppCompatCheckBox imageDownloadCheckBox, videoDownloadCheckBox, audioDownloadCheckBox;
    /**
     * Progress is the download thread count minus one, so progress 0 means one thread and progress
     * 4 means five.
     */
    private SeekBar threadSeekBar;
    /**
     * Helper that shows the save-path dialog for showSavePathDialog; toggleOnlyQueue creates its
     * own ActivityHelper instead of using this one.
     */
    private ActivityHelper pathDialog = new ActivityHelper();
    /**
     * dayNightModeView shows the label of the stored theme mode; insCookieView shows the stored
     * cookie string or a default label when there is none.
     */
    private TextView dayNightModeView, insCookieView;

    /**
     * Opens the settings screen from any AppCompatActivity; no extras are passed.
     */
    public static void start(AppCompatActivity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.action_settings));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The listeners are attached before the initial setChecked calls, so a stored value of
        // true fires onCheckedChanged, which writes the same value back.
        imageDownloadCheckBox = findViewById(R.id.cb_download_image);
        videoDownloadCheckBox = findViewById(R.id.cb_download_video);
        audioDownloadCheckBox = findViewById(R.id.cb_download_audio);
        imageDownloadCheckBox.setOnCheckedChangeListener(this);
        videoDownloadCheckBox.setOnCheckedChangeListener(this);
        audioDownloadCheckBox.setOnCheckedChangeListener(this);
        imageDownloadCheckBox.setChecked(DownloadConfigUtil.isImageDownloadEnabled());
        videoDownloadCheckBox.setChecked(DownloadConfigUtil.isVideoDownloadEnabled());
        audioDownloadCheckBox.setChecked(DownloadConfigUtil.isAudioDownloadEnabled());
        findViewById(R.id.ll_settings_back_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backup access: a user who is not logged in goes to the login screen, a VIP user
                // opens the backup screen, and everyone else gets the pay screen and a tip.
                if (!LoginManager.isLogin()) {
                    LoginActivity.start(SettingsActivity.this);
                    return;
                }
                if (LoginManager.isVip()) {
                    try {
                        // The backup screen is looked up by class name at runtime; if loading or
                        // starting it throws anything, the catch falls back to the same pay screen
                        // and tip a non-VIP user sees.
                        startActivity(new Intent(SettingsActivity.this, Class.forName(ActivityClassNames.getBackUpClassName())));
                    } catch (Exception e) {
                        PayCodeActivity.start(SettingsActivity.this);
                        ToastUtils.show(SettingsActivity.this, getString(R.string.toast_back_up_tip));
                        e.printStackTrace();
                    }
                } else {
                    PayCodeActivity.start(SettingsActivity.this);
                    ToastUtils.show(SettingsActivity.this, getString(R.string.toast_back_up_tip));
                }
            }
        });
        threadSeekBar = findViewById(R.id.sb_settings_thread);
        threadSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is only committed when the finger is lifted, not on every progress
                // step. With sequential mode off, progress 4 becomes 5 threads, applied to
                // FileDownloader, Aria and the stored count; with it on, the bar snaps back to 0
                // and all three are reset to 1.
                if (!onlyQueueSwitch.isChecked()) {
                    int progress = seekBar.getProgress();
                    int thread = progress + 1;
                    FileDownloader.getImpl().setMaxNetworkThreadCount(thread);
                    // Aria.init is called with the application context on each change to reach its
                    // download config.
                    Aria.init(MApplication.getInstance()).getDownloadConfig().setMaxTaskNum(thread);
                    DownloadConfigUtil.setThreadCount(thread);
                    ToastUtils.show(MApplication.getInstance(), String.format(getString(R.string.toast_settings_thread), thread));
                } else {
                    seekBar.setProgress(0);
                    FileDownloader.getImpl().setMaxNetworkThreadCount(1);
                    Aria.init(MApplication.getInstance()).getDownloadConfig().setMaxTaskNum(1);
                    DownloadConfigUtil.setThreadCount(1);
                    ToastUtils.show(MApplication.getInstance(), "请先关闭顺序下载开关");
                }
            }
        });
        imageSaveDirView = findViewById(R.id.tv_settings_save_dir_image);
        videoSaveDirView = findViewById(R.id.tv_settings_save_dir_video);
        audioSaveDirView = findViewById(R.id.tv_settings_save_dir_audio);
        pdfSaveDirView = findViewById(R.id.tv_settings_save_dir_pdf);
        fileSaveDirView = findViewById(R.id.tv_settings_save_dir_file);

        onlyWifiSwitch = findViewById(R.id.switch_settings_download_only_wifi);
        // Clicks are taken on the whole row, and the handler decides the switch state itself.
        findViewById(R.id.rl_settings_download_only_wifi).setOnClickListener(v -> toggleOnlyWifi(v));
        onlyQueueSwitch = findViewById(R.id.switch_settings_only_queue);
        findViewById(R.id.rl_settings_download_queue).setOnClickListener(v -> toggleOnlyQueue(v));
        batterySwitch = findViewById(R.id.switch_settings_battery);
        findViewById(R.id.rl_settings_battery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Already exempt from battery optimisation: only a toast is shown, since turning
                // it off is left to the system. Otherwise the system request is launched, and
                // onResume reads the result back when the user returns.
                if (batterySwitch.isChecked()) {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_settings_battery_close));
                } else {
                    SystemSettingsLauncher.requestIgnoreBattery(SettingsActivity.this);
                }
            }
        });
        floatingSwitch = findViewById(R.id.switch_settings_floating);
        findViewById(R.id.rl_settings_floating).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the window off stores false and posts FloatingWindowEvent(false) at
                // once. Turning it on needs overlay permission; without it the system permission
                // screen for this package opens and nothing is stored, so the user has to tap
                // again after granting it.
                if (floatingSwitch.isChecked()) {// 关闭浮窗
                    floatingSwitch.setChecked(false);
                    DownloadConfigUtil.setFloatingEnabled(false);
                    EventBus.getDefault()
                            .post(new FloatingWindowEvent(false));
                } else {
                    if (Settings.canDrawOverlays(SettingsActivity.this)) {
                        DownloadConfigUtil.setFloatingEnabled(true);
                        floatingSwitch.setChecked(true);
                        EventBus.getDefault()
                                .post(new FloatingWindowEvent(true));
                    } else {
                        // The package: URI makes the system open the overlay permission page for
                        // this app rather than the general list.
                        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
                    }
                }
            }
        });
        dayNightModeView = findViewById(R.id.tv_settings_dayNightMode_describe);
        // Any stored value other than NO or YES is shown with the follow-system label.
        switch (DownloadConfigUtil.getDayNightMode()) {// 夜间模式
            case AppCompatDelegate.MODE_NIGHT_NO:
                dayNightModeView.setText(R.string.dialog_dayNightMode_content_day);
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                dayNightModeView.setText(R.string.dialog_dayNightMode_content_night);
                break;
            default:
                dayNightModeView.setText(R.string.dialog_dayNightMode_content_sys);
                break;
        }
        findViewById(R.id.rl_settings_dayNightMode).setOnClickListener(new View.OnClickListener() {// 夜间模式
            @Override
            public void onClick(View v) {
                // The order of the three labels fixes the indexes handled in onSelect: 0 is day, 1
                // is night, 2 is follow system.
                ListDialog.show(SettingsActivity.this, getString(R.string.dialog_dayNightMode_title), Arrays.asList(
                        getString(R.string.dialog_dayNightMode_content_day),
                        getString(R.string.dialog_dayNightMode_content_night),
                        getString(R.string.dialog_dayNightMode_content_sys)), new ListSelectListener() {
                    @Override
                    public void onSelect(String item, int index) {
                        // Day and night store the mode and close the screen with a fade instead of
                        // restarting it; follow system first asks for confirmation and then
                        // restarts this screen after 500 ms.
                        switch (index) {
                            case 0:// 日间模式
                                DownloadConfigUtil.setDayNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                break;
                            case 1:// 夜间模式
                                DownloadConfigUtil.setDayNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                break;
                            case 2:// 跟随系统
                                ConfirmDialog.show(SettingsActivity.this, R.string.dialog_dayNightMode_title, R.string.dialog_dayNightMode_content_sys_describe)
                                        .setOkButton(R.string.dialog_del_ok)
                                        .setCancelButton(R.string.dialog_del_cancel)
                                        .setOnOkButtonClickListener(new DialogClickListener() {
                                            @Override
                                            public boolean onClick(BaseDialog baseDialog, View v) {
                                                // MODE_NIGHT_FOLLOW_SYSTEM is stored as the "follow system" value; the
                                                // label switch in initView shows any value other
                                                // than NO or YES as the system option.
                                                DownloadConfigUtil.setDayNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                                                // 延迟0.5秒后重启
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        SystemSettingsLauncher.restartActivity(SettingsActivity.this);
                                                    }
                                                }, 500);
                                                return false;
                                            }
                                        });
                                break;
                        }
                    }
                });
            }
        });
        autoDownloadSwitch = findViewById(R.id.switch_settings_auto_download);
        findViewById(R.id.rl_settings_auto_download).setOnClickListener(v -> toggleAutoDownload(v));
        weiboOsImageSwitch = findViewById(R.id.switch_settings_weibo_os_image);
        findViewById(R.id.rl_settings_weibo_os_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not logged in opens the login screen. A logged-in non-VIP user has the option
                // forced off and stored as false; a VIP user flips it based on the stored value,
                // not on the switch.
                if (LoginManager.isLogin()) {
                    if (LoginManager.isVip()) {
                        if (!UserConfig.getInstance().isWeiboOsImageEnabled()) {
                            weiboOsImageSwitch.setChecked(true);
                            UserConfig.getInstance().setWeiboOsImageEnabled(true);
                            ToastUtils.show(SettingsActivity.this, getString(R.string.settings_support_weibo_os_image));
                        } else {
                            weiboOsImageSwitch.setChecked(false);
                            UserConfig.getInstance().setWeiboOsImageEnabled(false);
                        }
                    } else {
                        weiboOsImageSwitch.setChecked(false);
                        UserConfig.getInstance().setWeiboOsImageEnabled(false);
                        ToastUtils.show(SettingsActivity.this, getString(R.string.settings_toast_need_pro));
                    }
                } else {
                    LoginActivity.start(SettingsActivity.this);
                }
            }
        });
        showMediaSwitch = findViewById(R.id.switch_settings_showMedia);
        findViewById(R.id.rl_settings_showMedia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling media display asks for confirmation first, then flips the stored value,
                // mirrors it on the switch and restarts the screen after 500 ms so the change
                // takes effect.
                ConfirmDialog.show(SettingsActivity.this, R.string.settings_show_media, R.string.dialog_dayNightMode_content_sys_describe)
                        .setOkButton(R.string.dialog_del_ok)
                        .setCancelButton(R.string.dialog_del_cancel)
                        .setOnOkButtonClickListener(new DialogClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // The new state is derived from UserConfig rather than from the
                                // switch, so a switch out of step with storage cannot invert the
                                // result.
                                if (!UserConfig.getInstance().isShowMedia()) {
                                    showMediaSwitch.setChecked(true);
                                    UserConfig.getInstance().setShowMedia(true);
                                } else {
                                    showMediaSwitch.setChecked(false);
                                    UserConfig.getInstance().setShowMedia(false);
                                }
                                // 延迟0.5秒后重启
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SystemSettingsLauncher.restartActivity(SettingsActivity.this);
                                    }
                                }, 500);
                                return false;
                            }
                        });
            }
        });
        secretSwitch = findViewById(R.id.switch_settings_secret);
        findViewById(R.id.rl_settings_secret).setOnClickListener(v -> toggleSecret(v));
        insCookieView = findViewById(R.id.tv_settings_ins_cookie_describe);
        findViewById(R.id.rl_settings_ins_cookie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsCookieActivity.start(SettingsActivity.this);
            }
        });
        findViewById(R.id.tv_settings_ins_cookie_default).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // removeAllCookies clears every cookie in the WebView cookie store, not only the
                // one refreshInsCookie reads; flush writes the removal to disk before the label is
                // reset.
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
                insCookieView.setText(R.string.settings_ins_cookie_default);
            }
        });
        findViewById(R.id.ll_settings_ftp).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FtpServerActivity.start(SettingsActivity.this);
                    }
                }
        );
        // These five rows and five reset links share the activity's onClick, which routes each id
        // to showSavePathDialog or resetDefaultSaveDir.
        findViewById(R.id.ll_settings_save_image).setOnClickListener(this);
        findViewById(R.id.ll_settings_save_video).setOnClickListener(this);
        findViewById(R.id.ll_settings_save_audio).setOnClickListener(this);
        findViewById(R.id.ll_settings_save_pdf).setOnClickListener(this);
        findViewById(R.id.ll_settings_save_file).setOnClickListener(this);
        findViewById(R.id.tv_settings_default_save_dir_image).setOnClickListener(this);
        findViewById(R.id.tv_settings_default_save_dir_video).setOnClickListener(this);
        findViewById(R.id.tv_settings_default_save_dir_audio).setOnClickListener(this);
        findViewById(R.id.tv_settings_default_save_dir_pdf).setOnClickListener(this);
        findViewById(R.id.tv_settings_default_save_dir_file).setOnClickListener(this);
    }

    /**
     * Flips the wifi-only setting based on the stored value and mirrors it on the switch; the
     * toast appears only when the setting is turned on.
     */
    private void toggleOnlyWifi(View v) {
        if (DownloadConfigUtil.isOnlyWifi()) {
            onlyWifiSwitch.setChecked(false);
            DownloadConfigUtil.setOnlyWifi(false);
        } else {
            onlyWifiSwitch.setChecked(true);
            DownloadConfigUtil.setOnlyWifi(true);
            ToastUtils.show(SettingsActivity.this, getString(R.string.toast_settings_download_only_wifi));
        }
    }

    /**
     * Turning sequential mode on needs confirmation; on OK the bar goes to 0 and FileDownloader,
     * Aria and the stored count are all limited to 1 before the switch and UserConfig are set.
     * Cancelling leaves everything as it was.
     */
    private void toggleOnlyQueue(View v) {
        if (!UserConfig.getInstance().isOnlyQueue()) {
            new ActivityHelper().showMessageDialog(this, getString(R.string.dialog_settings_queue_title), getString(R.string.dialog_settings_queue_content), new DialogClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    threadSeekBar.setProgress(0);
                    FileDownloader.getImpl().setMaxNetworkThreadCount(1);// 更改线程数
                    Aria.init(MApplication.getInstance()).getDownloadConfig().setMaxTaskNum(1);
                    DownloadConfigUtil.setThreadCount(1);
                    // 更改配置
                    onlyQueueSwitch.setChecked(true);
                    UserConfig.getInstance().setOnlyQueue(true);
                    ToastUtils.show(SettingsActivity.this, getString(R.string.toast_settings_queue_describe));
                    return false;
                }
            });
        } else {// 关闭直接改动配置即可
            // Turning sequential mode off restores a limit of 3, while the bar keeps showing 0 until
            // the user moves it.
            FileDownloader.getImpl().setMaxNetworkThreadCount(3);
            Aria.init(MApplication.getInstance()).getDownloadConfig().setMaxTaskNum(3);
            DownloadConfigUtil.setThreadCount(3);
            onlyQueueSwitch.setChecked(false);
            UserConfig.getInstance().setOnlyQueue(false);
        }
    }

    /**
     * Login is required first, then VIP; a non-VIP user only sees a toast and nothing is stored.
     * After either change a LoginSuccessEvent is posted, which subscribers such as authorizeEvent
     * below treat as a signal to refresh.
     */
    private void toggleAutoDownload(View v) {
        if (LoginManager.isLogin()) {
            if (LoginManager.isVip()) {
                if (!UserConfig.getInstance().isAutoDownload()) {
                    autoDownloadSwitch.setChecked(true);
                    UserConfig.getInstance().setAutoDownload(true);
                    ToastUtils.show(SettingsActivity.this, getString(R.string.settings_auto_download));
                } else {
                    autoDownloadSwitch.setChecked(false);
                    UserConfig.getInstance().setAutoDownload(false);
                }
                EventBus.getDefault().post(new LoginSuccessEvent());// 通知刷新
            } else {
                ToastUtils.show(SettingsActivity.this, getString(R.string.settings_toast_need_pro));
            }
        } else {
            LoginActivity.start(SettingsActivity.this);
        }
    }

    /**
     * Same login and VIP gate as toggleAutoDownload, but no event is posted after the change.
     */
    private void toggleSecret(View v) {
        if (LoginManager.isLogin()) {
            if (LoginManager.isVip()) {
                if (!UserConfig.getInstance().isSecret()) {
                    secretSwitch.setChecked(true);
                    UserConfig.getInstance().setSecret(true);
                    ToastUtils.show(SettingsActivity.this, getString(R.string.settings_support_secret));
                } else {
                    secretSwitch.setChecked(false);
                    UserConfig.getInstance().setSecret(false);
                }
            } else {
                ToastUtils.show(SettingsActivity.this, getString(R.string.settings_toast_need_pro));
            }
        } else {
            LoginActivity.start(SettingsActivity.this);
        }
    }

    /**
     * Fills the fields from storage; it is also re-run by authorizeEvent. With sequential mode on
     * the bar is forced to 0 whatever count is stored; otherwise a stored count of 3 shows as
     * progress 2. The check boxes, floating, battery and media switches are set in initView or
     * onResume instead.
     */
    @Override
    protected void initData() {
        imageSaveDirView.setText(DownloadConfigUtil.getImageSaveDir());
        videoSaveDirView.setText(DownloadConfigUtil.getVideoSaveDir());
        audioSaveDirView.setText(DownloadConfigUtil.getAudioSaveDir());
        pdfSaveDirView.setText(DownloadConfigUtil.getPdfSaveDir());
        fileSaveDirView.setText(DownloadConfigUtil.getFileSaveDir());
        onlyWifiSwitch.setChecked(DownloadConfigUtil.isOnlyWifi());
        onlyQueueSwitch.setChecked(UserConfig.getInstance().isOnlyQueue());
        if (onlyQueueSwitch.isChecked()) {
            threadSeekBar.setProgress(0);
        } else {
            threadSeekBar.setProgress(DownloadConfigUtil.getThreadCount() - 1);
        }
        autoDownloadSwitch.setChecked(UserConfig.getInstance().isAutoDownload());
        secretSwitch.setChecked(UserConfig.getInstance().isSecret());
        weiboOsImageSwitch.setChecked(UserConfig.getInstance().isWeiboOsImageEnabled());
    }

    /**
     * Description: 重置默认保存路径
     */
    private void resetDefaultSaveDir(int id) {
        // Writes the default folder for the matching kind and shows it. The event and toast after
        // the switch are posted for any id passed in.
        switch (id) {
            case R.id.tv_settings_default_save_dir_image:
                DownloadConfigUtil.setImageSaveDir(DownloadConfigUtil.getDefaultImageSaveDir());
                imageSaveDirView.setText(DownloadConfigUtil.getDefaultImageSaveDir());
                break;
            case R.id.tv_settings_default_save_dir_video:
                DownloadConfigUtil.setVideoSaveDir(DownloadConfigUtil.getDefaultVideoSaveDir());
                videoSaveDirView.setText(DownloadConfigUtil.getDefaultVideoSaveDir());
                break;
            case R.id.tv_settings_default_save_dir_audio:
                DownloadConfigUtil.setAudioSaveDir(DownloadConfigUtil.getDefaultAudioSaveDir());
                audioSaveDirView.setText(DownloadConfigUtil.getDefaultAudioSaveDir());
                break;
            case R.id.tv_settings_default_save_dir_pdf:
                DownloadConfigUtil.setPdfSaveDir(DownloadConfigUtil.getDefaultPdfSaveDir());
                pdfSaveDirView.setText(DownloadConfigUtil.getDefaultPdfSaveDir());
                break;
            case R.id.tv_settings_default_save_dir_file:
                DownloadConfigUtil.setFileSaveDir(DownloadConfigUtil.getDefaultFileSaveDir());
                fileSaveDirView.setText(DownloadConfigUtil.getDefaultFileSaveDir());
                break;
        }
        EventBus.getDefault().post(new SaveDirChangedEvent());
        ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_settings_default_save_path));
    }

    /**
     * Description: 更改路径
     */
    private void showSavePathDialog(int id) {
        // The dialog's text field is prefilled with the current folder for the clicked row, and
        // the same id later picks which setting the confirmed path is stored in.
        View view = View.inflate(this, R.layout.dialog_message_save_path, null);
        final EditText pathEdit = (EditText) view.findViewById(R.id.et_save_path);
        switch (id) {
            case R.id.ll_settings_save_image:
                pathEdit.setText(DownloadConfigUtil.getImageSaveDir());
                break;
            case R.id.ll_settings_save_video:
                pathEdit.setText(DownloadConfigUtil.getVideoSaveDir());
                break;
            case R.id.ll_settings_save_audio:
                pathEdit.setText(DownloadConfigUtil.getAudioSaveDir());
                break;
            case R.id.ll_settings_save_pdf:
                pathEdit.setText(DownloadConfigUtil.getPdfSaveDir());
                break;
            case R.id.ll_settings_save_file:
                pathEdit.setText(DownloadConfigUtil.getFileSaveDir());
                break;
        }
        pathDialog.showCustomDialog(this, 0, R.string.dialog_title_save_path, view, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // deleteWhitespace removes every whitespace character, including inner ones, so "
                // /sdcard/My Dir/ " becomes "/sdcard/MyDir/", and then one trailing slash is cut,
                // giving "/sdcard/MyDir".
                String path = pathEdit.getText().toString();
                path = StringUtils.deleteWhitespace(path);
                // A path that is empty or only whitespace shows the empty-path toast and leaves
                // the stored folder unchanged.
                if (!TextUtils.isEmpty(path)) {
                    if (path.endsWith("/")) {
                        path = path.substring(0, path.length() - 1);
                    }
                    // 检查是否有该路径
                    File file = new File(path);
                    // A missing folder is created along with any missing parents; if that fails,
                    // an error toast is shown and the old folder is kept, with no event posted.
                    if (!file.exists()) {
                        if (!file.mkdirs()) {
                            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_settings_change_save_path_error));
                            return;
                        }
                    }
                    // 重置路径并通知刷新
                    switch (id) {
                        case R.id.ll_settings_save_image:
                            DownloadConfigUtil.setImageSaveDir(path);
                            imageSaveDirView.setText(path);
                            break;
                        case R.id.ll_settings_save_video:
                            DownloadConfigUtil.setVideoSaveDir(path);
                            videoSaveDirView.setText(path);
                            break;
                        case R.id.ll_settings_save_audio:
                            DownloadConfigUtil.setAudioSaveDir(path);
                            audioSaveDirView.setText(path);
                            break;
                        case R.id.ll_settings_save_pdf:
                            DownloadConfigUtil.setPdfSaveDir(path);
                            pdfSaveDirView.setText(path);
                            break;
                        case R.id.ll_settings_save_file:
                            DownloadConfigUtil.setFileSaveDir(path);
                            fileSaveDirView.setText(path);
                            break;
                    }
                    EventBus.getDefault().post(new SaveDirChangedEvent());
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_settings_change_save_path));
                } else {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_settings_save_path_empty));
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; the item is still passed on to the superclass.
        if (item != null && item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Each id is passed through unchanged, so the called methods switch on the same constants.
        switch (v.getId()) {
            case R.id.ll_settings_save_image:
                showSavePathDialog(R.id.ll_settings_save_image);
                break;
            case R.id.ll_settings_save_video:
                showSavePathDialog(R.id.ll_settings_save_video);
                break;
            case R.id.ll_settings_save_audio:
                showSavePathDialog(R.id.ll_settings_save_audio);
                break;
            case R.id.ll_settings_save_pdf:
                showSavePathDialog(R.id.ll_settings_save_pdf);
                break;
            case R.id.ll_settings_save_file:
                showSavePathDialog(R.id.ll_settings_save_file);
                break;
            case R.id.tv_settings_default_save_dir_image:
                resetDefaultSaveDir(R.id.tv_settings_default_save_dir_image);
                break;
            case R.id.tv_settings_default_save_dir_video:
                resetDefaultSaveDir(R.id.tv_settings_default_save_dir_video);
                break;
            case R.id.tv_settings_default_save_dir_audio:
                resetDefaultSaveDir(R.id.tv_settings_default_save_dir_audio);
                break;
            case R.id.tv_settings_default_save_dir_pdf:
                resetDefaultSaveDir(R.id.tv_settings_default_save_dir_pdf);
                break;
            case R.id.tv_settings_default_save_dir_file:
                resetDefaultSaveDir(R.id.tv_settings_default_save_dir_file);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 根据版本属性判断电池优化开启状态，低版本不显示开关
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PowerManager mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
                boolean isIgnoring = mPowerManager.isIgnoringBatteryOptimizations(getPackageName());
                if (isIgnoring) {
                    batterySwitch.setChecked(true);
                } else {
                    batterySwitch.setChecked(false);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                batterySwitch.setVisibility(View.GONE);
            }
        } else {
            batterySwitch.setVisibility(View.GONE);
        }
        // 更新悬浮窗开关状态
        floatingSwitch.setChecked(DownloadConfigUtil.isFloatingEnabled());
        showMediaSwitch.setChecked(UserConfig.getInstance().isShowMedia());
        // ins cookie
        refreshInsCookie();
    }

    /**
     * Shows the cookies the WebView store holds for one fixed site. getCookie returns null when
     * there are none, and null or empty both show the default label.
     */
    private void refreshInsCookie() {
        String insCookie = CookieManager.getInstance().getCookie("https://www.instagram.com/");
        if (!TextUtils.isEmpty(insCookie)) {
            insCookieView.setText(insCookie);
        } else {
            insCookieView.setText(R.string.settings_ins_cookie_default);
        }
    }

    /**
     * Delivered on the main thread because initData updates views; it refreshes every field
     * initData sets when a login, or a toggleAutoDownload change, is announced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void authorizeEvent(LoginSuccessEvent event) {
        // 刷新界面
        initData();
    }

    /**
     * Layout that holds every view id looked up in initView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    /**
     * Called both for user taps and for the setChecked calls in initView; each box writes its own
     * flag in DownloadConfigUtil, and other ids are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_download_image:
                DownloadConfigUtil.setImageDownloadEnabled(isChecked);
                break;
            case R.id.cb_download_video:
                DownloadConfigUtil.setVideoDownloadEnabled(isChecked);
                break;
            case R.id.cb_download_audio:
                DownloadConfigUtil.setAudioDownloadEnabled(isChecked);
                break;
        }
    }
}
