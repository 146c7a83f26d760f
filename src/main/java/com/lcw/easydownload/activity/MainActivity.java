/*
 * Hosts the three main tabs in a ViewPager that is switched only through the bottom bar. It also
 * acts as the event hub for them. At start it binds the clipboard service, queues temp-file
 * cleanup, fetches server parameters into preferences and, after the first layout, posts start-up
 * events to the tab fragments. Menu, back-key and events keep the multi-select action bar in step
 * with MediaSelector. Clipboard links open a download dialog only while the screen is resumed.
 * Sniffer prompts route the user to login, payment or the sniffer dialog.
 */
package com.lcw.easydownload.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import api.ApiUrls;

import callback.HttpCallback;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.MainTabAdapter;
import com.lcw.easydownload.bean.StringEntity;
import com.lcw.easydownload.dialog.SnifferDownloadDialog;
import com.lcw.easydownload.dialog.StartDownloadDialog;
import com.lcw.easydownload.fragment.HomeFragment;
import com.lcw.easydownload.fragment.MediaContainerFragment;
import com.lcw.easydownload.fragment.MineFragment;
import com.lcw.easydownload.service.ClipBoardService;
import com.lcw.easydownload.task.DeleteTempFileTask;

import dialog.ConfirmDialog;

import event.ClipTextEvent;
import event.EveryDayWordEvent;
import event.JumpMainTabEvent;
import event.LoginSuccessEvent;
import event.MessageEvent;
import event.NoticeTipEvent;
import event.PagerTabStateEvent;
import event.RefreshEvent;
import event.RefreshMainMenuEvent;
import event.RefreshMenuEvent;
import event.RequestPermissionEvent;
import event.ResetEvent;
import event.SaveDirChangedEvent;
import event.SelectAllEvent;
import event.SnifferTipEvent;

import executor.ThreadPool;

import helper.ActivityHelper;

import listener.DialogClickListener;

import manager.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import selector.MediaSelector;

import top.lichenwei.foundation.view.HackyViewPager;

import utils.HttpRequest;
import utils.JsonUtils;
import utils.PlatformUtil;
import utils.PreferenceUtil;
import utils.ToastUtils;

/**
 * 主界面：首页、文件、我的三个标签
 */
public class MainActivity extends EdActivity {

    private HackyViewPager viewPager;
    /**
     * Index order is home, media, mine, matching both the fragment list and tabIds.
     */
    private final TextView[] tabViews = new TextView[3];

