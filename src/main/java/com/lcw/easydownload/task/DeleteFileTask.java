/*
 * Deletes the given media files from disk first and then removes their entries from the
 * MediaStore. The paths for the MediaStore step are fed in groups from ListUtils.partition, at
 * most 200 per call.
 */
package com.lcw.easydownload.task;

import android.content.Context;

import utils.FileUtils;
import utils.ListUtils;
import utils.MediaStoreUtils;

import com.lcw.easydownload.bean.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除异步任务
 */
public class DeleteFileTask implements Runnable {

    private Context mContext;

    private List<MediaFile> mFilePathList;

    public DeleteFileTask(Context ctx, List<MediaFile> filePathList) {
        mContext = ctx;
        mFilePathList = filePathList;
    }

    @Override
    public void run() {
        List<String> deleteMediaStorePaths = new ArrayList<>();
        // Only the paths are needed for both steps, so they are collected once up front.
        for (int i = 0; i < mFilePathList.size(); i++) {
            deleteMediaStorePaths.add(mFilePathList.get(i).getPath());
        }
        // 删除文件
        FileUtils.deleteFiles(deleteMediaStorePaths);

        // 每次最多删除200条
        List<List<String>> partition = ListUtils.partition(deleteMediaStorePaths, 200);
        // Disk deletion has already run by this point, so the MediaStore cleanup always follows
        // it.
        if (partition != null) {
            for (int i = 0; i < partition.size(); i++) {
                MediaStoreUtils.deleteMediaStore(mContext, partition.get(i));
            }
        }
    }
}
