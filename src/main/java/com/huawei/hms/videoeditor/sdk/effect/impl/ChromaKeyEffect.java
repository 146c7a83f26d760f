/*
 * Chroma-key effect driven by five integer parameters: strenth, colorR, colorG, colorB and shadow.
 * Each draw converts them into the shader entities KeyColor, MaxThreshold and
 * ShadowRemovalIntensity and then renders through ScriptableEffect. Only strenth is key-framed: an
 * externally attached KeyFrameHolder calls back into onTravelKeyFrame, restoreFromKeyFrame and
 * saveToKeyFrame. setIntVal asks the holder to travel its frames the first time a parameter
 * appears, and records a key frame whenever a value changes.
 */
package com.huawei.hms.videoeditor.sdk.effect.impl;

import com.huawei.hms.videoeditor.common.network.http.ability.component.http.accessor.ScriptableConfigAccessor;
import com.huawei.hms.videoeditor.sdk.DrawFrame;
import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import com.huawei.hms.videoeditor.sdk.effect.scriptable.ScriptableEffect;
import com.huawei.hms.videoeditor.sdk.effect.scriptable.types.Vec2;
import com.huawei.hms.videoeditor.sdk.effect.scriptable.types.Vec3;
import com.huawei.hms.videoeditor.sdk.keyframe.HVEKeyFrame;
import com.huawei.hms.videoeditor.sdk.keyframe.KeyFrameHolder;
import com.huawei.hms.videoeditor.sdk.keyframe.KeyFrameTarget;
import com.huawei.hms.videoeditor.sdk.keyframe.KeyFrameValue;
import com.huawei.hms.videoeditor.sdk.util.BigDecimalUtil;
import com.huawei.hms.videoeditor.sdk.util.SmartLog;

import java.lang.ref.WeakReference;

public class ChromaKeyEffect extends ScriptableEffect implements KeyFrameTarget {
    private static final String TAG = "ChromaKeyEffect";

    /**
     * Supplied from outside through attachKeyFrameHolder rather than created here; null means no
     * key-frame behaviour.
     */
    private KeyFrameHolder keyFrameHolder;

    public ChromaKeyEffect(WeakReference<HuaweiVideoEditor> hveEditor, Options options) {
        // The holder is still null at this point, so these defaults are only stored and trigger no
        // key-frame work.
        super(hveEditor, options, HVEEffect.HVEEffectType.CHROMAKEY);
        setIntVal("strenth", 0);
        setIntVal("colorR", 0);
        setIntVal("colorG", 0);
        setIntVal("colorB", 0);
        setIntVal("shadow", 0);
    }

    @Override
    public void attachKeyFrameHolder(KeyFrameHolder keyFrameHolder) {
        this.keyFrameHolder = keyFrameHolder;
        // Travelling right after attach lets existing frames pick up the current strenth value.
        triggerTravelKeyFrame();
    }

    @Override
    public KeyFrameHolder getKeyFrameHolder() {
        return keyFrameHolder;
    }

    @Override
    public void onDrawFrame(long playtime, DrawFrame drawFrame) {
        int strenth = getIntVal("strenth");
        // Zero or negative strength skips rendering entirely, so no keying is applied for that
        // frame.
        if (strenth <= 0){
            return;
        }

        // Channels in 0..255 become 0..1; for example, 255 gives 1.0 and 51 gives 0.2.
        setKeyColor(getIntVal("colorR") / 255.0f,
                getIntVal("colorG") / 255.0f,
                getIntVal("colorB") / 255.0f);
        int max = 400;
        // Strength is scaled by 400, so 100 gives 0.25 and 400 gives 1.0.
        setMaxThreshold(strenth/ (float)max);

        // A shadow of 50 becomes an intensity of 0.5.
        float shadow = BigDecimalUtil.mul(getIntVal("shadow"), 0.01f);
        setShadowRemovalIntensity(shadow);

        super.onDrawFrame(-1, drawFrame);
    }

    @Override
    public void onTravelKeyFrame(HVEKeyFrame keyFrame, int key) {
        // Only key 2 is handled, the same key that triggerTravelKeyFrame requests.
        if (key != 2) {
            return;
        }
        if (!(keyFrame instanceof KeyFrameValue)) {
            return;
        }
        toKeyFrameIntNotOverwrite((KeyFrameValue) keyFrame, "strenth");
    }

    @Override
    public void restoreFromKeyFrame(long playtime, HVEKeyFrame startFrame, HVEKeyFrame endFrame) {
        // Null frames pass through to the interpolation; only a frame of another type aborts.
        if (startFrame != null && !(startFrame instanceof KeyFrameValue)) {
            return;
        }
        if (endFrame != null && !(endFrame instanceof KeyFrameValue)) {
            return;
        }

        // A scratch frame with timestamp -1 receives the interpolated strength, which is then
        // copied into the live parameter.
        KeyFrameValue targetFrame = new KeyFrameValue(-1);
        ScriptableConfigAccessor.interpolateInt(playtime, (KeyFrameValue) startFrame, (KeyFrameValue) endFrame, "strenth", targetFrame);
        fromKeyFrameInt(targetFrame, "strenth");
    }

    @Override
    public void saveToKeyFrame(HVEKeyFrame keyFrame) {
        if (keyFrame instanceof KeyFrameValue) {
            toKeyFrameInt((KeyFrameValue) keyFrame, "strenth");
        } else {
            SmartLog.e(TAG, "saveToKeyFrame error");
        }
    }

    @Override
    public void setIntVal(String entityName, int value) {
        // Both checks must run before the super call, because afterwards the key exists and holds
        // the new value.
        boolean firstSet = !getIntegerMap().containsKey(entityName);
        int oldValue = getIntVal(entityName);
        super.setIntVal(entityName, value);
        if (firstSet) {
            triggerTravelKeyFrame();
        }
        // Writing an unchanged value records nothing, so repeated identical sets add no key-frame
        // records.
        if (oldValue != value) {
            recordKeyFrameOnChanged();
        }
    }

    private void triggerTravelKeyFrame() {
        if (keyFrameHolder != null) {
            keyFrameHolder.requestTravelKeyFrame(2);
        }
    }

    private void recordKeyFrameOnChanged() {
        if (keyFrameHolder != null) {
            keyFrameHolder.recordKeyFrame();
        }
    }

    /**
     * Also switches Mode to 1; setKeyPosition switches it to 0, so whichever runs last decides.
     * onDrawFrame calls this on every frame it draws.
     */
    public void setKeyColor(float red, float green, float blue) {
        Vec3 vec = new Vec3(red, green, blue);
        putEntity("KeyColor", vec);
        putEntity("Mode", 1);
    }

    public void setKeyPosition(float x, float y) {
        Vec2 vec = new Vec2(x, y);
        putEntity("KeyPosition", vec);
        putEntity("Mode", 0);
    }

    public void setMaxThreshold(float max) {
        putEntity("MaxThreshold", max);
    }

    public void setMinThreshold(float min) {
        putEntity("MinThreshold", min);
    }

    public void setShadowRemovalIntensity(float intensity) {
        putEntity("ShadowRemovalIntensity", intensity);
    }
}
