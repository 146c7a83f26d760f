// Stand-in for RxFFmpeg's RxFFmpegCommandList: the argument list of one ffmpeg command.
package io.microshow.rxffmpeg;

import java.util.ArrayList;

public class RxFFmpegCommandList extends ArrayList<String> {

    public RxFFmpegCommandList clearCommands() {
        clear();
        return this;
    }

    public String[] build() {
        return toArray(new String[0]);
    }
}
