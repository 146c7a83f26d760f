package com.lcw.easydownload.activity;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import api.ApiUrls;

import helper.ActivityHelper;

import event.LoginSuccessEvent;

import utils.AppInstallUtil;
import utils.ToastUtils;

import manager.LoginManager;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;

import utils.LogUtils;
import utils.SystemSettingsLauncher;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows app name and version and opens help, privacy, agreement, story and version pages. It
 * offers an update check that takes a VIP or regular path. initView binds the three text views
 * that initData later fills. initData runs again when a LoginSuccessEvent arrives, so the name and
 * update row reflect the new login state.
 */
public class AboutActivity extends EdActivity {
    /**
     * Holds the update-check logic for onUpdateClick; created with the activity and reused for
     * every tap.
     */
    private ActivityHelper updateHelper = new ActivityHelper();

    private TextView versionView;
    private TextView updateView;
    private TextView appNameView;


    /**
     * The three TextView fields are assigned here, and initData reads them, so this must run
     * before initData.
     */
    @Override
    protected void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.mine_content_about));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        appNameView = (TextView) findViewById(R.id.tv_about_appName);
        updateView = (TextView) findViewById(R.id.tv_about_update);
        versionView = (TextView) findViewById(R.id.tv_about_version);

        // The update row picks the VIP or regular check at click time, so a login after the screen
        // opened still counts.
        findViewById(R.id.ll_about_update).setOnClickListener((v) -> onUpdateClick(v));

        findViewById(R.id.ll_about_copyRight).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastUtils.show(MApplication.getInstance(),"不可思议的事情发生了");
                LogUtils.setDebug(false);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        findViewById(R.id.ll_about_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row opens CommonWebActivity with a localized title and a fixed page URL
                // from ApiUrls.
                CommonWebActivity.start(AboutActivity.this, MApplication.getInstance().getString(R.string.mine_content_question), ApiUrls.getUrl(ApiUrls.QUESTION_URL));
            }
        });
        findViewById(R.id.ll_about_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebActivity.start(AboutActivity.this, MApplication.getInstance().getString( R.string.about_privacy), ApiUrls.getUrl(ApiUrls.PRIVACY_URL));
            }
        });

        findViewById(R.id.ll_about_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebActivity.start(AboutActivity.this, MApplication.getInstance().getString( R.string.about_agreement), ApiUrls.getUrl(ApiUrls.AGREEMENT_URL));
            }
        });

        findViewById(R.id.ll_about_story).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebActivity.start(AboutActivity.this, MApplication.getInstance().getString( R.string.mine_content_story), ApiUrls.getUrl(ApiUrls.STORY_URL));
            }
        });
        findViewById(R.id.ll_about_version).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebActivity.start(AboutActivity.this, MApplication.getInstance().getString( R.string.mine_content_version), ApiUrls.getUrl(ApiUrls.VERSION_URL));
            }
        });
    }

    private void onUpdateClick(View view){
        // The VIP state is read on each tap rather than cached.
        if (LoginManager.isVip()) {
            updateHelper.checkVipUpdate(this);
        } else {
            updateHelper.checkUpdate(this);
        }
    }


    @Override
    protected void initData() {
        // Only the VIP case changes views. A non-VIP state leaves the default name and a visible
        // update row, and a later non-VIP call does not undo an earlier VIP change.
        if (LoginManager.isVip()) {
            appNameView.setText(R.string.app_name_pro);
            updateView.setVisibility(View.GONE);
        }
        // The about_version string receives the installed version name as its single format
        // argument.
        versionView.setText(String.format(getString(R.string.about_version), SystemSettingsLauncher.getAppVersionName(this)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A null item skips the switch but still reaches super.
        if (item != null) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
                case R.id.action_share:
                    AppInstallUtil.shareApp(this);
                    break;
            }
        }
        // Every item, handled or not, is also passed to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }



    /**
     * Delivered on the main thread because initData() changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void authorizeEvent(LoginSuccessEvent event) {
        //在authorizeEvent方法中处理发过来的消息
        initData();
    }
}
