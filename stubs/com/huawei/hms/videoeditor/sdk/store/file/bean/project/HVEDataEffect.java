// Stand-in for the Huawei video editor SDK: an effect as saved in a draft.
package com.huawei.hms.videoeditor.sdk.store.file.bean.project;

import com.huawei.hms.videoeditor.sdk.keyframe.HVEKeyFrame;

import java.util.List;

public class HVEDataEffect {
    public long startTime;
    public long endTime;
    private List<HVEKeyFrame> keyFrameList;

    public List<HVEKeyFrame> getKeyFrameList() {
        return keyFrameList;
    }

    public void setKeyFrameList(List<HVEKeyFrame> keyFrameList) {
        this.keyFrameList = keyFrameList;
    }
}
