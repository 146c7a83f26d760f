// Stand-in for the Huawei video editor SDK: its logger, over android.util.Log.
package com.huawei.hms.videoeditor.sdk.util;

import android.util.Log;

public class SmartLog {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