    // 剪贴板监听服务以绑定方式运行，随主界面结束
    private final ServiceConnection clipBoardConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // 首次安装时首页功能列表使用默认配置，服务器配置到达后覆盖
        if (TextUtils.isEmpty(PreferenceUtil.get(this, "PARAMS_SPECIAL_SHOW", ""))) {
            // Stores the default array as a JSON list only when the preference is empty; later
            // writes from loadAppParams can replace it.
            PreferenceUtil.put(this, "PARAMS_SPECIAL_SHOW",
                    JsonUtils.toJson(Arrays.asList(getResources().getStringArray(R.array.default_special_show))));
        }
        // 操作栏只在文件标签多选时显示，菜单为全选和删除
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.main_tab_media);
        setSupportActionBar(toolbar);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(MediaContainerFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        viewPager = findViewById(R.id.vp_main_content);
        viewPager.setAdapter(new MainTabAdapter(fragments, getSupportFragmentManager()));
        // A limit of size minus one, which is 2, keeps all three fragments alive, so each stays
        // subscribed to the events posted here.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        // 文件标签内部可左右滑动，主标签只通过底部栏切换
        viewPager.setPagingEnabled(false);
        int[] tabIds = {R.id.tv_main_tab_home, R.id.tv_main_tab_media, R.id.tv_main_tab_mine};
        for (int i = 0; i < tabIds.length; i++) {
            // A copy of the loop index for the click listener, so each tab selects its own
            // position.
            final int index = i;
            tabViews[i] = findViewById(tabIds[i]);
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }
        selectTab(0);
    }

    @Override
    protected void initData() {
        // Bound here and unbound in onDestroy, so the clipboard service lives only as long as this
        // screen.
        bindService(new Intent(this, ClipBoardService.class), clipBoardConnection, BIND_AUTO_CREATE);
        // Temp-file cleanup runs on the pool so start-up is not blocked.
        ThreadPool.getInstance().execute(new DeleteTempFileTask());
        loadAppParams();
        // 标签页在第一次布局时创建，之后再通知它们
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // The login event is posted only for an existing login, so the fragments do not
                // need to query the login state themselves.
                if (LoginManager.isLogin()) {
                    EventBus.getDefault().post(new LoginSuccessEvent());
                }
                EventBus.getDefault().post(new EveryDayWordEvent(""));
                EventBus.getDefault().post(new NoticeTipEvent());
                EventBus.getDefault().post(new RefreshEvent(0));
            }
        });
    }

    /**
     * Switches pages without animation and marks exactly one tab view as selected.
     */
    private void selectTab(int index) {
        viewPager.setCurrentItem(index, false);
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
    }

    /**
     * 服务器下发的配置逐项写入本地配置，再刷新首页菜单
     */
    private void loadAppParams() {
        new HttpRequest().get(ApiUrls.getUrl(ApiUrls.APP_PARAMS), new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                // Any parse failure, a null entity or data that is not a JSON object, returns
                // silently and leaves the stored values as they were.
                StringEntity entity = JsonUtils.fromJson(result, StringEntity.class);
                Map<?, ?> params = entity == null ? null : JsonUtils.fromJson(entity.getData(), Map.class);
                if (params == null) {
                    return;
                }
                for (Map.Entry<?, ?> entry : params.entrySet()) {
                    // Every key and value is stored as a String through String.valueOf, whatever
                    // type it had in the JSON.
                    PreferenceUtil.put(MainActivity.this, String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
                // Posted once, after all values have been written, so the menu rebuilds from the
                // complete set.
                EventBus.getDefault().post(new RefreshMainMenuEvent());
            }

            // A failed request is ignored; the app keeps using the previously stored or default
            // values.
            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_media_select, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_all_selected) {
            EventBus.getDefault().post(new SelectAllEvent());
        } else if (item.getItemId() == R.id.action_delete) {
            new ActivityHelper().showDeleteDialog(this, MediaSelector.getInstance().getSelectedFiles());
        }
        // Returns true for every item, including ones that match neither action.
        return true;
    }

    /**
     * 进入或退出多选时显示或隐藏操作栏，并锁定或解锁文件标签的分类标签
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMenuEvent(RefreshMenuEvent event) {
        // Shows the action bar while multi-select is on. Inner tab switching is disabled while
        // selecting and re-enabled when selection ends.
        boolean selectMode = MediaSelector.getInstance().isSelectMode();
        findViewById(R.id.tl_actionBar).setVisibility(selectMode ? View.VISIBLE : View.GONE);
        EventBus.getDefault().post(new PagerTabStateEvent(!selectMode));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 多选时返回键退出多选，不关闭界面
        if (keyCode == KeyEvent.KEYCODE_BACK && MediaSelector.getInstance().isSelectMode()) {
            // Clears select mode before posting ResetEvent so subscribers see the mode already
            // off.
            MediaSelector.getInstance().setSelectMode(false);
            EventBus.getDefault().post(new ResetEvent());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jumpMainTabEvent(JumpMainTabEvent event) {
        selectTab(event.index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestPermissionEvent(RequestPermissionEvent event) {
        XXPermissions.with(this)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Only a full grant of both storage permissions announces a save-directory
                        // change; a partial grant does nothing.
                        if (all) {
                            EventBus.getDefault().post(new SaveDirChangedEvent());
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        ToastUtils.show(MainActivity.this, getString(R.string.dialog_message_permission));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clipTextEvent(ClipTextEvent event) {
        // 对话框只能在前台界面弹出
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return;
        }
        // Falls back to the link's host when the URL does not match a known platform.
        String platformName = PlatformUtil.getPlatformName(event.url);
        if (TextUtils.isEmpty(platformName)) {
            platformName = Uri.parse(event.url).getHost();
        }
        StartDownloadDialog.newInstance(platformName, event.url).show(getSupportFragmentManager(), "StartDownloadDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageEvent(MessageEvent event) {
        ToastUtils.show(this, event.message);
    }

    /**
     * 链接无法解析时建议用网页嗅探，嗅探与首页入口一样需登录并开通会员
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void snifferTipEvent(final SnifferTipEvent event) {
        ConfirmDialog.show(this, getString(R.string.dialog_sniffer_title), event.message)
                .setOnOkButtonClickListener(new DialogClickListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v) {
                        // Checks run in order: not logged in opens login, then a non-VIP user goes
                        // to payment with a tip. Only a logged-in VIP gets the sniffer dialog for
                        // the event's URL.
                        if (!LoginManager.isLogin()) {
                            LoginActivity.start(MainActivity.this);
                        } else if (!LoginManager.isVip()) {
                            PayCodeActivity.start(MainActivity.this);
                            ToastUtils.show(MainActivity.this, getString(R.string.toast_sniffer_pro_tip));
                        } else {
                            SnifferDownloadDialog.newInstance(event.url).show(getSupportFragmentManager(), "SnifferDownloadDialog");
                        }
                        return false;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unbinds unconditionally, matching the single bind made in initData.
        unbindService(clipBoardConnection);
        super.onDestroy();
    }
}
