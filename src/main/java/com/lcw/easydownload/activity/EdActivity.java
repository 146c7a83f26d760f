/*
 * Base activity for the app's screens. On creation it applies the saved day/night choice to the
 * status and navigation bars and to the global dialog theme, and sets the dialog text styles. It
 * then calls the subclass hooks initView and initData, in that order. It also shows a confirmation
 * dialog for each CommonDialogEvent delivered to it, and closes the screen on the toolbar's up
 * button.
 */
package com.lcw.easydownload.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import listener.DialogClickListener;

import dialog.ConfirmDialog;

import utils.AppInstallUtil;

import manager.DownloadConfigUtil;
import manager.LoginManager;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.util.TextInfo;
import com.lcw.easydownload.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.lichenwei.foundation.base.BaseActivity;
import top.lichenwei.foundation.base.CommonDialogEvent;

public abstract class EdActivity extends BaseActivity {

    /**
     * Builds views and listeners. It runs before initData, so subclasses may read their views
     * there.
     */
    protected abstract void initView();

    protected abstract void initData();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // theme mode: follow the system, light (MODE_NIGHT_NO) or dark (MODE_NIGHT_YES)
        switch (DownloadConfigUtil.getDayNightMode()) {
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM:
                Configuration configuration = getResources().getConfiguration();
                // Masking uiMode keeps only the night bits, which tell whether the system is
                // currently dark.
                int nightModeFlags = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
                if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
                    // DialogSettings fields are static, so each activity created overwrites the
                    // theme for every dialog shown afterwards in the process.
                    DialogSettings.theme = DialogSettings.THEME.DARK;
                    // Dark mode turns the dark status-bar font off, so light icons show on the
                    // dark background. The light branches turn it on.
                    mImmersionBar.statusBarColor(R.color.app_bg)
                            .statusBarDarkFont(false)
                            .fitsSystemWindows(true)
                            .navigationBarColor(R.color.app_bg)
                            .init();
                } else {
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    mImmersionBar.statusBarColor(R.color.app_bg)
                            .statusBarDarkFont(true)
                            .fitsSystemWindows(true)
                            .navigationBarColor(R.color.app_bg)
                            .init();
                }
                break;
            case AppCompatDelegate.MODE_NIGHT_YES:
                DialogSettings.theme = DialogSettings.THEME.DARK;
                mImmersionBar.statusBarColor(R.color.app_bg)
                        .statusBarDarkFont(false)
                        .fitsSystemWindows(true)
                        .navigationBarColor(R.color.app_bg)
                        .init();
                break;
            case AppCompatDelegate.MODE_NIGHT_NO:
                DialogSettings.theme = DialogSettings.THEME.LIGHT;
                mImmersionBar.statusBarColor(R.color.app_bg)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(true)
                        .navigationBarColor(R.color.app_bg)
                        .init();
                break;
        }
        // Runs for every mode. For a saved value that matches no case above, the bars are left
        // alone and the dialog theme keeps its last value.
        DialogSettings.titleTextInfo = new TextInfo().setFontColor(getResources().getColor(R.color.text_title));
        DialogSettings.contentTextInfo = new TextInfo().setFontSize(14).setFontColor(getResources().getColor(R.color.text_content));
        // initView must come first, because subclasses' initData uses the views it finds;
        // DouYinUserDownloadActivity fills its input field there.
        initView();
        initData();
    }


    /**
     * Runs on the main thread, whichever thread posts the event, because it builds and shows a
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showCommonDialogEvent(final CommonDialogEvent event) {
        ConfirmDialog confirmDialog = ConfirmDialog.build(this).setTitle(event.title).setMessage(event.content).setCancelable(event.cancelable).setOnOkButtonClickListener(new DialogClickListener() {
            @Override
            public boolean onClick(BaseDialog dialog, View v) {
                // One OK tap can close this screen and also open the payment screen. The payment
                // screen opens only for a VIP-gated message when the user is not already VIP.
                if (event.finishActivity) EdActivity.this.finish();
                if (event.isVipOpen && !LoginManager.isVip())
                    PayCodeActivity.start(EdActivity.this);
                return false;
            }
        });
        // The extra button appears only when the event asks for it; it opens the app market.
        if (event.showPiracyButton) {
            confirmDialog.setOtherButton(R.string.dialog_piracy_ok, new DialogClickListener() {
                @Override
                public boolean onClick(BaseDialog dialog, View v) {
                    AppInstallUtil.openAppMarket(EdActivity.this);
                    return false;
                }
            });
        }
        confirmDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            int id = item.getItemId();
            switch (id) {
                case android.R.id.home:
                    finish();
                    break;
            }
        }
        // Up finishes the screen. The item is still passed to the base class, and its return value
        // is used.
        return super.onOptionsItemSelected(item);
    }

}
