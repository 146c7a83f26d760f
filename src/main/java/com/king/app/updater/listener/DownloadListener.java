package com.king.app.updater.listener;

import java.io.File;

/**
 * 文件下载回调监听
 */
public interface DownloadListener {

    /**
     * 开始下载
     *
     * @param url 下载地址
     */
    void onStart(String url);

    /**
     * 正在下载
     *
     * @param progress
     * @param max
     */
    void onProgress(int progress, int max);

    /**
     * 成功
     *
     * @param file 下载成功后的文件
     */
    void onSuccess(File file);


    /**
     * 失败
     *
     * @param e
     */
    void onError(Throwable e);

    /**
     * 取消
     */
    void onCancel();

}
