/*
 * Clears leftover working files from app storage: .temp files in the temp and audio directories,
 * and .ts_, .part and .temp pieces in the video directory. It then removes the log, update, cover
 * cache, backup, sniff and web cache directories outright. Each scanned directory is skipped when
 * missing or not a directory, and any matched path containing "nomedia" is kept.
 */
package com.lcw.easydownload.task;

import utils.FileUtils;
import utils.StoragePaths;

import java.io.File;

/**
 * 删除临时文件Task
 */
public class DeleteTempFileTask implements Runnable {

    @Override
    public void run() {
        // 获取保存到本地的缓存文件的路径
        String tempPath = StoragePaths.getTempDir();
        // 删除.temp文件
        File localPath = new File(tempPath);
        // Name matching here and below is a substring test, so a name like a.temp.mp4 also counts.
        if (localPath.exists() && localPath.isDirectory()) {
            // listFiles returns null on an I/O error, which is why the null check guards the loop.
            File[] files = localPath.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains(".temp") && !file.getAbsolutePath().contains("nomedia")) {
                        FileUtils.deleteFile(file.getAbsolutePath());
                    }
                }
            }
        }
        String dStoragePath = StoragePaths.getVideoDir();
        File dStorage = new File(dStoragePath);
        //删除下载临时文件
        if (dStorage.exists() && dStorage.isDirectory()) {
            File[] files = dStorage.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Catches segment pieces (.ts_), partial downloads (.part) and temp files
                    // anywhere in the name.
                    if (file.getName().contains(".ts_") || file.getName().contains(".part") || file.getName().contains(".temp")) {
                        if (!file.getAbsolutePath().contains("nomedia")) {
                            // A matched entry may be a plain file or a folder of pieces, so both a
                            // file delete and a directory delete are issued for it.
                            FileUtils.deleteFile(file.getAbsolutePath());
                            FileUtils.deleteDir(new File(file.getAbsolutePath()));
                        }
                    }
                }
            }
        }

        // 删除音频临时文件
        File audioPath = new File(StoragePaths.getAudioDir());
        if (audioPath.exists() && audioPath.isDirectory()) {
            File[] files = audioPath.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().contains(".temp") && !file.getAbsolutePath().contains("nomedia")) {
                        FileUtils.deleteFile(file.getAbsolutePath());
                    }
                }
            }
        }

        // 删除各种文件夹
        FileUtils.deleteDir(new File(StoragePaths.getLogPath()));
        // These directories are removed with no existence or name check, unlike the scans above.
        FileUtils.deleteDir(new File(StoragePaths.getUpdatePath()));
        FileUtils.deleteDir(new File(StoragePaths.getCoverCachePath()));
        FileUtils.deleteDir(new File(StoragePaths.getBackupPath()));
        FileUtils.deleteDir(new File(StoragePaths.getSniffPath()));
        FileUtils.deleteDir(new File(StoragePaths.getWebCachePath()));
    }
}
