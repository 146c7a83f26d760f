/*
 * Shows the download tasks stored for one state in a list that reloads itself. initData fills the
 * list once from CacheManager, then starts refreshRunnable, which asks refreshDownloadTaskList for
 * an async reload every 1800 ms. A refreshing flag lets only one query run at a time, and results
 * are written into the shared taskList on the UI thread. Tapping a row's child view opens a
 * seven-entry action dialog whose choices open, copy, reopen, restart or delete the task.
 * onDestroy removes all pending handler posts, which ends the reload loop.
 */
package com.lcw.easydownload.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listener.DialogClickListener;

import listener.ListSelectListener;

import dialog.ListDialog;

import config.ClipWatchState;

import helper.ActivityHelper;

import helper.DouyinParser;

import cache.CacheManager;

import event.RefreshEvent;

import utils.FileUtils;

import utils.ToastUtils;

import manager.LoginManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.activity.M3U8Activity;
import com.lcw.easydownload.adapter.DownloadTaskListAdapter;
import com.lcw.easydownload.bean.db.DownloadTaskEntity;
import com.lcw.easydownload.bean.db.DownloadTaskState;
import com.liulishuo.filedownloader.FileDownloader;

import utils.ClipboardUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.callback.FindMultiCallback;

import top.lichenwei.foundation.base.BaseFragment;

