// Stand-in for the Huawei video editor SDK: a key frame at a time stamp relative to its owner's start.
package com.huawei.hms.videoeditor.sdk.keyframe;

public abstract class HVEKeyFrame {
    public enum Origin {
        MANUAL
    }

    protected long timeStamp;

    public HVEKeyFrame(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public abstract HVEKeyFrame copy();
}
