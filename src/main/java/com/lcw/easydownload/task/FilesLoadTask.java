/*
 * Lists the top-level entries of the app's files directory and wraps each one as a MediaFile of
 * ITEM_TYPE_FILE, holding its name, absolute path and length. Subdirectories are not descended,
 * and no media store query is involved.
 */
package com.lcw.easydownload.task;

import callback.FilesLoadCallback;

import utils.StoragePaths;

import com.lcw.easydownload.bean.ItemType;
import com.lcw.easydownload.bean.MediaFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载文档文件
 */
public class FilesLoadTask implements Runnable {

    private FilesLoadCallback mMediaLoadCallback;

    public FilesLoadTask(FilesLoadCallback mediaLoadCallback) {
        this.mMediaLoadCallback = mediaLoadCallback;
    }

    @Override
    public void run() {
        if (mMediaLoadCallback != null) {

            File file = new File(StoragePaths.getFilesPath());
            if (file.exists() && file.isDirectory()) {
                File[] files = file.listFiles();
                // The callback fires only when at least one entry exists; a missing, empty or
                // unreadable directory produces no callback at all, so the caller never gets an
                // empty list.
                if (files != null && files.length > 0) {

                    List<MediaFile> mediaItems = new ArrayList<>();
                    for (File entry : files) {
                        MediaFile mediaBean = new MediaFile();
                        mediaBean.setTitle(entry.getName());
                        mediaBean.setPath(entry.getAbsolutePath());
                        // For a directory entry File.length is unspecified, so size is meaningful
                        // only for plain files.
                        mediaBean.setSize(entry.length());
                        mediaBean.setItemType(ItemType.ITEM_TYPE_FILE);
                        mediaItems.add(mediaBean);
                    }
                    mMediaLoadCallback.loadFileSuccess(mediaItems);
                }
            }
        }
    }
}
