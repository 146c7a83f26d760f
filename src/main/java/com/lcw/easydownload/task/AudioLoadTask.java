/*
 * Scans device audio with AudioScanner and hands the items to an AudioLoadCallback, either all of
 * them or only those whose path contains the app's audio directory. The work runs inside run(), so
 * the callback fires on whatever thread executes the task.
 */
package com.lcw.easydownload.task;

import android.content.Context;

import callback.AudioLoadCallback;

import scanner.AudioScanner;

import utils.StoragePaths;

import com.lcw.easydownload.bean.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载音频
 */
public class AudioLoadTask implements Runnable {
    private AudioScanner mAudioScanner;
    private boolean loadAllAudio;
    private AudioLoadCallback mMediaLoadCallback;

    public AudioLoadTask(Context context, boolean loadAllAudio, AudioLoadCallback mediaLoadCallback) {
        this.mMediaLoadCallback = mediaLoadCallback;
        this.loadAllAudio = loadAllAudio;
        this.mAudioScanner = new AudioScanner(context);
    }

    @Override
    public void run() {
        // Without a callback the scan is skipped entirely, since the result would have no
        // receiver.
        if (mMediaLoadCallback != null) {
            List<MediaFile> mMediaItems = mAudioScanner.scan();
            List<MediaFile> mAllMusicList = new ArrayList<>();
            if (loadAllAudio) {
                mAllMusicList.addAll(mMediaItems);
            } else {
                // The filter is a substring test, so with an audio directory of /x/Audio a file at
                // /x/Audio/sub/a.mp3 is also kept.
                for (int i = 0; i < mMediaItems.size(); i++) {
                    MediaFile item = mMediaItems.get(i);
                    String path = item.getPath();
                    // 过滤掉不属于该目录下的音频文件
                    if (path.contains(StoragePaths.getAudioDir())) {
                        mAllMusicList.add(item);
                    }
                }
            }
            List<MediaFile> musicList = new ArrayList<MediaFile>();
            musicList.addAll(mAllMusicList);
            // The filtered list is delivered even when it is empty.
            mMediaLoadCallback.loadAudioSuccess(mAllMusicList);
        }
    }
}
