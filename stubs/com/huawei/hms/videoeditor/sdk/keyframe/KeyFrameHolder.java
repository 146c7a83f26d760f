// Stand-in for the Huawei video editor SDK: the key frames of one owner, in time order, with one selected.
package com.huawei.hms.videoeditor.sdk.keyframe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class KeyFrameHolder {
    private final HVEKeyFrameAbility owner;
    private final List<HVEKeyFrame> frames = new ArrayList<>();
    private int selected = -1;
    private long playTime;

    public KeyFrameHolder(HVEKeyFrameAbility owner) {
        this.owner = owner;
    }

    public boolean isOwner(Object object) {
        return owner == object;
    }

    public void updateByKeyFrame(long playTime) {
        this.playTime = playTime;
    }

    public void addKeyFrame(HVEKeyFrame.Origin origin) {
        HVEKeyFrame frame = owner.createKeyFrame(playTime);
        for (Iterator<HVEKeyFrame> it = frames.iterator(); it.hasNext(); ) {
            if (it.next().getTimeStamp() == playTime) {
                it.remove();
            }
        }
        frames.add(frame);
        sort();
        selected = frames.indexOf(frame);
        recordKeyFrame();
    }

    public void recordKeyFrame() {
        if (owner instanceof KeyFrameTarget && selected >= 0 && selected < frames.size()) {
            ((KeyFrameTarget) owner).saveToKeyFrame(frames.get(selected));
        }
    }

    public void requestTravelKeyFrame(int key) {
        for (HVEKeyFrame frame : frames) {
            owner.onTravelKeyFrame(frame, key);
        }
    }

    public List<Long> getAllKeyFrameTimestamp() {
        List<Long> list = new ArrayList<>();
        for (HVEKeyFrame frame : frames) {
            list.add(frame.getTimeStamp());
        }
        return list;
    }

    public int getSelectedKeyFrame() {
        return selected;
    }

    public void selectKeyFrame(int index) {
        selected = index;
    }

    public boolean removeKeyFrame() {
        if (selected < 0 || selected >= frames.size()) {
            return false;
        }
        frames.remove(selected);
        selected = -1;
        return true;
    }

    public void offsetKeyFrame(long offset) {
        for (HVEKeyFrame frame : frames) {
            frame.timeStamp += offset;
        }
    }

    public void removeExpiredKeyFrame(long start, long end) {
        for (Iterator<HVEKeyFrame> it = frames.iterator(); it.hasNext(); ) {
            long time = it.next().getTimeStamp();
            if (time < start || time > end) {
                it.remove();
            }
        }
        selected = -1;
    }

    public void copyFrom(KeyFrameHolder other) {
        loadFromDraft(other.frames);
        selected = other.selected;
    }

    public List<HVEKeyFrame> convertToDraft() {
        List<HVEKeyFrame> list = new ArrayList<>();
        for (HVEKeyFrame frame : frames) {
            list.add(frame.copy());
        }
        return list;
    }

    public void loadFromDraft(List<HVEKeyFrame> list) {
        frames.clear();
        for (HVEKeyFrame frame : list) {
            frames.add(frame.copy());
        }
        sort();
        selected = -1;
    }

    private void sort() {
        Collections.sort(frames, new Comparator<HVEKeyFrame>() {
            @Override
            public int compare(HVEKeyFrame a, HVEKeyFrame b) {
                return Long.compare(a.getTimeStamp(), b.getTimeStamp());
            }
        });
    }
}
