/*
 * Extracts the audio of a video into a new .m4a file in the app's audio directory by handing both
 * paths and the callback to MediaStoreUtils.extractAudio. The path and callback can come from the
 * constructor or from the setters, but both must be set before run() or it does nothing.
 */
package com.lcw.easydownload.task;

import android.text.TextUtils;

import callback.AudioCallback;

import utils.FileUtils;
import utils.MediaStoreUtils;
import utils.StoragePaths;

import java.io.File;

/**
 * 视频文件转Audio异步任务
 */
public class GetAudioTask implements Runnable {
    private String mVideoPath;
    private AudioCallback mGetAudioCallBack;

    public void setAudioCallBack(AudioCallback audioCallBack) {
        this.mGetAudioCallBack = audioCallBack;
    }

    public void setVideoPath(String videoPath) {
        this.mVideoPath = videoPath;
    }

    public GetAudioTask(){

    }

    public GetAudioTask(String videoPath, AudioCallback audioCallBack) {
        this.mGetAudioCallBack = audioCallBack;
        this.mVideoPath = videoPath;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(mVideoPath) && mGetAudioCallBack != null) {
            String audioPath = StoragePaths.getAudioDir();
            // The output name comes from FileUtils.createFileName, giving a path of the form
            // <audio dir>/<name>.m4a.
            audioPath = audioPath + File.separator + FileUtils.createFileName() + ".m4a";
            MediaStoreUtils.extractAudio(mVideoPath, audioPath, mGetAudioCallBack);
        }
    }
}
