/*
 * Builds and drives the home screen: a header with version, subtitle and a day counter, the
 * shortcuts for starting a download and opening the task list, a grid of feature tiles and a
 * second grid of extra links. initView wires every view once and fills the feature grid by calling
 * refreshMainMenuEvent directly. After that, EventBus subscribers on the main thread rebuild the
 * tiles, the notice badge, the subtitle, the unfinished-task count and the VIP banner. The feature
 * list is shared state: refreshMainMenuEvent rewrites it, and the tile click handler reads it by
 * adapter position, so each rewrite ends with a notify call to keep the grid matching the list.
 * Most tile actions first check for storage permission, and some also require a login and then VIP
 * before they open anything.
 */
package com.lcw.easydownload.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiUrls;

import event.LoginSuccessEvent;
import event.RequestPermissionEvent;
import event.RefreshMainMenuEvent;

import utils.AnalyticsUtil;
import utils.AppInstallUtil;
import utils.ToastUtils;
import utils.UrlParser;

import manager.LoginManager;
import utils.PermissionUtils;
import config.ActivityClassNames;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.activity.AiShowActivity;
import com.lcw.easydownload.activity.AvatarCategoryDownloadActivity;
import com.lcw.easydownload.activity.BilibiliDownloadPreActivity;
import com.lcw.easydownload.activity.DouYinUserDownloadActivity;
import com.lcw.easydownload.activity.DownloadFileContainsActivity;
import com.lcw.easydownload.activity.DownloadListActivity;
import com.lcw.easydownload.activity.GptTextActivity;
import com.lcw.easydownload.activity.LanZouActivity;
import com.lcw.easydownload.activity.LoginActivity;
import com.lcw.easydownload.activity.MediaPickerActivity;
import com.lcw.easydownload.activity.MusicDownloadActivity;
import com.lcw.easydownload.activity.NewGifDownloadActivity;
import com.lcw.easydownload.activity.OthersAppActivity;
import com.lcw.easydownload.activity.PayCodeActivity;
import com.lcw.easydownload.activity.SettingsActivity;
import com.lcw.easydownload.activity.ShopWebActivity;
import com.lcw.easydownload.activity.ShortVideoTextActivity;
import com.lcw.easydownload.activity.SupportPlatformActivity;
import com.lcw.easydownload.activity.VideoEditMainActivity;
import com.lcw.easydownload.activity.VideoToolsActivity;
import com.lcw.easydownload.activity.WallPagerCategoryDownloadActivity;
import com.lcw.easydownload.activity.WordCheckActivity;
import com.lcw.easydownload.activity.YoutubeDownloadPreActivity;
import com.lcw.easydownload.adapter.HomeMoreDetailAdapter;
import com.lcw.easydownload.adapter.HomeProDetailAdapter;
import com.lcw.easydownload.bean.HomeMoreDetailEntity;
import com.lcw.easydownload.bean.HomeProDetailEntity;
import com.lcw.easydownload.bean.db.DownloadTaskEntity;
import com.lcw.easydownload.bean.db.DownloadTaskState;
import com.lcw.easydownload.dialog.AccountFlagDialog;
import com.lcw.easydownload.dialog.SnifferDownloadDialog;
import com.lcw.easydownload.dialog.StartDownloadDialog;
import com.lcw.easydownload.dialog.Web2PdfDialog;
import com.lcw.easydownload.view.recyclerview.HomeProDetailItemDecoration;

import utils.SystemSettingsLauncher;
import utils.ClipboardUtil;
import utils.JsonUtils;
import utils.ActivityTransitionLauncher;
import utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.lichenwei.foundation.base.BaseFragment;
import top.lichenwei.foundation.view.PressedLinearLayout;
import top.lichenwei.foundation.view.PressedTextView;

import listener.DialogClickListener;
import dialog.ConfirmDialog;
import config.BackgroundResources;
import config.UserConfig;
import cache.CacheManager;
import event.LogoutEvent;
import event.RefreshEvent;
import event.NoticeTipEvent;
import event.EveryDayWordEvent;

