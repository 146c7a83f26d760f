// Stand-in for the Huawei video editor SDK: an effect package's config.json.
package com.huawei.hms.videoeditor.sdk.effect.scriptable;

public class ScriptableEffectConfig {
    public String tarballFormat;
    public String effectType;
}
