/*
 * Hosts six MediaFragment pages in a swipeable pager with sliding tabs and fills them with file
 * lists loaded in the background. initView builds the pages and the adapter, and initData calls
 * loadMediaFiles. Only with storage permission, loadMediaFiles runs one media scan at once and
 * audio, document and file scans after short delays on ThreadPool. Each result reaches its page's
 * updateData on the UI thread. A SaveDirChangedEvent reruns all the scans, and a
 * PagerTabStateEvent turns tab clicks and swiping on or off together.
 */
package com.lcw.easydownload.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import event.SaveDirChangedEvent;
import event.PagerTabStateEvent;

import callback.MediaFilesLoadCallback;

import utils.PermissionUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.MediaPageAdapter;
import com.lcw.easydownload.bean.MediaFile;
import com.lcw.easydownload.task.AudioLoadTask;
import com.lcw.easydownload.task.DocumentsLoadTask;
import com.lcw.easydownload.task.FilesLoadTask;
import com.lcw.easydownload.task.MediaLoadTask;

import executor.ThreadPool;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.lichenwei.foundation.base.BaseFragment;
import top.lichenwei.foundation.view.HackyViewPager;

/**
 * 媒体文件夹容器
 */
public class MediaContainerFragment extends BaseFragment {


    /**
     * Kept as fields so the loader callbacks can push lists into the right page; the index 0 to 5
     * passed to newInstance matches the tab position each page is added at.
     */
    MediaFragment allMediaFragment;
    MediaFragment imageFragment;
    MediaFragment videoFragment;
    MediaFragment audioFragment;
    MediaFragment documentsFragment;
    MediaFragment filesFragment;

    private HackyViewPager viewPager;
    private SlidingTabLayout tabLayout;

    /**
     * Starts at 0 and is updated by the page listener, so getCurrentPosition reports the page on
     * screen.
     */
    private int currentPosition = 0;

    public static MediaContainerFragment newInstance() {
        final Bundle args = new Bundle();
        MediaContainerFragment fragment = new MediaContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media_container;
    }

    @Override
    protected void initView() {
        tabLayout = mView.findViewById(R.id.tl_media_tabs);
        viewPager = mView.findViewById(R.id.vp_media_content);
        // All six pages are kept, so each one is there when its list arrives.
        viewPager.setOffscreenPageLimit(5);

        // Uses the child fragment manager because the pages are nested inside this fragment.
        MediaPageAdapter adapter = new MediaPageAdapter(mActivity, getChildFragmentManager());

        allMediaFragment = MediaFragment.newInstance(0);
        imageFragment = MediaFragment.newInstance(1);
        videoFragment = MediaFragment.newInstance(2);
        audioFragment = MediaFragment.newInstance(3);
        documentsFragment = MediaFragment.newInstance(4);
        filesFragment = MediaFragment.newInstance(5);

        adapter.addTab(allMediaFragment, 0);
        adapter.addTab(imageFragment, 1);
        adapter.addTab(videoFragment, 2);
        adapter.addTab(audioFragment, 3);
        adapter.addTab(documentsFragment, 4);
        adapter.addTab(filesFragment, 5);

        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // Records the new position before calling onPageChanged, so the hook and
        // getCurrentPosition agree.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPosition = position;
                onPageChanged(position);
            }
        });
        // A ViewPager does not call onPageSelected for the page shown first, so the hook is called
        // once by hand for position 0.
        onPageChanged(currentPosition);

    }

    @Override
    protected void initData() {

        loadMediaFiles();
    }

    /**
     * @return 当前显示Fragment的位置
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 页面切换时调用
     */
    private void onPageChanged(int position) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPagerTabState(PagerTabStateEvent event) {
        // Relies on the tab layout's first child being the LinearLayout that holds one view per
        // tab title.
        LinearLayout titleContainer = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i<titleContainer.getChildCount(); i++){
            View title = titleContainer.getChildAt(i);
            title.setClickable(event.enable);
        }
        // Swiping is switched with the same flag, so tabs and paging are enabled or disabled
        // together.
        viewPager.setPagingEnabled(event.enable);
    }

    /**
     * load 多媒体文件
     */
    private void loadMediaFiles() {
        // Without storage permission nothing is loaded, and every page keeps its current data.
        if (PermissionUtils.hasStoragePermission(mActivity)) {
            // One MediaLoadTask produces three lists, which feed the all, image and video pages in
            // a single UI-thread update.
            ThreadPool.getInstance().execute(new MediaLoadTask(mActivity, new MediaFilesLoadCallback() {
                @Override
                public void onMediaLoaded(List<MediaFile> images, List<MediaFile> videos, List<MediaFile> all) {
                    mActivity.runOnUiThread(() -> {
                        allMediaFragment.updateData(all);
                        imageFragment.updateData(images);
                        videoFragment.updateData(videos);
                    });
                }
            }));
            // Staggered delays of 120, 180 and 280 ms start the audio, document and file scans
            // after the media scan rather than all at once.
            ThreadPool.getInstance().withDelay(120L, TimeUnit.MILLISECONDS).execute(new AudioLoadTask(mActivity, false, list -> onAudioLoaded(list)));
            ThreadPool.getInstance().withDelay(180L, TimeUnit.MILLISECONDS).execute(new DocumentsLoadTask(mActivity, list -> onDocumentsLoaded(list)));
            ThreadPool.getInstance().withDelay(280L, TimeUnit.MILLISECONDS).execute(new FilesLoadTask(list -> onFilesLoaded(list)));
        }
    }

    /**
     * Loader callbacks may arrive on a pool thread, so each one hops to the UI thread before its
     * page is updated.
     */
    private void onAudioLoaded(final List list) {
        mActivity.runOnUiThread(() -> setAudioFiles(list));
    }

    private void setAudioFiles(List list) {
        audioFragment.updateData(list);
    }

    private void onDocumentsLoaded(final List list) {
        mActivity.runOnUiThread(() -> setDocumentFiles(list));
    }

    private void setDocumentFiles(List list) {
        documentsFragment.updateData(list);
    }

    private void onFilesLoaded(final List list) {
        mActivity.runOnUiThread(() -> setFiles(list));
    }

    private void setFiles(List list) {
        filesFragment.updateData(list);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadMediaDataEvent(SaveDirChangedEvent event) {
        // Reruns every scan, still subject to the permission check.
        loadMediaFiles();
    }
}
