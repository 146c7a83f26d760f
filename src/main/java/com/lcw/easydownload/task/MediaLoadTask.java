/*
 * Scans images and videos with both scanners' flag set to false, then drops entries whose file no
 * longer exists or whose recorded size is zero or less. It reports three lists through
 * onMediaLoaded: the images, the videos, and both merged newest first by date token.
 */
package com.lcw.easydownload.task;

import android.content.Context;

import callback.MediaFilesLoadCallback;

import scanner.ImageScanner;
import scanner.VideoScanner;

import com.lcw.easydownload.bean.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 加载媒体文件异步任务
 */
public class MediaLoadTask implements Runnable {

    private ImageScanner mImageScanner;

    private VideoScanner mVideoScanner;

    private MediaFilesLoadCallback mMediaLoadCallback;

    public MediaLoadTask(Context context, MediaFilesLoadCallback mediaFilesLoadCallback) {
        this.mMediaLoadCallback = mediaFilesLoadCallback;
        this.mImageScanner = new ImageScanner(context, false);
        // false is fixed here, while the folder tasks forward the caller's choice.
        this.mVideoScanner = new VideoScanner(context, false);
    }

    @Override
    public void run() {
        // Without a callback the scans are skipped.
        if (mMediaLoadCallback != null) {
            List<MediaFile> imageFiles = mImageScanner.scan();
            List<MediaFile> videoFiles = mVideoScanner.scan();
            List<MediaFile> allFiles = new ArrayList<>();
            List<MediaFile> imageItems = new ArrayList<>();
            List<MediaFile> videoItems = new ArrayList<>();
            for (int i = 0; i < imageFiles.size(); i++) {
                MediaFile mediaBean = imageFiles.get(i);
                String path = mediaBean.getPath();
                File itemFile = new File(path);
                // Both conditions are checked on every item; an entry with size 0 is dropped even
                // if its file exists on disk.
                if (!itemFile.exists() || mediaBean.getSize() <= 0) {
                    continue;
                }
                imageItems.add(mediaBean);
            }
            for (int i = 0; i < videoFiles.size(); i++) {
                MediaFile mediaBean = videoFiles.get(i);
                String path = mediaBean.getPath();
                File itemFile = new File(path);
                // Same existence and size test as for images.
                if (!itemFile.exists() || mediaBean.getSize() <= 0) {
                    continue;
                }
                videoItems.add(mediaBean);
            }
            allFiles.addAll(imageItems);
            allFiles.addAll(videoItems);
            // 按视频与图片时间排序
            Collections.sort(allFiles, (o1, o2) -> {
                if (o1.getDateToken() > o2.getDateToken()) {
                    return -1;
                } else if (o1.getDateToken() < o2.getDateToken()){
                    return 1;
                }
                return 0;
            });
            // The same MediaFile objects appear in both the split lists and the merged list.
            mMediaLoadCallback.onMediaLoaded(imageItems, videoItems, allFiles);
        }
    }
}
