// Stand-in for the AmrConvert library: AMR to MP3 through the system's ffmpeg.
package com.weicheng.amrconvert;

import android.content.Context;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

public class AmrConvertUtils {

    /** Converts on the calling thread; true when ffmpeg wrote the MP3. */
    public static boolean amr2Mp3(Context context, String amrPath, String mp3Path) {
        return RxFFmpegInvoke.getInstance().runCommand(new String[]{"ffmpeg", "-y", "-i", amrPath, mp3Path}, null) == 0;
    }
}