public class DownloadListFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the state and initView reads it back.
     */
    private static String DOWNLOAD_STATE_KEY = "downloadState";

    /**
     * State filter passed to every CacheManager lookup; it stays 0 when the fragment has no
     * arguments.
     */
    private int downloadState;

    private RecyclerView recyclerView;

    private DownloadTaskListAdapter taskAdapter;

    /**
     * Same list instance the adapter is built on, so it is only changed in place with clear,
     * addAll and remove; assigning a new list here would leave the adapter showing the old one.
     */
    private List<DownloadTaskEntity> taskList = new ArrayList<>();

    /**
     * True from the moment an async reload starts until its results are applied, so timer ticks or
     * events that arrive meanwhile start no second query.
     */
    private boolean refreshing;

    public static DownloadListFragment newInstance(int downloadState) {
        final Bundle args = new Bundle();
        args.putInt(DOWNLOAD_STATE_KEY, downloadState);
        DownloadListFragment fragment = new DownloadListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download_list;
    }

    @Override
    protected void initView() {
        // Read here because the first load in initData already filters by downloadState.
        Bundle bundle = getArguments();
        if (bundle != null) {
            downloadState = bundle.getInt(DOWNLOAD_STATE_KEY);
        }
        recyclerView = mView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        taskAdapter = new DownloadTaskListAdapter(R.layout.item_rv_download_task, taskList);
        recyclerView.setAdapter(taskAdapter);
        // The empty view appears while taskList has no rows; the footer is added below the rows.
        taskAdapter.setEmptyView(View.inflate(mActivity, R.layout.layout_rv_empty, null));
        taskAdapter.setFooterView(View.inflate(mActivity, R.layout.layout_rv_limit, null));
    }

    @Override
    protected void initData() {
        // A synchronous first load, so the list has rows at once instead of waiting for the first
        // async reload.
        taskList.clear();
        taskList.addAll(CacheManager.getInstance().findTasksByState(downloadState));
        taskAdapter.notifyDataSetChanged();

        taskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped task is kept now, since the refresh may reload the list while the
                // dialog is open.
                final DownloadTaskEntity entity = taskList.get(position);
                // The entries' order fixes the index values handled below: 0 open file, 1 copy
                // file path, 2 copy download URL, 3 copy original URL, 4 open in browser, 5
                // restart, 6 delete.
                ListDialog.show(mActivity, null, Arrays.<CharSequence>asList(getString(R.string.action_open_file), getString(R.string.action_copy_file_path), getString(R.string.action_copy_download_url), getString(R.string.action_copy_original_url), getString(R.string.action_open_url_by_brower), getString(R.string.action_reStart), getString(R.string.action_del_task)), new ListSelectListener() {
                    @Override
                    public void onSelect(String text, int index) {
                        switch (index) {
                            case 0: {
                                // An empty file path gets its own toast and stops here, before the
                                // state is checked.
                                if (TextUtils.isEmpty(entity.getFilePath())) {
                                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_download_list_version_tip));
                                    return;
                                }
                                // Only a successful task whose file still exists on disk is
                                // opened; a successful task with a missing file and any unfinished
                                // task each get a different toast.
                                if (entity.getState() == DownloadTaskState.STATE_SUCCESS) {
                                    final File file = new File(entity.getFilePath());
                                    if (file.exists()) {
                                        FileUtils.openFile(mActivity, entity.getFilePath());
                                    } else {
                                        ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_download_list_open_exist));
                                    }
                                } else {
                                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_download_list_open_error));
                                }
                                break;
                            }

                            case 1: {
                                final String filePath = entity.getFilePath();
                                // The path is copied only when the first button of this dialog is
                                // pressed; the second button has no listener.
                                new ActivityHelper().showConfirmDialog(mActivity, getString(R.string.dialog_tip_filePath), filePath
                                        , "复制文件路径",
                                        new DialogClickListener() {
                                            @Override
                                            public boolean onClick(com.kongzue.dialog.util.BaseDialog baseDialog, View v) {
                                                ClipboardUtil.copy(MApplication.getInstance(), filePath);
                                                ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_copy_download_task_file_path));
                                                return false;
                                            }
                                        },
                                        "取消", null
                                );
                                break;
                            }
                            case 2: {
                                ClipWatchState.ready = false;
                                String url = entity.getUrl(); //下载url
                                // A download URL containing any of these five substrings is
                                // refused with a toast; for example, a URL holding "m3u8" is never
                                // copied.
                                if (url.contains("kuwo.cn") || url.contains(".dbbqb.") || url.contains(".adoutu.") || url.contains("m3u8") || url.contains("doutupk")) {
                                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_copy_download_url_error));
                                } else {
                                    ClipboardUtil.copy(MApplication.getInstance(), url);
                                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_copy_download_task_url));
                                }
                                break;
                            }
                            case 3: {
                                ClipWatchState.ready = false;
                                String originalUrl = entity.getOriginalUrl();  //原始链接
                                // Tasks with no original link get the same toast as a refused one.
                                if (TextUtils.isEmpty(originalUrl) || originalUrl.contains("kuwo.cn") || originalUrl.contains(".dbbqb.") || originalUrl.contains(".adoutu.") || originalUrl.contains("m3u8") || originalUrl.contains("doutupk")) {
                                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_copy_download_url_error));
                                } else {
                                    ClipboardUtil.copy(MApplication.getInstance(), originalUrl);
                                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_copy_download_task_original_url));
                                }

                                break;
                            }
                            case 4: {
                                // Uses the same five-substring filter as the copy actions, so only
                                // URLs that could be copied are handed to a browser.
                                if (entity.getUrl().contains("kuwo.cn") || entity.getUrl().contains(".dbbqb.") || entity.getUrl().contains(".adoutu.") || entity.getUrl().contains("m3u8") || entity.getUrl().contains("doutupk")) {
                                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_copy_download_url_error));
                                } else {   //跳转浏览器打开
                                    // startActivity throws ActivityNotFoundException when no app
                                    // can view the URI; it is caught and printed, so the tap does
                                    // nothing instead of crashing.
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getUrl()));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            }
                            case 5: {
                                String originalUrl = entity.getOriginalUrl();
                                // An empty original URL makes this action do nothing and show no
                                // toast.
                                if (!TextUtils.isEmpty(originalUrl)) {
                                    // Original URLs containing ".m3u8" go to the M3U8 page for VIP
                                    // users only; a non-VIP user gets a toast and the stored task
                                    // is left as it is.
                                    if (originalUrl.contains(".m3u8")) {
                                        if (LoginManager.isVip()) {
                                            M3U8Activity.openM3U8PageWithUrl(mActivity, originalUrl);
                                            CacheManager.getInstance().removeTaskByUrl(originalUrl);
                                        } else {
                                            ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_m3u8_pro_tip));
                                        }
                                    } else {
                                        // The old task is removed before parsing starts, so the
                                        // store holds no stale task for that URL.
                                        CacheManager.getInstance().removeTaskByUrl(originalUrl);
                                        new DouyinParser().startParse(mActivity, originalUrl);
                                        ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_re_create_download_task));
                                    }
                                }
                                break;
                            }
                            case 6: { //删除任务
                                // FileDownloader ids are ints, so the task id is cast before the
                                // running download is paused.
                                FileDownloader.getImpl().pause((int) entity.getTaskId());
                                // The row is deleted, then the same task is dropped from the list,
                                // then the adapter is told, so the list and the store agree.
                                entity.delete();
                                taskList.remove(entity);
                                taskAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                });
            }
        });

        // Starts the repeating reload; the first tick runs on a later pass of the handler's
        // looper, after initData returns.
        mHandler.post(refreshRunnable);
    }

    /**
     * EventBus delivers here on the main thread; refreshRunnable also calls this method directly
     * from mHandler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDownloadTaskList(RefreshEvent event) {

        switch (event.action) {
            // Action 0 reloads from the store; actions other than 0 and 1 are ignored.
            case 0: //刷新
                if (!refreshing) {

                    refreshing = true;
                    // The query is started asynchronously; until onFinish clears refreshing, later
                    // calls fall through without querying.
                    CacheManager.getInstance().findTasksByStateAsync(downloadState, new FindMultiCallback<DownloadTaskEntity>() {
                        @Override
                        public void onFinish(final List<DownloadTaskEntity> files) {
                            // Hops to the UI thread before touching taskList and the adapter,
                            // whichever thread calls onFinish.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    taskList.clear();
                                    taskList.addAll(files);
                                    taskAdapter.notifyDataSetChanged();
                                    refreshing = false;
                                }
                            });
                        }
                    });
                }
                break;
            case 1: //删除
                // Action 1 empties the list and calls clearTasks on the store, with no reload
                // afterwards.
                taskList.clear();
                CacheManager.getInstance().clearTasks();
                taskAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * A Handler built with no arguments posts to the Looper of the thread that creates the
     * fragment.
     */
    private Handler mHandler = new Handler();

    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Calls the subscriber directly rather than posting to EventBus, so only this fragment
            // reloads on each tick.
            refreshDownloadTaskList(new RefreshEvent(0));
            // Re-posts itself, so a reload is requested every 1800 ms until onDestroy clears the
            // queue.
            mHandler.postDelayed(this, 1800);
        }
    };

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // Passing null removes every pending post and message, which stops refreshRunnable
            // from scheduling itself again; without this the loop would keep touching the fragment
            // after it is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
