// Stand-in for the Huawei video editor SDK: a float vector value.
package com.huawei.hms.videoeditor.sdk.effect.scriptable.types;

public class Vec2 {
    public final float x;
    public final float y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
