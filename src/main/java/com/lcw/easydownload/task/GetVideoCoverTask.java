/*
 * Builds a strip of thumbnail frames for a video. The constructor reads duration, rotation and
 * size through MediaMetadataRetriever and plans how many frames to take and how far apart. run()
 * then grabs each frame, scales it to half the screen width, saves it as JPEG in the cover cache,
 * and reports the saved frames together with duration and display-oriented width and height. The
 * retriever opened in the constructor is reused by run() and released after the result callback.
 */
package com.lcw.easydownload.task;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import callback.CoverLoadListener;

import utils.StoragePaths;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.bean.business.VideoCoverBean;

import utils.BitmapUtils;
import utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取视频封面异步任务
 */
public class GetVideoCoverTask implements Runnable {

    /**
     * 截取几帧图片
     */
    private int mItemCount;

    /**
     * 每帧时间
     */
    private int mItemDuration;

    /**
     * 视频时长
     */
    private long mDuration = 0;

    /**
     * 视频路径
     */
    private String mVideoPath;

    /**
     * 回调接口
     */
    private CoverLoadListener mGetVideoCoverCallBack;

    /**
     * 获取视频截图
     */
    private android.media.MediaMetadataRetriever mediaMetadataRetriever;

    /**
     * Display width and height after rotation correction; they stay 0 if the metadata could not be
     * read.
     */
    private int mWidth;
    private int mHeight;


    public GetVideoCoverTask(String videoPath, CoverLoadListener getCoverCallBack) {
        try {
            // extractMetadata may return null, and any read or parse error stops the rest of this
            // block; fields not yet set keep their defaults, and the frame plan below still runs.
            mediaMetadataRetriever = new android.media.MediaMetadataRetriever();
            // 设置数据源
            mediaMetadataRetriever.setDataSource(videoPath);
            // 视频时长
            mDuration = Long.parseLong(mediaMetadataRetriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION));
            // 视频旋转角度
            int rotation = Integer.parseInt(mediaMetadataRetriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // 视频原始高度
            mHeight = Integer.parseInt(mediaMetadataRetriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            // 视频原始宽度
            mWidth = Integer.parseInt(mediaMetadataRetriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            // 处理旋转90度与270度时宽高颠倒问题
            if (90 == rotation || 270 == rotation) {
                // A rotation of 90 or 270 means the stored frame is sideways, so the two values
                // are swapped; a 1920x1080 stream with rotation 90 is reported as 1080 wide and
                // 1920 high.
                int t = mWidth;
                mWidth = mHeight;
                mHeight = t;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 视频小于等于10s则1s抽一帧
        if (mDuration <= 10 * 1000) {
            // A 7500 ms video gets 7 frames 1000 ms apart, since integer division drops the last
            // half second; exactly 10000 ms gives 10.
            mItemDuration = 1 * 1000;
            // 获取帧数
            mItemCount = (int) (mDuration / (1 * 1000));
        } else {
            // 根据总时间计算间隔，这里抽取10帧
            mItemDuration = (int) (mDuration / 10);
            // Longer videos always get 10 evenly spaced frames; 60000 ms gives one every 6000 ms,
            // at 0, 6000, ..., 54000.
            mItemCount = 10;
        }

        // A video under one second, or one whose duration was never read, still gets a single
        // frame at time 0.
        if (mItemCount == 0) {
            mItemCount = 1;
        }
        this.mVideoPath = videoPath;
        this.mGetVideoCoverCallBack = getCoverCallBack;
    }

    @Override
    public void run() {
        try {
            List<VideoCoverBean> coverBeans = new ArrayList<>();
            for (int i = 0; i < mItemCount; i++) {
                // 获取视频帧，时间单位为微秒
                long itemDuration = i * mItemDuration;
                // The offset is in milliseconds and getFrameAtTime takes microseconds; frame 3 at
                // 6000 ms spacing asks for 18000000.
                long frameTime = itemDuration * 1000;
                mediaMetadataRetriever.setDataSource(mVideoPath);
                // OPTION_CLOSEST_SYNC returns the nearest sync frame, so the picture may come from
                // slightly before or after the requested time.
                Bitmap frame = mediaMetadataRetriever.getFrameAtTime(frameTime, android.media.MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // 缩放视频截图
                float bitmapWidth = frame.getWidth() * 1.0f;
                int screenWidth = DisplayUtils.getScreenWidth(MApplication.getInstance());
                // The screen width is halved in integer arithmetic before becoming a float, so
                // 1081 gives 540; a 1920-wide frame is then scaled by 540/1920 = 0.28125.
                float scaleWidth = screenWidth / 2;
                if (bitmapWidth != 0 && scaleWidth != 0) {
                    Bitmap coverBitmap = BitmapUtils.scaleBitmap(frame, scaleWidth / bitmapWidth);
                    // 保存视频截图
                    String coverPath = StoragePaths.getCoverCachePath() + "/" + System.nanoTime() + ".jpg";
                    // Frames whose JPEG save fails are dropped, so the list can be shorter than
                    // the planned count; System.nanoTime keeps each file name distinct.
                    if (BitmapUtils.saveBitmap(coverBitmap, coverPath, Bitmap.CompressFormat.JPEG, 70)) {
                        VideoCoverBean coverBean = new VideoCoverBean();
                        coverBean.filePath = coverPath;
                        // time holds the microsecond value passed to the retriever, while the
                        // duration reported below is in milliseconds.
                        coverBean.time = frameTime;
                        coverBeans.add(coverBean);
                    }
                }
            }
            mGetVideoCoverCallBack.onCoverLoaded(mDuration, mWidth, mHeight, coverBeans);
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        } catch (Exception e) {
            // Any exception in the loop, such as a null frame or a retriever that never opened,
            // ends in onCoverLoadFailed with no partial list.
            mGetVideoCoverCallBack.onCoverLoadFailed();
            e.printStackTrace();
        }
    }
}
