/*
 * Scans video files, orders them newest first, groups them into folders, and hands both the file
 * list and the folder list to the callback. run does the whole pass on the calling thread. It
 * sorts by date token and builds one all-media folder plus one folder per folder id in a map. It
 * then flattens the map and sorts the folders by file count. A null callback ends the run before
 * any scan, and an empty scan reports two empty lists.
 */
package com.lcw.easydownload.task;

import android.content.Context;

import callback.MediaLoadCallback;

import scanner.VideoScanner;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.MediaFile;
import com.lcw.easydownload.bean.MediaFolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 【功能描述】加载视频任务
 */
public class VideoLoadTask implements Runnable {
    /**
     * Map key and id of the folder that holds every scanned file.
     */
    private static final int ALL_MEDIA_FOLDER = -1;
    private MediaLoadCallback mMediaLoadCallback;
    private VideoScanner mVideoScanner;

    public VideoLoadTask(Context context, boolean isFilterSmallFile, MediaLoadCallback mediaLoadCallback) {
        this.mMediaLoadCallback = mediaLoadCallback;
        this.mVideoScanner = new VideoScanner(context, isFilterSmallFile);
    }

    @Override
    public void run() {
        if (mMediaLoadCallback == null) return;
        //查询视频文件列表
        ArrayList<MediaFile> mediaFileList = mVideoScanner.scan();
        //按时间降序排序
        Collections.sort(mediaFileList, (o1, o2) -> Long.compare(o2.getDateToken(), o1.getDateToken()));
        Map<Integer, MediaFolder> mediaFolderMap = new HashMap<>();
        //创建全部视频文件夹
        if (!mediaFileList.isEmpty()) {
            // The list is already sorted newest first, so the all-media cover is the newest
            // video's path.
            MediaFolder mediaFolder = new MediaFolder(ALL_MEDIA_FOLDER, MApplication.getInstance().getString(R.string.all_media), mediaFileList.get(0).getPath(), mediaFileList);
            mediaFolderMap.put(ALL_MEDIA_FOLDER, mediaFolder);
        }
        //分类
        if (!mediaFileList.isEmpty()) {
            int mediaFileCount = mediaFileList.size();
            for (int i = 0; i < mediaFileCount; i++) {
                MediaFile mediaFile = mediaFileList.get(i);
                int folderId = mediaFile.getFolderId();
                MediaFolder mediaFolder = mediaFolderMap.get(folderId);
                if (mediaFolder == null) {
                    // Files arrive newest first, so a new folder's cover is the path of its newest
                    // file.
                    mediaFolder = new MediaFolder(folderId, mediaFile.getFolderName(), mediaFile.getPath(), new ArrayList<>());
                }
                ArrayList<MediaFile> itemList = mediaFolder.getMediaFileList();
                itemList.add(mediaFile);
                mediaFolder.setMediaFileList(itemList);
                mediaFolderMap.put(folderId, mediaFolder);
            }
        }
        //将map转化为list
        List<MediaFolder> mediaFolderList = new ArrayList<>();
        for (int key : mediaFolderMap.keySet()) {
            mediaFolderList.add(mediaFolderMap.get(key));
        }
        //按文件列表长度降序排列
        Collections.sort(mediaFolderList, (o1, o2) -> Integer.compare(o2.getMediaFileList().size(), o1.getMediaFileList().size()));
        //回调结果
        mMediaLoadCallback.onFoldersLoaded(mediaFileList, mediaFolderList);
    }
}