/**
 * @Description 首页界面
 */
public class HomeFragment extends BaseFragment {

    /**
     * Banner that leads to login or payment. It is shown only for a logged-in non-VIP user at
     * start-up, and the login and logout subscribers change it later.
     */
    private PressedLinearLayout vipLayout;

    /**
     * Backing list of the feature grid. The adapter is built on this same instance, so
     * refreshMainMenuEvent clears and refills it in place instead of replacing it, and the click
     * handler resolves a tapped position through it.
     */
    List<HomeProDetailEntity> proDetailList = new ArrayList<>();
    HomeProDetailAdapter proDetailAdapter;
    /**
     * Adapter of the extra-links grid, kept as a field so refreshNoticeTipEvent can move its
     * highlighted position and redraw it.
     */
    private HomeMoreDetailAdapter moreDetailAdapter;
    /**
     * Badge that shows how many download tasks are still unfinished. It is hidden whenever that
     * count is zero.
     */
    private TextView taskTipView;
    /**
     * Notice marker. refreshNoticeTipEvent shows or hides it depending on whether the current
     * notice time has already been recorded locally.
     */
    private PressedTextView noticeTipView;
    private TextView subtitleView;

    /**
     * Factory that attaches an empty argument Bundle; the fragment reads no arguments in the code
     * shown.
     */
    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        // The version label is filled once here by formatting the app's version name into the
        // about_version string.
        TextView textView = mView.findViewById(R.id.tv_home_version);
        // Tapping the subtitle opens the same contact dialog as the notice marker and the note
        // tile, so any of the three marks the current notice as seen.
        subtitleView = mView.findViewById(R.id.tv_home_subtitle);
        subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWeChatDialog();
            }
        });
        textView.setText(String.format(getString(R.string.about_version), SystemSettingsLauncher.getAppVersionName(mActivity)));

        taskTipView = mView.findViewById(R.id.tv_task_tip);
        noticeTipView = mView.findViewById(R.id.tv_notice_tip);

        // The click target depends on login state at tap time rather than at setup time, so a
        // banner left visible after logout leads to the login screen.
        vipLayout = mView.findViewById(R.id.ll_home_vip);
        vipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LoginManager.isLogin()) {
                    LoginActivity.start(mActivity);
                } else {
                    PayCodeActivity.start(mActivity);
                }
            }
        });
        // Start-up visibility: VIP wins first, so a VIP user never sees the banner, a logged-in
        // non-VIP user sees it, and a guest does not.
        if (LoginManager.isVip()) {
            vipLayout.setVisibility(View.GONE);
        } else if (LoginManager.isLogin()) {
            vipLayout.setVisibility(View.VISIBLE);
        } else {
            vipLayout.setVisibility(View.GONE);
        }

        // The start-download dialog opens only with storage permission. Otherwise a
        // RequestPermissionEvent is posted and nothing else happens for this tap.
        mView.findViewById(R.id.ll_home_start_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PermissionUtils.hasStoragePermission(mActivity)) {
                    StartDownloadDialog.newInstance().show(mActivity.getSupportFragmentManager(), "StartDownloadDialog");
                } else {
                    EventBus.getDefault().post(new RequestPermissionEvent());
                }
            }
        });

        // With the media tab shown, the settings tile replaces the file tile, so only one of the two is visible
        // at a time.
        if (UserConfig.getInstance().isShowMedia()) {
            mView.findViewById(R.id.rl_home_download_file).setVisibility(View.GONE);
            mView.findViewById(R.id.rl_home_download_settings).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.rl_home_download_file).setVisibility(View.VISIBLE);
            mView.findViewById(R.id.rl_home_download_settings).setVisibility(View.GONE);
        }
        mView.findViewById(R.id.rl_home_download_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsActivity.start(mActivity);
            }
        });
        mView.findViewById(R.id.rl_home_download_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadFileContainsActivity.start(mActivity);
            }
        });
        mView.findViewById(R.id.rl_home_download_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DownloadListActivity.start(mActivity);
            }
        });

        // Counts whole days between now and a fixed reference date. The division by 86,400,000 ms
        // truncates, so 36 hours apart shows as 1 day and anything under 24 hours as 0.
        Calendar nowTime = Calendar.getInstance();
        Calendar agoTime = Calendar.getInstance();
        agoTime.set(2019, 3, 5);
        long day = (nowTime.getTimeInMillis() - agoTime.getTimeInMillis()) / (24 * 60 * 60 * 1000);
        TextView togetherDayView = mView.findViewById(R.id.tv_home_together_day);
        togetherDayView.setText(String.format(getString(R.string.home_together_day), day));
        // Guests are sent to login. A logged-in user with no login info or a registration time of
        // 0 gets no response, and only otherwise does the account-flag dialog open.
        mView.findViewById(R.id.ll_home_together_day).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!LoginManager.isLogin()) {
                    LoginActivity.start(mActivity);
                } else {
                    if (LoginManager.getLoginInfo() == null || LoginManager.getLoginInfo().getUser().getRegTime() == 0) {
                        return;
                    }
                    new AccountFlagDialog(mActivity).show();
                }
            }
        });

        // Feature grid in two columns with nested scrolling off, so it scrolls with the
        // surrounding page instead of on its own.
        RecyclerView proDetailRecyclerView = mView.findViewById(R.id.rv_home_pro_list);
        proDetailRecyclerView.setNestedScrollingEnabled(false);
        proDetailAdapter = new HomeProDetailAdapter(R.layout.item_rv_pro_detail, proDetailList);
        proDetailRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        proDetailRecyclerView.addItemDecoration(new HomeProDetailItemDecoration());
        proDetailRecyclerView.setAdapter(proDetailAdapter);
        // Fills the tiles right away without waiting for a posted event. This call must come after
        // proDetailAdapter is assigned, because refreshMainMenuEvent ends by notifying that
        // adapter.
        refreshMainMenuEvent(new RefreshMainMenuEvent());

        // Tile taps are dispatched on the tile's title string resource, not on its position, so
        // reordering tiles in refreshMainMenuEvent does not change what each tile opens.
        proDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Storage permission gates every tile. Without it, the tap only posts a
                // RequestPermissionEvent.
                if (PermissionUtils.hasStoragePermission(mActivity)) {
                    // The transition colour cycles through seven background entries by position.
                    // Positions 0 to 6 use entries 0 to 6, and position 9 wraps to entry 2.
                    int color = BackgroundResources.backgrounds[position % 7];
                    switch (proDetailList.get(position).titleRes) {
                        case R.string.home_pro_detail_check_word:
                            ActivityTransitionLauncher.launch(mActivity,
                                    new Intent(mActivity, WordCheckActivity.class), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_change_md5:
                            // The analytics event is logged before the login check, so a guest's
                            // tap is counted even though it only opens the login screen.
                            AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_CHANGE_MD5);
                            if (!LoginManager.isLogin()) {
                                LoginActivity.start(mActivity);
                                return;
                            }
                            // Each media-picker tile differs only in the selection mode, the media
                            // type and the ACTION_TYPE number it passes as extras. The compress,
                            // GIF and audio tiles pick a single video, while this one allows
                            // multiple images or videos.
                            ActivityTransitionLauncher.launch(mActivity,
                                    new Intent(mActivity, MediaPickerActivity.class)
                                            .putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_MULTIPLE")
                                            .putExtra("MEDIA_TYPE", "MEDIA_TYPE_IMAGE_VIDEO")
                                            .putExtra("ACTION_TYPE", 4), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_video_compress:
                            ActivityTransitionLauncher.launch(mActivity,
                                    new Intent(mActivity, MediaPickerActivity.class)
                                            .putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE")
                                            .putExtra("ACTION_TYPE", 5)
                                            .putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO"), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_video_transfer_gif:
                            AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_VIDEO_TRANSFER_GIF);
                            ActivityTransitionLauncher.launch(mActivity,
                                    new Intent(mActivity, MediaPickerActivity.class)
                                            .putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE")
                                            .putExtra("ACTION_TYPE", 6)
                                            .putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO"), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_video_tools:
                            ActivityTransitionLauncher.launch(mActivity,
                                    new Intent(mActivity, VideoToolsActivity.class), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_wall_pager:
                            AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_WALL_PAPER);
                            ActivityTransitionLauncher.launch(mActivity,
                                    new Intent(mActivity, WallPagerCategoryDownloadActivity.class), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_gpt_text:
                            AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_GPT_TEXT);
                            ActivityTransitionLauncher.launch(mActivity, new Intent(mActivity, GptTextActivity.class), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_short_video_text:
                            AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_SHORT_VIDEO_TEXT);
                            ActivityTransitionLauncher.launch(mActivity, new Intent(mActivity, ShortVideoTextActivity.class), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_video_edit:
                            AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_VIDEO_EDIT);
                            ActivityTransitionLauncher.launch(mActivity, new Intent(mActivity, VideoEditMainActivity.class), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_bilibili:
                            // This tile and the user-download tile pass a fixed colour resource in
                            // place of the position-based colour, so their transition colour does
                            // not depend on where they sit in the grid.
                            ActivityTransitionLauncher.launch(mActivity, new Intent(mActivity, BilibiliDownloadPreActivity.class),
                                    view, R.color.pink_ff8cb0, 300L);
                            break;
                        case R.string.home_pro_detail_lanzou:
                            AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_LANZOU);
                            ActivityTransitionLauncher.launch(mActivity, new Intent(mActivity, LanZouActivity.class), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_gif_download:
                            ActivityTransitionLauncher.launch(mActivity, new Intent(mActivity, NewGifDownloadActivity.class), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_avatar:
                            AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_AVATAR);
                            ActivityTransitionLauncher.launch(mActivity, new Intent(mActivity, AvatarCategoryDownloadActivity.class), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_youtuebe:
                            ActivityTransitionLauncher.launch(mActivity, new Intent(mActivity, YoutubeDownloadPreActivity.class), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_audio:
                            AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_AUDIO);
                            ActivityTransitionLauncher.launch(mActivity,
                                    new Intent(mActivity, MediaPickerActivity.class)
                                            .putExtra("CHOOSE_TYPE", "CHOOSE_TYPE_ONE")
                                            .putExtra("MEDIA_TYPE", "MEDIA_TYPE_VIDEO")
                                            .putExtra("ACTION_TYPE", 3), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_music:
                            ActivityTransitionLauncher.launch(mActivity, new Intent(mActivity, MusicDownloadActivity.class), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_douyin_user:
                            ActivityTransitionLauncher.launch(mActivity,
                                    new Intent(mActivity, DouYinUserDownloadActivity.class), view,
                                    R.color.red_2b0a1d, 300L);
                            break;
                        case R.string.home_pro_video_edit:
                            ActivityTransitionLauncher.launch(mActivity,
                                    new Intent(mActivity, AiShowActivity.class), view, color, 300L);
                            break;
                        case R.string.home_pro_detail_pdf:
                            // Checks run in order: a guest is sent to login, then a non-VIP user
                            // gets the payment page plus a toast, and only a VIP user reaches the
                            // PDF dialog.
                            if (!LoginManager.isLogin()) {
                                LoginActivity.start(mActivity);
                                return;
                            }
                            if (!LoginManager.isVip()) {
                                PayCodeActivity.start(mActivity);
                                ToastUtils.show(mActivity, getString(R.string.toast_get_pdf_need_pro));
                                return;
                            }
                            Web2PdfDialog.newInstance().show(mActivity.getSupportFragmentManager(), "Web2PdfDialog");
                            break;
                        case R.string.home_pro_detail_m3u8:
                            AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_M3U8);
                            if (!LoginManager.isLogin()) {
                                LoginActivity.start(mActivity);
                                return;
                            }
                            if (LoginManager.isVip()) {
                                // The target activity is looked up by class name at run time. If
                                // that lookup or the launch throws, the user gets the same payment
                                // page and toast as a non-VIP user.
                                try {
                                    ActivityTransitionLauncher.launch(mActivity,
                                            new Intent(mActivity, Class.forName(ActivityClassNames.getM3u8Activity())), view, color, 300L);
                                } catch (Exception e) {
                                    PayCodeActivity.start(mActivity);
                                    ToastUtils.show(mActivity, getString(R.string.toast_m3u8_pro_tip));
                                    e.printStackTrace();
                                }
                            } else {
                                PayCodeActivity.start(mActivity);
                                ToastUtils.show(mActivity, getString(R.string.toast_m3u8_pro_tip));
                            }
                            break;
                        case R.string.home_pro_detail_sniff:
                            AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_SNIFF);
                            // Same order as the PDF and m3u8 tiles: login is required first, then
                            // VIP, and the analytics event above is logged either way.
                            if (!LoginManager.isLogin()) {
                                LoginActivity.start(mActivity);
                                return;
                            }
                            if (LoginManager.isVip()) {
                                // The clipboard text is passed through UrlParser before reaching
                                // the dialog. The dialog receives whatever extractUrl returns,
                                // including for an empty clipboard.
                                String url = ClipboardUtil.getText(mActivity);
                                url = UrlParser.extractUrl(url);
                                SnifferDownloadDialog.newInstance(url).show(mActivity.getSupportFragmentManager(), "SnifferDownloadDialog");
                            } else {
                                PayCodeActivity.start(mActivity);
                                ToastUtils.show(mActivity, getString(R.string.toast_sniffer_pro_tip));
                            }
                            break;
                    }
                } else {
                    // Posted on every tile tap made without storage permission, whichever tile was
                    // tapped.
                    EventBus.getDefault().post(new RequestPermissionEvent());
                }
            }
        });

        // Extra-links grid. Its list is built once here and, unlike the feature list, is never
        // rebuilt by any event.
        RecyclerView moreRecyclerView = mView.findViewById(R.id.rv_home_more_list);
        moreRecyclerView.setNestedScrollingEnabled(false);
        // Order matters: the note entry is always added first, so it sits at position 0, the
        // position refreshNoticeTipEvent highlights. The support-list entry follows, and the two
        // optional entries come after it.
        List<HomeMoreDetailEntity> moreDetailList = new ArrayList<>();
        moreDetailList.add(new HomeMoreDetailEntity(R.string.home_more_detail_note,
                R.string.home_more_detail_note_describe, R.drawable.icon_more_detail_note));
        moreDetailList.add(new HomeMoreDetailEntity(R.string.home_more_detail_support_list,
                R.string.home_more_detail_support_list_describe, R.drawable.icon_more_detail_support_list));
        // Both optional entries are read from stored flags and shown only when the value is the
        // string "1". A missing value defaults to "0" and hides them.
        if ("1".equals(PreferenceUtil.get(mActivity, "PARAMS_MORE_APPS", "0"))) {
            moreDetailList.add(new HomeMoreDetailEntity(R.string.home_more_detail_support_app,
                    R.string.home_more_detail_support_app_describe, R.drawable.icon_more_detail_support_app));
        }
        if ("1".equals(PreferenceUtil.get(mActivity, "PARAMS_SHOW_CPS", "0"))) {
            moreDetailList.add(new HomeMoreDetailEntity(R.string.home_more_detail_cps,
                    R.string.home_more_detail_cps_describe, R.drawable.icon_more_detail_cps));
        }
        moreDetailAdapter = new HomeMoreDetailAdapter(R.layout.item_rv_more_detail, moreDetailList);
        moreRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        moreRecyclerView.addItemDecoration(new HomeProDetailItemDecoration());
        moreRecyclerView.setAdapter(moreDetailAdapter);

        moreDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes the local list captured above, and the switch runs
                // on the entry's title resource.
                HomeMoreDetailEntity entity = moreDetailList.get(position);
                switch (entity.title) {
                    case R.string.home_more_detail_note:
                        showWeChatDialog();
                        break;
                    case R.string.home_more_detail_support_list:
                        SupportPlatformActivity.start(mActivity);
                        break;
                    case R.string.home_more_detail_cps:
                        // The link comes from a stored value, with the default from ApiUrls when
                        // nothing is stored.
                        String cpsUrl = (String) PreferenceUtil.get(mActivity, "PARAMS_CPS_URL", ApiUrls.getUrl(ApiUrls.DEFAULT_CPS_URL));
                        // The link first goes to any app that handles a VIEW intent. If parsing or
                        // starting that activity throws, the same URL opens in the in-app
                        // ShopWebActivity instead.
                        try {
                            Uri uri = Uri.parse(cpsUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ShopWebActivity.start(mActivity, getString(R.string.home_more_detail_cps), cpsUrl);
                        }
                        break;
                    case R.string.home_more_detail_support_app:
                        OthersAppActivity.start(mActivity);
                        break;
                }
            }
        });

        // A third entry point to the contact dialog, which also clears this marker through the
        // notice event it posts.
        noticeTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeChatDialog();
            }
        });
    }


    /**
     * Rebuilds the feature tiles from a stored JSON list of strings. Each string is matched by
     * equality against the localized tile title, so an entry has to match getString of that title
     * exactly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshMainMenuEvent(RefreshMainMenuEvent event) {
        String menuString = (String) PreferenceUtil.get(MApplication.getInstance(), "PARAMS_SPECIAL_SHOW", "");
        List<String> menuStringList = null;
        // An empty stored value skips parsing and leaves the list null, which later leaves the
        // grid empty.
        if (!TextUtils.isEmpty(menuString)) {
            menuStringList = JsonUtils.fromJsonList(menuString, String.class);
        }
        // Cleared before the check below, so a null or empty menu list yields a grid with no tiles
        // at all, not the previous tiles.
        proDetailList.clear();
        // Once the list is non-empty, nine tiles always appear: short-video text, sniff, bilibili,
        // pdf, m3u8, audio, video compress, md5 and video tools. Example: a list holding only the
        // music title, with PARAMS_MORE_APPS at "0", yields those nine plus music, ten tiles in
        // total.
        if (menuStringList != null && !menuStringList.isEmpty()) {
            // The video-edit, gpt and check-word tiles need two conditions: their title must be in
            // the list and PARAMS_MORE_APPS must be "1".
            if (menuStringList.contains(getString(R.string.home_pro_detail_video_edit)) && "1".equals(PreferenceUtil.get(mActivity, "PARAMS_MORE_APPS", "0"))) {
                proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_video_edit,
                        R.string.home_pro_detail_video_edit_describe, R.drawable.icon_video_audio_merge, true));
            }
            // Insertion order here is the display order of the grid, and the colour for each tile
            // comes from its resulting position.
            proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_short_video_text,
                    R.string.home_pro_detail_short_video_text_describe, R.drawable.icon_home_short_video_text, true));
            proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_sniff,
                    R.string.home_pro_detail_sniff_describe, R.drawable.icon_pre_detail_sniff));
            if (menuStringList.contains(getString(R.string.home_pro_detail_music))) {
                proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_music,
                        R.string.home_pro_detail_music_describe, R.drawable.icon_pre_detail_music, true));
            }
            if (menuStringList.contains(getString(R.string.home_pro_detail_douyin_user))) {
                proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_douyin_user,
                        R.string.home_pro_detail_douyin_user_describe, R.drawable.icon_home_douyin, true));
            }
            if (menuStringList.contains(getString(R.string.home_pro_detail_youtuebe))) {
                proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_youtuebe,
                        R.string.home_pro_detail_youtuebe_describe, R.mipmap.icon_main_youtube));
            }
            proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_bilibili,
                    R.string.home_pro_detail_bilibili_describe, R.mipmap.icon_main_bilibili, true));
            if (menuStringList.contains(getString(R.string.home_pro_detail_lanzou))) {
                proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_lanzou,
                        R.string.home_pro_detail_lanzou_describe, R.drawable.icon_home_lanzou));
            }
            if (menuStringList.contains(getString(R.string.home_pro_detail_gpt_text)) && "1".equals(PreferenceUtil.get(mActivity, "PARAMS_MORE_APPS", "0"))) {
                proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_gpt_text,
                        R.string.home_pro_detail_gpt_text_describe, R.mipmap.icon_home_deep_seek, true));
            }
            if (menuStringList.contains(getString(R.string.home_pro_detail_check_word)) && "1".equals(PreferenceUtil.get(mActivity, "PARAMS_MORE_APPS", "0"))) {
                proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_check_word,
                        R.string.home_pro_detail_check_word_describe, R.mipmap.icon_check_word, true));
            }

            proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_pdf,
                    R.string.home_pro_detail_pdf_describe, R.drawable.icon_pro_detail_pdf));

            if (menuStringList.contains(getString(R.string.home_pro_detail_gif_download))) {
                proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_gif_download,
                        R.string.home_pro_detail_gif_download_describe, R.drawable.icon_main_emoji));
            }
            if (menuStringList.contains(getString(R.string.home_pro_detail_avatar))) {
                proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_avatar,
                        R.string.home_pro_detail_avatar_describe, R.drawable.icon_main_avatar, true));
            }
            if (menuStringList.contains(getString(R.string.home_pro_detail_wall_pager))) {
                proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_wall_pager,
                        R.string.home_pro_detail_wall_pager_describe, R.drawable.icon_pre_detail_wallpaper, true));
            }
            proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_m3u8,
                    R.string.home_pro_detail_m3u8_describe, R.drawable.icon_home_download));
            proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_audio,
                    R.string.home_pro_detail_audio_describe, R.drawable.icon_pro_detail_audio));

            proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_video_compress,
                    R.string.home_pro_detail_video_compress_describe, R.drawable.icon_pro_detail_video_compress));
            proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_change_md5,
                    R.string.home_pro_detail_change_md5_describe, R.drawable.icon_pro_detail_md5));
            proDetailList.add(new HomeProDetailEntity(R.string.home_pro_detail_video_tools,
                    R.string.home_pro_detail_video_tools_describe, R.drawable.icon_pro_detail_video_cover));
        }

        // Runs whether or not tiles were added, so an emptied list also clears the grid on screen.
        proDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Decides whether the current notice counts as seen. It counts as seen only when a locally
     * stored time exists and equals the stored notice time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshNoticeTipEvent(NoticeTipEvent event) {
        String userTipTime = (String) PreferenceUtil.get(MApplication.getInstance(), "PARAMS_NOTICE_TIP_LOCAL_TIME", "");
        String noticeTipTime = (String) PreferenceUtil.get(MApplication.getInstance(), "PARAMS_NOTICE_TIP_TIME", "");
        // Example: notice time "A" with local time "" shows the marker. After showWeChatDialog
        // copies "A" into the local time, the two match and the marker hides. If the notice time
        // is itself empty, the copied local time is empty too, so the marker stays visible.
        if (!TextUtils.isEmpty(userTipTime) && noticeTipTime.equals(userTipTime)) {
            moreDetailAdapter.setAdvPosition(-1);
            noticeTipView.setVisibility(View.GONE);
        } else {
            // Position 0 is always the note entry, because initView adds it first. -1 passes no
            // entry position.
            moreDetailAdapter.setAdvPosition(0);
            noticeTipView.setVisibility(View.VISIBLE);
        }
        moreDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the contact confirm dialog, and before it appears records the current notice time as
     * seen.
     */
    private void showWeChatDialog() {
        String tipTime = (String) PreferenceUtil.get(MApplication.getInstance(), "PARAMS_NOTICE_TIP_TIME", "");
        // Copies the current notice time into the local seen-time. This makes the two values equal
        // for the check in refreshNoticeTipEvent.
        PreferenceUtil.put(MApplication.getInstance(), "PARAMS_NOTICE_TIP_LOCAL_TIME", tipTime);
        // Posting the event here sends it through refreshNoticeTipEvent, which hides the marker
        // and the highlight before the dialog is shown.
        EventBus.getDefault().post(new NoticeTipEvent());

        // The OK button copies the contact text to the clipboard and shows a toast. Tapping it is
        // the only path that opens the app.
        ConfirmDialog.show(mActivity, getString(R.string.dialog_title_tip), getString(R.string.dialog_copy_weChat_platform))
                .setOnOkButtonClickListener(new DialogClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // WeChat is opened only when it is installed. The copy and toast below
                        // run either way.
                        if (AppInstallUtil.isWeChatInstalled(mActivity)) {
                            AppInstallUtil.openWeChat(mActivity);
                        }
                        ClipboardUtil.copy(mActivity, getString(R.string.clip_content_wechat_platform));
                        ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_copy_weChat_platform));
                        return false;
                    }
                });
    }

    /**
     * Shows the daily text in the subtitle, falling back to a built-in string in a warning colour
     * when the event text is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEveryDayWordEvent(EveryDayWordEvent event) {
        // Skips events that arrive before initView has looked up the subtitle view.
        if (subtitleView != null) {
            if (!TextUtils.isEmpty(event.text)) {
                subtitleView.setTextColor(mActivity.getResources().getColor(R.color.text_content));
                // The text is parsed as HTML after two leading tabs, so markup in the event text
                // is rendered rather than shown literally.
                subtitleView.setText(Html.fromHtml("\t\t" + event.text));
            } else {
                subtitleView.setTextColor(mActivity.getResources().getColor(R.color.red_44336));
                subtitleView.setText(Html.fromHtml("\t\t" + getString(R.string.main_every_day_word)));
            }
        }
    }

    /**
     * Left empty: all setup happens in initView, and later updates arrive through the EventBus
     * subscribers.
     */
    @Override
    protected void initData() {

    }

    /**
     * Recomputes the unfinished-task badge from every cached task each time a RefreshEvent
     * arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDownloadTaskList(RefreshEvent refreshEvent) {
        // All tasks are fetched and then filtered below, instead of querying per state.
        List<DownloadTaskEntity> downloadTaskList = CacheManager.getInstance().findTasksByState(DownloadTaskState.STATE_ALL);
        if (downloadTaskList != null && !downloadTaskList.isEmpty()) {
            int unfinishedCount = 0;
            // Only the downloading and prepared states count as unfinished. Example: two
            // downloading, one prepared and four in any other state give a badge of 3.
            for (int i = 0; i < downloadTaskList.size(); i++) {
                if (downloadTaskList.get(i).getState() == DownloadTaskState.STATE_DOWNLOADING ||
                        downloadTaskList.get(i).getState() == DownloadTaskState.STATE_PREPARED) {
                    unfinishedCount++;
                }
            }
            if (unfinishedCount > 0) {
                String countText = String.valueOf(unfinishedCount);
                // Visibility changes only when the badge is not already visible, and the text is
                // updated every time.
                if (taskTipView.getVisibility() != View.VISIBLE) {
                    taskTipView.setVisibility(View.VISIBLE);
                }
                taskTipView.setText(countText);
            } else {
                // A count of zero, a null task list and an empty task list all hide the badge.
                taskTipView.setVisibility(View.GONE);
            }
        } else {
            taskTipView.setVisibility(View.GONE);
        }
    }

    /**
     * After a login, the banner is hidden for VIP users and shown for everyone else. This differs
     * from start-up only in that the user is known to be logged in here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccessEvent(LoginSuccessEvent loginSuccessEvent) {
        if (LoginManager.isVip()) {
            vipLayout.setVisibility(View.GONE);
        } else {
            vipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On logout, the banner is shown unconditionally, and its click handler sends a guest to the
     * login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logoutEvent(LogoutEvent logoutEvent) {
        vipLayout.setVisibility(View.VISIBLE);
    }
}
