/*
 * Scans images and videos, merges them newest first by date token, and groups them into folders
 * keyed by folder id. A synthetic all-media folder with id -1 is added, built from the whole
 * merged list. Folders are ordered by item count, largest first, and the flat list and the folders
 * both go to onFoldersLoaded on the thread running the task.
 */
package com.lcw.easydownload.task;

import android.content.Context;

import callback.MediaLoadCallback;

import scanner.ImageScanner;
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
 * 加载媒体文件文件夹异步任务
 */
public class ImageAndVideoLoadTask implements Runnable {
    /**
     * 所有媒体的文件夹ID
     */
    private static final int ALL_MEDIA_FOLDER = -1;

    private ImageScanner mImageScanner;

    private VideoScanner mVideoScanner;

    private MediaLoadCallback mMediaFolderLoadCallback;

    public ImageAndVideoLoadTask(Context context, boolean loadAllMedia, MediaLoadCallback mediaFolderLoadCallback) {
        this.mMediaFolderLoadCallback = mediaFolderLoadCallback;
        this.mImageScanner = new ImageScanner(context, loadAllMedia);
        // loadAllMedia is forwarded unchanged to both scanners.
        this.mVideoScanner = new VideoScanner(context, loadAllMedia);
    }

    @Override
    public void run() {
        // With no callback nothing is scanned.
        if (mMediaFolderLoadCallback != null) {
            ArrayList<MediaFile> imageItems = mImageScanner.scan();
            ArrayList<MediaFile> videoItems = mVideoScanner.scan();
            // 合并所有图片与视频
            ArrayList<MediaFile> mediaItems = new ArrayList<>();
            mediaItems.addAll(imageItems);
            mediaItems.addAll(videoItems);


            // Larger date tokens sort first; Collections.sort is stable, so among equal tokens
            // images stay ahead of videos, as they were added first.
            Collections.sort(mediaItems, (o1, o2) -> {
                if (o1.getDateToken() > o2.getDateToken()) {
                    return -1;
                } else if (o1.getDateToken() < o2.getDateToken()){
                    return 1;
                }
                return 0;
            });


            // 存放图片文件夹集合
            Map<Integer, MediaFolder> mediaFolderMap = new HashMap<>();
            if (!mediaItems.isEmpty()) {
                // 组装全部媒体文件夹
                String allMediaFolderPath = mediaItems.get(0).getPath();
                // Because of the sort, the all-media folder takes the newest item's path as its
                // cover path.
                MediaFolder allMediaFolder = new MediaFolder(ALL_MEDIA_FOLDER, MApplication.getInstance().getString(R.string.all_media), allMediaFolderPath, mediaItems);
                mediaFolderMap.put(ALL_MEDIA_FOLDER, allMediaFolder);
            }

            if (!mediaItems.isEmpty()) {
                // 遍历所有媒体,获取媒体文件夹集合
                for (int i = 0, length = mediaItems.size(); i < length; i++) {
                    MediaFile mediaItem = mediaItems.get(i);
                    int folderId = mediaItem.getFolderId();
                    // 查找是否存在
                    MediaFolder mediaFolder = mediaFolderMap.get(folderId);
                    // A folder is created by the first item seen with its id, so after the sort
                    // each folder's path is that of its newest item.
                    if (mediaFolder == null) {
                        mediaFolder = new MediaFolder(folderId, mediaItem.getFolderName(), mediaItem.getPath(), new ArrayList<MediaFile>());
                    }
                    // 将次媒体放入图片文件夹中
                    ArrayList<MediaFile> mediaFiles = mediaFolder.getMediaFileList();
                    // Items are appended in sorted order, so each folder's list is newest first as
                    // well.
                    mediaFiles.add(mediaItem);
                    mediaFolder.setMediaFileList(mediaFiles);
                    // 放入map中
                    mediaFolderMap.put(folderId, mediaFolder);
                }
            }
            // HashMap iteration order is arbitrary, so only the sort below fixes the folder order.
            List<MediaFolder> mediaFolders = new ArrayList<>();
            // 遍历mediaFolderMap将图片文件夹放入集合中
            for (Integer key : mediaFolderMap.keySet()) {
                mediaFolders.add(mediaFolderMap.get(key));
            }
            // Descending by item count; the all-media folder holds every item, so no folder
            // outranks it, and ties keep the map's iteration order.
            Collections.sort(mediaFolders, (o1, o2) -> Integer.compare(o2.getMediaFileList().size(), o1.getMediaFileList().size()));
            mMediaFolderLoadCallback.onFoldersLoaded(mediaItems, mediaFolders);
        }
    }
}
