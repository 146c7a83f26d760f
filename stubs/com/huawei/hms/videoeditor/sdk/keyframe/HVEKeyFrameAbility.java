// Stand-in for the Huawei video editor SDK: an object that owns key frames.
package com.huawei.hms.videoeditor.sdk.keyframe;

import java.util.List;

public interface HVEKeyFrameAbility {
    boolean addKeyFrame();

    HVEKeyFrame createKeyFrame(long timeStamp);

    List<Long> getAllKeyFrameTimestamp();

    KeyFrameHolder getKeyFrameHolder();

    int getSelectedKeyFrame();

    boolean removeKeyFrame();

    void selectKeyFrame(int index);

    void onTravelKeyFrame(HVEKeyFrame keyFrame, int key);
}
