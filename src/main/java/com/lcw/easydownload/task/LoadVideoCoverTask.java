/*
 * Creates a small video thumbnail with ThumbnailUtils on the thread running the task, then posts
 * the bitmap to the main thread, so onBitmapLoaded always runs on the UI looper.
 */
package com.lcw.easydownload.task;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import callback.BitmapCallback;

/**
 * 获取视频封面异步任务
 */
public class LoadVideoCoverTask implements Runnable {

    private String mFilePath;

    private BitmapCallback mBitmapCallback;


    /**
     * The handler is bound to the main looper when the task is built, so the task can be
     * constructed on any thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LoadVideoCoverTask(String filePath, BitmapCallback bitmapCallback) {
        this.mFilePath = filePath;
        this.mBitmapCallback = bitmapCallback;
    }

    @Override
    public void run() {
        // createVideoThumbnail returns null when no frame can be made, and that null is passed to
        // the callback as is.
        final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mFilePath, MediaStore.Video.Thumbnails.MINI_KIND);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBitmapCallback.onBitmapLoaded(bitmap);
            }
        });
    }
}
