/*
 * Source-retained IntDef that lets lint restrict annotated ints to these five states. At runtime
 * these are ordinary int constants.
 */
package com.lcw.easydownload.bean.db;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({DownloadTaskState.STATE_ALL,DownloadTaskState.STATE_PREPARED, DownloadTaskState.STATE_DOWNLOADING,
        DownloadTaskState.STATE_SUCCESS, DownloadTaskState.STATE_FAILED})
@Retention(RetentionPolicy.SOURCE)
public @interface DownloadTaskState {
    // Lies outside the 0 to 3 range of per-task states and serves as an "all states" query value.
    int STATE_ALL = -1;
    int STATE_PREPARED = 0;
    int STATE_DOWNLOADING = 1;
    int STATE_SUCCESS = 2;
    int STATE_FAILED = 3;
}
