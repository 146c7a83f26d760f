// Stand-in for RangeSeekBar's SeekBar (com.jaygoo.widget): one thumb, kept as a fraction of the bar.
package com.jaygoo.widget;

public class SeekBar {
    private final RangeSeekBar bar;
    float percent;

    SeekBar(RangeSeekBar bar, float percent) {
        this.bar = bar;
        this.percent = percent;
    }

    /** The thumb's value within the bar's range. */
    public float getProgress() {
        return bar.valueOf(percent);
    }
}
