// Stand-in for the Huawei video editor SDK: the effect base with its name, path, type and time range.
package com.huawei.hms.videoeditor.sdk.effect;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataEffect;

import java.lang.ref.WeakReference;

public abstract class HVEEffect {
    public enum HVEEffectType {
        NORMAL, TRANSITION, TRANSITION_NORMAL, STICKER_ANIMATION, FILTER, ADJUST, MASK, CHROMAKEY
    }

    public static class Options {
        private final String effectName;
        private final String effectPath;

        public Options(String effectName, String effectPath) {
            this.effectName = effectName;
            this.effectPath = effectPath;
        }

        public String getEffectName() {
            return effectName;
        }

        public String getEffectPath() {
            return effectPath;
        }
    }

    protected final WeakReference<HuaweiVideoEditor> editor;
    protected final Options options;
    private final HVEEffectType effectType;
    private long startTime;
    private long endTime;

    public HVEEffect(WeakReference<HuaweiVideoEditor> editor, Options options, HVEEffectType effectType) {
        this.editor = editor;
        this.options = options;
        this.effectType = effectType;
    }

    public HVEEffectType getEffectType() {
        return effectType;
    }

    public HVEEffect copy() {
        HVEEffect copy = EffectFactory.create(editor, options);
        if (copy != null) {
            copy.startTime = startTime;
            copy.endTime = endTime;
        }
        return copy;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long time) {
        endTime = time;
    }

    public HVEDataEffect convertToDraft() {
        HVEDataEffect data = new HVEDataEffect();
        data.startTime = startTime;
        data.endTime = endTime;
        return data;
    }

    public void loadFromDraft(HVEDataEffect data) {
        startTime = data.startTime;
        endTime = data.endTime;
    }
}
