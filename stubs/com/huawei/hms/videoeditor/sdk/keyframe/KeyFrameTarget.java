// Stand-in for the Huawei video editor SDK: an object whose values follow a key frame holder.
package com.huawei.hms.videoeditor.sdk.keyframe;

public interface KeyFrameTarget {
    void attachKeyFrameHolder(KeyFrameHolder keyFrameHolder);

    KeyFrameHolder getKeyFrameHolder();

    void onTravelKeyFrame(HVEKeyFrame keyFrame, int key);

    void restoreFromKeyFrame(long playtime, HVEKeyFrame startFrame, HVEKeyFrame endFrame);

    void saveToKeyFrame(HVEKeyFrame keyFrame);
}
