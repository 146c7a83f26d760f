/*
 * Shows the list held in MediaDataHolder.mData in a ViewPager, opening at the clamped
 * "imagePosition" extra. Each time a page is shown, showPage sets the counter title and shows the
 * play button only for videos.
 */
package com.lcw.easydownload.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.MediaPreViewAdapter;
import com.lcw.easydownload.bean.MediaFile;

import java.util.List;

import utils.MediaDataHolder;
import utils.MediaStoreUtils;

/**
 * Swipes through MediaDataHolder's list, starting at the extra "imagePosition"; a video page
 * offers to play the video.
 */
public class MediaPreActivity extends EdActivity {

    private List<MediaFile> mMediaFiles;
    private Toolbar mToolbar;
    private View mPlayView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_pre;
    }

    @Override
    protected void initView() {
        mToolbar = findViewById(R.id.tl_actionBar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPlayView = findViewById(R.id.iv_pre_play);
    }

    @Override
    protected void initData() {
        // The list comes from a static holder filled before this screen starts; a missing or empty
        // list closes the screen.
        mMediaFiles = MediaDataHolder.mData;
        if (mMediaFiles == null || mMediaFiles.isEmpty()) {
            finish();
            return;
        }
        ViewPager viewPager = findViewById(R.id.vp_media_pre);
        viewPager.setAdapter(new MediaPreViewAdapter(mMediaFiles));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        // Clamps the extra into range: 7 with 5 files gives 4, and -3 gives 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("imagePosition", 0), mMediaFiles.size() - 1));
        viewPager.setCurrentItem(position, false);
        // Called directly because the page listener is not relied on for the first page, for
        // example when position 0 is already current.
        showPage(position);
    }

    private void showPage(int position) {
        MediaFile mediaFile = mMediaFiles.get(position);
        // The title uses a 1-based index: position 2 of 5 files passes 3 and 5.
        getSupportActionBar().setTitle(getString(R.string.media_pre_title, position + 1, mMediaFiles.size()));
        boolean video = MediaStoreUtils.isVideo(mediaFile.getPath());
        mPlayView.setVisibility(video ? View.VISIBLE : View.GONE);
        // The click listener is replaced on every page, so it always plays the file now shown.
        mPlayView.setOnClickListener(v -> VideoViewActivity.start(this, mediaFile.getPath(), mediaFile.getTitle()));
    }
}
