/*
 * Gives effects key-frame support through one lazily created KeyFrameHolder. Key frames are added,
 * selected and removed through the holder, while subclasses call updateKeyFrame during playback
 * and recordKeyFrameOnChanged after a parameter change. Key-frame times are relative to the effect
 * start, so time setters shift and trim them. Copying, time changes and draft saving touch the
 * holder only when this effect owns it.
 */
package com.huawei.hms.videoeditor.sdk.effect;

import com.huawei.hms.videoeditor.sdk.HuaweiVideoEditor;
import com.huawei.hms.videoeditor.sdk.keyframe.HVEKeyFrame;
import com.huawei.hms.videoeditor.sdk.keyframe.HVEKeyFrameAbility;
import com.huawei.hms.videoeditor.sdk.keyframe.KeyFrameHolder;
import com.huawei.hms.videoeditor.sdk.keyframe.KeyFrameValue;
import com.huawei.hms.videoeditor.sdk.store.file.bean.project.HVEDataEffect;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

/**
 * Support key frame ability effect
 */
public abstract class HVEKeyFrameAbilityEffect extends HVEEffect implements HVEKeyFrameAbility {
    /**
     * Null until a key frame is added or loaded from a draft; every reader treats null as "no key
     * frames".
     */
    protected KeyFrameHolder keyFrameHolder;

    public HVEKeyFrameAbilityEffect(WeakReference<HuaweiVideoEditor> hveEditor, Options options, HVEEffectType hveEffectType) {
        super(hveEditor, options, hveEffectType);
    }

    @Override
    public boolean addKeyFrame() {
        if (keyFrameHolder == null) {
            keyFrameHolder = new KeyFrameHolder(this);
        }
        // Always reports success; the frame is tagged as a manual addition.
        keyFrameHolder.addKeyFrame(HVEKeyFrame.Origin.MANUAL);
        return true;
    }

    protected void updateKeyFrame(long playTime) {
        if (keyFrameHolder != null) {
            keyFrameHolder.updateByKeyFrame(playTime);
        }
    }

    @Override
    public HVEEffect copy() {
        HVEEffect copy = super.copy();

        if (copy instanceof HVEKeyFrameAbilityEffect) {
            // Key frames are cloned only from a holder this effect owns, and the copy gets its own
            // holder, so the two effects never share one.
            if (keyFrameHolder != null && keyFrameHolder.isOwner(this)) {
                HVEKeyFrameAbilityEffect copyAbility = (HVEKeyFrameAbilityEffect) copy;
                if (copyAbility.keyFrameHolder == null) {
                    copyAbility.keyFrameHolder = new KeyFrameHolder(copyAbility);
                }
                copyAbility.keyFrameHolder.copyFrom(this.keyFrameHolder);
            }
        }
        return copy;
    }

    @Override
    public HVEKeyFrame createKeyFrame(long timeStamp) {
        return new KeyFrameValue(timeStamp);
    }

    @Override
    public List<Long> getAllKeyFrameTimestamp() {
        if (keyFrameHolder != null) {
            return keyFrameHolder.getAllKeyFrameTimestamp();
        }
        // Callers get an empty list rather than null when no holder exists.
        return Collections.emptyList();
    }

    @Override
    public KeyFrameHolder getKeyFrameHolder() {
        return keyFrameHolder;
    }

    @Override
    public int getSelectedKeyFrame() {
        if (keyFrameHolder != null) {
            return keyFrameHolder.getSelectedKeyFrame();
        }
        // -1 means no selection, also returned when there is no holder.
        return -1;
    }

    protected void recordKeyFrameOnChanged() {
        if (keyFrameHolder != null) {
            keyFrameHolder.recordKeyFrame();
        }
    }

    @Override
    public boolean removeKeyFrame() {
        if (keyFrameHolder != null) {
            return keyFrameHolder.removeKeyFrame();
        }
        return false;
    }

    @Override
    public void selectKeyFrame(int index) {
        if (keyFrameHolder != null) {
            keyFrameHolder.selectKeyFrame(index);
        }
    }

    /**
     * No-op by default; subclasses override it to write their parameters into each frame.
     */
    @Override
    public void onTravelKeyFrame(HVEKeyFrame keyFrame, int key) {
    }

    @Override
    public void setEndTime(long time) {
        super.setEndTime(time);
        if (keyFrameHolder != null && keyFrameHolder.isOwner(this)) {
            // Keeps only frames inside 0..duration; with start 1000 and end 5000, frames beyond
            // 4000 are dropped.
            keyFrameHolder.removeExpiredKeyFrame(0, super.getEndTime() - super.getStartTime());
        }
    }

    @Override
    public void setStartTime(long time) {
        // Read before the super call, which overwrites it.
        long oldStartTime = super.getStartTime();
        super.setStartTime(time);
        if (keyFrameHolder != null && keyFrameHolder.isOwner(this)) {
            long newStartTime = super.getStartTime();
            long newEndTime = super.getEndTime();
            // Moving the start from 1000 to 1500 passes -500. The offset is applied before
            // trimming, so the trim sees the shifted times against the new duration.
            keyFrameHolder.offsetKeyFrame(oldStartTime - newStartTime);
            keyFrameHolder.removeExpiredKeyFrame(0, newEndTime - newStartTime);
        }
    }

    @Override
    public HVEDataEffect convertToDraft() {
        HVEDataEffect hveDataEffect = super.convertToDraft();
        // Only the owner writes key frames, so a holder shared from elsewhere is not saved twice.
        if (keyFrameHolder != null && keyFrameHolder.isOwner(this)) {
            hveDataEffect.setKeyFrameList(keyFrameHolder.convertToDraft());
        }
        return hveDataEffect;
    }

    @Override
    public void loadFromDraft(HVEDataEffect effect) {
        super.loadFromDraft(effect);
        // A draft with key frames replaces any existing holder with a new one owned by this
        // effect; a draft without them keeps the current holder.
        if (effect.getKeyFrameList() != null) {
            keyFrameHolder = new KeyFrameHolder(this);
            keyFrameHolder.loadFromDraft(effect.getKeyFrameList());
        }
    }
}
