// Stand-in for the Huawei video editor SDK: an effect driven by named values; drawing is the renderer's (none here).
package com.huawei.hms.videoeditor.sdk.effect.scriptable;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.ScriptableConfigAccessor;
import com.huawei.hms.videoeditor.sdk.DrawFrame;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.keyframe.KeyFrameValue;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ScriptableEffect extends HVEEffect {
    private final Map<String, Integer> integerMap = new HashMap<>();

    public ScriptableEffect(WeakReference<HuaweiVideoEditor> editor, Options options) {
        this(editor, options, typeOf(options));
    }

    public ScriptableEffect(WeakReference<HuaweiVideoEditor> editor, Options options, HVEEffectType effectType) {
        super(editor, options, effectType);
    }

    private static HVEEffectType typeOf(Options options) {
        ScriptableEffectConfig config = ScriptableConfigAccessor.readScriptableConfig(options.getEffectPath() + "/config.json");
        try {
            return HVEEffectType.valueOf(config.effectType);
        } catch (RuntimeException e) {
            return HVEEffectType.NORMAL;
        }
    }

    public Map<String, Integer> getIntegerMap() {
        return integerMap;
    }

    public int getIntVal(String name) {
        Integer value = integerMap.get(name);
        return value == null ? 0 : value;
    }

    public void setIntVal(String name, int value) {
        integerMap.put(name, value);
    }

    /** A value for the renderer, which draws nothing here. */
    public void putEntity(String name, Object value) {
    }

    public void onDrawFrame(long playtime, DrawFrame drawFrame) {
    }

    protected void toKeyFrameInt(KeyFrameValue keyFrame, String name) {
        keyFrame.putInt(name, getIntVal(name));
    }

    protected void toKeyFrameIntNotOverwrite(KeyFrameValue keyFrame, String name) {
        if (!keyFrame.hasInt(name)) {
            toKeyFrameInt(keyFrame, name);
        }
    }

    protected void fromKeyFrameInt(KeyFrameValue keyFrame, String name) {
        if (keyFrame.hasInt(name)) {
            setIntVal(name, keyFrame.getInt(name));
        }
    }
}
