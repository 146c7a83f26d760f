// Stand-in for the Huawei video editor SDK: a key frame holding named int values.
package com.huawei.hms.videoeditor.sdk.keyframe;

import java.util.HashMap;
import java.util.Map;

public class KeyFrameValue extends HVEKeyFrame {
    private final Map<String, Integer> ints = new HashMap<>();

    public KeyFrameValue(long timeStamp) {
        super(timeStamp);
    }

    public boolean hasInt(String name) {
        return ints.containsKey(name);
    }

    public int getInt(String name) {
        return ints.get(name);
    }

    public void putInt(String name, int value) {
        ints.put(name, value);
    }

    @Override
    public HVEKeyFrame copy() {
        KeyFrameValue copy = new KeyFrameValue(timeStamp);
        copy.ints.putAll(ints);
        return copy;
    }
}
