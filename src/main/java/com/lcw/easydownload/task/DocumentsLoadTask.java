/*
 * Scans documents with DocumentsScanner and reports to the callback only those items whose path
 * contains the app's PDF directory. There is no load-all switch, so the filter always applies.
 */
package com.lcw.easydownload.task;

import android.content.Context;

import callback.DocumentsLoadCallback;

import scanner.DocumentsScanner;

import utils.StoragePaths;

import com.lcw.easydownload.bean.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载文档
 */
public class DocumentsLoadTask implements Runnable {
    private DocumentsScanner mPdfScanner;
    private DocumentsLoadCallback mMediaLoadCallback;

    public DocumentsLoadTask(Context context, DocumentsLoadCallback mediaLoadCallback) {
        this.mMediaLoadCallback = mediaLoadCallback;
        this.mPdfScanner = new DocumentsScanner(context);
    }

    @Override
    public void run() {
        // With no callback the scan is skipped.
        if (mMediaLoadCallback != null) {
            List<MediaFile> mMediaItems = mPdfScanner.scan();
            List<MediaFile> mAllPdfList = new ArrayList<>();
            // Each item is kept only if its path contains the PDF directory as a substring, so
            // files in its subfolders also pass.
            for (int i = 0; i < mMediaItems.size(); i++) {
                MediaFile item = mMediaItems.get(i);
                String path = item.getPath();
                // 过滤掉不属于该目录下的文档文件
                if (path.contains(StoragePaths.getPdfDir())) {
                    mAllPdfList.add(item);
                }
            }
            // An empty list is still delivered when nothing matches.
            mMediaLoadCallback.loadDocumentsSuccess(mAllPdfList);
        }
    }
}
