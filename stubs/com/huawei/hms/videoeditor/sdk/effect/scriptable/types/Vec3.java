// Stand-in for the Huawei video editor SDK: a float vector value.
package com.huawei.hms.videoeditor.sdk.effect.scriptable.types;

public class Vec3 {
    public final float x;
    public final float y;
    public final float z;

    public Vec3(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
