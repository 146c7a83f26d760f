// Stand-in for the Huawei video editor SDK: the reader of its first (v1) effect file format. That format is the
// engine's own and is not rebuilt, so no path reads as a v1 effect.
package com.huawei.hms.videoeditor.sdk.v1;

public class EffectFileReader {
    public static EffectFileReader of(String path) {
        return new EffectFileReader();
    }

    public Object readEffect() {
        return null;
    }
}
