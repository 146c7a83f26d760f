/*
 * DownloadListener with every callback left empty, so subclasses override only the events they
 * care about.
 */
package com.king.app.updater.listener;

import java.io.File;

public class SimpleDownloadListener implements DownloadListener {

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onProgress(int progress, int total) {

    }

    @Override
    public void onSuccess(File file) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onCancel() {

    }
}
